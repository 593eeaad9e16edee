/*
 * Tests the profile interests screen on a plain activity. setUp starts the application's
 * components by hand and logs an account in against the backend. It stores the login response,
 * then adds the fragment to a holder and waits until its tiles appear. One test picks two tiles
 * and presses next, expecting their ids to be saved. The other presses next with nothing picked
 * and expects the error text and no saved interests. The static find helper searches a view tree
 * for a TextView with a given text.
 */
package com.brarera.iqos.main.fragments.profile.interests;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plain Application class is configured, so the start-up work is done by hand in setUp
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileInterestsFragmentTest {

    private Activity activity;
    private ProfileInterestsFragment screen;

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
        Backend.get().addAccount("gus@example.com", "pw", "Gus", "Ma");
        // The request reports to the recording callback, and waitFor blocks until its response
        // field is set.
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("gus@example.com", "pw", LoginRequest.getEndpoint(), login, activity).execute();
        waitFor(() -> login.response != null);
        // The response is stored before the fragment is added, so it is in place when the screen
        // loads.
        AuthResponseStore.store(login.response);

        // A bare LinearLayout carrying the holder id becomes the content view, giving the fragment
        // a container to attach to.
        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        screen = new ProfileInterestsFragment();
        // commitNow attaches the fragment synchronously, so its view exists before the tiles are
        // searched.
        activity.getFragmentManager().beginTransaction().add(R.id.holder, screen).commitNow();
        // The tiles appear after the fragment is attached, so this polls until a tile reading
        // Music is found. The looper is then drained so pending UI work finishes.
        waitFor(() -> tile("Music") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenInterestsAreSaved() {
        tile("Music").performClick();
        tile("Food").performClick();
        activity.findViewById(R.id.next_button).performClick();

        // Saving completes after the click returns, so the check waits until interests are
        // recorded.
        waitFor(() -> AppPreferences.getInstance().hasInterests());
        // The two picked tiles are expected to be saved as ids 1 and 3; comparing sets ignores
        // order.
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), AppPreferences.getInstance().getInterestIds());
    }

    @Test
    public void nextWithoutAnInterestShowsTheError() {
        activity.findViewById(R.id.next_button).performClick();

        // There is no wait here: the error must already be visible when the click returns.
        assertEquals(View.VISIBLE, screen.getErrorText().getVisibility());
        assertFalse(AppPreferences.getInstance().hasInterests());
    }

    /**
     * Searches only inside the interests container. It returns null until the tile exists, which
     * the wait in setUp relies on.
     */
    private TextView tile(String text) {
        return find(screen.getInterestsContainer(), text);
    }

    /**
     * Depth-first, pre-order search: a matching view is returned before its children are checked,
     * and the first match among siblings wins. Null means no TextView in the subtree has exactly
     * that text. The text argument must not be null, since equals is called on it.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
