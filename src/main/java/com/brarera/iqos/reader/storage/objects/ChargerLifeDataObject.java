/*
 * Stores one snapshot of a charger's lifetime counters as a Realm record keyed by an integer id,
 * linked to its ChargerObject. A sync flag starts false and is changed through setSynchronized.
 * convertToJson builds the upload payload from the counters, the firmware revisions and details of
 * the host device. Depending on anonymizeData and the application code, the charger serial and the
 * consumer id are first passed through DeviceManager's anonymizers.
 */
package com.brarera.iqos.reader.storage.objects;

import android.os.Build;

import com.brarera.iqos.reader.device.DeviceManager;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class ChargerLifeDataObject extends RealmObject implements JsonSynchronizable {

	/**
	 * Realm keeps this id unique across stored records; choosing the value is left to the caller.
	 */
	@PrimaryKey
	private int id;

	private ChargerObject chargerObject;

	private long totalEnergy;

	private int totalNumberOfRecharging;

	private int totalNumberOfCleans;

	private long creationTimeStamp;

	private String softwareRevision;

	/**
	 * Has a setter but no getter; it is read only when building the JSON metadata.
	 */
	private String holderSoftwareRevision;

	/**
	 * Defaults to false, so a newly created snapshot counts as not yet synchronized.
	 */
	private boolean isSynchronized = false;

	public ChargerLifeDataObject() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ChargerObject getChargerObject() {
		return chargerObject;
	}

	public void setChargerObject(ChargerObject chargerObject) {
		this.chargerObject = chargerObject;
	}

	public long getTotalEnergy() {
		return totalEnergy;
	}

	public void setTotalEnergy(long totalEnergy) {
		this.totalEnergy = totalEnergy;
	}

	public int getTotalNumberOfRecharging() {
		return totalNumberOfRecharging;
	}

	public void setTotalNumberOfRecharging(int totalNumberOfRecharging) {
		this.totalNumberOfRecharging = totalNumberOfRecharging;
	}

	public int getTotalNumberOfCleans() {
		return totalNumberOfCleans;
	}

	public void setTotalNumberOfCleans(int totalNumberOfCleans) {
		this.totalNumberOfCleans = totalNumberOfCleans;
	}

	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	public void setCreationTimeStamp(long creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}

	public String getSoftwareRevision() {
		return softwareRevision;
	}

	public void setSoftwareRevision(String softwareRevision) {
		this.softwareRevision = softwareRevision;
	}

	public void setHolderSoftwareRevision(String holderSoftwareRevision) {
		this.holderSoftwareRevision = holderSoftwareRevision;
	}

	/**
	 * Leaves out both firmware revisions and the sync flag.
	 */
	@Override
	public String toString() {
		return "ChargerLifeDataObject{" +
				"id=" + id +
				", chargerObject=" + chargerObject +
				", totalEnergy=" + totalEnergy +
				", totalNumberOfRecharging=" + totalNumberOfRecharging +
				", totalNumberOfCleans=" + totalNumberOfCleans +
				", creationTimeStamp=" + creationTimeStamp +
				'}';
	}

	/**
	 * Compares only the charger and the three counters; id, creation time, firmware revisions and
	 * sync state are ignored. Two snapshots with the same readings taken at different times
	 * therefore count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ChargerLifeDataObject that = (ChargerLifeDataObject) o;

		if (totalEnergy != that.totalEnergy) return false;
		if (totalNumberOfRecharging != that.totalNumberOfRecharging) return false;
		if (totalNumberOfCleans != that.totalNumberOfCleans) return false;
		return  chargerObject != null ? chargerObject.equals(that.chargerObject) : that.chargerObject == null;

	}

	/**
	 * Built from the same four fields as equals, using a 31 multiplier, with totalEnergy folded
	 * from 64 to 32 bits.
	 */
	@Override
	public int hashCode() {
		int result = chargerObject != null ? chargerObject.hashCode() : 0;
		result = 31 * result + (int) (totalEnergy ^ (totalEnergy >>> 32));
		result = 31 * result + totalNumberOfRecharging;
		result = 31 * result + totalNumberOfCleans;
		return result;
	}

	@Override
	public boolean isSynchronized() {
		return isSynchronized;
	}

	@Override
	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	/**
	 * Defaults the application code to MYIQOS, which selects the branches that anonymize both ids
	 * when anonymizeData is set.
	 */
	@Override
	public JSONObject convertToJson(String consumerId, String applicationVersion, boolean anonymizeData){
		return convertToJson(consumerId,applicationVersion, anonymizeData,"MYIQOS");
	}

	/**
	 * Any exception while building, including one from a null chargerObject or a null
	 * applicationCode, is caught. The method then returns null instead of a partial object, so
	 * callers must check for null.
	 */
	@Override
	public JSONObject convertToJson(String consumerId, String applicationVersion, boolean anonymizeData, String applicationCode) {
		JSONObject metadataJson = new JSONObject();
		JSONObject chargerLifeDataJson = null;
		try {
			chargerLifeDataJson = new JSONObject();
			chargerLifeDataJson.put("Id", id);

			// With anonymizeData, the charger serial is always anonymized. The consumer id is
			// anonymized only for MYIQOS, compared ignoring case, and IsAnonymizedData is true
			// either way.
			if (anonymizeData) {
				chargerLifeDataJson.put("ChargerSerialNumber", DeviceManager.getInstance().anonymizeChargerSerial(chargerObject.getSerialNumber()));
				if(applicationCode.equalsIgnoreCase("MYIQOS")){
					chargerLifeDataJson.put("ConsumerId", DeviceManager.getInstance().anonymizeConsumerSerial(consumerId));
				} else {
					chargerLifeDataJson.put("ConsumerId", consumerId);
				}
				chargerLifeDataJson.put("IsAnonymizedData", true);
			} else {
				// Without anonymizeData, both ids are sent as given, and IsAnonymizedData is false
				// only for MYIQOS; for example, applicationCode "other" sends raw ids flagged
				// true.
				chargerLifeDataJson.put("ChargerSerialNumber", this.chargerObject.getSerialNumber());
				chargerLifeDataJson.put("ConsumerId", consumerId);
				if(applicationCode.equalsIgnoreCase("MYIQOS")){
					chargerLifeDataJson.put("IsAnonymizedData", false);
				} else {
					chargerLifeDataJson.put("IsAnonymizedData", true);
				}
			}

			chargerLifeDataJson.put("TotalEnergy",totalEnergy);
			chargerLifeDataJson.put("TotalNumberOfRecharging", totalNumberOfRecharging);
			chargerLifeDataJson.put("TotalNumberOfCleans",totalNumberOfCleans);
			chargerLifeDataJson.put("CreationTs",creationTimeStamp);

			metadataJson.put("ApplicationCode", applicationCode);
			metadataJson.put("DeviceFirmware", softwareRevision);
			// A missing holder revision is sent as an empty string; softwareRevision gets no such
			// substitution.
			metadataJson.put("HolderFirmware", holderSoftwareRevision != null ? holderSoftwareRevision : "");
			metadataJson.put("ApplicationVersion", applicationVersion);
			// Host details come from the running Android build, and the connection is reported as
			// BLE for every snapshot.
			metadataJson.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
			metadataJson.put("ApplicationHostOSModel", Build.MODEL);
			metadataJson.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
			metadataJson.put("DeviceConnection", "BLE");

			chargerLifeDataJson.put("Metadata", metadataJson);
		} catch (Exception e) {
			chargerLifeDataJson = null;
		}
		return chargerLifeDataJson;
	}
}
