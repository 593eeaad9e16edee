/*
 * Stores one day of usage totals for a charger and holder as a Realm row keyed by an int id. It is
 * filled field by field from a DailyStats value and does no checks or derivation of its own. Ids,
 * date, serial numbers, the total count and the battery levels can be changed afterwards through
 * setters. The daily counts and the connected time have getters only.
 */
package com.brarera.iqos.reader.storage.objects.stats;

import com.brarera.iqos.reader.storage.device.DailyStats;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored usage totals of one day (date is that day's midnight) for a charger and holder.
 */
public class DailyStatsObject extends RealmObject {

    @PrimaryKey
    private int id;
    private long date;
    private String chargerSerialNumber;
    private String holderSerialNumber;
    private int dailyExperiencesCount;
    private int totalExperiencesCount;
    private int dailyPuffCount;
    private int minBatteryLevel;
    private int maxBatteryLevel;
    private long chargerConnectedTime;

    /**
     * Realm needs a public no-argument constructor.
     */
    public DailyStatsObject() {
    }

    /**
     * Takes the id too, so a stats object read before (id other than -1) updates its stored row.
     */
    public DailyStatsObject(DailyStats stats) {
        // The id is copied as is, so the row this object is saved to is decided by the DailyStats
        // value.
        id = stats.getDailyStatsId();
        // The remaining values are copied unchanged; ranges and units are whatever DailyStats
        // reports.
        date = stats.getDate();
        chargerSerialNumber = stats.getChargerSerialNumber();
        holderSerialNumber = stats.getHolderSerialNumber();
        dailyExperiencesCount = stats.getDailyExperiencesCount();
        totalExperiencesCount = stats.getTotalExperiencesCount();
        dailyPuffCount = stats.getDailyPuffCount();
        minBatteryLevel = stats.getMinBatteryLevel();
        maxBatteryLevel = stats.getMaxBatteryLevel();
        chargerConnectedTime = stats.getChargerConnectedTime();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    public String getHolderSerialNumber() {
        return holderSerialNumber;
    }

    public void setHolderSerialNumber(String holderSerialNumber) {
        this.holderSerialNumber = holderSerialNumber;
    }

    /**
     * No setter: in this class the daily count, the daily puff count and the connected time are
     * set only by the DailyStats constructor.
     */
    public int getDailyExperiencesCount() {
        return dailyExperiencesCount;
    }

    public int getTotalExperiencesCount() {
        return totalExperiencesCount;
    }

    /**
     * The total count and the battery levels can change after construction without building a new
     * DailyStats.
     */
    public void setTotalExperiencesCount(int totalExperiencesCount) {
        this.totalExperiencesCount = totalExperiencesCount;
    }

    public int getDailyPuffCount() {
        return dailyPuffCount;
    }

    public int getMinBatteryLevel() {
        return minBatteryLevel;
    }

    public void setMinBatteryLevel(int minBatteryLevel) {
        this.minBatteryLevel = minBatteryLevel;
    }

    public int getMaxBatteryLevel() {
        return maxBatteryLevel;
    }

    public void setMaxBatteryLevel(int maxBatteryLevel) {
        this.maxBatteryLevel = maxBatteryLevel;
    }

    public long getChargerConnectedTime() {
        return chargerConnectedTime;
    }
}
