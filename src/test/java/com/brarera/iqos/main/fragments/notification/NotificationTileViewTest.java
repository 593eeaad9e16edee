/*
 * Binds a NotificationTileView to a Bundle and checks two things: that the tile shows the title
 * and subtitle found in the Bundle's CONTENT_TYPE_HEADER_MAP entry, and that its close button
 * calls back into the model it was given.
 */
package com.brarera.iqos.main.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationTileViewTest {

    @Test
    public void showsTheItemsTextsAndItsCloseButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationTileView tile = new NotificationTileView(activity, new FrameLayout(activity), null);
        HashMap<String, Object> header = new HashMap<>();
        header.put("title_text", "New firmware");
        header.put("subtitle_text", "Update your holder");
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONTENT_TYPE_HEADER_MAP", header);
        // A one-element array lets the lambda record the call, since a local captured by a lambda
        // must be effectively final.
        boolean[] closed = {false};
        tile.setModel(() -> closed[0] = true);

        // bind reads the header map back from the Bundle by key. The HashMap is Serializable,
        // which putSerializable needs.
        tile.bind(bundle);
        tile.getCloseButton().performClick();

        assertEquals("New firmware", tile.getTitleView().getText().toString());
        assertEquals("Update your holder", tile.getSubtitleView().getText().toString());
        assertTrue(closed[0]);
    }
}
