/*
 * Checks that a language saved while a user was signed in comes back through
 * restoreUserPreferences only for that user's email, after the session has been cleaned up.
 */
package com.brarera.iqos.helpers.actions;

import android.app.Application;

import com.brarera.iqos.helpers.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTaskTest {

    @Test
    public void userLanguageComesBackOnlyForThatUser() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.attach(app);
        preferences.init();
        preferences.saveCredentials("anna@example.com", "secret");
        preferences.setLanguage("de");

        LogoutTask.cleanUpSession(app);
        // The language is changed after the clean-up, so a restore that works brings "de" back and
        // one that does nothing leaves "fr".
        preferences.setLanguage("fr");

        LogoutTask.restoreUserPreferences("bob@example.com", app);
        assertEquals("fr", preferences.getLanguage());
        LogoutTask.restoreUserPreferences("anna@example.com", app);
        assertEquals("de", preferences.getLanguage());
    }
}
