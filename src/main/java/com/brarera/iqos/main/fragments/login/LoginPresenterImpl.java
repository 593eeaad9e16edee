/*
 * Drives the login screen: it keeps the login button in step with form validation, sends the
 * credentials, then stores the auth response, resets local data, fetches the profile and routes to
 * PIN setup, terms or the main activity. Offline mode skips the network request and goes straight
 * to performLogin. The state shared across these steps is loginEnabled, the login button's enabled
 * flag, and progressPopup, which is reused by the auth, profile and terms callbacks. A failure at
 * the auth or profile step logs a failed LoginResultEvent and re-enables the button; a profile
 * failure also logs out.
 */
package com.brarera.iqos.main.fragments.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.helpers.FormValidator;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.actions.LogoutTask;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.request.InitFirstLoginDateRequest;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.remote.request.TermsAndConditionsRequest;
import com.brarera.iqos.helpers.remote.request.TextCodeListCallback;
import com.brarera.iqos.helpers.remote.request.UpdateConsumerProfileRequest;
import com.brarera.iqos.helpers.schedulers.AppStartJobService;
import com.brarera.iqos.main.activities.debug.DebugModeSettings;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.LoginResultEvent;
import com.brarera.iqos.main.application.IQOSApplication;
import com.brarera.iqos.main.factory.SoftGatePrefs;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.reader.storage.SyncFlags;

class LoginPresenterImpl extends BasePresenter<LoginView> implements ValidationListener, LoginPresenter {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();

    /**
     * Mirrors the validator result. The keyboard Done action checks this flag, while login()
     * checks the button's enabled state, which requests in flight also switch off.
     */
    boolean loginEnabled;
    /**
     * Created on the first request and reused afterwards; the request callbacks receive it so they
     * can dismiss it.
     */
    NoAnimationPopupFragment progressPopup;

    /**
     * Runs inside LoginFragment.onCreateView after the view lookups, so the field and button
     * getters are already set. Calling onValidationChanged with the initial result puts the button
     * in the right state before any typing.
     */
    LoginPresenterImpl(LoginView view) {
        super(view);

        FormValidator formValidator = new FormValidator();
        formValidator.addControl(getView().getEmailField());
        formValidator.addControl(getView().getPasswordField());
        formValidator.setValidationChangeListener(this);

        onValidationChanged(formValidator.isValid());
    }

