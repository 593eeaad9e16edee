/*
 * Holds one error log record copied from an ErrorLogObject: critical, dismissed and viewed flags,
 * the charger serial number, a description key, the software revision and the creation time. Only
 * the viewed flag can change after construction. Entries sort by creation time, oldest first.
 */
package com.brarera.iqos.reader.storage.device;

import android.support.annotation.NonNull;

import com.brarera.iqos.reader.storage.objects.ErrorLogObject;

import java.io.Serializable;

public class ErrorLogEntry implements Serializable, Comparable {

    private int errorLogId;
    private boolean dismissed;
    private boolean critical;
    private String chargerSerialNumber;
    private String errorDescriptionKey;
    private String softwareRevision;
    private long creationTimeStamp;
    private boolean viewed;

    public ErrorLogEntry(ErrorLogObject errorLogObject) {
        errorLogId = errorLogObject.getId();
        critical = errorLogObject.isCritical();
        dismissed = errorLogObject.isDismissed();
        chargerSerialNumber = errorLogObject.getChargerSerialNumber();
        creationTimeStamp = errorLogObject.getCreationTimeStamp();
        errorDescriptionKey = errorLogObject.getErrorDescriptionKey();
        softwareRevision = errorLogObject.getSoftwareRevision();
        viewed = errorLogObject.isViewed();
    }

    public int getErrorLogId() {
        return errorLogId;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isCritical() {
        return critical;
    }

    public String getChargerSerialNumber() {
        return chargerSerialNumber;
    }

    public String getErrorDescriptionKey() {
        return errorDescriptionKey;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * Comparable is raw here, so the argument is cast; comparing with anything other than an
     * ErrorLogEntry throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareCreationTime((ErrorLogEntry) o);
    }

    /**
     * Returns 1, -1 or 0 from explicit comparisons. Subtracting the long timestamps and narrowing
     * to int could overflow. Ascending order puts the oldest entry first.
     */
    public int compareCreationTime(@NonNull ErrorLogEntry another) {
        return this.creationTimeStamp > another.creationTimeStamp ? 1 : (this.creationTimeStamp < another.creationTimeStamp ? -1 : 0);
    }

}
