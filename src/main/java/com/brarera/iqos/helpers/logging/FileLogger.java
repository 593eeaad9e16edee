/*
 * Records app log messages either to logcat or, while verbose is false, to a text file under the
 * consumer data storage directory, using logcat-style prefixes such as D/tag: message. When the
 * file passes 8 MB it becomes the single backup file, so at most one older file is kept beside the
 * current one. init must run before anything writes, toasts or archives, because it sets the
 * Context and all paths. The class also shows debug toasts gated on a configuration flag, times
 * named profiles, and zips the log folder for export.
 */
package com.brarera.iqos.helpers.logging;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.helpers.ZipManager;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

public class FileLogger {
    private static final String ZIP_FILE_NAME = "Logs.zip";
    private static final String DIR_NAME = "rrp_log";
    private static final String LOG_FILE_NAME = "log.txt";
    private static final String BACKUP_FILE_NAME = "log_2.txt";
    private static final String TAG = FileLogger.class.getSimpleName();

    private static Context appContext;

    /**
     * All three paths are null until init runs.
     */
    private static String logDirPath = null;
    private static String logFilePath = null;
    private static String backupFilePath = null;

    /**
     * Start times in epoch milliseconds, keyed by profile name. Only one start is kept per name,
     * so a repeated startProfile overwrites the earlier one.
     */
    private static HashMap<String, Long> profileStarts = new HashMap<String, Long>();

    /**
     * When true, log calls go to android.util.Log and nothing is written to the file; when false,
     * they are appended to the file.
     */
    private static boolean verbose = false;

    public static void init(Context context) {
        appContext = context;

        logDirPath = ConsumerDataStore.getInstance().getDataStorageDir().getAbsolutePath() + File.separator + DIR_NAME;
        logFilePath = ConsumerDataStore.getInstance().getDataStorageDir().getAbsolutePath() + File.separator + DIR_NAME + "/" + LOG_FILE_NAME;
        // The backup sits beside the log file in the same folder, and getLogArchive zips that
        // folder.
        backupFilePath = ConsumerDataStore.getInstance().getDataStorageDir().getAbsolutePath() + File.separator + DIR_NAME + "/" + BACKUP_FILE_NAME;
    }

