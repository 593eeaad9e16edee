/*
 * Drives the profile detail form. setup binds the stored external profile to the form, may refetch
 * it from the server, and ties the save button to form validity. Saving pushes form values into
 * that profile and takes one of three paths: a full profile update, a locale-only update, or
 * leaving the screen. defaultLocaleCode, read in setup and shared with the consumer classes, is
 * the baseline for locale comparisons. A successful locale update stores the new language, reloads
 * configuration and restarts the main activity.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.obdefen.support.configurable.views.DataSource;
import com.obdefen.support.helpers.FormValidator;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.config.ConfigDownloadTask;
import com.brarera.iqos.helpers.remote.request.UpdateConsumerProfileRequest;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ProfileUpdateEvent;

class ProfileDetailPresenter extends BasePresenter<ProfileDetailView> implements ValidationListener, ProfileDetailPresenterContract  {

    static final String TAG = ProfileDetailPresenter.class.getSimpleName();

    String defaultLocaleCode;

    ProfileDetailPresenter(final ProfileDetailView view) {
        super(view);
    }

    @Override
    public void onResume() {
        navigateBack();
    }

    @Override
    public void onPause() {
        // Saving goes ahead only when the form reports all values matching and valid; otherwise
        // the click does nothing.
        if (getView().getContentLayout().allValuesMatch() && getView().getContentLayout().isValid()) {
            checkForChanges();
        }
    }

    @Override
    public void setup() {
        final ConsumerProfile consumerProfile = ConsumerDataStore.getInstance().getConsumerProfile();
        if (consumerProfile != null) {

            defaultLocaleCode = consumerProfile.getDefaultLocaleCode();
        }
        final ExternalConsumerProfile profile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
        if (profile != null) {
            // The stored profile takes the consumer profile's locale, so before any edit
            // hasLocaleChanged compares a code against itself, or sees null, and reports no
            // change.
            profile.setDefaultLocaleCode(defaultLocaleCode);
        }

        // Fetch the external profile from the server to fill the form fields
        if (!FeatureFlags.isAlwaysOn()) {
            withActivity(ShowLoginConsumer.create(this));
        }
        final ContainerLinearLayout contentLayout = getView().getContentLayout();
        // The form is bound now to the stored copy, which may be null. The fetch started above
        // replaces the source with the server's profile when its reply arrives.
        contentLayout.setSource(profile);
        final FormValidator screenValidator = contentLayout.getScreenValidator();
        if (screenValidator != null) {
            screenValidator.setValidationChangeListener(this);
            onValidationChanged((screenValidator.isValid()));
        }
    }

    private void applyProfile(final ExternalConsumerProfile profile) {
        withActivity(ApplyProfileConsumer.create(this, profile));
    }

    private void checkForChanges() {
        getView().getContentLayout().pushValuesToSource();
        final DataSource source = getView().getContentLayout().getSource();
        if (source instanceof ExternalConsumerProfile) {
            final ExternalConsumerProfile profile = (ExternalConsumerProfile) source;
            // The full update is tried first and chains into the locale update itself when needed.
            // The locale-only path runs when the flag is on or the profile text matches the stored
            // copy. With neither change the screen just closes. A source that is not an
            // ExternalConsumerProfile, including null, leaves the screen as it is.
            if (!FeatureFlags.isAlwaysOn() && hasProfileChanged(profile)) applyProfile(profile);
            else if (hasLocaleChanged(profile)) {
                withActivity(ApplyExternalProfileConsumer.create(this, profile));
            } else navigateBack();
        }
    }

    void sendLocaleUpdate(final Activity activity, final SimplePopupFragment popup, final ExternalConsumerProfile profile) {
        final ConsumerProfile consumerProfile = new ConsumerProfile();
        consumerProfile.setDefaultLocaleCode(profile.getDefaultLocaleCode());
        new UpdateConsumerProfileRequest(consumerProfile, new PopupErrorCallback(popup, null, activity) {
            @Override
            public void a(final String result, final int responseCode) {
                super.a(result, responseCode);

                AnalyticsTracker.getInstance().logEvent(new ProfileUpdateEvent());
                AppPreferences.getInstance().setLanguage(profile.getDefaultLocaleCode());
                // The cached consumer profile gets the new code, so a later setup reads it as
                // defaultLocaleCode.
                final ConsumerProfile savedProfile = ConsumerDataStore.getInstance().getConsumerProfile();
                if (savedProfile != null) {
                    savedProfile.setDefaultLocaleCode(profile.getDefaultLocaleCode());
                    ConsumerDataStore.getInstance().setConsumerProfile(savedProfile);
                }
                ConsumerDataStore.getInstance().clearUserContent();
                try {
                    // Configuration is reinitialised for the new language. A failure is only
                    // logged, and the remaining steps still run.
                    ConfigurationManager.getInstance().init(activity);
                } catch (final Exception e) {
                    FileLogger.logErrorWithCause(TAG, "Failed to init ConfigurationManager after language update", e);
                }
                AppPreferences.getInstance().setProgressMessage(null);
                downloadConfig(activity);
                popup.dismissSafely();

                // Restart the main screen
                final Activity currentActivity = ProfileDetailPresenter.this.getActivity();
                if (currentActivity != null) currentActivity.runOnUiThread(() -> {
                    currentActivity.finish();
                    currentActivity.startActivity(new Intent(currentActivity, GlobalActivity.class));
                });
            }
        }, activity).execute();
    }

    private void downloadConfig(final Context context) {
        new ConfigDownloadTask(new BaseWebServiceCallback() {
            @Override
            public void a(final String result, final int responseCode) {
                super.a(result, responseCode);
                ContentStore.getInstance().downloadContent(result);
            }
        }, context).execute();
    }

    private boolean hasProfileChanged(final ExternalConsumerProfile profile) {
        // A null profile counts as unchanged, and a missing stored copy counts as changed. The two
        // profiles are compared through their toString texts, so only differences that toString
        // shows count.
        if (profile == null) return false;

        final ExternalConsumerProfile savedProfile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
        return savedProfile == null || !com.annimon.stream.Objects.equals((Object) savedProfile.toString(), (Object) profile.toString());
    }

    final boolean hasLocaleChanged(final ExternalConsumerProfile profile) {
        final String profileLocale = profile.getDefaultLocaleCode();
        // The comparison ignores case: "EN" against a baseline of "en" is no change, while "de"
        // against "en" is a change. A null code in the form is never a change. A non-null code
        // against a null baseline always is, since equalsIgnoreCase(null) returns false.
        return profileLocale != null && !profileLocale.equalsIgnoreCase(defaultLocaleCode);
    }

    @Override
    public void onValidationChanged(final boolean enabled) {
        getView().getSaveButton().setEnabled(enabled);
    }
}
