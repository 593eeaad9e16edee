package com.brarera.iqos.main.fragments.history;

import android.os.Looper;
import android.view.View;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;
import com.obdefen.support.webservices.odata.ODataDateParser;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
    }

    @Test
    public void listsTheStoredDaysSinceTheFirstLogin() {
        // Yesterday 8, the day before 6, then 4 and 2; the first login was three days ago.
        storeProfile("[8,6,4,2]", new DateTime().minusDays(3));

        HistoryFragment history = openHistory();

        assertEquals(3, history.getRecyclerView().getAdapter().getItemCount());
        assertEquals(View.GONE, history.getEmptyView().getVisibility());
    }

    @Test
    public void withoutStoredDaysShowsTheEmptyView() {
        storeProfile("[]", new DateTime().minusDays(3));

        HistoryFragment history = openHistory();

        assertEquals(0, history.getRecyclerView().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.getEmptyView().getVisibility());
    }

    private static void storeProfile(String rawHistory, DateTime firstLogin) {
        ConsumerDataStore.getInstance().setConsumerProfile(ConsumerProfile.fromJson(
                "{\"CSRawHistory\":" + rawHistory + ",\"FirstLoginDate\":\"" + ODataDateParser.format(firstLogin) + "\"}"));
    }

    private HistoryFragment openHistory() {
        activity.goTo("HEAT_STICK_TRACKER_HISTORY", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (HistoryFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }
}
