/*
 * Tracks a stored range of experience record indexes for a charger, and how many records in it
 * have been checked so far. When the oldest index is above the last index, the range wraps around
 * maxRecordsCapacity, and isFullyChecked counts across the wrap. All fields come from an
 * ExperienceIndexRangeToReadObject. The checked count is the only value that changes, by one for
 * each incrementCheckedExperiencesCount call.
 */
package com.brarera.iqos.reader.storage.device;

import com.brarera.iqos.reader.storage.objects.ExperienceIndexRangeToReadObject;

public class ExperienceIndexRange {

    private int rangeId;
    private int oldestRecordIndex;
    private int lastRecordIndex;
    private long timeCorrection;
    private String chargerSerialNumber;
    private int checkedExperiencesCount;
    private boolean circularMemory;
    private int maxRecordsCapacity;

    public ExperienceIndexRange(ExperienceIndexRangeToReadObject indexRangeObject) {
        this.rangeId = indexRangeObject.getId();
        this.lastRecordIndex = indexRangeObject.getLastRecordIndex();
        this.oldestRecordIndex = indexRangeObject.getOldestRecordIndex();
        this.timeCorrection = indexRangeObject.getTimeCorrection();
        this.chargerSerialNumber = indexRangeObject.getChargerSerialNumber();
        this.checkedExperiencesCount = indexRangeObject.getCheckedExperiencesCount();
        this.circularMemory = indexRangeObject.isCircularMemory();
        this.maxRecordsCapacity = indexRangeObject.getMaxRecordsCapacity();
    }

    public int getLastRecordIndex() {
        return lastRecordIndex;
    }

    public int getOldestRecordIndex() {
        return oldestRecordIndex;
    }

    public int getRangeId() {
        return rangeId;
    }

    // True once the checked count covers the whole range, wrapping around the record capacity if needed
    public boolean isFullyChecked() {
        if (lastRecordIndex >= oldestRecordIndex) {
            // With oldest 10 and last 50, at least 40 records must be checked.
            return lastRecordIndex - oldestRecordIndex <= checkedExperiencesCount;
        } else {
            // With capacity 100, oldest 90 and last 5, this needs 5 + (100 - 90) + 1 = 16 checked.
            return lastRecordIndex + (maxRecordsCapacity - oldestRecordIndex) + 1 <= checkedExperiencesCount;
        }
    }

    public long getTimeCorrection() {
        return timeCorrection;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public int getCheckedExperiencesCount() {
        return checkedExperiencesCount;
    }

    public void incrementCheckedExperiencesCount() {
        checkedExperiencesCount++;
    }

    public boolean isCircularMemory() {
        return circularMemory;
    }

    public int getMaxRecordsCapacity() {
        return maxRecordsCapacity;
    }
}
