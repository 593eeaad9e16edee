/*
 * Runs the app-wide startup sequence in onCreate. It sets up analytics and the security provider,
 * starts media cleanup in the background, brings up the component lifecycle and the file logger,
 * and then initializes the reader or only storage, depending on a feature flag. Configuration then
 * loads, receivers are registered and components start, followed by the background schedulers, the
 * BLE service, token upload and setup that depends on the Android version. The static instance is
 * set during onCreate, and requestPackageUpdate relies on it. onTerminate unregisters the same
 * receiver objects and releases components.
 */
package com.brarera.iqos.main.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.broadcastreceivers.HolderChargingBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.OsPairedListUpdateBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.PairingStatusBroadcastReceiver;
import com.brarera.iqos.helpers.broadcastreceivers.SilentLogoutBroadcastReceiver;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigDeleter;
import com.brarera.iqos.helpers.config.ConfigState;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ContentDataManager;
import com.brarera.iqos.helpers.datamanager.ContentFilter;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.migration.MigrationTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.schedulers.AppStartJobService;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.helpers.schedulers.TaskScheduler;
import com.brarera.iqos.helpers.schedulers.alarms.DbCleanerAlarmScheduler;
import com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmScheduler;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.analytics.AnalyticsReceiver;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.services.RrpFirebaseInstanceIdService;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.device.ReaderInitializer;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.setup.AppSetup;

import java.io.File;

public class IQOSApplication extends MultiDexApplication {
    
    private static final String TAG = IQOSApplication.class.getSimpleName();
    /**
     * Assigned only in onCreate and after AnalyticsTracker.init, so getInstance returns null
     * before that point, including while analytics initializes.
     */
    private static IQOSApplication instance;
    /**
     * Each receiver is created once per application so that onTerminate can unregister the exact
     * object that was registered.
     */
    private final BroadcastReceiver networkReceiver = new NetworkStateHelper();
    private final BroadcastReceiver pairingStatusReceiver = new PairingStatusBroadcastReceiver();
    private final BroadcastReceiver silentLogoutReceiver = new SilentLogoutBroadcastReceiver();
    private final BroadcastReceiver holderChargingReceiver = new HolderChargingBroadcastReceiver();
    /**
     * Static and changed only through setForeground; this class never sets it itself.
     */
    private static boolean foreground = false;
    
