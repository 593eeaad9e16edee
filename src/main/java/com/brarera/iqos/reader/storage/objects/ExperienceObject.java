/*
 * Stores one heating session as a Realm record and serializes it into a JSON upload payload. The
 * class holds the charger and holder links, timing, energy and puff data, and firmware revisions,
 * together with a synchronized flag that is read and set through JsonSynchronizable. convertToJson
 * assembles the identity fields, either anonymized through the DeviceManager singleton or taken as
 * is, then the session measurements and the puff timestamp array. It finishes with a "Metadata"
 * object that describes the firmware, the app version and the Android host. Any exception while
 * building the payload makes the method return null instead of a partial object.
 */
package com.brarera.iqos.reader.storage.objects;

import android.os.Build;

import com.brarera.iqos.reader.device.DeviceManager;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperienceObject extends RealmObject implements JsonSynchronizable {

	/**
	 * Realm primary key for the session; exported as "Id".
	 */
	@PrimaryKey private int id;
	private ChargerObject chargerObject;
	private HolderObject holderObject;
	/**
	 * Exported as "StartHeatingTime", while initialStartHeating below is exported as
	 * "RawStartHeatingTime", so both values travel in the payload.
	 */
	private long startHeating;
	private long initialStartHeating;
	private int experienceDuration;
	private int energyConsumed;
	/**
	 * Each element becomes one {"PuffTimestamp": value} entry in the JSON array. puffCount is
	 * stored separately and is not derived from this list's size.
	 */
	private RealmList<PuffTimeStampObject> puffTimeStamps;
	private int puffCount;
	private int endOfHeatingReason;
	private long creationTimeStamp;
	private String softwareRevision;
	private String holderSoftwareRevision;
	/**
	 * The value -1 keeps "ExperienceIndex" out of the JSON.
	 */
	private int experienceIndex;
	/**
	 * Only set in this class; it is not part of equals, hashCode, toString or the JSON output.
	 */
	private boolean isStartTimeRecalculated;
	private boolean isSynchronized;

	/**
	 * Matches the startHeating field name so queries or sorts can refer to that field by string.
	 * Renaming the field means updating this constant.
	 */
	public static final String START_HEATING_FIELD = "startHeating";

	/**
	 * Realm needs a public no-argument constructor to create managed instances.
	 */
	@SuppressWarnings("unused")
	public ExperienceObject() { }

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

	public HolderObject getHolderObject() {
		return holderObject;
	}

	public void setHolderObject(HolderObject holderObject) {
		this.holderObject = holderObject;
	}

	public long getStartHeating() {
		return startHeating;
	}

	public void setStartHeating(long startHeating) {
		this.startHeating = startHeating;
	}

	public long getInitialStartHeating() {
		return initialStartHeating;
	}

	public void setInitialStartHeating(long initialStartHeating) {
		this.initialStartHeating = initialStartHeating;
	}

	public int getExperienceDuration() {
		return experienceDuration;
	}

	public void setExperienceDuration(int experienceDuration) {
		this.experienceDuration = experienceDuration;
	}

	public int getEnergyConsumed() {
		return energyConsumed;
	}

	public void setEnergyConsumed(int energyConsumed) {
		this.energyConsumed = energyConsumed;
	}

	public RealmList<PuffTimeStampObject> getPuffTimeStamps() {
		return puffTimeStamps;
	}

	public void setPuffTimeStamps(RealmList<PuffTimeStampObject> puffTimeStamps) {
		this.puffTimeStamps = puffTimeStamps;
	}

	public int getEndOfHeatingReason() {
		return endOfHeatingReason;
	}

	public void setEndOfHeatingReason(int endOfHeatingReason) {
		this.endOfHeatingReason = endOfHeatingReason;
	}

	public int getPuffCount() {
		return puffCount;
	}

	public void setPuffCount(int puffCount) {
		this.puffCount = puffCount;
	}

	public long getCreationTimeStamp() {
		return creationTimeStamp;
	}

	public void setCreationTimeStamp(long creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}

	public void setStartTimeRecalculated(boolean startTimeRecalculated) {
		isStartTimeRecalculated = startTimeRecalculated;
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
	 * Leaves out initialStartHeating, experienceIndex and the firmware revisions.
	 */
	@Override
	public String toString() {
		return "ExperienceObject{" +
				"id=" + id +
				", chargerObject=" + chargerObject +
				", holderObject=" + holderObject +
				", startHeating=" + startHeating +
				", experienceDuration=" + experienceDuration +
				", energyConsumed=" + energyConsumed +
				", puffTimeStamps=" + puffTimeStamps +
				", puffCount=" + puffCount +
				", endOfHeatingReason=" + endOfHeatingReason +
				", creationTimeStamp=" + creationTimeStamp +
				", isSynchronized=" + isSynchronized +
				'}';
	}

	/**
	 * Value equality over id, the timing, energy and puff fields, and the sync flag. The linked
	 * charger and holder are compared with their own equals, and the puff list is compared last.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ExperienceObject that = (ExperienceObject) o;

		if (id != that.id ||
				startHeating != that.startHeating ||
				initialStartHeating != that.initialStartHeating ||
				experienceDuration != that.experienceDuration ||
				energyConsumed != that.energyConsumed ||
				puffCount != that.puffCount ||
				endOfHeatingReason != that.endOfHeatingReason ||
				creationTimeStamp != that.creationTimeStamp ||
				isSynchronized != that.isSynchronized ||
				!chargerObject.equals(that.chargerObject) ||
				!holderObject.equals(that.holderObject)) {
			return false;
		}
		return puffTimeStamps.equals(that.puffTimeStamps);
	}

	/**
	 * Combines fields with the usual multiply-by-31 chain. Each long is folded by XOR-ing its high
	 * half into its low half, so 0x100000002 becomes 0x100000003, which casts to 3.
	 */
	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + chargerObject.hashCode();
		result = 31 * result + holderObject.hashCode();
		result = 31 * result + (int) (startHeating ^ (startHeating >>> 32));
		result = 31 * result + experienceDuration;
		result = 31 * result + energyConsumed;
		result = 31 * result + puffTimeStamps.hashCode();
		result = 31 * result + puffCount;
		result = 31 * result + endOfHeatingReason;
		result = 31 * result + (int) (creationTimeStamp ^ (creationTimeStamp >>> 32));
		result = 31 * result + (isSynchronized ? 1 : 0);
		return result;
	}

	@Override
	public boolean isSynchronized() {
		return isSynchronized;
	}

	@Override
	public void setSynchronized(boolean synchronizedFlag) {
		isSynchronized = synchronizedFlag;
	}

	/**
	 * Uses "MYIQOS" as the default application code.
	 */
	@Override
	public JSONObject convertToJson(String consumerId, String version, boolean anonymized) {
		return convertToJson(consumerId, version, anonymized, "MYIQOS");
	}

	@Override
	public JSONObject convertToJson(String consumerId, String version, boolean anonymized, String applicationCode) {
		// Stays null if anything inside the try throws, so callers must handle a null result. The
		// metadata object is created before the try.
		JSONObject experienceObject = null;
		JSONObject metaDataObject = new JSONObject();
		try {
			experienceObject = new JSONObject();
			experienceObject.put("Id", id);
			if(experienceIndex != -1)
				experienceObject.put("ExperienceIndex", experienceIndex);
			// When anonymizing, the charger and holder serials always go through DeviceManager.
			// The consumer id is anonymized only for the "MYIQOS" code, compared
			// case-insensitively; any other code sends it raw.
			if(anonymized) {
				experienceObject.put("ChargerSerialNumber", DeviceManager.getInstance().anonymizeChargerSerial(chargerObject.getSerialNumber()));
				// A holder without its own serial number is identified by its device number string
				// instead.
				if(holderObject.getHolderSerialNumber() == null)
					experienceObject.put("HolderSerialNumber", DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getDeviceNumberString()));
				else
					experienceObject.put("HolderSerialNumber", DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getHolderSerialNumber()));
				if(applicationCode.equalsIgnoreCase("MYIQOS"))
					experienceObject.put("ConsumerId", DeviceManager.getInstance().anonymizeConsumerSerial(consumerId));
				else
					experienceObject.put("ConsumerId", consumerId);
				experienceObject.put("IsAnonymizedData", true);
			} else {
				// The non-anonymized branch copies the serials and consumer id unchanged, using
				// the same holder-serial fallback.
				experienceObject.put("ChargerSerialNumber", chargerObject.getSerialNumber());
				if(holderObject.getHolderSerialNumber() == null)
					experienceObject.put("HolderSerialNumber", holderObject.getDeviceNumberString());
				else
					experienceObject.put("HolderSerialNumber", holderObject.getHolderSerialNumber());
				experienceObject.put("ConsumerId", consumerId);
				// Data for any other application code is always flagged as anonymized
				if(applicationCode.equalsIgnoreCase("MYIQOS"))
					experienceObject.put("IsAnonymizedData", false);
				else
					experienceObject.put("IsAnonymizedData", true);
			}
			experienceObject.put("StartHeatingTime", startHeating);
			experienceObject.put("RawStartHeatingTime", initialStartHeating);
			experienceObject.put("ExperienceDuration", experienceDuration);
			experienceObject.put("EnergyConsumed", energyConsumed);
			experienceObject.put("PuffCount", puffCount);

			JSONArray puffTimeStampsArray = new JSONArray();
			// An empty puff list still produces an empty "PuffTimestamps" array.
			for(PuffTimeStampObject puffTimeStamp : puffTimeStamps) {
				JSONObject puffTimeStampObject = new JSONObject();
				puffTimeStampObject.put("PuffTimestamp", puffTimeStamp.getPuffTimeStamp());
				puffTimeStampsArray.put(puffTimeStampObject);
			}
			experienceObject.put("PuffTimestamps", puffTimeStampsArray);

			experienceObject.put("EndOfHeatingReason", endOfHeatingReason);
			experienceObject.put("CreationTs", creationTimeStamp);
			// Metadata records the application code, both firmware revisions, the app version and
			// the Android host.
			metaDataObject.put("ApplicationCode", applicationCode);
			metaDataObject.put("DeviceFirmware", softwareRevision);
			// A missing holder firmware revision is sent as an empty string rather than left out.
			metaDataObject.put("HolderFirmware", holderSoftwareRevision != null ? holderSoftwareRevision : "");
			metaDataObject.put("ApplicationVersion", version);
			// Host OS details come from android.os.Build at the time of conversion, not when the
			// record was stored.
			metaDataObject.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
			metaDataObject.put("ApplicationHostOSModel", Build.MODEL);
			metaDataObject.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
			// The connection type is always reported as "BLE".
			metaDataObject.put("DeviceConnection", "BLE");
			experienceObject.put("Metadata", metaDataObject);
		}catch (Exception e) {
			experienceObject = null;
		}

		return experienceObject;
	}

	public int getExperienceIndex() {
		return experienceIndex;
	}

	public void setExperienceIndex(int experienceIndex) {
		this.experienceIndex = experienceIndex;
	}
}
