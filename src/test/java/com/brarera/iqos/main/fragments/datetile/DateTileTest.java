/*
 * Binds a DateTile with a header map stored under CONTENT_TYPE_HEADER_MAP. The map's DATE entry is
 * an ISO local date-time, and the test checks the text formatted with the configured pattern.
 */
package com.brarera.iqos.main.fragments.datetile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateTileTest {

    @Test
    public void tileShowsTheHeaderDateInTheConfiguredFormat() {
        Backend.start();
        Activity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // A null third argument is passed to the constructor; the data arrives later through bind.
        DateTile tile = new DateTile(activity, new FrameLayout(activity), null);
        HashMap<String, Object> header = new HashMap<>();
        header.put("DATE", "2026-12-15T10:30:00");
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole map travels in the bundle as one value.
        bundle.putSerializable("CONTENT_TYPE_HEADER_MAP", header);

        tile.bind(bundle);

        // HOME.DATE_CONFIGURATION.date_format is "dd MMMM yyyy"
        assertEquals("15 December 2026", tile.getDateView().getText().toString());
    }
}
