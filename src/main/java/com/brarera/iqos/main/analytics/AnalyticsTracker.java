/*
 * Sends events and user properties to Firebase Analytics from a single instance created by init or
 * track, and sendEvent adds country and environment to every event. updateAllProperties first runs
 * updateAffiliation, which caches in isRegistered whether credentials exist. Every later update
 * reads that cached flag, so a login change shows only after updateAffiliation runs again.
 * Per-device properties are written through UserPropertyAdder, which records their keys so the
 * next updateSerialNumbers can clear them through DeviceFieldClearer.
 */
package com.brarera.iqos.main.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.Stream;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.main.analytics.events.DeviceEvent;
import com.brarera.iqos.reader.device.BluetoothUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.DeviceType;
import com.brarera.iqos.reader.storage.device.OsPairedDevice;
import com.brarera.store.PMIAPPM05400.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AnalyticsTracker {
    /**
     * Null until init or track runs, and getInstance returns it as is.
     */
    private static AnalyticsTracker instance;
    private final String marketName;
    final FirebaseAnalytics firebaseAnalytics;
    // Keys of the per-device user properties set last time, cleared before each refresh.
    List<String> userPropertyKeys = new ArrayList<>();
    /**
     * Written only by updateAffiliation, and read by every other property update.
     */
    private boolean isRegistered;

    private AnalyticsTracker(Context context) {
        this.marketName = context.getString(R.string.marketName);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public synchronized void logEvent(AnalyticsEvent event) {
        this.sendEvent(event.getName(), event.getBundle());
    }

    public synchronized void sendEvent(String eventName, Bundle params) {
        if(params == null) {
            params = new Bundle();
        }

        // The caller's Bundle is changed in place, and these two keys replace any values the
        // caller put there.
        params.putString("country", this.marketName);
        params.putString("environment", ConfigurationManager.getInstance().getDebugEnvironment());
        this.firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Null stays null, so the user property is cleared; any number becomes its decimal text, e.g.
     * 12 -> "12".
     */
    @Nullable
    private static String integerToString(Integer value) {
        return value == null?null:"" + value;
    }

    private boolean isRegisteredUser() {
        return this.isRegistered;
    }

    public void updateAllProperties() {
        this.updateAffiliation();
        // With the flag off, only affiliation is refreshed.
        if(!FeatureFlags.isFlagOff()) {
            this.updateConsumptionProperties();
            this.updateBirthYear();
            this.updateTouchId();
            this.updateNotificationApp();
            this.updateUserInterests();
            this.updateDevicesConnected();
            this.updateDevicesRegistered();
            this.updateSerialNumbers();
            this.updateBluetoothStatus();
        }

    }

    private synchronized void updateAffiliation() {
        this.isRegistered = AppPreferences.getInstance().hasCredentials();
        this.firebaseAnalytics.setUserProperty("affiliation", this.isRegistered?"Registered":"Anonymous");
    }

    public synchronized void updateConsumptionProperties() {
        String consumerId = null;
        String ccDaily = null;
        String hsManualDaily = null;
        String hsBleDaily = null;
        String avgConsumption = null;
        String Converted = null;
        if(this.isRegisteredUser()) {
            ConsumerProfile profile = ConsumerDataStore.getInstance().getConsumerProfile();
            if(profile != null) {
                consumerId = profile.getExternalConsumerId();
                // The external id is preferred, and the internal id is used as a fallback only
                // when isAlwaysOn is false.
                if(consumerId == null && !FeatureFlags.isAlwaysOn()) {
                    consumerId = profile.getConsumerId();
                }

                ccDaily = integerToString(profile.getCcCurrent());
                hsManualDaily = integerToString(profile.getHsManual());
                hsBleDaily = integerToString(profile.getHsBle());
                int csAvg = profile.getCSAvg();
                // 0 and 1 are sent as they are, and any other value is divided by 100, e.g. 250 ->
                // "2.5", 95 -> "0.95", 2 -> "0.02".
                switch(csAvg) {
                    case 0:
                    case 1:
                        avgConsumption = Integer.toString(csAvg);
                        break;
                    default:
                        avgConsumption = Float.toString((float)csAvg / 100.0F);
                }

                // Compares the raw value, so 95 -> "yes" and 94 -> "no"; with a null profile this
                // stays null and the property is cleared.
                Converted = csAvg >= 95?"yes":"no";
            }

            // Sent even when the profile is null, which clears UserID.
            this.firebaseAnalytics.setUserProperty("UserID", consumerId);
            // Only Boolean TRUE enables this; a missing item or the string "true" clears the five
            // properties instead.
            if(Boolean.TRUE.equals(ConfigurationManager.getInstance().getConfigItem("CONSUMPTION_ANALYTICS_ENABLED"))) {
                this.firebaseAnalytics.setUserProperty("dailyCCManual", ccDaily);
                this.firebaseAnalytics.setUserProperty("dailyHeetsManual", hsManualDaily);
                this.firebaseAnalytics.setUserProperty("dailyHeetsSync", hsBleDaily);
                this.firebaseAnalytics.setUserProperty("conversionStage", avgConsumption);
                this.firebaseAnalytics.setUserProperty("converted", Converted);
            } else {
                Stream.of(new String[]{"dailyCCManual", "dailyHeetsManual", "dailyHeetsSync", "conversionStage", "converted"}).forEach(UserPropertyClearer.create(this));
            }
        } else {
            // Anonymous users lose UserID as well as the five consumption properties.
            Stream.of(new String[]{"UserID", "dailyCCManual", "dailyHeetsManual", "dailyHeetsSync", "conversionStage", "converted"}).forEach(UserPropertyResetter.create(this));
        }

    }

    public synchronized void updateBirthYear() {
        String birthYear = null;
        // Taken only from the external profile, and only when isAlwaysOn is false and the user is
        // registered; otherwise birthYear is cleared.
        if(!FeatureFlags.isAlwaysOn() && this.isRegisteredUser()) {
            ExternalConsumerProfile profile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
            if(profile != null && profile.getDateOfBirth() != null) {
                birthYear = "" + profile.getDateOfBirth().getYear();
            }

            this.firebaseAnalytics.setUserProperty("birthYear", birthYear);
        } else {
            this.firebaseAnalytics.setUserProperty("birthYear", null);
        }

    }

    public synchronized void updateTouchId() {
        if(this.isRegisteredUser()) {
            this.firebaseAnalytics.setUserProperty("touchId", Boolean.toString(AppPreferences.getInstance().isFingerprintEnabled()));
        } else {
            this.firebaseAnalytics.setUserProperty("touchId", (String)null);
        }

    }

    public synchronized void updateNotificationApp() {
        if(this.isRegisteredUser()) {
            this.firebaseAnalytics.setUserProperty("notificationApp", AppPreferences.getInstance().isNotificationEnabled()?"enabled":"disabled");
        } else {
            this.firebaseAnalytics.setUserProperty("notificationApp", (String)null);
        }

    }

    public synchronized void updateUserInterests() {
        Set interestList = AppPreferences.getInstance().getInterestIds();
        String userInterests = null;
        // The property stays null for unregistered users, a null set or an empty set.
        if(interestList != null && this.isRegisteredUser()) {
            // A single id is sent bare, and several ids become a bracketed comma list in the set's
            // iteration order.
            if(interestList.size() == 1) {
                userInterests = "" + interestList.iterator().next();
            } else if(!interestList.isEmpty()) {
                StringBuilder builder = new StringBuilder("[");
                Iterator iterator = interestList.iterator();

                // Keeps the joined list within 36 characters.
                while(iterator.hasNext()) {
                    Integer id = (Integer)iterator.next();
                    String interest = id + ",";
                    // An id that would go past 36 characters is skipped, though later shorter ids
                    // can still fit. The trailing comma is then replaced by "]". Example: ids 1
                    // and 23 build "[1,23," and end as "[1,23]".
                    if(builder.length() + interest.length() <= 36) {
                        builder.append(interest);
                    }
                }

                builder.deleteCharAt(builder.length() - 1);
                builder.append("]");
                userInterests = builder.toString();
            }
        }

        this.firebaseAnalytics.setUserProperty("userInterests", userInterests);
    }

    synchronized void updateDevicesConnected() {
        // Anonymous users always report "0" rather than the live count.
        String devicesConnected = this.isRegisteredUser()?"" + BluetoothLeService.getConnectedDeviceCount():"0";
        this.firebaseAnalytics.setUserProperty("devicesConnected", devicesConnected);
    }

    synchronized void updateDevicesRegistered() {
        String devicesRegistered = this.isRegisteredUser()?"" + DeviceManager.getInstance().getDevicesWithoutHolder().size():"0";
        this.firebaseAnalytics.setUserProperty("devicesRegistered", devicesRegistered);
    }

    synchronized void updateSerialNumbers() {
        // Clears the keys written on the previous call before writing new ones, so a device that
        // is gone leaves no stale properties.
        Stream.of(this.userPropertyKeys).forEach(DeviceFieldClearer.create(this));
        this.userPropertyKeys.clear();
        if(this.isRegisteredUser()) {
            BiConsumer iteratee = UserPropertyAdder.create(this);
            List<Device> devices = DeviceManager.getInstance().getAllDevicesWithHolders();

            for(int i = 0; i < devices.size(); ++i) {
                Device device = devices.get(i);
                if(device.getDeviceSerialNumber() != null && device.getPairingStatus() == Device.PairingStatus.REGISTERED) {
                    // The index is the 1-based position in the full list, so skipped devices leave
                    // gaps. Example: registered devices at positions 0 and 2 give
                    // iQOSSerialNumbers1 and iQOSSerialNumbers3.
                    int index = i + 1;
                    iteratee.accept("iQOSSerialNumbers" + index, device.getDeviceSerialNumber());
                    // Any type other than HOLDER is reported as "charger".
                    String type = DeviceType.HOLDER.equals(device.getType())?"holder":"charger";
                    iteratee.accept("devicesType" + index, type);
                }
            }
        }

    }

    synchronized void updateBluetoothStatus() {
        // Reports "On" only when Bluetooth is enabled and BLE is supported.
        this.firebaseAnalytics.setUserProperty("bluetoothStatus", BluetoothUtils.isBluetoothEnabled() && DevicePreferences.getInstance().isBleSupported()?"On":"Off");
    }

    public static void init(@NonNull Context context) {
        // Replaces any existing instance, and the keys recorded by the previous one are dropped
        // along with it.
        instance = new AnalyticsTracker(context);
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Logs a device newly paired at OS level, initialising the tracker first if needed.
     */
    public static void track(@NonNull Context context, OsPairedDevice device) {
        if (instance == null) {
            // Builds the instance from the application context when none exists yet.
            init(context.getApplicationContext());
        }
        DeviceEvent event = new DeviceEvent(DeviceEvent.AnalyticsEventType.OS_PAIRED);
        // Writes straight into the event's own Bundle, so device_name reaches sendEvent together
        // with the added country and environment.
        event.getBundle().putString("device_name", device.getName());
        instance.logEvent(event);
    }
}
