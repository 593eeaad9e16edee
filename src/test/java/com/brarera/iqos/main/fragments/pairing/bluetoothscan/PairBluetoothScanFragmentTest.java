package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.lifecycle.ComponentLifecycle;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PairBluetoothScanFragmentTest {

    private Activity activity;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The components the application starts.
        AnalyticsTracker.init(activity.getApplication());
        ComponentLifecycle.attachAll(activity.getApplication());
        FileLogger.init(activity.getApplication());
        ComponentLifecycle.initAll();
        RealmHelper.init(activity.getApplication());
        DeviceManager.getInstance().setContext(activity.getApplication());
        ConfigurationManager.getInstance().init(activity);

        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LinearLayout holder = new LinearLayout(activity);
        holder.setId(R.id.holder);
        activity.setContentView(holder);
        activity.getFragmentManager().beginTransaction().add(R.id.holder, new PairBluetoothScanFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theOneChargerFoundInPairingModeIsStored() {
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        BluetoothDevice charger = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(charger).setName("IQOS 1234");
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(other).setName("Headphones");

        callback.onLeScan(charger, -50, new byte[0]);
        callback.onLeScan(other, -40, new byte[0]);
        callback.onLeScan(charger, -48, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        List<ChargerDevice> chargers = DeviceManager.getInstance().getChargers();
        assertEquals(1, chargers.size());
        assertEquals("00:11:22:33:44:55", chargers.get(0).getAddress());
    }
}
