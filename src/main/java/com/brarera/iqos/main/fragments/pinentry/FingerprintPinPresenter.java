/*
 * Checks the user's PIN or fingerprint and then signs the session back in. A PIN match, or a
 * fingerprint scan whose cipher proves usable, leads to loading the consumer profile, unless a
 * feature flag skips it after a PIN. When the profile's locale differs, the language is switched
 * and settings are reloaded. The flow then either shows terms and conditions or finishes
 * authentication. The cancellation signal, failed-attempt counter and needsRecreate flag are
 * shared across these steps, and network callbacks post to the UI thread before touching the
 * activity.
 */
package com.brarera.iqos.main.fragments.pinentry;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.actions.LogoutTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.remote.request.TermsAndConditionsRequest;
import com.brarera.iqos.helpers.remote.request.TextCodeListCallback;
import com.brarera.iqos.helpers.remote.config.ConfigDownloadTask;
import com.brarera.iqos.main.activities.ProtectedIQOSActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.PinAttemptEvent;
import com.brarera.iqos.main.fragments.pin.PinEntryPresenter;
import com.brarera.iqos.main.fragments.pin.PinGridAdapter;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

class FingerprintPinPresenter extends BasePresenter<PinEntryView> implements PinEntryPresenter
{
    private static final String TAG = FingerprintPinPresenter.class.getSimpleName();

    /**
     * Alias of the Android keystore AES key behind the fingerprint CryptoObject; createKeyStore
     * generates it and initCipher reads it back.
     */
    private static final String KEY_ALIAS = "FINGERPRINT";
    /**
     * Non-null only while a scan is running; stopFingerprint cancels it and clears it.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Counts wrong four-digit PINs for this presenter instance; at three the user is logged out.
     */
    private int failedAttempts;
    /**
     * Set once the language has changed during sign-in; finishAuth and openTermsScreen then
     * recreate the activity so the new locale takes effect.
     */
    boolean needsRecreate;

    FingerprintPinPresenter(PinEntryView pinEntryView)
    {
        super(pinEntryView);
    }

    @Override
    public void onPinEntered(String pin)
    {
        if (AppPreferences.getInstance().matchesPin(pin))
        {
            AnalyticsTracker.getInstance().logEvent(new PinAttemptEvent(true));

            if (FeatureFlags.isProfileLoadSkipped())
            {
                finishAuth(getActivity());
            }
            else
            {
                loadConsumerProfile();
            }
        }
        else if (pin.length() == 4)
        {
            AnalyticsTracker.getInstance().logEvent(new PinAttemptEvent(false));
            failedAttempts++;
            PinGridAdapter adapter = getView().getPinAdapter();
            adapter.clearPin();
            ConfigurableIndependentPageIndicator pageIndicator = getView().getPageIndicator();
            pageIndicator.animateSlideIn();
            // The third failure (counter 1, 2, 3) logs out; with no activity the logout is skipped
            // but the count remains.
            if (failedAttempts >= 3)
            {
                Activity activity = getActivity();
                if (activity != null)
                {
                    new LogoutTask(activity).execute();
                }
            }
        }
    }

    /**
     * Applies a profile locale that differs from the current one. It stores the language, re-reads
     * configuration for the activity, drops cached user content and flags the activity for
     * recreation, then fetches settings and continues the post-login flow with the same popup.
     */
    private void completeSignIn(String locale, final NoAnimationPopupFragment popup)
    {
        AppPreferences.getInstance().setLanguage(locale);
        // A configuration failure is logged and does not stop sign-in.
        try
        {
            ConfigurationManager.getInstance().init((Context) getActivity());
        }
        catch (Exception e)
        {
            FileLogger.logErrorWithCause(TAG, "Failed to init ConfigurationManager", e);
        }
        ConsumerDataStore.getInstance().clearUserContent();
        needsRecreate = true;

        AppPreferences.getInstance().setProgressMessage(null);

        fetchSettings();
        startPostLoginFlow(popup);
    }

    /**
     * Downloads settings and stores the raw response in ContentStore; the caller does not wait for
     * it, and startPostLoginFlow runs right after it starts.
     */
    private void fetchSettings()
    {
        withActivity(new com.annimon.stream.function.Consumer() {
            @Override
            public void accept(final Object object)
            {
                final Activity activity = (Activity)object;
                ConfigDownloadTask configDownloadTask = new ConfigDownloadTask(new BaseWebServiceCallback() {
                    @Override
                    public void onResponse(String response, int responseStatus)
                    {
                        super.onResponse(response, responseStatus);
                        ContentStore.getInstance().storeResponse(response);
                    }
                }, activity);
                configDownloadTask.start();
            }
        });
    }

