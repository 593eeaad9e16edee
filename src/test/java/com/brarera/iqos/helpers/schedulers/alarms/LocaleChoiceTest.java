/*
 * Checks the language switch from end to end. A config package gains a de localization and a de
 * copytext with a different welcome title, the locale field on the profile detail form picks it,
 * and saving restarts the main screen in that language. It reuses the login, packaging and
 * view-search helpers from SyncAlarmReceiverTest, and its steps must run in order: login, package
 * sync, then the UI.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.iqos.main.fragments.profile.general.ProfileGeneralFragment;
import com.brarera.store.PMIAPPM05400.R;
import com.obdefen.support.configurable.interfaces.Validatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import backend.Backend;

import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.bundled;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.configPackage;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.logIn;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.nextActivity;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.shows;
import static com.brarera.iqos.helpers.schedulers.alarms.SyncAlarmReceiverTest.syncPackage;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Its own class (and JVM): the chosen language stays for the rest of the run.
@RunWith(RobolectricTestRunner.class)
public class LocaleChoiceTest {

    @Test
    public void choosingALanguageThePackageCarriesSwitchesTheTexts() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        Backend.get().addAccount("kim@example.com", "pw", "Kim", "Ng");
        logIn("kim@example.com", "pw");
        // Both edits are plain text replaces. If a bundled file loses the exact target text,
        // replace changes nothing and only the final assertion fails. The extra name and content
        // pair adds copytext_de.json to the zip.
        Backend.get().addConfigPackage(configPackage(bundled("configuration.json").replace("\"localizations\": {",
                        "\"localizations\": {\"de\": {\"copytext_file\": \"copytext_de.json\", \"assets_file\": \"assets_en.json\"},"),
                bundled("copytext_en.json"), "copytext_de.json", bundled("copytext_en.json")
                        .replace("\"SMALL_CARD_TITLE\": \"Welcome\"", "\"SMALL_CARD_TITLE\": \"Willkommen\"")));
        syncPackage();
        GlobalActivity main = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        main.goTo("PROFILE_GENERAL", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking row 0 of the profile list opens ProfileDetailFragment in the same holder. Each
        // idle call lets the pending fragment transaction commit before findFragmentById runs.
        ListView rows = ((ProfileGeneralFragment) main.getFragmentManager().findFragmentById(R.id.holder)).getListView();
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ProfileDetailFragment detail = (ProfileDetailFragment) main.getFragmentManager().findFragmentById(R.id.holder);
        ViewGroup form = detail.getContentLayout();
        for (int i = 0; i < form.getChildCount(); i++) {
            // The locale field is found by its Validatable key rather than by its position, so
            // reordering the form does not break the test.
            if (form.getChildAt(i) instanceof Validatable && "DefaultLocaleCode".equals(((Validatable) form.getChildAt(i)).getKey())) {
                form.getChildAt(i).performClick();
            }
        }
        // the language list: the person picks "de"
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ListView languages = (ListView) ((ViewGroup) options.findViewById(android.R.id.custom)).getChildAt(0);
        // Idling first lets the list lay out its rows; until then getChildAt(1) has no view to
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        detail.getSaveButton().performClick();

        // the main screen is started again, in the chosen language
        assertTrue(shows(nextActivity(main).getWindow().getDecorView(), "Willkommen"));
    }
}
