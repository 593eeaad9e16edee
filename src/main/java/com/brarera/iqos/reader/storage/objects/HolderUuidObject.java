/*
 * Stores a Realm mapping from a serial number, the primary key, to an anonymized serial number;
 * the class offers no setters, so both values come from the two-argument constructor.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HolderUuidObject extends RealmObject {

    @PrimaryKey
    private String serialNumber;

    private String anonymizedSerialNumber;

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public HolderUuidObject(){

    }

    public HolderUuidObject(String serialNumber, String anonymizedSerialNumber) {
        this.serialNumber = serialNumber;
        this.anonymizedSerialNumber = anonymizedSerialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAnonymizedSerialNumber() {
        return anonymizedSerialNumber;
    }
}
