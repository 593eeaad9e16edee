/*
 * Holds one day's usage figures for a charger and holder pair: experience counts, puff count,
 * battery range and charger connected time. The values are set field by field or copied from a
 * stored DailyStatsObject. setDate cuts the timestamp to the start of its day through the shared
 * dateFormat, so entries recorded at different times of one day carry the same date value.
 * DailyStatsSummary groups these entries and averages their counts.
 */
package com.brarera.iqos.reader.storage.device;

import com.brarera.iqos.reader.storage.objects.stats.DailyStatsObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyStats {

    /**
     * A day-only pattern shared by every instance. Formatting and parsing through it drops the
     * time of day, using the default time zone as SimpleDateFormat does.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    /**
     * -1 until the DailyStatsObject constructor copies a stored id; no setter changes it.
     */
    private int dailyStatsId = -1;
    private long date;
    private String chargerSerialNumber;
    private String holderSerialNumber;
    private int dailyExperiencesCount;
    private int totalExperiencesCount;
    private int dailyPuffCount;
    private int minBatteryLevel;
    private int maxBatteryLevel;
    private long chargerConnectedTime;

    public DailyStats() {
    }

    /**
     * Copies every field, including the id. The date is taken as stored, without the day cutting
     * that setDate applies.
     */
    @SuppressWarnings("unused")
    public DailyStats(DailyStatsObject object) {
        dailyStatsId = object.getId();
        date = object.getDate();
        chargerSerialNumber = object.getChargerSerialNumber();
        holderSerialNumber = object.getHolderSerialNumber();
        dailyExperiencesCount = object.getDailyExperiencesCount();
        totalExperiencesCount = object.getTotalExperiencesCount();
        dailyPuffCount = object.getDailyPuffCount();
        minBatteryLevel = object.getMinBatteryLevel();
        maxBatteryLevel = object.getMaxBatteryLevel();
        chargerConnectedTime = object.getChargerConnectedTime();
    }

    public int getDailyExperiencesCount() {
        return dailyExperiencesCount;
    }

    public void setDailyExperiencesCount(int dailyExperiencesCount) {
        this.dailyExperiencesCount = dailyExperiencesCount;
    }

    public int getTotalExperiencesCount() {
        return totalExperiencesCount;
    }

    public void setTotalExperiencesCount(int totalExperiencesCount) {
        this.totalExperiencesCount = totalExperiencesCount;
    }

    public int getDailyPuffCount() {
        return dailyPuffCount;
    }

    public void setDailyPuffCount(int dailyPuffCount) {
        this.dailyPuffCount = dailyPuffCount;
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

    public void setChargerConnectedTime(long chargerConnectedTime) {
        this.chargerConnectedTime = chargerConnectedTime;
    }

    public int getDailyStatsId() {
        return dailyStatsId;
    }

    public long getDate() {
        return date;
    }

    public String getChargerSerialNumber() {
        return this.chargerSerialNumber;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    // Keeps only the day part of the timestamp
    public void setDate(long timeStamp) {
        // A timestamp at 15:30 formats to its dd.MM.yyyy day and parses back as 00:00 of that day
        // in the default time zone.
        Date date = new Date(timeStamp);
        try {
            date = dateFormat.parse(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date still holds the unparsed Date, so the full timestamp is stored
        // unchanged.
        this.date = date.getTime();
    }

    public String getHolderSerialNumber() {
        return this.holderSerialNumber;
    }

    public void setHolderSerialNumber(String holderDeviceSerialNumber) {
        this.holderSerialNumber = holderDeviceSerialNumber;
    }

    /**
     * Leaves out the id, the battery levels and the charger connected time.
     */
    @Override
    public String toString() {
        return "DailyStats{" +
                "date=" + date +
                ", chargerSerialNumber='" + chargerSerialNumber + '\'' +
                ", holderSerialNumber='" + holderSerialNumber + '\'' +
                ", dailyExperiencesCount=" + dailyExperiencesCount +
                ", totalExperiencesCount=" + totalExperiencesCount +
                ", dailyPuffCount=" + dailyPuffCount +
                '}';
    }
}
