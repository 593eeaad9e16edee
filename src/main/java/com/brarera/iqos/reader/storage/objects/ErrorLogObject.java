/*
 * Stores one charger error entry as a Realm record keyed by an integer id. The entry holds the
 * charger serial, a description key, the firmware revision, a creation time, and flags for viewed,
 * dismissed and critical. Public string constants carry some of the field names for code that
 * looks fields up by name.
 */
package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ErrorLogObject extends RealmObject {

	@PrimaryKey
	private int id;

	/**
	 * All three flags start false on a new entry until they are set.
	 */
	private boolean isDismissed;

	private boolean isCritical;

	private String chargerSerialNumber;

	private String errorDescriptionKey;

	private String softwareRevision;

	private long creationTimeStamp;

	private boolean isViewed;

	/**
	 * Each constant must match its field name exactly, so renaming a field means changing its
	 * constant too; isCritical, softwareRevision and creationTimeStamp have no constant.
	 */
	public static final String ID = "id";

	public static final String CHARGER_SERIAL_NUMBER = "chargerSerialNumber";

	public static final String ERROR_DESCRIPTION_KEY = "errorDescriptionKey";

	public static final String IS_VIEWED = "isViewed";

	public static final String IS_DISMISSED = "isDismissed";

	public ErrorLogObject() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDismissed() {
		return isDismissed;
	}

	public void setDismissed(boolean isDismissed) {
		this.isDismissed = isDismissed;
	}

	public boolean isCritical() {
		return isCritical;
	}

	public void setCritical(boolean isCritical) {
		this.isCritical = isCritical;
	}

	public String getChargerSerialNumber() {
		return chargerSerialNumber;
	}

	public void setChargerSerialNumber(String chargerSerialNumber) {
		this.chargerSerialNumber = chargerSerialNumber;
	}

	public String getErrorDescriptionKey() {
		return errorDescriptionKey;
	}

	public void setErrorDescriptionKey(String errorDescriptionKey) {
		this.errorDescriptionKey = errorDescriptionKey;
	}

	public String getSoftwareRevision() {
		return softwareRevision;
	}

	public void setSoftwareRevision(String softwareRevision) {
		this.softwareRevision = softwareRevision;
	}

	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	public void setCreationTimeStamp(long creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}

	public boolean isViewed() {
		return isViewed;
	}

	public void setViewed(boolean isViewed) {
		this.isViewed = isViewed;
	}
}
