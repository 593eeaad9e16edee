/*
 * Maps a charger serial number, the Realm primary key, to its anonymized form. Both values can be
 * set only through the two-argument constructor, as there are no setters.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChargerUuidObject extends RealmObject {

	@PrimaryKey
	private String serialNumber;

	private String anonymizedSerialNumber;

	/**
	 * Empty constructor that Realm uses to create instances.
	 */
	public ChargerUuidObject() {
	}

	public ChargerUuidObject(String serialNumber,String anonymizedSerialNumber) {
		this.serialNumber = serialNumber;
		this.anonymizedSerialNumber = anonymizedSerialNumber;
	}

	public String getSerialNumber(){
		return serialNumber;
	}

	public String getAnonymizedSerialNumber(){
		return anonymizedSerialNumber;
	}

}