    private static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Appends one entry and then, if tr is given, its stack trace followed by a blank line. An
     * IOException is reported to logcat and swallowed, so callers never see a failed write.
     */
    private static void appendToFile(String text, Throwable tr) {

        try {
            File file = new File(logFilePath);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            //check for file size limit
            if (file.length() > (1024 * 1024 * 8)) {
                //more than 8MB size
                File backupFile = new File(backupFilePath);
                if (backupFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    backupFile.delete();
                }
                //noinspection ResultOfMethodCallIgnored
                file.renameTo(backupFile);
            }

            // The writer is opened in append mode and closed on every call, so each entry reaches
            // the file right away, at the cost of reopening the file each time.
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.write(text);
            buf.newLine();
            buf.close();

            if (tr != null) {
                PrintWriter exceptionWriter = new PrintWriter(new FileWriter(file, true));
                tr.printStackTrace(exceptionWriter);
                exceptionWriter.println();
                exceptionWriter.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Unable to log exception to file.", e);
        }
    }

    /**
     * Synchronized on the class, so threads writing through this method do not interleave rotation
     * and writes.
     */
    public static synchronized void logMessage(String text) {
        appendToFile(text, null);
    }

    public static void logDebug(String tag, String msg) {
        if (verbose) {
            Log.d(tag, msg);
        } else {
            logMessage("D/" + tag + ": " + msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (verbose) {
            Log.w(tag, msg);
        } else {
            logMessage("W/" + tag + ": " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (verbose) {
            Log.e(tag, msg);
        } else {
            logMessage("E/" + tag + ": " + msg);
        }
    }

    public static void logErrorWithCause(String error, String msg, Throwable cause) {
        if (verbose) {
            Log.e(error, msg, cause);
        } else {
            appendToFile("E/" + error + ": " + msg, cause);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (verbose) {
            Log.i(tag, msg);
        } else {
            logMessage("I/" + tag + ": " + msg);
        }
    }

    /**
     * Produces the same output as logInfo, including the I/ prefix.
     */
    public static void logNotice(String tag, String msg) {
        if (verbose) {
            Log.i(tag, msg);
        } else {
            logMessage("I/" + tag + ": " + msg);
        }
    }

    /**
     * Goes only to logcat, with an empty message, whatever the value of verbose.
     */
    public static void logException(Exception e) {
        Log.e(TAG, "", e);
    }

    /**
     * The exception, if any, goes only to logcat, while the message goes through logError and into
     * a debug toast. For a ConfigurableControl, its parameter map is added after a platform line
     * break (%n).
     */
    public static void logMissingAsset(String assetName, Exception exception, View control) {
        if (exception != null) {
            Log.e(TAG, "Missing asset", exception);
        }

        String msg;
        if (control instanceof ConfigurableControl) {
            msg = String.format("AssetName: %s, %n MAP: %s", assetName, ((ConfigurableControl) control).getParams());
        } else {
            msg = String.format("AssetName: %s", assetName);
        }
        logError("AssetMissing", msg);
        showToast(msg);
    }

    public static void logMissingControl(String sectionName, String controlId) {
        final String msg = String.format("Section: %s, ControlId: %s", sectionName, controlId);
        showToast(msg);
        logError("ControlMissing", msg);
    }

    public static void showToast(String message) {
        showDebugToast(message, Toast.LENGTH_SHORT, appContext);
    }

    /**
     * Does nothing unless the configuration item DEBUG_CONFIG_MODE is Boolean.TRUE; a missing or
     * non-Boolean value counts as off. A Toast must be created on a Looper thread, so calls from
     * other threads are posted to the main looper.
     */
    public static void showDebugToast(String message, int length, Context context) {
        if (Boolean.TRUE.equals(ConfigurationManager.getInstance().getConfigItem("DEBUG_CONFIG_MODE"))) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                makeToast(message, length, context);
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> makeToast(message, length, context));
            }
        }
    }

    public static void toastNoOp(String message, int duration) {
        // Intentionally does nothing
    }

    static void makeToast(String message, int length, Context context) {
        Toast.makeText(context, message, length).show();
    }

    public static void logStyleNotFound(String styleName) {
        final String msg = String.format("Could not find style: %s", styleName);
        showToast(msg);
        logError("Style not found", msg);
    }

    public static void logTextNotFound(String textName) {
        final String msg = String.format("Could not find text: %s", textName);
        showToast(msg);
        logInfo("Text not found", msg);
    }

    /**
     * Uses wall-clock time, so changing the clock between start and end skews the result.
     */
    public static void startProfile(String profileName) {
        profileStarts.put(profileName, System.currentTimeMillis());
    }

    /**
     * Example: a profile started at 10,000 ms and ended at 10,250 ms logs PROFILING (name): 250 ms
     * at debug level. The entry is then removed, so a second endProfile for the same name reports
     * that the start was never called.
     */
    public static void endProfile(String tag, String profileName) {
        if (profileStarts.containsKey(profileName)) {
            final long startTime = profileStarts.get(profileName);
            final long result = System.currentTimeMillis() - startTime;
            logDebug(tag, "PROFILING (" + profileName + "): " + result + " ms");
            profileStarts.remove(profileName);
        } else {
            logDebug(tag, "PROFILING (" + profileName + "): profileStart() NEVER CALLED");
        }
    }

    /**
     * Passes the archive name, the log folder path and the folder name to ZipManager.zipFolder and
     * returns the File it gives back.
     */
    public static File getLogArchive() {
        return ZipManager.getInstance().zipFolder(ZIP_FILE_NAME, logDirPath, DIR_NAME);
    }
}
