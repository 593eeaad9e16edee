/*
 * Opens PROFILE_GENERAL_DETAIL for an account signed in through GlobalActivityTest.openSignedIn,
 * once the main screen's sync has filled in the external consumer profile. Form fields are found
 * by their Validatable key anywhere in the content layout. One test reads the first and last
 * names. The other sets DefaultLocaleCode to "de", saves, waits for the app language to change,
 * then fetches the profile again to see that the backend kept the value.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.GlobalActivityTest;
import com.obdefen.support.configurable.interfaces.Validatable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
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
        // openSignedIn takes the account's email and the first and last names that the form is
        // later expected to show.
        activity = GlobalActivityTest.openSignedIn("fay@example.com", "Fay", "Yu");
        // The main screen syncs the consumer's data when it resumes.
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
        // Save is clicked only once the whole form reports valid, so a failed save here would not
        // be caused by validation.
        assertTrue(screen.getContentLayout().isValid());

        screen.getSaveButton().performClick();

        // The language preference turning to "de" marks the save as done. The profile is then
        // fetched fresh rather than read from the local store, so the value checked is the
        // backend's.
        waitFor(() -> "de".equals(AppPreferences.getInstance().getLanguage()));
        RecordingCallback profile = new RecordingCallback();
        new ProfileFetchTask(profile, activity).start();
        waitFor(() -> profile.response != null);
        assertEquals("de", ConsumerProfile.fromJson(profile.response).getDefaultLocaleCode());
    }

    /**
     * Depth-first search for the first view that is a Validatable with the given key. A matching
     * ViewGroup is returned before its children are searched. Null means no such field, which the
     * casts in the name test would turn into a NullPointerException.
     */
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
}
