/*
 * Builds a PinGridAdapter over the grid and page indicator from enter_pin_layout. It checks that
 * key presses reach the listener and light the indicator dots, that cells with a null label do
 * nothing, and that clearPin resets the indicator. Preferences and configuration are attached by
 * hand because the test runs under the platform Application.
 */
package com.brarera.iqos.main.fragments.pin;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinGridAdapterTest {

    /**
     * Positions 0 to 8 hold "1" to "9", position 10 holds "0", and positions 9 and 11 are null
     * labels.
     */
    private static final String[] LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", null};

    @Test
    public void keysBuildThePinShownOnTheIndicatorUntilCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DevicePreferences.getInstance().attach(activity.getApplicationContext());
        AppPreferences.getInstance().attach(activity.getApplicationContext());
        ConfigurationManager.getInstance().init(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.enter_pin_layout, null);
        GridView grid = (GridView) root.findViewById(R.id.grid_view);
        ConfigurableIndependentPageIndicator indicator =
                (ConfigurableIndependentPageIndicator) root.findViewById(R.id.page_indicator);
        PinGridAdapter adapter = new PinGridAdapter(activity, R.layout.pin_cell, LABELS, grid, "ENTER_PIN_SCREEN", indicator);
        List<String> pins = new ArrayList<>();
        adapter.setOnPinKeyListener(pins::add);
        grid.setAdapter(adapter);

        // The position is passed as both position and id, with a null view, so the adapter has to
        // act on the position alone.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 9, 9);   // blank key
        grid.performItemClick(null, 10, 10);
        // Records what the listener got: "1" for position 0 and "10" for position 10, with nothing
        // for the blank key at 9.
        assertEquals("[1, 10]", pins.toString());
        // Two keys were accepted, so the second dot (index 1) is lit and the third is not. The
        // blank key added no dot.
        assertTrue(indicator.getChildAt(1).isActivated());
        assertFalse(indicator.getChildAt(2).isActivated());

        adapter.clearPin();
        assertFalse(indicator.getChildAt(0).isActivated());
        // After clearing, a press at position 4 still reaches the listener, which receives "5".
        grid.performItemClick(null, 4, 4);
        assertEquals("5", pins.get(pins.size() - 1));
    }
}
