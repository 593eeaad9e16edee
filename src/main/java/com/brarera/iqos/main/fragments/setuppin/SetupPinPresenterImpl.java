/*
 * Handles PIN setup. A four-digit entry on the first screen opens a confirm screen that carries
 * it; on the confirm screen a match saves the PIN and, on Android M and later with a
 * PermissionHost activity, requests the fingerprint permission and may offer a fingerprint popup,
 * while a mismatch clears the keypad. Each path after a saved PIN ends in proceedAfterPin, which
 * waits for the content store to load and then shows terms and conditions if they are configured,
 * or opens GlobalActivity otherwise.
 */
package com.brarera.iqos.main.fragments.setuppin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.permission.PermissionHost;
import com.brarera.iqos.helpers.permission.PermissionRequester;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.helpers.actions.LogoutTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.request.TermsAndConditionsRequest;
import com.brarera.iqos.helpers.remote.request.TextCodeListCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SetupPinPresenterImpl extends BasePresenter<SetupPinView> implements SetupPinPresenter {

    SetupPinPresenterImpl(SetupPinView view) {
        super(view);
    }

    @Override
    public void onAttach() {
        // not used
    }

    @Override
    public void onDetach() {
        // not used
    }

    @Override
    public void onBackPressed() {
        Bundle arguments = getView().getArguments();
        boolean isConfirmScreen = arguments != null ? arguments.getBoolean(SetupPinFragment
                .CONFIRM_SCREEN_KEY) : false;
        if (isConfirmScreen) {
            navigateBack();
            return;
        }
        // Leaving the first setup screen cleans up the session through LogoutTask before going
        // back, while leaving the confirm screen only navigates back.
        LogoutTask.cleanUpSession(getActivity());
        navigateBack();
    }

    @Override
    public void onPinSubmitted(String pin) {
        Bundle arguments = getView().getArguments();
        boolean isConfirmScreen = false;
        String previousPin = null;
        if (arguments != null) {
            isConfirmScreen = arguments.getBoolean(SetupPinFragment.CONFIRM_SCREEN_KEY);
            previousPin = arguments.getString(SetupPinFragment.PREVIOUS_PIN_KEY);
        }

        // Entries of any other length are ignored.
        if (pin.length() == 4) {
            if (isConfirmScreen) {
                if (pin.equals(previousPin)) {
                    // The PIN is saved before any fingerprint step, so it is stored whatever the
                    // permission result is.
                    AppPreferences.getInstance().savePin(pin);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Activity activity = getActivity();
                        if (activity instanceof PermissionHost) {
                            List<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.USE_FINGERPRINT);
                            new PermissionRequester((PermissionHost) activity).withPermissions(permissions)
                                    .withCallback(result -> {
                                        // This runs for any permission result; if no popup is
                                        // shown, the flow continues here, and otherwise the
                                        // popup's buttons continue it.
                                        if (!showFingerprintPrompt()) {
                                            proceedAfterPin();
                                        }
                                    }).checkAndRequest();
                            // Returning here keeps proceedAfterPin from running twice, because the
                            // permission callback calls it.
                            return;
                        }
                    }
                    proceedAfterPin();
                } else {
                    // On a mismatch the keypad is cleared and the indicator animated, and the user
                    // stays on the confirm screen.
                    getView().getPinAdapter().clearPin();
                    getView().getPageIndicator().animateSlideIn();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean(SetupPinFragment.CONFIRM_SCREEN_KEY, true);
                // The first entry goes into the confirm screen's arguments, and onPinSubmitted
                // reads it back there as PREVIOUS_PIN.
                bundle.putSerializable(SetupPinFragment.PREVIOUS_PIN_KEY, pin);

                navigateTo("SETUP_PIN_SCREEN", "isConfirmScreen", bundle);
                getView().getPinAdapter().clearPin();
                // The indicator is reset to zero after a one-second delay, posted on the main
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> getView().getPageIndicator().setActiveNumber(0), 1000);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    final boolean showFingerprintPrompt() {
        // The popup config is read from the screen's own section with "->POPUPS" appended.
        Map<String, Object> popups = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection() + "->POPUPS");
        Activity activity = getActivity();
        // Returns true only when the popup id is configured and not missing and the device reports
        // fingerprint hardware; on false the caller continues the flow itself.
        if (activity != null && popups != null && !ConfigurationManager.getInstance().isPopupMissing((String) popups.get("enable_fingerprint_popup"))) {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                TextPopupFragment popup = TextPopupFragment.newInstance((String) popups.get("enable_fingerprint_popup"), true);
                popup.setListener(new ActionHandler() {
                    @Override
                    public void onDeclined() {
                        AppPreferences.getInstance().setFingerprintEnabled(false);
                        proceedAfterPin();
                    }

                    @Override
                    public void onAccepted() {
                        AppPreferences.getInstance().setFingerprintEnabled(true);
                        proceedAfterPin();
                    }
                });
                // The popup cannot be cancelled, so only its two buttons continue the flow; each
                // stores the fingerprint choice and then calls proceedAfterPin.
                popup.setCancelable(false);
                popup.showIn(activity);
                return true;
            }

        }
        return false;
    }

    final void proceedAfterPin() {
        // Nothing after the PIN step runs until the content store reports it is loaded; the load
        // (a sync, as the login asked for a refresh) starts here.
        ContentStore.getInstance().whenLoaded(() -> postPinReset());
        ContentStore.getInstance().load(false);
    }

    final void postPinReset() {
        Activity activity = getActivity();
        if (activity != null) {
            // openTerms shows a popup and navigates, so it is posted to the UI thread.
            activity.runOnUiThread(() -> openTerms());
        }
    }

    final void openTerms() {
        if (ConfigurationManager.getInstance().getSectionConfig("TERMS&COND") != null) {
            Activity activity = getActivity();
            if (activity != null) {
                // This popup is shown while the terms request runs, and it is handed to the
                // request callback together with the activity.
                NoAnimationPopupFragment popupFragment = new NoAnimationPopupFragment();
                popupFragment.showIn(activity);
                new TermsAndConditionsRequest(new TextCodeListCallback(popupFragment, null, activity) {
                    @Override
                    protected void onResult(Bundle bundle) {
                        super.onResult(bundle);
                        Activity activity = SetupPinPresenterImpl.this.getActivity();
                        if (activity != null) {
                            // A result opens the TERMS&COND screen with the returned bundle, while
                            // an empty result skips terms and opens GlobalActivity.
                            activity.runOnUiThread(() -> SetupPinPresenterImpl.this.navigateTo("TERMS&COND", null, bundle));
                        }
                    }

                    @Override
                    protected void onEmpty() {
                        openGlobalActivity();
                    }

                    @Override
                    protected void onFinished() {
                    }
                }, activity).execute();
            }
        } else {
            openGlobalActivity();
        }
    }

    final void openGlobalActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, GlobalActivity.class);
            activity.startActivity(intent);
            // With the flag set, the screen ends through finishWithResult(2) instead of the
            // activity being finished directly.
            if (FeatureFlags.shouldKeepActivity()) {
                finishWithResult(2);
            } else {
                activity.finish();
            }
        }
    }
}
