package com.brarera.iqos.main.fragments.profile.detail;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.store.PMIAPPM05400.R;
import com.obdefen.support.configurable.interfaces.Validatable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileDetailFragmentTest {

    private Activity activity;
    private ProfileDetailFragment screen;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The components the application starts.
        AnalyticsTracker.init(activity.getApplication());
        ComponentLifecycle.attachAll(activity.getApplication());
        FileLogger.init(activity.getApplication());
        ComponentLifecycle.initAll();
        ConfigurationManager.getInstance().init(activity);

        Backend.start();
        Backend.get().addAccount("fay@example.com", "pw", "Fay", "Yu");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("fay@example.com", "pw", LoginRequest.getEndpoint(), login, activity).execute();
        waitFor(() -> login.response != null);
        AuthResponseStore.store(login.response);

        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        screen = new ProfileDetailFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.holder, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile as the fetch on opening puts it in the form (the consumer's locale is "en").
        ((ProfileDetailPresenter) screen.presenter).defaultLocaleCode = "en";
        screen.getContentLayout().setSource(ExternalConsumerProfile.fromJson(
                "{\"FirstName\":\"Fay\",\"LastName\":\"Yu\",\"Email\":\"fay@example.com\",\"DefaultLocaleCode\":\"en\"}"));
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
