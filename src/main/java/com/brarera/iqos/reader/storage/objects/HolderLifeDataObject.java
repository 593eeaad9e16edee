/*
 * Stores a holder's lifetime totals as a Realm record, namely experience and cleaning counts and
 * their energy totals, and serializes them into a JSON upload payload. New instances start with
 * the synchronized flag explicitly cleared. convertToJson follows the same identity and
 * anonymization rules as the experience payload but sends only the holder serial, not a charger
 * serial. Equality and hashing cover only the holder and the four totals, so the id, timestamp and
 * firmware fields do not affect them. Any exception during conversion yields null.
 */
package com.brarera.iqos.reader.storage.objects;

import android.os.Build;

import com.brarera.iqos.reader.device.DeviceManager;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class HolderLifeDataObject extends RealmObject implements JsonSynchronizable {

	/**
	 * Realm primary key, exported as "Id". It is not part of equals or hashCode.
	 */
	@PrimaryKey private int id;
	private HolderObject holderObject;
	private long totalEnergyExperience;
	private long totalEnergyCleaning;
	private int numberOfExperiences;
	private int numberOfCleaning;
	private long creationTimeStamp;
	private String softwareRevision;
	private String holderSoftwareRevision;
	private boolean isSynchronized;

	/**
	 * Clears the sync flag when an instance is created, marking the record as not yet
	 * synchronized.
	 */
	public HolderLifeDataObject() {
		setSynchronized(false);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HolderObject getHolderObject() {
		return holderObject;
	}

	public void setHolderObject(HolderObject holderObject) {
		this.holderObject = holderObject;
	}

	public long getTotalEnergyExperience() {
		return totalEnergyExperience;
	}

	public void setTotalEnergyExperience(long totalEnergyExperience) {
		this.totalEnergyExperience = totalEnergyExperience;
	}

	public long getTotalEnergyCleaning() {
		return totalEnergyCleaning;
	}

	public void setTotalEnergyCleaning(long totalEnergyCleaning) {
		this.totalEnergyCleaning = totalEnergyCleaning;
	}

	public int getNumberOfExperiences() {
		return numberOfExperiences;
	}

	public void setNumberOfExperiences(int numberOfExperiences) {
		this.numberOfExperiences = numberOfExperiences;
	}

	public int getNumberOfCleaning() {
		return numberOfCleaning;
	}

	public void setNumberOfCleaning(int numberOfCleaning) {
		this.numberOfCleaning = numberOfCleaning;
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
	 * Leaves out the firmware revisions and the sync flag.
	 */
	@Override
	public String toString() {
		return "HolderLifeDataObject{" +
				"id=" + id +
				", holderObject=" + holderObject +
				", totalEnergyExperience=" + totalEnergyExperience +
				", totalEnergyCleaning=" + totalEnergyCleaning +
				", numberOfExperiences=" + numberOfExperiences +
				", numberOfCleaning=" + numberOfCleaning +
				", creationTimeStamp=" + creationTimeStamp +
				'}';
	}

	/**
	 * Two records are equal when their totals and their holder match. The holder comparison treats
	 * two null holders as equal, and id and creationTimeStamp are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		HolderLifeDataObject that = (HolderLifeDataObject) o;

		return
				totalEnergyExperience == that.totalEnergyExperience &&
				totalEnergyCleaning == that.totalEnergyCleaning &&
				numberOfExperiences == that.numberOfExperiences &&
				numberOfCleaning == that.numberOfCleaning &&
				(holderObject != null ? holderObject.equals(that.holderObject) : that.holderObject == null) ;

	}

	/**
	 * Hashes exactly the fields that equals compares, with a null holder contributing 0, so equal
	 * objects hash alike. Longs are folded by XOR-ing their high and low 32-bit halves.
	 */
	@Override
	public int hashCode() {
		int result = holderObject != null ? holderObject.hashCode() : 0;
		result = 31 * result + (int) (totalEnergyExperience ^ (totalEnergyExperience >>> 32));
		result = 31 * result + (int) (totalEnergyCleaning ^ (totalEnergyCleaning >>> 32));
		result = 31 * result + numberOfExperiences;
		result = 31 * result + numberOfCleaning;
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
		// Stays null if building the payload throws, so callers get either a complete object or
		// null.
		JSONObject holderLifeDataObject = null;
		JSONObject metaDataObject = new JSONObject();
		try {
			holderLifeDataObject = new JSONObject();
			holderLifeDataObject.put("Id", id);
			// When anonymizing, the holder serial always goes through DeviceManager. The consumer
			// id is anonymized only when the application code equals "MYIQOS", ignoring case.
			if(anonymized) {
				// A holder without its own serial number falls back to its device number string in
				// both branches.
				if(holderObject.getHolderSerialNumber() == null)
					holderLifeDataObject.put("HolderSerialNumber", DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getDeviceNumberString()));
				else
					holderLifeDataObject.put("HolderSerialNumber", DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getHolderSerialNumber()));
				if(applicationCode.equalsIgnoreCase("MYIQOS"))
					holderLifeDataObject.put("ConsumerId", DeviceManager.getInstance().anonymizeConsumerSerial(consumerId));
				else
					holderLifeDataObject.put("ConsumerId", consumerId);
				holderLifeDataObject.put("IsAnonymizedData", true);
			} else {
				if(holderObject.getHolderSerialNumber() == null)
					holderLifeDataObject.put("HolderSerialNumber", holderObject.getDeviceNumberString());
				else
					holderLifeDataObject.put("HolderSerialNumber", holderObject.getHolderSerialNumber());
				holderLifeDataObject.put("ConsumerId", consumerId);
				// Data for any other application code is always flagged as anonymized
				if(applicationCode.equalsIgnoreCase("MYIQOS"))
					holderLifeDataObject.put("IsAnonymizedData", false);
				else
					holderLifeDataObject.put("IsAnonymizedData", true);
			}
			holderLifeDataObject.put("TotalEnergyExperience", totalEnergyExperience);
			holderLifeDataObject.put("TotalEnergyCleaning", totalEnergyCleaning);
			// The JSON key is the singular "NumberOfExperience", although the field is plural.
			holderLifeDataObject.put("NumberOfExperience", numberOfExperiences);
			holderLifeDataObject.put("NumberOfCleaning", numberOfCleaning);
			holderLifeDataObject.put("CreationTs", creationTimeStamp);
			// The metadata block mirrors the experience payload, including an empty string for a
			// missing holder firmware revision and the fixed "BLE" connection type.
			metaDataObject.put("ApplicationCode", applicationCode);
			metaDataObject.put("DeviceFirmware", softwareRevision);
			metaDataObject.put("HolderFirmware", holderSoftwareRevision != null ? holderSoftwareRevision : "");
			metaDataObject.put("ApplicationVersion", version);
			metaDataObject.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
			metaDataObject.put("ApplicationHostOSModel", Build.MODEL);
			metaDataObject.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
			metaDataObject.put("DeviceConnection", "BLE");
			holderLifeDataObject.put("Metadata", metaDataObject);
		}catch (Exception e) {
			holderLifeDataObject = null;
		}

		return holderLifeDataObject;
	}
}
