/*
 * Saves the whole edited external profile on the server behind a blocking popup, then either
 * chains into the locale update or closes the screen. The presenter builds it through create when
 * the form differs from the stored profile. accept receives the activity, shows the popup and
 * starts the request. The success callback picks the next step by comparing the profile's locale
 * with the presenter's defaultLocaleCode.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;

import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.request.UpdateExternalConsumerProfileRequest;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ProfileUpdateEvent;

final class ApplyProfileConsumer implements com.annimon.stream.function.Consumer {
    private final ProfileDetailPresenter presenter;
    private final ExternalConsumerProfile profile;

    private ApplyProfileConsumer(ProfileDetailPresenter presenter, ExternalConsumerProfile profile) {
        this.presenter = presenter;
        this.profile = profile;
    }

    public static com.annimon.stream.function.Consumer create(ProfileDetailPresenter presenter, ExternalConsumerProfile profile) {
        return new ApplyProfileConsumer(presenter, profile);
    }

    @Override
    public void accept(final Object activityObject) {
        final Activity activity = (Activity) activityObject;
        final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
        popup.showIn(activity);
        new UpdateExternalConsumerProfileRequest(profile,
                new PopupErrorCallback(popup, null, activity) {
                    @Override
                    public void a(final String result, final int responseCode) {
                        super.a(result, responseCode);

                        // The reply goes to the content store first, so this happens on both
                        // branches below.
                        ContentStore.getInstance().storeContent(result);
                        if (presenter.hasLocaleChanged(profile)) {
                            // The same popup stays open and is handed on, because sendLocaleUpdate
                            // dismisses it and logs the update event once its own request
                            // succeeds; neither is done here on this path.
                            presenter.sendLocaleUpdate(activity, popup, profile);
                        } else {
                            AnalyticsTracker.getInstance().logEvent(new ProfileUpdateEvent());
                            popup.dismissSafely();
                            presenter.withActivity(ignored -> presenter.navigateBack());
                        }
                    }
                }, activity).execute();
    }
}
