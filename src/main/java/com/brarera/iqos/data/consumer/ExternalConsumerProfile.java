/*
 * Gson model of the consumer's account. It also serves as a form DataSource that reads and writes
 * fields by their SerializedName keys through reflection. getValue turns dates into year-month-day
 * text for display. setValue converts incoming values by passing them through a Gson JSON tree
 * into the field's type. Unknown keys and values that fail to convert are ignored, so a form
 * cannot leave the object half-set or throw.
 */
package com.brarera.iqos.data.consumer;

import com.brarera.iqos.helpers.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.obdefen.support.configurable.views.DataSource;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * The consumer's account data (name, e-mail, birth date, locale). As a form's DataSource its
 * values are keyed by their JSON names ("FirstName", ...).
 */
public class ExternalConsumerProfile implements Serializable, Cloneable, DataSource {

    private static final long serialVersionUID = 1L;

    @SerializedName("ExternalConsumerId")
    private String externalConsumerId;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("DateOfBirth")
    private DateTime dateOfBirth;
    @SerializedName("DefaultLocaleCode")
    private String defaultLocaleCode;
    @SerializedName("IsForcePwReset")
    private boolean forcePwReset;

    /**
     * Null for a missing or malformed body.
     */
    public static ExternalConsumerProfile fromJson(String json) {
        try {
            return GsonUtils.createGson().fromJson(json, ExternalConsumerProfile.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson() {
        return GsonUtils.createGson().toJson(this);
    }

    @Override
    public ExternalConsumerProfile clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since every field is a String, an immutable DateTime or a
        // boolean.
        return (ExternalConsumerProfile) super.clone();
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public Object getValue(String key) {
        // A key with no matching field gives null.
        Field field = fieldFor(key);
        if (field == null) {
            return null;
        }
        try {
            Object value = field.get(this);
            // Dates are shown as their text
            return value instanceof DateTime ? ((DateTime) value).toString("yyyy-MM-dd") : value;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Sets the field with this JSON name; the value is converted as the JSON reader would.
     */
    @Override
    public void setValue(String key, Object value) {
        Field field = fieldFor(key);
        if (field == null) {
            return;
        }
        // Converting through a JSON tree turns whatever the form holds into the field's declared
        // type. A null value becomes JsonNull and sets a String field to null. For the boolean
        // field, setting null throws IllegalArgumentException, so that field keeps its value.
        Gson gson = GsonUtils.createGson();
        try {
            JsonElement element = gson.toJsonTree(value);
            field.set(this, gson.fromJson(element, field.getType()));
        } catch (IllegalAccessException | JsonParseException | IllegalArgumentException e) {
            // a value of the wrong form leaves the field as it was
        }
    }

    private static Field fieldFor(String key) {
        // Scans the declared fields on every call. serialVersionUID has no SerializedName, so it
        // can never be reached by key.
        for (Field field : ExternalConsumerProfile.class.getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name != null && name.value().equals(key)) {
                // Needed because the fields are private and are read and written from outside the
                // getters.
                field.setAccessible(true);
                return field;
            }
        }
        return null;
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

    public String getEmail() {
        return email;
    }

    public DateTime getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDefaultLocaleCode() {
        return defaultLocaleCode;
    }

    public void setDefaultLocaleCode(String defaultLocaleCode) {
        this.defaultLocaleCode = defaultLocaleCode;
    }

    public boolean isForcePwReset() {
        return forcePwReset;
    }
}
