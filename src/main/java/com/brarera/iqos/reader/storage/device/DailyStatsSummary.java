/*
 * Collects DailyStats entries and derives totals and integer averages from them. Each getter
 * recomputes from the list and overwrites its backing field, so results cover every entry added so
 * far.
 */
package com.brarera.iqos.reader.storage.device;

import java.util.ArrayList;
import java.util.List;

public class DailyStatsSummary {

    private long chargerConnectedTime;
    private int totalExperiences;
    private int averageDailyExperiences;
    private int maxBatteryLevel;
    private int minBatteryLevel;
    private int averageDailyPuffCount;
    private List<DailyStats> dailyStats = new ArrayList<>();

    /**
     * Integer division truncates: daily counts 3, 4 and 4 sum to 11 and average to 3. An empty
     * list gives 0 instead of dividing by zero.
     */
    public int getAverageDailyExperiences() {
        averageDailyExperiences = 0;
        for (DailyStats dailyStats : dailyStats) {
            averageDailyExperiences += dailyStats.getDailyExperiencesCount();
        }
        if (dailyStats.size() != 0) {
            averageDailyExperiences /= dailyStats.size();
        }
        return averageDailyExperiences;
    }

    public int getTotalExperiences() {
        totalExperiences = 0;
        for (DailyStats dailyStats : dailyStats) {
            totalExperiences += dailyStats.getTotalExperiencesCount();
        }
        return totalExperiences;
    }

    /**
     * Uses the same truncating average for puffs, and the size check again covers the empty list.
     */
    public int getAverageDailyPuffCount() {
        averageDailyPuffCount = 0;
        for (DailyStats dailyStats : dailyStats) {
            averageDailyPuffCount += dailyStats.getDailyPuffCount();
        }
        if (dailyStats.size() > 0) {
            averageDailyPuffCount /= dailyStats.size();
        }
        return averageDailyPuffCount;
    }

    public void addDailyStats(DailyStats stats) {
        dailyStats.add(stats);
    }

    /**
     * Returns the first entry whose holder serial contains the argument, so "AB1" also matches
     * "XAB12". Returns null when nothing matches. An entry with a null holder serial reached
     * before a match throws NullPointerException.
     */
    public DailyStats findByHolderSerialNumber(String holderDeviceSerialNumber) {
        for (DailyStats dailyStats : dailyStats) {
            if (dailyStats.getHolderSerialNumber().contains(holderDeviceSerialNumber)) {
                return dailyStats;
            }
        }
        return null;
    }

    public long getChargerConnectedTime() {
        return chargerConnectedTime;
    }
}
