/*
 * Fetches the current external profile from the server behind a blocking popup and puts it into
 * the form; setup runs it through withActivity when FeatureFlags.isAlwaysOn is false. On success
 * it stores a clone of the parsed reply in ConsumerDataStore as the baseline for change checks. It
 * then sets the presenter's defaultLocaleCode on the original and rebinds the form to that
 * original.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;

import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.request.ExternalConsumerProfileRequest;

final class ShowLoginConsumer implements com.annimon.stream.function.Consumer {
    private final ProfileDetailPresenter presenter;

    private ShowLoginConsumer(ProfileDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(ProfileDetailPresenter presenter) {
        return new ShowLoginConsumer(presenter);
    }

    @Override
    public void accept(final Object activityObject) {
        final Activity activity = (Activity) activityObject;
        final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
        popup.showIn(activity);
        // Fetch the external profile and show it in the form
        new ExternalConsumerProfileRequest(
                ExternalConsumerProfileRequest.createConfig(),
                new PopupErrorCallback(popup, null, activity) {
                    @Override
                    public void a(final String result, final int responseCode) {
                        super.a(result, responseCode);
                        popup.dismissSafely();

                        final ExternalConsumerProfile newProfile = ExternalConsumerProfile.fromJson(result);
                        try {
                            // The stored object is the clone, a separate object from the one bound
                            // to the form below. If cloning fails, the error is logged, the
                            // earlier stored copy stays, and the form is still filled.
                            ConsumerDataStore.getInstance().setExternalConsumerProfile(newProfile.clone());
                        } catch (final CloneNotSupportedException e) {
                            FileLogger.logErrorWithCause(ProfileDetailPresenter.TAG, "Failed to clone received profile", e);
                        }
                        // Set after cloning, so only the form's copy carries the consumer locale
                        // and hasLocaleChanged starts out false.
                        newProfile.setDefaultLocaleCode(presenter.defaultLocaleCode);
                        presenter.withActivity(ignored -> presenter.getView().getContentLayout().setSource(newProfile));
                    }
                }, activity).execute();
    }
}
