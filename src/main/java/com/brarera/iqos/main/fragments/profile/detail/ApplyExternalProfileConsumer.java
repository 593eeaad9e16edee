/*
 * Shows a blocking popup on the activity handed to accept and passes that popup, with the edited
 * profile, to the presenter's locale-only update. That update sends just the new locale code and
 * dismisses the popup on success. The presenter builds this through create when only the locale
 * differs from the saved one.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;

import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

final class ApplyExternalProfileConsumer implements com.annimon.stream.function.Consumer {
    private final ProfileDetailPresenter presenter;
    private final ExternalConsumerProfile profile;

    private ApplyExternalProfileConsumer(ProfileDetailPresenter presenter, ExternalConsumerProfile profile) {
        this.presenter = presenter;
        this.profile = profile;
    }

    public static com.annimon.stream.function.Consumer create(ProfileDetailPresenter presenter, ExternalConsumerProfile profile) {
        return new ApplyExternalProfileConsumer(presenter, profile);
    }

    @Override
    public void accept(final Object activityObject) {
        final Activity activity = (Activity) activityObject;
        final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
        popup.showIn(activity);
        presenter.sendLocaleUpdate(activity, popup, profile);
    }
}