    /**
     * Shows a progress popup and fetches the consumer profile. On success the parsed profile is
     * stored even if it is null, and the flow branches on locale. On an HTTP error or exception
     * the base callback handles it first, then restoreSession chooses between cached terms and
     * finishing.
     */
    private void loadConsumerProfile()
    {
        withActivity(new com.annimon.stream.function.Consumer() {
            @Override
            public void accept(final Object object)
            {
                final Activity activity = (Activity)object;
                final NoAnimationPopupFragment popupFragment = new NoAnimationPopupFragment();
                popupFragment.showIn(activity);
                ProfileFetchTask profileFetchTask = new ProfileFetchTask(new PopupErrorCallback(popupFragment, null, activity) {
                    @Override
                    public void onResponse(String response, int responseStatus)
                    {
                        super.onResponse(response, responseStatus);
                        ConsumerProfile profile = ConsumerProfile.fromJson(response);
                        ConsumerDataStore.getInstance().setConsumerProfile(profile);
                        // Example: with current language "en", a profile locale "de" differs, so
                        // completeSignIn switches the language. "EN" matches ignoring case and
                        // goes straight to the post-login flow, as does a null profile.
                        if (profile != null && !LocaleManager.getInstance().getLanguage().equalsIgnoreCase(profile.getDefaultLocaleCode()))
                        {
                            completeSignIn(profile.getDefaultLocaleCode(), popupFragment);
                        }
                        else
                        {
                            startPostLoginFlow(popupFragment);
                        }
                    }

                    @Override
                    public void onError(String response, int responseStatus)
                    {
                        super.onError(response, responseStatus);
                        restoreSession();
                    }

                    @Override
                    public void onException(Exception e)
                    {
                        super.onException(e);
                        restoreSession();
                    }
                }, activity);
                profileFetchTask.start();
            }
        });
    }

    /**
     * Final unlock step, run on the UI thread: it stops any scan, hides progress, turns off the
     * timeout and unlocks a protected host activity.
     */
    private void finishAuth(Activity activity)
    {
        stopFingerprint();
        hideProgress();
        AppPreferences.getInstance().disableTimeout();
        // Unlocked: the next pause records the activity time again.
        if (activity instanceof ProtectedIQOSActivity)
        {
            ((ProtectedIQOSActivity)activity).setPinLocked(false);
        }
        // In GlobalActivity the pad is closed in place and the main screen is reloaded: overlays
        // are allowed again, and data, menu and updates restart. Elsewhere the presenter just
        // navigates back. Recreation comes last in both branches, after the other steps have run.
        if (activity instanceof GlobalActivity)
        {
            GlobalActivity globalActivity = (GlobalActivity)activity;

            globalActivity.setBackNavigationLocked(false);
            // Takes the PIN pad (its back-stack entry) off the main screen.
            closeView();
            GlobalActivity.overlayBlocked = false;
            globalActivity.setBlocking(true);
            globalActivity.loadDataManager();
            // updateMenu is queued on the UI thread rather than called inline.
            globalActivity.runOnUiThread(globalActivity::updateMenu);
            globalActivity.restartUpdates();
            if (needsRecreate) activity.recreate();
        }
        else
        {
            super.navigateBack();
            if (needsRecreate) activity.recreate();
        }
    }

    /**
     * Blocks overlays while the PIN pad is shown in GlobalActivity; finishAuth clears the flag.
     */
    @Override
    public void onScreenStarted()
    {
        if (getActivity() instanceof GlobalActivity)
        {
            GlobalActivity.overlayBlocked = true;
        }
    }

