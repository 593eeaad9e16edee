/*
 * Singleton that runs a sync as a chain of DataTasks: startSync builds the list with createTasks,
 * and runNext runs the first task and, on its success, recurses on the rest until finishSync marks
 * the data loaded. Each task reports through stepCallback, which hands the body to save,
 * storeContent or storeResponse before the chain moves on, so answers are stored in task order.
 * Callers that need the data queue Runnables with whenLoaded, and finishSync posts them to the
 * main thread. The flags loaded, syncing and refreshRequired are shared by every load and refresh
 * call, and a failed step ends the sync without setting loaded.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarera.iqos.data.DataSource;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigFileManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.media.MediaDownloader;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.obdefen.support.webservices.WebService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the signed-in consumer's data in step with the backend. A sync runs its DataTasks one
 * after another (profile, then settings and assigned content); the answers are handed to
 * ConsumerDataStore, which tells its listeners what changed.
 */
public class ContentStore extends ComponentBase {

    private static final String TAG = ContentStore.class.getSimpleName();

    /**
     * What a data change concerns.
     */
    public enum DataChangeType {
        /**
         * Each value is a key for ContentFilter.isAllowed and ConsumerDataStore.notifyListeners;
         * USER_CONTENT is also sent after every successful sync.
         */
        CONSUMER_PROFILE,
        EXTERNAL_CONSUMER_PROFILE,
        USER_CONTENT,
        PACKAGE
    }

    /**
     * One step of a sync: it sends its request and reports to done when it ends.
     */
    public abstract static class DataTask {

        /**
         * The step hands its answer to this store through a method reference such as store::save.
         */
        protected final ContentStore store;

        protected DataTask(ContentStore store) {
            this.store = store;
        }

        /**
         * Runs the step; done gets onSuccess or the failure.
         */
        protected abstract void execute(Context context, WebService done);
    }

    /**
     * Created lazily by getInstance, which is synchronized so two threads can't build two stores.
     */
    private static ContentStore instance;

    /**
     * Bound to the main looper, so Runnables from whenLoaded and clear(Runnable) always run on the
     * main thread, whichever thread queued them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runnables waiting for the next successful sync; every access locks on the list itself, and
     * finishSync empties it.
     */
    private final List<Runnable> whenLoaded = new ArrayList<>();
    /**
     * Set true only by finishSync; reset and refresh(Runnable) set it back to false.
     */
    private boolean loaded;
    /**
     * True from startSync until finishSync or a failed step; while it is true, whenLoaded queues
     * instead of posting.
     */
    private boolean syncing;
    /**
     * Only stored and returned by the two methods below.
     */
    private boolean active;
    /**
     * Makes load(boolean) sync even when the data is already loaded; finishSync clears it.
     */
    private boolean refreshRequired;

    public static synchronized ContentStore getInstance() {
        if (instance == null) {
            instance = new ContentStore();
        }
        return instance;
    }

    /**
     * Protected so a subclass can override getFilter, onSyncComplete and createTasks.
     */
    protected ContentStore() {
    }

    @Override
    public void reset() {
        // A sync already under way is not stopped by this; it keeps running its tasks.
        loaded = false;
        syncing = false;
        refreshRequired = false;
        synchronized (whenLoaded) {
            // Queued Runnables are dropped without being run.
            whenLoaded.clear();
        }
    }

    /**
     * Forgets the loaded state, so the next load syncs again.
     */
    @Override
    public void clear() {
        reset();
    }

