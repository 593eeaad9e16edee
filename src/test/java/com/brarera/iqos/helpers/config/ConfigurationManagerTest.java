/*
 * Exercises ConfigurationManager against the bundled configuration. It covers lookups by section
 * and control, translations, styles, popups, the locale map and image paths, and what each lookup
 * answers for a key that does not exist. Both tests call init themselves after setUp attaches the
 * two preference stores.
 */
package com.brarera.iqos.helpers.config;

import android.app.Application;

import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The app's Application class needs the whole start-up to compile; the plain one is enough here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DevicePreferences.getInstance().attach(app);
        AppPreferences.getInstance().attach(app);
    }

    @Test
    public void bundledConfigurationAnswersBySectionAndControl() throws Exception {
        ConfigurationManager manager = ConfigurationManager.getInstance();
        manager.init(app);

        assertTrue(manager.isConfigured());
        Map<String, Object> button = manager.getSectionMapByIds("LANDING_PAGE", "LEFT_BUTTON");
        assertEquals("LOGIN", button.get("section_link"));
        // The button's text value is a copytext key, which translate turns into the English label.
        assertEquals("Log in", manager.translate((String) button.get("text")));
        assertNotNull(manager.getStyle((String) button.get("style")));
        // The start-up branches: PIN setup and terms are configured, mock mode is off.
        assertNotNull(manager.getSectionConfig("SETUP_PIN_SCREEN"));
        assertNotNull(manager.getSectionConfig("TERMS&COND"));
        assertFalse(manager.isMetaAvailable());
        assertFalse(manager.isPopupMissing("SERVICE_ERROR_POPUP"));
        assertEquals("en-GB", manager.getLocalizedMap().get("gmb_locale_code"));
        // The MENU section nests a MENU map whose ITEMS value is a list, reached through casts
        // from the untyped maps.
        List menu = (List) ((Map) manager.getSectionConfig("MENU").get("MENU")).get("ITEMS");
        assertFalse(menu.isEmpty());
        // Paths reach into a section; images resolve to bundled asset files.
        assertEquals("ENABLE_FINGERPRINT_POPUP", manager.getSectionConfig("SETUP_PIN_SCREEN->POPUPS").get("enable_fingerprint_popup"));
        // AssetManager.open throws when the file is missing, so this line fails rather than
        // yielding null. getImagePath answers a path below the assets directory inside the app's
        // assets.
        assertNotNull(app.getAssets().open("assets/" + manager.getImagePath("LOGO")));
    }

    @Test
    public void missingKeysAnswerDefaultsInsteadOfFailing() throws Exception {
        ConfigurationManager manager = ConfigurationManager.getInstance();
        manager.init(app);

        // For a missing text key, translate answers the key itself while getText answers null.
        assertEquals("NO_SUCH_TEXT", manager.translate("NO_SUCH_TEXT"));
        assertNull(manager.getText("NO_SUCH_TEXT"));
        assertNull(manager.getSectionConfig("NO_SUCH_SECTION"));
        assertNull(manager.getSectionMapByIds("LOGIN", "NO_SUCH_CONTROL"));
        assertTrue(manager.isPopupMissing("NO_SUCH_POPUP"));
        // A null popup name counts as missing instead of failing.
        assertTrue(manager.isPopupMissing(null));
    }
}
