/*
 * Tests the left-drawer device menu of the main activity, which starts with saved credentials and
 * a PIN. It covers the empty state with no devices, a device announced by the OS bond-state
 * broadcast, and the links that open the profile and pairing screens. setUp idles the main looper
 * after building the activity, so the drawer fragment is attached before the tests read it.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceMenuFragmentTest {

    private GlobalActivity activity;
    private DeviceMenuFragment menu;

    @Before
    public void setUp() {
        // Every test starts with credentials and a PIN saved before the activity is built.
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
    public void aChargerBondedInTheOsIsListed() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Any well-formed colon-separated address gives a device object the shadow can name and
        // bond.
        BluetoothDevice charger = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(charger).setName("IQOS 66");
        // The bond is both set in the adapter's bonded set and announced by the broadcast below.
        shadowOf(adapter).setBondedDevices(Collections.singleton(charger));

        // the OS tells of the bond it made
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, charger)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Broadcast delivery runs on the main looper, so idling lets the menu react before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, menu.getListView().getVisibility());
        // The single bonded device must give exactly one row.
        assertEquals(1, menu.getListView().getAdapter().getCount());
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
        // Screens open in the holder, not in either drawer, so the holder's fragment names the
        // screen shown; anything else yields null.
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        return shown instanceof BaseFragment ? ((BaseFragment) shown).getScreenName() : null;
    }
}
