/*
 * Runs a self-rescheduling upload loop on the main looper. start posts run. run checks login and
 * the upload link, then a worker thread collects unsynced records from the four stores and sends
 * them zipped with ZippedDeviceDataRequest. Every path ends in scheduleNext: directly when there
 * is nothing to do, or through DataSyncCallback. That callback receives this scheduler and the
 * sent arrays, and sets the outcome flags before calling scheduleNext. Only retryNeeded changes
 * the timing; success and failed are just logged.
 */
package com.brarera.iqos.helpers.schedulers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.sync.DataSyncCallback;
import com.brarera.iqos.helpers.remote.sync.ZippedDeviceDataRequest;
import com.brarera.iqos.reader.storage.objects.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.records.ChargerLifeDataStorage;
import com.brarera.iqos.reader.storage.records.ErrorManager;
import com.brarera.iqos.reader.storage.records.ExperienceRepository;
import com.brarera.iqos.reader.storage.records.HolderLifeDataStore;

import org.json.JSONArray;

/**
 * Uploads the charger records not yet synchronized (errors, experiences, holder and charger life
 * data) every interval while the user is logged in. The request's callback (SchedulerCallback)
 * sets the outcome flags and calls scheduleNext.
 */
public class TaskScheduler implements Runnable {

    private static final String TAG = TaskScheduler.class.getSimpleName();
    private static final long HOUR_MS = 60 * 60 * 1000L;
    private static final long RETRY_DELAY_MS = 5 * 60 * 1000L;

    private final Context context;
    private final long intervalMs;
    /**
     * Main-looper handler, so run and every repeat start on the main thread whichever thread calls
     * start or scheduleNext.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so values written from the callback's thread are seen when scheduleNext reads them.
     */
    private volatile boolean success;
    /**
     * Never reset inside this class. It keeps its last value, so the 5-minute delay repeats until
     * the callback sets it to false.
     */
    private volatile boolean retryNeeded;
    private volatile boolean failed;

    /**
     * @param intervalHours config CONSUMPTION_SEND_DATA_INTERVAL, in hours; null means 1 hour
     */
    public TaskScheduler(Context context, Double intervalHours) {
        this.context = context;
        // Converts hours to ms, truncated. 0.5 gives 1,800,000 ms and null gives 3,600,000 ms.
        // Zero or less makes scheduleNext post with no wait.
        this.intervalMs = (long) ((intervalHours != null ? intervalHours : 1.0) * HOUR_MS);
    }

    /**
     * Runs the first upload now.
     */
    public void start() {
        // Removing first leaves only one pending run, so calling start twice does not create a
        // second loop.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void run() {
        final String url = AppPreferences.getInstance().getBleUploadLink();
        // When logged out or without an upload link nothing is sent, but the loop keeps polling at
        // the usual delay.
        if (!AppPreferences.getInstance().isPinLoginReady() || url == null) {
            scheduleNext();
            return;
        }
        // The stores are read off the main thread.
        new Thread(() -> upload(url)).start();
    }

    private void upload(String url) {
        // The consumer id and app version are passed to every store query. The version is null if
        // the package lookup fails.
        String consumerId = ConsumerDataStore.getInstance().getConsumerId();
        String version = getVersionName();
        // All four store queries run on the worker thread started by run, never on the main
        // thread.
        JSONArray errors = ErrorManager.getInstance().getObjectsForSync(ErrorObject.class, consumerId, version, false);
        JSONArray experiences = ExperienceRepository.getInstance().getObjectsForSync(ExperienceObject.class, consumerId, version, false);
        JSONArray holderLifeData = HolderLifeDataStore.getInstance().getObjectsForSync(HolderLifeDataObject.class, consumerId, version, false);
        JSONArray chargerLifeData = ChargerLifeDataStorage.getInstance().getObjectsForSync(ChargerLifeDataObject.class, consumerId, version, false);

        // Nothing to send means no DataSyncCallback will come, so the next run is scheduled here
        // instead.
        if (errors.length() + experiences.length() + holderLifeData.length() + chargerLifeData.length() == 0) {
            scheduleNext();
            return;
        }
        // The callback gets the same arrays that were sent. It must call scheduleNext, or the loop
        // stops for good after this run.
        new ZippedDeviceDataRequest(url, errors, experiences, holderLifeData, chargerLifeData,
                new DataSyncCallback(errors, experiences, holderLifeData, chargerLifeData, this, context), context).execute();
    }

    private String getVersionName() {
        try {
            // Looks up this app's own package, so the catch is only a guard that returns null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A run that asked for a retry comes back after 5 minutes; any other after the interval.
     */
    public void scheduleNext() {
        Log.d(TAG, "success " + success + ", retry " + retryNeeded + ", failed " + failed);
        // Drops any pending run first, so an extra scheduleNext call cannot leave two loops going.
        handler.removeCallbacks(this);
        // For example, retryNeeded true waits 300,000 ms. False with intervalHours 2 waits
        // 7,200,000 ms.
        handler.postDelayed(this, retryNeeded ? RETRY_DELAY_MS : intervalMs);
    }

    /**
     * Only logged by scheduleNext; no decision in this class reads success or failed.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRetryNeeded(boolean retryNeeded) {
        this.retryNeeded = retryNeeded;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
