/*
 * Stores one int timestamp per Realm row; that timestamp is the primary key, so each value can
 * occupy only one row.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PuffTimeStampObject extends RealmObject {

    @PrimaryKey
    private int puffTimeStamp;

    public int getPuffTimeStamp() {
        return puffTimeStamp;
    }

    public PuffTimeStampObject() {
    }

    public void setPuffTimeStamp(int puffTimeStamp) {
        this.puffTimeStamp = puffTimeStamp;
    }

    @Override
    public String toString() {
        return "PuffTimeStampObject{" +
                ", puffTimeStamp=" + puffTimeStamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PuffTimeStampObject that = (PuffTimeStampObject) o;

        return puffTimeStamp == that.puffTimeStamp;
    }

    @Override
    public int hashCode() {
        // Returns the int itself, which keeps hashCode consistent with equals because both compare
        // only puffTimeStamp.
        return puffTimeStamp;
    }
}