    @Override
    public void requestFingerprint()
    {
        // FingerprintManager exists only from API 23 (M); on older devices only the PIN pad works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            authenticateFingerprint(getActivity());
        }
    }

    /**
     * Bound to the back button, so leaving the pad without authenticating ends the session.
     */
    @Override
    public void cancelFingerprint()
    {
        stopFingerprint();
        LogoutTask.logOut(getActivity());
    }

    /**
     * Does nothing when no scan is running, so it can be called repeatedly.
     */
    private void stopFingerprint()
    {
        if (cancellationSignal != null)
        {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void authenticateFingerprint(final Activity context)
    {
        if (context != null)
        {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            if (!AppPreferences.getInstance().isFingerprintEnabled())
            {
                return;
            }

            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager == null)
            {
                FileLogger.logDebug(TAG, "FingerprintManager is null");
            }
            else
            {
                try
                {
                    // A failure of the enrolment check is logged and treated like missing
                    // fingerprint support.
                    if (!fingerprintManager.hasEnrolledFingerprints())
                    {
                        Toast.makeText(context, "Register at least one fingerprint in Settings", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (Exception e)
                {
                    FileLogger.logErrorWithCause(TAG, "Fingerprints check failed", e);
                    return;
                }

                KeyStore keyStore = createKeyStore();
                if (keyStore != null)
                {
                    Cipher cipher = initCipher(keyStore);

                    if (cipher != null)
                    {
                        FingerprintManager.CryptoObject object = new FingerprintManager.CryptoObject(cipher);

                        getView().getFingerprintImageView().setVisibility(View.VISIBLE);
                        // The signal is stored so the scan is cancelled once the screen is
                        // left. A null handler delivers callbacks on the main thread.
                        stopFingerprint();
                        cancellationSignal = new CancellationSignal();
                        // Flags are 0 and the handler is null. Errors, hints and failures only
                        // show a toast, and each toast is skipped once the presenter has no
                        // activity.
                        fingerprintManager.authenticate(object, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback()
                        {
                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString)
                            {
                                Activity currentContext = getActivity();
                                if (currentContext != null)
                                {
                                    Toast.makeText(currentContext, errString, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAuthenticationHelp(int helpCode, CharSequence helpString)
                            {
                                Activity currentContext = getActivity();
                                if (currentContext != null)
                                {
                                    Toast.makeText(currentContext, helpString, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
                            {
                                // A matched finger is not enough on its own: the returned cipher
                                // must also work, or the scan is reported as failed. Success goes
                                // through the profile load rather than straight to finishAuth.
                                if (isCipherUnlocked(result))
                                {
                                    loadConsumerProfile();
                                }
                                else
                                {
                                    onAuthenticationFailed();
                                }
                            }

                            @Override
                            public void onAuthenticationFailed()
                            {
                                Activity currentContext = getActivity();
                                if (currentContext != null)
                                {
                                    Toast.makeText(currentContext, "Authentication failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
                    }
                }
            }
        }
    }

    /**
     * Decides what follows a good PIN or fingerprint. With no activity, the popup is only
     * dismissed. If terms are still unaccepted they are requested: a result opens the terms
     * screen, an empty list finishes authentication, and onFinished falls back to restoreSession.
     * Otherwise the popup is dismissed and authentication finishes.
     */
    private void startPostLoginFlow(final NoAnimationPopupFragment popupFragment)
    {
        final Activity activity = getActivity();
        if (activity != null)
        {
            if (AppPreferences.getInstance().isTermsNotAccepted())
            {
                TermsAndConditionsRequest termsAndConditionsRequest = new TermsAndConditionsRequest(new TextCodeListCallback(popupFragment, null, activity)
                {
                    @Override
                    protected void onResult(Bundle bundle)
                    {
                        super.onResult(bundle);
                        openTermsScreen(bundle);
                    }

                    @Override
                    protected void storeResponse(String response)
                    {
                        // intentionally empty
                    }

                    @Override
                    protected void onFinished()
                    {
                        restoreSession();
                    }

                    @Override
                    protected void onEmpty()
                    {
                        finishAuthAsync();
                    }
                }, activity);

                termsAndConditionsRequest.start();
            }
            else
            {
                popupFragment.dismissSafely();
                finishAuthAsync();
            }
        }
        else
        {
            popupFragment.dismissSafely();
        }
    }

    /**
     * Called after a profile error or exception and from the terms callback's onFinished, and it
     * falls back to the terms reply saved in preferences. A reply of two characters or fewer, such
     * as "[]", counts as no terms and finishes authentication. A longer JSON array is turned into
     * a bundle for the terms screen.
     */
    private void restoreSession()
    {
        String termsResponse = AppPreferences.getInstance().getTermsResponse();

        if (termsResponse != null && termsResponse.length() > 2)
        {
            Gson gson = new Gson();
            openTermsScreen(TextCodeListCallback.toBundle(gson.fromJson(termsResponse, JsonArray.class)));
        }
        else
        {
            finishAuthAsync();
        }
    }

    /**
     * Posts to the UI thread because network callbacks call it. It stops the scan and hides
     * progress before leaving for the terms screen, and recreates the activity first when the
     * language changed.
     */
    private void openTermsScreen(final Bundle bundle)
    {
        final Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    stopFingerprint();
                    hideProgress();
                    // The PIN was right: the main screen the terms lead to does not ask again.
                    AppPreferences.getInstance().disableTimeout();
                    if (needsRecreate) activity.recreate();
                    navigateTo("TERMS&COND", null, bundle);
                }
            });
        }
    }

    /**
     * Lets network callbacks call finishAuth by posting it to the UI thread; with no activity
     * nothing runs and the pad stays shown.
     */
    private void finishAuthAsync()
    {
        final Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    finishAuth(activity);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    private KeyStore createKeyStore()
    {
        KeyStore keyStore = null;
        try
        {
            keyStore = KeyStore.getInstance("AndroidKeyStore");

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // The keystore must be loaded before use; load(null) does that for AndroidKeyStore.
            keyStore.load(null);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Failed to get KeyGenerator instance", e);
            keyStore = null;
        }
        return keyStore;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isCipherUnlocked(FingerprintManager.AuthenticationResult result)
    {
        try
        {
            FingerprintManager.CryptoObject cryptoObject = result != null ? result.getCryptoObject() : null;
            Cipher cipher = cryptoObject != null ? cryptoObject.getCipher() : null;
            if (cipher == null)
            {
                return false;
            }
            cipher.doFinal(new byte[16]);
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Fingerprint cipher could not be used", e);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    private Cipher initCipher(KeyStore keyStore)
    {
        Cipher cipher = null;

        try
        {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE,
                    (SecretKey)keyStore.getKey(KEY_ALIAS, null));
        }
        catch (Exception e)
        {
            Log.e(TAG, "Failed to init Cipher", e);
            cipher = null;
        }

        return cipher;
    }
}
