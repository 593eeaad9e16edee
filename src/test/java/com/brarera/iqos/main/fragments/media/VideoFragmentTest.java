package com.brarera.iqos.main.fragments.media;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.remotemedia.download.MediaRequest;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void playsTheVideoOfTheMediaKeyFromItsResolvedLink() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        String base = Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        Backend.get().addMedia("intro", new byte[]{1, 2, 3}, "video/mp4");
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        boolean[] loggedIn = new boolean[1];
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), new BaseWebServiceCallback() {
            @Override
            public void onResponse(String response, int responseCode) {
                AuthResponseStore.store(response);
                loggedIn[0] = true;
            }
        }, RuntimeEnvironment.getApplication()).execute();
        waitFor(() -> loggedIn[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra(ImageActivity.GALLERY_SOURCE, new MediaRequest("intro"));
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoFragment video = (VideoFragment) activity.getFragmentManager().findFragmentById(R.id.gallery_fragment);
        VideoView player = (VideoView) video.getView().findViewById(R.id.video_view);

        waitFor(() -> shadowOf(player).getVideoURIString() != null);
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString().startsWith(base + "MediaFiles/intro?sig="));
    }

    private static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
