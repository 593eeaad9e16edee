package com.brarera.iqos.main.fragments.menu.device;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceMenuFragmentTest {

    private GlobalActivity activity;
    private DeviceMenuFragment menu;

    @Before
    public void setUp() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu = (DeviceMenuFragment) activity.getFragmentManager().findFragmentById(R.id.left_drawer);
    }

    @Test
    public void withoutDevicesTheNoDevicesTextShows() {
        assertEquals(View.VISIBLE, menu.getNoDevicesView().getVisibility());
        assertEquals(View.GONE, menu.getListView().getVisibility());
    }

    @Test
    public void profileLinkOpensTheProfile() {
        menu.getViewProfileLink().performClick();
        assertEquals("PROFILE", screenShown());
    }

    @Test
    public void bottomButtonOpensPairing() {
        menu.getBottomButton().performClick();
        assertEquals("PAIR_IQOS", screenShown());
    }

    private String screenShown() {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        return shown instanceof BaseFragment ? ((BaseFragment) shown).getScreenName() : null;
    }
}
