/*
 * Tests the milestone overlay of the main activity. The first test passes three texts as arguments
 * and checks that they show in the overlay holder. It then checks that the bottom button removes
 * the milestone and leaves no back-stack entry. The second test logs in and serves a 3-pixel PNG
 * under a media key, then checks the overlay's background is that image. After the backend's image
 * changes to 5 pixels, a new activity must still show the 3-pixel one, so the cached copy is used;
 * png builds the image bytes in memory.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MilestoneFragmentTest {

    @Test
    public void showsTheMilestoneOverTheContentAndItsButtonClosesIt() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("upper_text", "Well done");
        args.putString("title_text", "7 days");
        args.putString("description_text", "A week with your device");

        // MILESTONE goes into overlay_holder, not holder, and isOverlayShown must report it.
        activity.goTo("MILESTONE", args, null);
        shadowOf(Looper.getMainLooper()).idle();
        MilestoneFragment milestone = (MilestoneFragment) activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        assertEquals("Well done", milestone.getUpperText().getText().toString());
        assertEquals("7 days", milestone.getTitleText().getText().toString());
        assertEquals("A week with your device", milestone.getDescriptionText().getText().toString());
        assertTrue(activity.isOverlayShown());

        milestone.getView().findViewById(R.id.bottom_button).performClick();
        // The close posts a fragment change, so idling lets it finish before the holders are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the content, the activity shows what comes next (here the profile overlay).
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.overlay_holder) instanceof MilestoneFragment);
        // Zero entries means the milestone was not left on the back stack.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void downloadsTheBackgroundOfItsKeyOnceThenShowsItFromTheCache() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        Backend.get().addMedia("img-lake", png(3), "image/png");
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        // Storing the login's answer gives the activity built below a logged-in state from the
        // start.
        AuthResponseStore.store(login.await().response);
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("image", "img-lake");

        activity.goTo("MILESTONE", args, null);
        // Polls until the media manager holds this key's download, then idles so the fragment can
        // set the image.
        waitFor(() -> MediaManager.getInstance().hasMedia(new MediaFile("img-lake")));
        shadowOf(Looper.getMainLooper()).idle();
        MilestoneFragment milestone = (MilestoneFragment) activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        // The intrinsic width of 3 matches png(3) and shows which image is on screen.
        assertEquals(3, milestone.getBackground().getDrawable().getIntrinsicWidth());

        // the backend's picture changes, but the milestone on the next main screen shows the cached one at once
        Backend.get().addMedia("img-lake", png(5), "image/png");
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        activity.goTo("MILESTONE", args, null);
        // Only an idle and no waitFor here: the cached image must be there with no download to
        // wait for.
        shadowOf(Looper.getMainLooper()).idle();
        milestone = (MilestoneFragment) activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        assertEquals(3, milestone.getBackground().getDrawable().getIntrinsicWidth());
    }

    private static byte[] png(int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A size × size RGB image, all black as a new BufferedImage is, encoded as PNG; size gives
        // the pixel width the test reads back.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
