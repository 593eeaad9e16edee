package com.brarera.iqos.main.fragments.profile.detail;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.obdefen.support.configurable.interfaces.Validatable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailFragmentTest {

    private GlobalActivity activity;
    private ProfileDetailFragment screen;

    @Before
    public void setUp() throws Exception {
        // Robolectric has no AndroidKeyStore, so the store gets the AES key it would have made there.
        Field aesKey = ConsumerDataStore.class.getDeclaredField("aesKey");
        aesKey.setAccessible(true);
        aesKey.set(ConsumerDataStore.getInstance(), new byte[32]);
        Backend.start();
        Backend.get().addAccount("fay@example.com", "pw", "Fay", "Yu");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("fay@example.com", "pw", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        waitFor(() -> login.response != null);
        AuthResponseStore.store(login.response);
        AppPreferences.getInstance().saveCredentials("fay@example.com", "pw");
        AppPreferences.getInstance().savePin("1234");
        // The main screen syncs the consumer's data when it resumes.
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        waitFor(() -> ConsumerDataStore.getInstance().getExternalConsumerProfile() != null);

        activity.goTo("PROFILE_GENERAL_DETAIL", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        screen = (ProfileDetailFragment) activity.getContentFragment();
    }

    @Test
    public void theFormShowsTheAccountsDetails() {
        assertEquals("Fay", ((TextView) find(screen.getContentLayout(), "FirstName")).getText().toString());
        assertEquals("Yu", ((TextView) find(screen.getContentLayout(), "LastName")).getText().toString());
    }

    @Test
    public void aChangedLanguageIsSavedToTheBackend() {
        Validatable language = find(screen.getContentLayout(), "DefaultLocaleCode");
        assertNotNull(language);
        language.setValue("de");
        assertTrue(screen.getContentLayout().isValid());

        screen.getSaveButton().performClick();

        waitFor(() -> "de".equals(AppPreferences.getInstance().getLanguage()));
        RecordingCallback profile = new RecordingCallback();
        new ProfileFetchTask(profile, activity).start();
        waitFor(() -> profile.response != null);
        assertEquals("de", ConsumerProfile.fromJson(profile.response).getDefaultLocaleCode());
    }

    private static Validatable find(View view, String key) {
        if (view instanceof Validatable && key.equals(((Validatable) view).getKey())) {
            return (Validatable) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Validatable found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
