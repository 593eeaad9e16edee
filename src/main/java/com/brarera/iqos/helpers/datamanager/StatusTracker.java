/*
 * Keeps one sync status per key and folds them all into a single overall status.
 */
package com.brarera.iqos.helpers.datamanager;

import java.util.HashMap;

public class StatusTracker {

    public enum SyncStatus {
        NO_DATA, DATA_READY, DOWNLOADING_MEDIA, READY_FOR_UPDATE, DONE;

        public SyncStatus combine(SyncStatus otherStatus) {
            // Returns whichever of the two comes first in declaration order. For example,
            // DOWNLOADING_MEDIA combined with DONE gives DOWNLOADING_MEDIA, and NO_DATA combined
            // with anything gives NO_DATA.
            return (this == NO_DATA || otherStatus == NO_DATA) ? NO_DATA :
                   (this == DATA_READY || otherStatus == DATA_READY) ? DATA_READY :
                   (this == DOWNLOADING_MEDIA || otherStatus == DOWNLOADING_MEDIA) ? DOWNLOADING_MEDIA :
                   (this == READY_FOR_UPDATE || otherStatus == READY_FOR_UPDATE) ? READY_FOR_UPDATE :
                   DONE;
        }
    };

    private HashMap<Object, SyncStatus> statuses = new HashMap<>();

    public void setStatus(Object key, SyncStatus status) {
        statuses.put(key, status);
    }

    public SyncStatus getOverallStatus() {
        // Starts at DONE, the neutral value, so an empty tracker reports DONE.
        SyncStatus status = SyncStatus.DONE;
        for (SyncStatus v : statuses.values()) {
            status = status.combine(v);
        }
        return status;
    }

    void setAllStatuses(SyncStatus status) {
        // Overwrites only keys already present and adds none.
        for (Object key : statuses.keySet()) {
            statuses.put(key, status);
        }
    }

    public void clear() {
        statuses.clear();
    }

}