    public static IQOSApplication getInstance() {
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.init(this);
        
        instance = this;
        
        // Installs asynchronously, so startup does not wait for it. Success and failure are only
        // logged, and failure does not stop the app.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.i(TAG, "Security Provider installed");
            }
            
            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                Log.e(TAG, "Security Provider installation failed: " + i);
            }
        });

        // Runs on its own thread, so file deletion can overlap with the rest of onCreate.
        startStorageCleanup();
    
        // The file logger needs the attached data store, and the components log while they init.
        ComponentLifecycle.attachAll(this);
        FileLogger.init(this);
        ComponentLifecycle.initAll();
    
        // When isFlagOff is true, only RealmHelper.init runs here. The reader init, migration,
        // config deletion and version mark are all skipped, as are the later blocks guarded by the
        // same flag.
        if (!FeatureFlags.isFlagOff()) {
            ReaderInitializer.init(this);
            
            // Runs synchronously on the calling thread, before config deletion and before the
            // version code is marked.
            MigrationTask migrationTask = new MigrationTask();
            migrationTask.run();
            
            ConfigDeleter configDeleter = new ConfigDeleter(this);
            configDeleter.deleteConfigIfNeeded();
    
            DevicePreferences.getInstance().markVersionCode();
        } else {
            RealmHelper.init(this);
        }
    
        // Style keys are cleared before the configuration initializes. An init failure is only
        // logged, so the later config reads run on whatever state init left behind.
        ConfigState.getInstance().clearStyleKeys();
        try {
            ConfigurationManager configManager = ConfigurationManager.getInstance();
            configManager.init(this);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        
        // The network receiver is registered with the system because connectivity changes are
        // system broadcasts. The other receivers use LocalBroadcastManager and only hear
        // broadcasts sent inside this app.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AnalyticsReceiver.register(this);

        IntentFilter pairingStatusIntentFilter = new IntentFilter("com.brarera.iqos.intent.action.ACTION_DEVICE_PAIRING_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pairingStatusReceiver, pairingStatusIntentFilter);
        
        IntentFilter logoutIntentFilter = new IntentFilter("ACTION_NOT_AUTHORISED");
        LocalBroadcastManager.getInstance(this).registerReceiver(silentLogoutReceiver, logoutIntentFilter);
        
        // One receiver handles all three holder actions; it must tell them apart by the intent's
        // action.
        IntentFilter chargingIntentFilter = new IntentFilter("ACTION_HOLDER_EJECTED_TIMEOUT");
        chargingIntentFilter.addAction("ACTION_HOLDER_CHARGING_TIMEOUT");
        chargingIntentFilter.addAction("ACTION_HOLDER_CHARGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(holderChargingReceiver, chargingIntentFilter);
        
        // Components start only after the receivers are registered and the configuration has been
        // initialized.
        ComponentLifecycle.start();
        
        // The user name and the per-request record limit are read after config init, so
        // RealmHelper gets the configured values.
        String userName = AppPreferences.getInstance().getUserName();
        RealmHelper.setUserName(userName);
        RealmHelper.setConsumptionMaxRecordsInRequest(ConfigurationManager.getInstance().getMaxRecordsPerRequest());
        
        AnalyticsTracker.getInstance().updateAllProperties();
        // The interval is read from the config and passed straight to TaskScheduler without a null
        // check in this class.
        Double interval = CollectionUtils.convert(ConfigurationManager.getInstance().getConfigItem("CONSUMPTION_SEND_DATA_INTERVAL"), Double.class);
    
        // Background work runs only when neither flag disables it; the same condition guards the
        // package update and data sync below.
        if (!FeatureFlags.isBackgroundSyncDisabled() && !FeatureFlags.isFlagOff()) {
            new TaskScheduler(getApplicationContext(), interval).start();
            new DbCleanerAlarmScheduler(getApplicationContext()).setDailyAlarm();
            new SyncAlarmScheduler(getApplicationContext()).setAlarm();
        }
        
        // The BLE service starts only after PIN login is ready, and never when isFlagOff is true.
        if (AppPreferences.getInstance().isPinLoginReady() && !FeatureFlags.isFlagOff()) {
            BluetoothLeService.start(this);
        }
        
        if (!FeatureFlags.isBackgroundSyncDisabled() && !FeatureFlags.isFlagOff()) {
            requestPackageUpdate();
            scheduleDataSync(getApplicationContext());
        }
    
        if (!FeatureFlags.isFlagOff()) {
            AppSetup.from(this).apply();
        }
    
        // The push token is sent only while the device is unregistered and a token already exists;
        // a null token skips the upload.
        if (!AppPreferences.getInstance().isDeviceRegistered() && FirebaseInstanceId.getInstance().getToken() != null) {
            RrpFirebaseInstanceIdService.sendToken(this);
        }
    
        // Android 8.0 (API 26) and above: registers for paired-list updates and syncs devices,
        // then applies the platform settings in the next block.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OsPairedListUpdateBroadcastReceiver.register(this);
            BluetoothHelper.syncDevices(this);
        }
    
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppSetup.applyPlatformSettings(this);
        }
    
        // The start job is scheduled only on API 21 and above, and only once PIN login is ready.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                AppPreferences.getInstance().isPinLoginReady()) {
            AppStartJobService.schedule(this);
        }
    }
    
    /**
     * Starts the registration scheduler only when at least one charger or manual device is known;
     * with an empty list it does nothing.
     */
    public static void scheduleDataSync(Context context) {
        if (!DeviceManager.getInstance().getChargerAndManualDevices().isEmpty()) {
            DeviceRegistrationScheduler scheduler = DeviceRegistrationScheduler.getInstance(context);
            scheduler.start();
        }
    }
    
    /**
     * Uses the static instance, so it must only be called after onCreate has set it. The callback
     * is an empty subclass, so the response is not acted on.
     */
    public static void requestPackageUpdate() {
        ContentDataManager manager = new ContentDataManager(instance, ContentFilter.ContentType.PACKAGE);
        manager.request(new BaseWebServiceCallback() {});
    }
    
    /**
     * Deletes top-level files in the media directory that were last modified more than 40 days
     * ago. File.delete does not recurse, so a subdirectory is removed only if it is empty.
     */
    private void startStorageCleanup() {
        new Thread() {
            @Override
            public void run() {
                File root = MediaManager.getMediaDirectory(IQOSApplication.this);
                File[] files = root.listFiles();
                // listFiles returns null when the directory is missing or is not a directory, and
                // cleanup then stops.
                if (files == null) {
                    return;
                }
                // 1000L keeps the maths in long: 40 days is 3,456,000,000 ms, which is larger than
                // the int maximum of 2,147,483,647.
                final long expirationDate = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 40;
                
                Stream.of(files)
                        .filter(file -> file.lastModified() < expirationDate)
                        .forEach(File::delete);
            }
        }.start();
    }
    
    @Override
    public void onTerminate() {
        // unregisterReceiver throws if the receiver is not registered, so the error is caught and
        // logged to let the remaining cleanup run.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Can't unregister network receiver");
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pairingStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(silentLogoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(holderChargingReceiver);

        // Components are released after the receivers are unregistered and before the superclass
        // call.
        ComponentLifecycle.release(this);
        
        Log.d(TAG, "TERMINATED");
        super.onTerminate();
    }
    
    public static boolean isForeground() {
        return foreground;
    }
    
    public static void setForeground(boolean flag) {
        foreground = flag;
    }
}