    @Override
    public void bindView() {
        // Set the listener(s)
        getView().getPasswordField().setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only login if the button is enabled
            if (loginEnabled) {
                // Done triggers login only when the flag is on, matching the login button being
                // hidden when the flag is off.
                if (actionId == EditorInfo.IME_ACTION_DONE && !FeatureFlags.isFlagOff()) {
                    login();
                }
            }
            return false;
        });

        // Restores the email saved when the field was last detached. This is null after a
        // successful login, because performLogin clears the cache.
        getView().getEmailField().setText(LoginCache.getInstance().getValue());
        getView().getEmailField().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Saves the typed email whenever the field leaves the window, so a recreated
                // screen gets it back in bindView.
                LoginCache.getInstance().setValue(getView().getEmailField().getValue());
            }
        });

        if (FeatureFlags.isFlagOff()) {
            getView().getLoginButton().setVisibility(View.GONE);
            getView().getSignUpButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void fillDebugCredentials() {
        DebugModeSettings debugModeSettings = DevicePreferences.getInstance().getDebugModeSettings();

        if (debugModeSettings != null && debugModeSettings.isEnabled()) {
            // Expects the debug credentials as at least two lines, email first and password
            // second; for example "user\npass" fills both fields.
            String[] credentials = debugModeSettings.getCredentials().split("\n");
            getView().getEmailField().setText(credentials[0]);
            getView().getPasswordField().setText(credentials[1]);
        }
    }

    private void clearFields() {
        getView().getEmailField().setText("");
        getView().getPasswordField().setText("");
    }

    @Override
    public void onValidationChanged(boolean enabled) {
        loginEnabled = enabled;
        getView().getLoginButton().setEnabled(enabled);
    }

    @Override
    public void login() {
        // Gated on the button rather than loginEnabled: showAuthProgress disables the button, so a
        // second tap while a request is running does nothing.
        if (getView().getLoginButton().isEnabled()) {
            if (FeatureFlags.isOfflineMode()) {
                // Offline mode stores the credentials locally and completes login with no server
                // check.
                AppPreferences.getInstance().saveCredentials(getEmail(), getPassword());
                performLogin();
            } else {
                Activity activity = getActivity();
                // Before authenticating, the stored preferences for the typed email are restored,
                // and the locale and configuration are reapplied.
                if (activity != null) {
                    LogoutTask.restoreUserPreferences(getEmail(), activity);
                    LocaleManager.getInstance().applyLocale((Context) activity);
                    ConfigurationManager.getInstance().reload(activity);
                }
                showAuthProgress();
            }
        }
    }

    private void showAuthProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            postLoginEnabled(false);

            // Reuses the popup while it is still added, so repeated attempts do not stack popups.
            if (progressPopup == null || !progressPopup.isAdded()) {
                progressPopup = NoAnimationPopupFragment.newInstance("AUTHENTICATION_PROGRESS_POPUP");
                progressPopup.showIn(activity);
            }

            // On success, stores the credentials and the raw response, then runs performLogin only
            // if an activity is still available. On an error or exception, a failure is tracked,
            // which re-enables the button.
            new LoginRequest(getEmail(), getPassword(), LoginRequest.getEndpoint(), new PopupErrorCallback(progressPopup, () -> { }, activity) {

                @Override
                public void onResponse(String response, int code) {
                    super.onResponse(response, code);

                    AppPreferences.getInstance().saveCredentials(getEmail(), getPassword());
                    AuthResponseStore.store(response);
                    withActivity(authActivity -> performLogin());
                }

                @Override
                public void onError(String response, int code) {
                    super.onError(response, code);
                    trackLoginFailure();
                }

                @Override
                public void onException(Exception exception) {
                    super.onException(exception);
                    trackLoginFailure();
                }

            }, activity).execute();
        }
    }

    @NonNull
    final String getEmail() {
        // The email is trimmed but the password is not, so spaces inside a password are kept.
        return getView().getEmailField().getText().toString().trim();
    }

    @NonNull
    final String getPassword() {
        return getView().getPasswordField().getText().toString();
    }

    /**
     * Dismisses the popup, drops the cached email, and resets the consumer and content stores.
     * Online logins also reset sync flags, clear the fields and schedule a data sync. Both modes
     * then mark the first login as done, fetch the profile and update analytics properties.
     */
    final void performLogin() {
        if (progressPopup != null) {
            progressPopup.dismissSafely();
        }

        LoginCache.getInstance().setValue(null);

        ConsumerDataStore.getInstance().init();
        ContentStore.getInstance().setRefreshRequired(true);

        if (!FeatureFlags.isOfflineMode()) {
            SyncFlags.resetFlags();
            clearFields();

            withActivity(activity -> IQOSApplication.scheduleDataSync(activity.getApplicationContext()));
        }

        withActivity((activity) -> {
            SoftGatePrefs.setFirstLoginDone(activity, true);
            fetchProfile(activity);
            AnalyticsTracker.getInstance().updateAllProperties();
        });
    }

    final void fetchProfile(Activity activity) {
        // Success tracking and navigation happen right after the locale and first-login requests
        // are started, without waiting for them to finish.
        new ProfileFetchTask(new PopupErrorCallback(progressPopup, null, activity) {

            @Override
            public void onResponse(String response, int status) {
                super.onResponse(response, status);
                final ConsumerProfile consumerProfile = ConsumerProfile.fromJson(response);

                final String currentLocaleCode = LocaleManager.getInstance().getLanguage();
                // Case is ignored, so a current "en" against a profile "EN" sends nothing, while
                // "de" triggers an update. A null profile locale also triggers an update, because
                // equalsIgnoreCase(null) is false.
                if (consumerProfile != null && !currentLocaleCode.equalsIgnoreCase(consumerProfile.getDefaultLocaleCode())) {

                    // A fresh profile that carries only the locale code is sent. The fetched
                    // profile is updated and stored only once that request succeeds.
                    ConsumerProfile consumerProfileWithLocale = new ConsumerProfile();
                    consumerProfileWithLocale.setDefaultLocaleCode(currentLocaleCode);

                    new UpdateConsumerProfileRequest(consumerProfileWithLocale, new BaseWebServiceCallback() {
                        @Override
                        public void onResponse(String response, int status) {
                            super.onResponse(response, status);

                            consumerProfile.setDefaultLocaleCode(currentLocaleCode);
                            ConsumerDataStore.getInstance().setConsumerProfile(consumerProfile);
                        }
                    }, activity).execute();
                }

                // The backend starts the account's history on its first login to the app.
                if (consumerProfile != null && consumerProfile.getFirstLoginDate() == null) {
                    // The callback overrides nothing, so this request's result is not acted on
                    // here.
                    new InitFirstLoginDateRequest(new BaseWebServiceCallback() {
                    }, activity).execute();
                }

                trackLoginSuccess();
                navigateAfterLogin();
            }

            @Override
            public void onError(String response, int status) {
                super.onError(response, status);
                trackLoginFailure();
                // A failed profile fetch logs the user out, in addition to tracking the failure.
                LogoutTask.logOut(activity);
            }

            @Override
            public void onException(Exception exception) {
                super.onException(exception);
                trackLoginFailure();
                LogoutTask.logOut(activity);
            }

        }, activity).execute();
    }

    /**
     * Checks in priority order. If the PIN setup section is configured, it wins even when terms
     * are configured too; next comes the terms flow, and otherwise GlobalActivity.
     */
    private void navigateAfterLogin() {
        if (ConfigurationManager.getInstance().getSectionConfig("SETUP_PIN_SCREEN") != null) {
            navigateTo("SETUP_PIN_SCREEN", null, null);
        } else if(ConfigurationManager.getInstance().getSectionConfig("TERMS&COND") != null) {
            withActivity((activity) -> runWithProgress(progressPopup, activity));
        } else {
            withActivity((activity) -> activity.startActivity(new Intent(activity, GlobalActivity.class)));
        }
    }

    final void runWithProgress(NoAnimationPopupFragment progressPopup, Activity activity) {
        // An empty terms list goes straight to GlobalActivity. A non-empty one opens the terms
        // screen with the items bundle. onFinished is overridden to do nothing.
        new TermsAndConditionsRequest(new TextCodeListCallback(progressPopup, null, activity) {

            @Override
            protected void onEmpty() {
                goToGlobalActivity();
            }

            @Override
            protected void onFinished() { }

            @Override
            protected void onResult(Bundle itemsBundle) {
                super.onResult(itemsBundle);
                withActivity(termsActivity -> navigateTo("TERMS&COND", null, itemsBundle));
            }

        }, activity).execute();
    }

    final void goToGlobalActivity() {
        withActivity((activity) -> activity.startActivity(new Intent(activity, GlobalActivity.class)));
    }


    @Override
    public void openRegistration()
    {
        Activity activity = getActivity();
        // Registration opens only when the host activity is a NavigationHost. The flag tells the
        // registration screen that it was opened from login.
        if (activity instanceof NavigationHost)
        {
            Bundle savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("REGISTRATION_WEB_VIEW_IS_FROM_LOGIN", true);
            ((NavigationHost) activity).openScreen("REGISTER_WEB_VIEW", savedInstanceState);
        }
    }

    @Override
    public void hideLoginButton() {
        // Stops any running fade first; INVISIBLE keeps the button's layout space while the
        // keyboard is up.
        getView().getLoginButton().clearAnimation();
        getView().getLoginButton().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoginButton() {
        // With the flag off, the button stays GONE even after the keyboard closes; otherwise it
        // fades back in.
        if (FeatureFlags.isFlagOff()) {
            getView().getLoginButton().clearAnimation();
            getView().getLoginButton().setVisibility(View.GONE);
        } else {
            new ViewAnimator()
                    .fade(0, 1.f)
                    .play(getView().getLoginButton());
        }
    }

    final void trackLoginFailure() {
        AnalyticsTracker.getInstance().logEvent(new LoginResultEvent(false));
        // Re-enables the button so the user can retry.
        postLoginEnabled(true);
    }

    private void trackLoginSuccess() {
        AnalyticsTracker.getInstance().logEvent(new LoginResultEvent(true));
        postLoginEnabled(true);

        // AppStartJobService is scheduled only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppStartJobService.schedule(IQOSApplication.getInstance());
        }
    }

    private void postLoginEnabled(boolean enabled) {
        // The change is posted through postRunnable rather than applied directly, and the view is
        // read only when the runnable runs.
        postRunnable(()-> getView().getLoginButton().setEnabled(enabled));
    }
}