    /**
     * Clears, then runs the task (if any) on the main thread.
     */
    public void clear(Runnable then) {
        clear();
        if (then != null) {
            // Posted rather than run inline, so it runs after the current main-thread message.
            handler.post(then);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    /**
     * Syncs unless the data is loaded and no refresh was asked for.
     */
    public void load(boolean initImage) {
        // Example: after a finished sync loaded is true and refreshRequired false, so this call
        // does nothing; after refresh() or reset it syncs.
        if (!loaded || refreshRequired) {
            startSync(null, initImage);
        }
    }

    /**
     * Syncs and tells the callback when done.
     */
    public void load(WebService callback) {
        // Unlike load(boolean), this always syncs, loaded or not.
        startSync(callback, false);
    }

    /**
     * Same as load(WebService): an unconditional sync with the callback.
     */
    public void request(WebService callback) {
        startSync(callback, false);
    }

    public void refresh() {
        // loaded stays as it is; refreshRequired alone makes a later load(boolean) sync again if
        // this sync fails.
        refreshRequired = true;
        startSync(null, false);
    }

    /**
     * Syncs again, then runs the task.
     */
    public void refresh(Runnable then) {
        refreshRequired = true;
        // loaded must be false before whenLoaded, or then would be posted at once instead of after
        // this sync; if the sync fails, then stays queued until a later sync succeeds or reset
        // drops it.
        loaded = false;
        whenLoaded(then);
        startSync(null, false);
    }

    /**
     * Runs the task once the data is loaded (now, if it is).
     */
    public void whenLoaded(Runnable task) {
        synchronized (whenLoaded) {
            // Both are checked under the lock that finishSync takes, so a task is either posted
            // now or sure to be drained by the next successful sync.
            if (loaded && !syncing) {
                handler.post(task);
            } else {
                whenLoaded.add(task);
            }
        }
    }

    /**
     * Runs the sync's tasks in order. The callback (may be null) hears onSuccess after the last
     * one, or the first failure.
     */
    public void startSync(final WebService callback, boolean initImage) {
        // context is the ComponentBase field; without it no task can run, so the sync is skipped,
        // syncing is left unchanged and the callback is never told.
        if (context == null) {
            Log.e(TAG, "Sync without a context");
            return;
        }
        // Set before the first task runs, so whenLoaded calls made during the sync queue their
        // tasks.
        syncing = true;
        // createTasks makes a fresh list each time, because runNext consumes it.
        runNext(createTasks(initImage), callback);
    }

    private void runNext(final LinkedList<DataTask> tasks, final WebService callback) {
        // An empty list means every step succeeded; a list that starts empty finishes at once.
        if (tasks.isEmpty()) {
            finishSync(callback);
            return;
        }
        // removeFirst consumes the list, so each success recurses on the rest; a failure or error
        // stops the chain, the remaining tasks never run and loaded is left unchanged.
        tasks.removeFirst().execute(context, new WebService() {
            @Override
            public void onSuccess(String response, int statusCode) {
                runNext(tasks, callback);
            }

            @Override
            public void onFailure(String response, int statusCode) {
                syncing = false;
                if (callback != null) {
                    callback.onFailure(response, statusCode);
                }
            }

            @Override
            public void onError(Exception e) {
                syncing = false;
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Flags and the copy of the queue change under one lock, so a concurrent whenLoaded either
     * lands in the copy or sees loaded && !syncing and posts itself.
     */
    private void finishSync(WebService callback) {
        List<Runnable> tasks;
        synchronized (whenLoaded) {
            loaded = true;
            syncing = false;
            refreshRequired = false;
            tasks = new ArrayList<>(whenLoaded);
            whenLoaded.clear();
        }
        // Listeners hear USER_CONTENT before queued tasks and the callback run.
        onSyncComplete();
        for (Runnable task : tasks) {
            handler.post(task);
        }
        if (callback != null) {
            // No single body stands for the whole sync, so the callback gets an empty body and
            // HTTP 200.
            callback.onSuccess("", 200);
        }
    }

    /**
     * Overridable; save, storeContent and storeResponse store a change only when this filter
     * allows its type.
     */
    protected ContentFilter getFilter() {
        return ContentFilter.getInstance();
    }

    protected void onSyncComplete() {
        ConsumerDataStore.getInstance().notifyListeners(DataChangeType.USER_CONTENT);
    }

    /**
     * The consumer's profile and external profile, then the settings and assigned content.
     */
    protected LinkedList<DataTask> createTasks(boolean initImage) {
        // Order matters: the profile is kept before the external profile, and both before the
        // settings and content.
        LinkedList<DataTask> tasks = new LinkedList<>();
        tasks.add(ConsumerProfileTask.create(this));
        tasks.add(ExternalProfileTask.create(this));
        tasks.add(ConsumerSettingsTask.create(this));
        return tasks;
    }

    /**
     * Downloads a media file into MediaManager's storage; the callback hears the outcome.
     */
    public void download(WebService callback, MediaFile media) {
        // Runs apart from the sync chain and leaves loaded and syncing untouched.
        new MediaDownloader(media, callback, context).startDownloads();
    }

    /**
     * Keeps a consumer profile answer (e.g. after saving counts).
     */
    public void save(String response) {
        // Nothing is stored when the body gives no profile or the filter refuses CONSUMER_PROFILE.
        ConsumerProfile profile = ConsumerProfile.fromJson(response);
        if (profile != null && getFilter().isAllowed(DataChangeType.CONSUMER_PROFILE)) {
            ConsumerDataStore.getInstance().setConsumerProfile(profile);
        }
    }

    /**
     * Keeps an external profile answer.
     */
    public void storeContent(String response) {
        // Nothing is stored when the body gives no profile or the filter refuses
        // EXTERNAL_CONSUMER_PROFILE.
        ExternalConsumerProfile profile = ExternalConsumerProfile.fromJson(response);
        if (profile != null && getFilter().isAllowed(DataChangeType.EXTERNAL_CONSUMER_PROFILE)) {
            ConsumerDataStore.getInstance().setExternalConsumerProfile(profile);
        }
    }

    /**
     * Keeps a settings answer: {"UserContent":[...],"UserContentIds":[...],"ClearContent":bool,
     * "BleUploadLink":url}; every part is optional.
     */
    public void storeResponse(String response) {
        // A body that is not a JSON object, or is unparsable or null, is ignored without error.
        JsonObject settings = parseObject(response);
        if (settings == null) {
            return;
        }
        // The upload link is kept before any filter check, so it is stored even when USER_CONTENT
        // is refused.
        saveUploadLink(settings);
        boolean clear = settings.has("ClearContent") && settings.get("ClearContent").getAsBoolean();
        // ids is the array's JSON text, e.g. [1,2] becomes "[1,2]", or null when the key is
        // missing; mergeUserContentIds runs whether or not the filter allows content.
        String ids = settings.has("UserContentIds") ? settings.get("UserContentIds").toString() : null;
        ConsumerDataStore.getInstance().mergeUserContentIds(ids, clear);
        // Example: {"UserContentIds":[3]} merges the ids with clear false, but no UserContent is
        // merged and listeners are not told here.
        if (settings.has("UserContent") && getFilter().isAllowed(DataChangeType.USER_CONTENT)) {
            ConsumerDataStore.getInstance().mergeUserContent(settings.get("UserContent").toString(), ids, clear);
            ConsumerDataStore.getInstance().notifyListeners(DataChangeType.USER_CONTENT);
        }
    }

    /**
     * Same handling as storeResponse.
     */
    public void downloadContent(String response) {
        storeResponse(response);
    }

    /**
     * Keeps what a device-data upload answered with: the link for the next upload.
     */
    public void saveSyncData(String response) {
        // Only the upload link is read from this answer.
        JsonObject syncData = parseObject(response);
        if (syncData != null) {
            saveUploadLink(syncData);
        }
    }

    /**
     * A missing or JSON-null link leaves the stored link as it was.
     */
    private static void saveUploadLink(JsonObject data) {
        JsonElement link = data.get("BleUploadLink");
        if (link != null && !link.isJsonNull()) {
            AppPreferences.getInstance().setBleUploadLink(link.getAsString());
        }
    }

    /**
     * Returns null for unparsable text, for a null response (the NullPointerException catch) and
     * for JSON that is valid but not an object, such as an array.
     */
    private static JsonObject parseObject(String response) {
        try {
            JsonElement element = JsonParser.parseString(response);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException | NullPointerException e) {
            Log.e(TAG, "Can't parse answer", e);
            return null;
        }
    }

    /**
     * A configuration package arrived: it is recorded and applied, then the task (if any) runs.
     */
    public static void onDataReceived(DataSource source, Activity activity, Runnable task) {
        // Without an activity the singleton's context is used, which may be null.
        Context context = activity != null ? activity : getInstance().context;
        // The package is recorded before it is applied, so it stays recorded even when
        // applyArchive returns false.
        DevicePreferences.getInstance().setPackage(source);
        // The archive is applied with its file, its update time in millis and its file name; task
        // runs only when this returns true.
        boolean applied = ConfigFileManager.getInstance().applyArchive(context, source.getFile(),
                source.getUpdateDate().getMillis(), source.getFile().getName());
        if (applied && task != null) {
            task.run();
        }
    }

    /**
     * A callback handing a step's outcome on to the sync.
     */
    static BaseWebServiceCallback stepCallback(final WebService done, final StepResult result) {
        // Each super call runs first; on a response, result.onData runs before done.onSuccess, so
        // the data is stored before the next step starts. Errors map to done.onFailure and
        // exceptions to done.onError, and result is not called for either.
        return new BaseWebServiceCallback() {
            @Override
            public void onResponse(String response, int responseCode) {
                super.onResponse(response, responseCode);
                result.onData(response);
                done.onSuccess(response, responseCode);
            }

            @Override
            public void onError(String response, int responseCode) {
                super.onError(response, responseCode);
                done.onFailure(response, responseCode);
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                done.onError(e);
            }
        };
    }

    /**
     * Takes the raw body of a successful response; each step supplies one such as store::save or
     * store::storeResponse.
     */
    interface StepResult {
        void onData(String response);
    }
}
