/*
 * Holds an in-memory view of a charger recorded as pending. It is copied from a stored
 * PendingChargerDeviceRealm record, or built from just a serial number and a device number. The
 * copying constructor wraps a stored holder in a HolderDevice. Later changes made through the
 * setters stay on this object and are not written back to the record. Type, pairing status,
 * battery level and connection state are fixed answers rather than stored values, and equality
 * rests on the device number alone.
 */
package com.brarera.iqos.reader.storage.device;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

public class PendingChargerDevice implements Device {

	private String name;

	private String codeIdentify;

	private String address;

	private String assetKey;

	private String serialNumber;

	private long deviceNumber;

	private String parentCodeIdentify;

	private String parentProductId;

	private boolean ble;

	private String productId;

	private HolderDevice holder;

	private String softwareRevision;

	/**
	 * The notification flags start as true, so an instance built from serial and number alone has
	 * them enabled; the realm constructor overwrites them with the stored values.
	 */
	private boolean notificationEnabled = true;

	private boolean notifyHolderNotCharging = true;
	private boolean notifyHolderCharged = true;
	/**
	 * Stays 0 unless it is copied from a stored record.
	 */
	private int holderChargedVibrationMills;

	public PendingChargerDevice(PendingChargerDeviceRealm realmDevice) {
		this.deviceNumber = realmDevice.getDeviceNumber();
		this.serialNumber = realmDevice.getDeviceSerialNumber();
		this.parentCodeIdentify = realmDevice.getParentCodeIdentify();
		this.codeIdentify = realmDevice.getCodeIdentify();
		this.productId = realmDevice.getProductId();
		this.parentProductId = realmDevice.getParentProductId();
		this.ble = realmDevice.isBLE();
		this.name = realmDevice.getName();
		this.assetKey = realmDevice.getAssetKey();
		this.address = realmDevice.getAddress();
		// A stored record without a holder leaves holder null, so callers of getHolder must handle
		// null.
		HolderDeviceRealm holderDeviceRealm = realmDevice.getHolderDevice();
		if (holderDeviceRealm != null) {
			this.holder = new HolderDevice(holderDeviceRealm);
		}

		this.softwareRevision = realmDevice.getSoftwareRevision();
		this.notificationEnabled = realmDevice.isNotificationEnabled();
		this.notifyHolderNotCharging = realmDevice.isNotifyHolderNotCharging();
		this.notifyHolderCharged = realmDevice.isNotifyHolderCharged();
		this.holderChargedVibrationMills = realmDevice.getHolderChargedVibrationMills();
	}

	/**
	 * Only the serial and the device number are set here; every other string field stays null, ble
	 * stays false and the vibration millis stay 0.
	 */
	public PendingChargerDevice(String deviceSerialNumber, long deviceNumber) {
		serialNumber = deviceSerialNumber;
		this.deviceNumber = deviceNumber;
	}

	@Override
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}

	@Override
	public void setNotificationEnabled(boolean enabled) {
		this.notificationEnabled = enabled;
	}

	@Override
	public DeviceType getType() {
		return DeviceType.PENDING;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getCodeIdentify() {
		return codeIdentify;
	}

	@Override
	public void setCodeIdentify(String codeIdentify) {
		this.codeIdentify = codeIdentify;
	}

	@Override
	public String getDeviceSerialNumber() {
		return serialNumber;
	}

	/**
	 * Always -1, as no battery level is kept for this device.
	 */
	@Override
	public int getBatteryLevel() {
		return -1;
	}

	@Override
	public boolean isPending() {
		return false;
	}

	/**
	 * Reports not connected in every case, since no connection state is tracked here.
	 */
	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public long getDeviceNumber() {
		return deviceNumber;
	}

	public HolderDevice getHolder() {
		return holder;
	}

	public void setHolder(HolderDevice holderDevice) {
		this.holder = holderDevice;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDeviceNumber(long deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	@Override
	public String getParentCodeIdentify() {
		return parentCodeIdentify;
	}

	@Override
	public void setParentCodeIdentify(String parentCodeIdentify) {
		this.parentCodeIdentify = parentCodeIdentify;
	}

	@Override
	public boolean isBle() {
		return ble;
	}

	public void setBle(boolean ble) {
		this.ble = ble;
	}

	@Override
	public String getAssetKey() {
		return assetKey;
	}

	@Override
	public void setAssetKey(String assetKey) {
		this.assetKey = assetKey;
	}

	@Override
	public void setParentProductId(String parentProductId) {
		this.parentProductId = parentProductId;
	}

	@Override
	public String getProductId() {
		return this.productId;
	}

	@Override
	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String getParentProductId() {
		return this.parentProductId;
	}

	@Override
	public String getAddress() {
		return address;
	}

	/**
	 * Two instances are equal when their device numbers match, whatever their names, serials or
	 * holders.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PendingChargerDevice that = (PendingChargerDevice) o;
		return deviceNumber == that.deviceNumber;
	}

	/**
	 * Folds the 64-bit device number into 32 bits by XOR of its high and low halves, which keeps
	 * it consistent with equals; for example 4294967297 (high half 1, low half 1) hashes to 0.
	 */
	@Override
	public int hashCode() {
		return (int) (deviceNumber ^ (deviceNumber >>> 32));
	}

	/**
	 * Returns REGISTERED for every instance, regardless of any stored state.
	 */
	@Override
	public PairingStatus getPairingStatus() {
		return PairingStatus.REGISTERED;
	}

	@Override
	public String getSoftwareRevision() {
		return softwareRevision;
	}

	public boolean isNotifyHolderNotCharging() {
		return notifyHolderNotCharging;
	}

	public boolean isNotifyHolderCharged() {
		return notifyHolderCharged;
	}

	public int getHolderChargedVibrationMillis() {
		return holderChargedVibrationMills;
	}

}
