/*
 * Stores a charger as a Realm record keyed by its serial number, along with a creation timestamp;
 * ChargerLifeDataObject links to it and reads the serial when building its JSON.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChargerObject extends RealmObject {

	@PrimaryKey
	private String serialNumber;

	private long creationTimeStamp;

	public ChargerObject() {
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	public void setCreationTimeStamp(long creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}

	@Override
	public String toString() {
		return "ChargerObject{" +
				", serialNumber=" + serialNumber +
				", creationTimeStamp=" + creationTimeStamp +
				'}';
	}

	/**
	 * Identity rests on the serial number alone, with two null serials counting as equal;
	 * creationTimeStamp is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ChargerObject that = (ChargerObject) o;

		return serialNumber != null ? serialNumber.equals(that.serialNumber) : that.serialNumber == null;

	}

	/**
	 * Matches equals by hashing only the serial, giving 0 when it is null.
	 */
	@Override
	public int hashCode() {
		return serialNumber != null ? serialNumber.hashCode() : 0;
	}
}
