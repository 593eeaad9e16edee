/*
 * Persists, per charger serial number, a Realm record holding an oldest and a last record index, a
 * capacity, a circular-memory flag, a time correction, a checked-experiences count and a
 * completion flag. The class has only fields and accessors and computes nothing, so no check here
 * ties the indexes, the capacity and the count together. String constants repeat the field names
 * for Realm queries, and the serial number and completion flag are indexed for lookups on those
 * fields.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class ExperienceIndexRangeToReadObject extends RealmObject {

    /**
     * Each value must match its field name exactly, because Realm queries refer to fields by name;
     * renaming a field without updating its constant breaks those queries.
     */
    public static final String CHARGER_SERIAL_NUMBER = "chargerSerialNumber";
    public static final String TIME_CORRECTION = "timeCorrection";
    public static final String IS_CIRCULAR_MEMORY = "isCircularMemory";
    public static final String MAX_RECORDS_CAPACITY = "maxRecordsCapacity";
    public static final String OLDEST_RECORD_INDEX = "oldestRecordIndex";
    public static final String LAST_RECORD_INDEX = "lastRecordIndex";
    public static final String CHECKED_EXPERIENCES_COUNT = "checkedExperiencesCount";
    public static final String IS_COMPLETED = "isCompleted";
    public static final String ID = "id";

    /**
     * Primary key, so Realm rejects a second record with the same id; the constructor sets it to
     * -1 until setId assigns a real one.
     */
    @PrimaryKey
    private int id;

    /**
     * Indexed so that Realm equality queries by charger serial are fast; the index does not make
     * serials unique.
     */
    @Index
    private String chargerSerialNumber;

    private long timeCorrection;
    private boolean isCircularMemory;
    private int maxRecordsCapacity;
    private int oldestRecordIndex;
    private int lastRecordIndex;
    private int checkedExperiencesCount;

    /**
     * Indexed as well, which suits filtering records by whether they are completed.
     */
    @Index
    private boolean isCompleted;

    /**
     * An id of -1 marks a record not yet given an id, instead of Java's default 0.
     */
    public ExperienceIndexRangeToReadObject() {
        this.id = -1;
    }

    public int getLastRecordIndex() {
        return lastRecordIndex;
    }

    public void setLastRecordIndex(int lastRecordIndex) {
        this.lastRecordIndex = lastRecordIndex;
    }

    public int getOldestRecordIndex() {
        return oldestRecordIndex;
    }

    public void setOldestRecordIndex(int oldestRecordIndex) {
        this.oldestRecordIndex = oldestRecordIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimeCorrection() {
        return timeCorrection;
    }

    public void setTimeCorrection(long timeCorrection) {
        this.timeCorrection = timeCorrection;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public void setChargerSerialNumber(String chargerSerialNumber) {
        this.chargerSerialNumber = chargerSerialNumber;
    }

    public int getCheckedExperiencesCount() {
        return checkedExperiencesCount;
    }

    public boolean isCircularMemory() {return isCircularMemory; }

    public void setCircularMemory(boolean isCircularMemory) { this.isCircularMemory = isCircularMemory; }

    public int getMaxRecordsCapacity() {
        return maxRecordsCapacity;
    }

    public void setMaxRecordsCapacity(int maxRecordsCapacity) {
        this.maxRecordsCapacity = maxRecordsCapacity;
    }

    public void setCheckedExperiencesCount(int checkedExperiencesCount) {
        this.checkedExperiencesCount = checkedExperiencesCount;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

}
