package com.brarera.iqos.main.fragments.dashboard.counters;

import android.os.Looper;
import android.widget.TextView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayProgressFragmentTest {

    @Test
    public void editedCountIsSavedAndShownAsTodaysCount() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), login, activity).execute();
        assertTrue(AuthResponseStore.store(login.await().response));
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");

        activity.goTo("HEAT_STICK_TRACKER_CONSUMPTION", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        TodayProgressFragment today = (TodayProgressFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        waitFor(() -> ConsumerDataStore.getInstance().getConsumerProfile() != null);
        today.view.animateIn();
        today.getView().findViewById(R.id.positive_cc).performClick();
        today.getView().findViewById(R.id.positive_cc).performClick();

        today.animateCounter(false, false);

        waitFor(() -> Integer.valueOf(2).equals(ConsumerDataStore.getInstance().getConsumerProfile().getCcDashboard()));
        assertEquals(Integer.valueOf(2), today.view.getCcCount());
        waitFor(() -> "2".contentEquals(((TextView) today.getView().findViewById(R.id.value_text_cc)).getText()));
    }

}
