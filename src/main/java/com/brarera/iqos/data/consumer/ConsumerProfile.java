/*
 * Gson model of the consumer profile, read by fromJson and written by toJson through the shared
 * GsonUtils Gson. Missing Integer figures stay null, so "absent" can be told apart from 0. Missing
 * int figures read as 0. Being Serializable and Cloneable, it can be passed in Bundles or copied
 * before an edit without touching the original.
 */
package com.brarera.iqos.data.consumer;

import com.brarera.iqos.helpers.GsonUtils;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * The consumer's profile on the backend: locale and the consumption figures the dashboard,
 * history and analytics show.
 */
public class ConsumerProfile implements Serializable, Cloneable {

    /**
     * Fixed so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("ConsumerId")
    private String consumerId;
    @SerializedName("ExternalConsumerId")
    private String externalConsumerId;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("DefaultLocaleCode")
    private String defaultLocaleCode;
    @SerializedName("IsTestUser")
    private boolean testUser;
    /**
     * A primitive, so an absent value reads as 0, unlike the Integer figures below, which stay
     * null.
     */
    @SerializedName("CSAvg")
    private int csAvg;
    @SerializedName("CCCurrent")
    private Integer ccCurrent;
    @SerializedName("HSBle")
    private Integer hsBle;
    @SerializedName("HSManual")
    private Integer hsManual;
    @SerializedName("HSDashboard")
    private Integer hsDashboard;
    @SerializedName("CCDashboard")
    private Integer ccDashboard;
    @SerializedName("CSRawHistory")
    private int[] csRawHistory;
    @SerializedName("FirstLoginDate")
    private DateTime firstLoginDate;

    /**
     * Null for a missing or malformed body.
     */
    public static ConsumerProfile fromJson(String json) {
        // Malformed JSON returns null, and Gson also returns null for a null or empty string.
        try {
            return GsonUtils.createGson().fromJson(json, ConsumerProfile.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson() {
        return GsonUtils.createGson().toJson(this);
    }

    @Override
    public ConsumerProfile clone() throws CloneNotSupportedException {
        ConsumerProfile copy = (ConsumerProfile) super.clone();
        // The history array is copied so changes to the clone's array leave the original alone.
        // The strings and Joda DateTime are immutable, so sharing them is enough.
        copy.csRawHistory = csRawHistory == null ? null : csRawHistory.clone();
        return copy;
    }

    @Override
    public String toString() {
        // Prints the full JSON, with names and ids included.
        return toJson();
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getExternalConsumerId() {
        return externalConsumerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDefaultLocaleCode() {
        return defaultLocaleCode;
    }

    public void setDefaultLocaleCode(String defaultLocaleCode) {
        this.defaultLocaleCode = defaultLocaleCode;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public int getCSAvg() {
        return csAvg;
    }

    public Integer getCcCurrent() {
        return ccCurrent;
    }

    public Integer getHsBle() {
        return hsBle;
    }

    public Integer getHsManual() {
        return hsManual;
    }

    public Integer getHsDashboard() {
        return hsDashboard;
    }

    public Integer getCcDashboard() {
        return ccDashboard;
    }

    public int[] getCsRawHistory() {
        return csRawHistory;
    }

    public DateTime getFirstLoginDate() {
        return firstLoginDate;
    }
}
