/*
 * Checks a version response against the fixed version 1.143.0 and either shows an update popup or
 * lets the splash screen carry on. onResponse first lets parseVersionResponse set two flags from
 * the JSON, then chooses the critical popup, the regular update popup or
 * SplashScreenActivity.continueStartup, in that order of priority. Errors and exceptions skip the
 * check and go straight to continueStartup. Both popups read DownloadUrl and Message from the same
 * response and need a matching entry in the POPUPS config section. The critical popup's listener
 * routes back into handleUpdateAction.
 */
package com.brarera.iqos.helpers.remote.request;

import android.app.Activity;
import android.util.Log;

import com.obdefen.support.webservices.ResponseParseException;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.activities.SplashScreenActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionCallback extends BaseWebServiceCallback {

    private static final String logTag = AppVersionCallback.class.getSimpleName();
    private final static String criticalVersionKey = "CriticalVersion";
    private final static String versionKey = "Version";
    /**
     * Set by parseVersionResponse when CriticalVersion is above 1.143.0; it is checked before
     * hasUpdate, so a critical update wins when both flags are set.
     */
    private boolean isCriticalUpdate = false;
    private Activity activity;
    /**
     * Set by parseVersionResponse when Version is above 1.143.0; both flags start false, so a
     * fresh instance given an unparsable response ends in continueStartup.
     */
    private boolean hasUpdate = false;

    public AppVersionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        super.onResponse(response, responseCode);
        // Must run before the flag checks below; on a JSONException the flags keep their earlier
        // values.
        parseVersionResponse(response);
        if (isCriticalUpdate) {
            showCriticalUpdatePopup(response);
        } else if (hasUpdate) {
            showForceUpdatePopup(response);
        } else {
            // No update: only a SplashScreenActivity is told to continue, and any other activity
            // gets no further call.
            if (activity instanceof SplashScreenActivity) {
                ((SplashScreenActivity) activity).continueStartup();
            }
        }
    }

    @Override
    public void onError(String response, int responseCode) {
        super.onError(response, responseCode);
        // A failed version request does not hold up startup.
        if (activity instanceof SplashScreenActivity) {
            ((SplashScreenActivity) activity).continueStartup();
        }
    }

    @Override
    public void onException(Exception exception) {
        super.onException(exception);
        if (activity instanceof SplashScreenActivity) {
            ((SplashScreenActivity) activity).continueStartup();
        }
    }

    /**
     * Both getString calls run before either flag is assigned and throw when their key is missing,
     * so one missing key leaves both flags unchanged and is only logged.
     */
    private void parseVersionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String version = jsonObject.getString(versionKey);
            String criticalVersion = jsonObject.getString(criticalVersionKey);

            // Example: Version "1.144.0" differs from "1.143.0" and isVersionHigher returns true,
            // so hasUpdate is true; an equal "1.143.0" short-circuits to false.
            hasUpdate = version != null && !"1.143.0".equals(version) && isVersionHigher("1.143.0", version);

            isCriticalUpdate = criticalVersion != null && !"1.143.0".equals(criticalVersion) && isVersionHigher("1.143.0", criticalVersion);
        } catch (JSONException e) {
            Log.e(logTag, "" + e.getMessage(), e);
        }
    }

    /**
     * Returns true only when compareToVersion is strictly above currentVersion, comparing major,
     * minor and patch as numbers, so "1.143.0" against "1.99.5" gives false because 143 > 99.
     * Parts after the third are ignored, and a version with fewer than three parts or a
     * non-numeric part is logged and counts as not higher.
     */
    private boolean isVersionHigher(String currentVersion, String compareToVersion) {
        try {
            List<String> currentVersionList = Arrays.asList(currentVersion.split("\\."));
            List<String> compareToVersionList = Arrays.asList(compareToVersion.split("\\."));
            int[] current = parseVersion(currentVersionList);
            int[] compareTo = parseVersion(compareToVersionList);
            // compare major, minor and patch in turn
            for (int i = 0; i < current.length; i++) {
                if (current[i] != compareTo[i]) {
                    // The first differing part decides; when all three are equal the loop ends and
                    // false is returned.
                    return current[i] < compareTo[i];
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "Failed to check if version is higher for " + currentVersion + " and " + compareToVersion, e);
        }
        return false;
    }

    /**
     * Turns the first three dot-split parts into ints and throws ResponseParseException when there
     * are fewer than three or one is not an integer; isVersionHigher catches both cases.
     */
    private int[] parseVersion(List<String> version) throws ResponseParseException {
        if (version.size() < 3) {
            throw new ResponseParseException("Incorrect version format, version too short");
        }
        try {
            int major = Integer.parseInt(version.get(0)), minor = Integer.parseInt(version.get(1)), patch = Integer.parseInt(version.get(2));
            return new int[]{major, minor, patch};
        } catch (NumberFormatException e) {
            throw new ResponseParseException("Incorrect version format can't parse numbers");
        }
    }

    /**
     * Package-private so UpdateDialogListener can call it; it opens the download URL through
     * ConfigurationManager and dismisses the popup, without continuing startup.
     */
    void handleUpdateAction(String downloadUrl, TextPopupFragment popup) {
        ConfigurationManager.getInstance().openUrl(downloadUrl, activity);
        popup.dismissSafely();
    }

    /**
     * A popup is shown only if the POPUPS config section exists and holds a non-null entry under
     * its name.
     */
    private boolean hasPopup(String popupName) {
        Map<String, Object> popups = ConfigurationManager.getInstance().getSectionConfig("POPUPS");
        return popups != null && popups.get(popupName) != null;
    }

    /**
     * Confirm opens the download, and the other action dismisses the popup and continues startup.
     * Nothing is shown when the activity is null or DownloadUrl is empty.
     */
    private void showForceUpdatePopup(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            final String downloadUrl = jsonObject.getString("DownloadUrl");
            final String popupText = jsonObject.getString("Message");
            if (activity != null && downloadUrl != null && !downloadUrl.isEmpty()) {
                final String forceUpdatePopupName = "FORCE_UPDATE_POPUP";
                // Without a configured popup, a splash screen continues startup instead of waiting
                // for a choice.
                if (hasPopup(forceUpdatePopupName)) {
                    final TextPopupFragment popup = TextPopupFragment.newInstanceWithText(forceUpdatePopupName, false, popupText);
                    popup.setListener(new ActionHandler() {
                        @Override
                        public void onConfirm() {
                            handleUpdateAction(downloadUrl, popup);
                        }

                        @Override
                        public void onAction() {
                            popup.dismissSafely();
                            if (activity instanceof SplashScreenActivity) {
                                ((SplashScreenActivity) activity).continueStartup();
                            }
                        }

                    });
                    // Not cancelable, so the popup only closes through one of the two listener
                    // actions.
                    popup.setCancelable(false);
                    popup.showInWithTag(activity, forceUpdatePopupName);
                } else if (activity instanceof SplashScreenActivity) {
                    ((SplashScreenActivity) activity).continueStartup();
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "" + e.getMessage(), e);
        }
    }

    /**
     * Same lookup as showForceUpdatePopup but for FORCE_CRITICAL_UPDATE_POPUP, whose
     * UpdateDialogListener offers only the download action, so this popup has no path to
     * continueStartup.
     */
    private void showCriticalUpdatePopup(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            final String downloadUrl = jsonObject.getString("DownloadUrl");
            final String popupText = jsonObject.getString("Message");
            if (activity != null && downloadUrl != null && !downloadUrl.isEmpty()) {
                final String popupName = "FORCE_CRITICAL_UPDATE_POPUP";
                if (hasPopup(popupName)) {
                    final TextPopupFragment popup = TextPopupFragment.newInstanceWithText(popupName, false, popupText);
                    popup.setListener(UpdateDialogListener.create(this, downloadUrl, popup));
                    popup.setCancelable(false);
                    popup.showInWithTag(activity, popupName);
                } else if (activity instanceof SplashScreenActivity) {
                    ((SplashScreenActivity) activity).continueStartup();
                }
            }
        } catch (JSONException e) {
            Log.e(logTag, "" + e.getMessage(), e);
        }
    }
}
