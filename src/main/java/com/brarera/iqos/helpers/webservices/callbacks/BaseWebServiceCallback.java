/*
 * Maps the three WebServiceCallback results onto overridable hooks and adds default logging and
 * error handling. Success runs onSuccess, onResponse, a, then onDownloadComplete. An HTTP failure
 * runs onFailure, onError(String, int), then onDownloadFailed. An exception runs
 * onError(Exception), which calls onException, onFailure(Exception) and onDownloadError.
 * onError(String, int) fills errorMessage for subclasses' popups and records whether a subclass
 * intercepted the error.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obdefen.support.helpers.MockProgressListener;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.model.ErrorResponse;
import com.google.firebase.crash.FirebaseCrash;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.popup.dialog.MessagePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.main.analytics.errors.BackendError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

public abstract class BaseWebServiceCallback implements WebServiceCallback {

    private static final String logTag = BaseWebServiceCallback.class.getSimpleName();

    /**
     * Written by onError(String, int) and onException and read by showErrorPopup and subclasses;
     * it is left unchanged when a subclass intercepts the error.
     */
    public String errorMessage;

    /**
     * True only when the last parsed error was intercepted. It is reset only on the parse path, so
     * after a 503 or an unparsable body it keeps the value from an earlier call.
     */
    private boolean handled;

    public BaseWebServiceCallback() {
    }

    /**
     * A 2xx answer from the dispatcher. It goes to onResponse, which hands it on to the other
     * names of the same event (a, onDownloadComplete).
     */
    @Override
    public void onSuccess(String response, int responseCode) {
        onResponse(response, responseCode);
    }

    /**
     * Any other answer: onError(String, int), then onDownloadFailed.
     */
    @Override
    public void onFailure(String response, int responseCode) {
        onError(response, responseCode);
        onDownloadFailed(response, responseCode);
    }

    /**
     * An exception on the way: onException, then onFailure(Exception) and onDownloadError.
     */
    @Override
    public void onError(Exception e) {
        onException(e);
        onFailure(e);
        onDownloadError(e);
    }

    /**
     * A subclass that overrides onResponse without calling super skips this step and never reaches
     * onDownloadComplete.
     */
    public void a(String response, int responseCode) {
        onDownloadComplete(response, responseCode);
    }

    public void onDownloadComplete(String response, int responseCode) {
    }

    public void onDownloadFailed(String response, int responseCode) {
    }

    public void onFailure(Exception e) {
    }

    public void onDownloadError(Exception e) {
    }

    /**
     * Default implementation will log the api response if any.
     */
    @Override
    public void onResponse(String response, int responseCode) {
        // A response code of 0 is not written to the file log.
        if (responseCode != 0) {
            FileLogger.logNotice("SERVICES", "HTTP code: " + responseCode + " Server response:\n" + response);
        }
        a(response, responseCode);
    }

    /**
     * Returning true takes over an error: onError logs it, sets handled and returns before
     * errorMessage is set or a 401 is acted on.
     */
    public boolean shouldInterceptError(ErrorResponse error) {
        return false;
    }

    boolean isErrorHandled() {
        return handled;
    }

    /**
     * Default implementation will try parsing the error.
     */
    @Override
    public void onError(String response, int responseCode) {
        String message;
        // A 503 skips parsing; it uses the fixed message and logs a server-maintenance analytics
        // event.
        if (responseCode == 503) {
            message = "503: backend_down";
            AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(BackendError.SERVER_MAINTENANCE));

        } else {
            try {
                ErrorResponse error = ErrorResponse.parse(response, responseCode);
                message = error.getMessage();
                handled = false;
                if (shouldInterceptError(error)) {
                    FileLogger.logError("SERVICES", "HTTP error (handling intercepted by subclass): " + message + "\n"
                            + "Server response:\n" + response);
                    handled = true;
                    return;
                }
            } catch (Exception e) {
                Log.e(logTag, "Can't parse error response", e);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("0", String.valueOf(responseCode));
                // Fallback message: the translated MESSAGE_UNKNOWN_SERVER_ERROR text, with
                // placeholder 0 filled by the response code, for example 500.
                message = MockProgressListener.format(ConfigurationManager.getInstance().translate("MESSAGE_UNKNOWN_SERVER_ERROR"), params);
            }
        }
        errorMessage = message;

        FileLogger.logError("SERVICES", "HTTP error " + errorMessage + "\n" + "Server response:\n" + response);

        // A 401 broadcasts ACTION_NOT_AUTHORISED locally unless allowsUnauthorisedRedirect returns
        // true.
        if (responseCode == 401 && !allowsUnauthorisedRedirect()) {
            onNotAuthorised();
        }
    }

    protected void onNotAuthorised() {
        LocalBroadcastManager.getInstance(AppPreferences.getInstance().getContext()).sendBroadcast(new Intent("ACTION_NOT_AUTHORISED"));
    }

    protected boolean allowsUnauthorisedRedirect() {
        return false;
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
        errorMessage = e.getMessage();
        FileLogger.logError("SERVICES", "Exception: " + errorMessage);
        // Connection, timeout, TLS and unknown-host failures are only logged; every other
        // exception is also reported to FirebaseCrash.
        if (!(e instanceof ConnectException)
                && !(e instanceof SocketTimeoutException)
                && !(e instanceof SSLException)
                && !(e instanceof UnknownHostException)) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shows the popup through runOnUiThread, so it can be called from a worker thread; a null
     * activity shows nothing.
     */
    protected void showErrorPopup(Activity activity) {
        if (activity != null) {
            MessagePopupFragment popup = MessagePopupFragment.newMessageInstance("SERVICE_ERROR_POPUP", errorMessage);
            activity.runOnUiThread(() -> popup.showIn(activity));
        }
    }
}
