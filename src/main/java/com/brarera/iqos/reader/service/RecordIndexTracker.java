/*
 * Walks backward through a device's record store one index at a time, starting just below the
 * position computed from an ExperienceIndexRange. A caller loops on hasNext, asks nextIndex for
 * the index to request, and calls markChecked after a successful read. markChecked moves the
 * position and saves the range through the DAO. release marks the range completed. hasNext depends
 * only on record.isFullyChecked(), and this class never changes the record's fields itself.
 */
package com.brarera.iqos.reader.service;

import android.util.Log;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.ExperienceIndexRange;
import com.brarera.iqos.reader.storage.records.ExperienceIndexRangeDao;

class RecordIndexTracker {

    private final String tag;
    private int index;
    private int maxRecords;
    private int lastRequestedIndex;

    private boolean circular;

    private ExperienceIndexRange record;

    RecordIndexTracker(final ChargerDevice device, final ExperienceIndexRange record) {
        tag = RecordIndexTracker.class.getSimpleName() + " " + device.getAddress();
        maxRecords = record.getMaxRecordsCapacity();
        index = computeIndex(record);
        circular = record.isCircularMemory();
        this.record = record;
    }

    // Steps back from the last record index, wrapping around the record capacity when needed
    private int computeIndex(ExperienceIndexRange record) {
        // Example: last index 10 and 3 checked gives 7; last index 2 and 5 checked with capacity
        // 100 wraps to 100 - (5 - 2) = 97.
        if(record.getLastRecordIndex() >= record.getCheckedExperiencesCount()) {
            return record.getLastRecordIndex() - (record.getCheckedExperiencesCount());
        } else {
            return record.getMaxRecordsCapacity() - (record.getCheckedExperiencesCount() - record.getLastRecordIndex());
        }
    }

    public boolean hasNext() {
        boolean result = !record.isFullyChecked();
        Log.d(tag, "hasNext: " + result);
        return result;
    }

    int nextIndex() {
        // Only computes the candidate and leaves index alone, so repeated calls without
        // markChecked return the same value and a failed read is retried. At index 0 it gives -1
        // unless circular, when it wraps to maxRecords - 1 (99 for capacity 100).
        lastRequestedIndex = index - 1;
        if(lastRequestedIndex < 0 && circular) {
            lastRequestedIndex = maxRecords - 1;
        }
        return lastRequestedIndex;
    }

    void markChecked() {
        Log.d(tag, "lastSuccessfulRequestedIndex = " + lastRequestedIndex);
        // Commits the last candidate so the next nextIndex call returns one lower.
        index = lastRequestedIndex;
        ExperienceIndexRangeDao.getInstance().updateRange(record);
        Log.d(tag, "Experience record was checked index=" + index + " checked number from range = " + record.getCheckedExperiencesCount());
    }

    @Override
    public String toString() {
        return "isCircularMemory=" + circular + ", index=" + index +
                ", maxRecords=" + maxRecords;
    }

    public int getIndex() {
        return index;
    }


    public void release() {
        ExperienceIndexRangeDao.getInstance().markRangeCompleted(record);
    }

    public ExperienceIndexRange getRecord() {
        return record;
    }
}
