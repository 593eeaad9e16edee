/*
 * Runs the small-video flow end to end with a logged-in account, one media item and an English
 * subtitle track. The main activity opens VIDEO_SMALL, and its play button starts a separate
 * activity that holds the video fragment. The test checks that the video URI is built from the
 * backend's base and carries a signature. It then simulates preparation and a seek to 12 s on
 * shadows, and expects a viewing report for 0 to 12 s and the subtitle whose cue covers that
 * position.
 */
package com.brarera.iqos.main.fragments.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.widget.VideoView;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.views.SubtitleView;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void playOfTheSmallVideoPlaysItWithSubtitlesAndReportsTheWatchedSegment() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        // start returns the backend's base URL, which the expected video URI below is built from.
        String base = Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        Backend.get().addMedia("intro", new byte[]{1, 2, 3}, "video/mp4");
        // The cue runs from 10 s to 15 s, so the 12 s position reached below falls inside it.
        Backend.get().addSubtitle("intro", "en", "WEBVTT\n\n00:00:10.000 --> 00:00:15.000\nWelcome back\n");
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        RecordingCallback login = new RecordingCallback();
        // The login request runs directly and its answer is stored, so the main activity starts
        // already authenticated.
        new LoginRequest("ann@example.com", "s3cret", LoginRequest.getEndpoint(), login, RuntimeEnvironment.getApplication()).execute();
        AuthResponseStore.store(login.await().response);

        GlobalActivity main = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        main.goTo("VIDEO_SMALL", new Bundle(), null);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.play_button).performClick();

        // The play button starts another activity instead of playing in place; its intent is
        // replayed into a freshly built ImageActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoFragment video = (VideoFragment) activity.getFragmentManager().findFragmentById(R.id.gallery_fragment);
        VideoView player = (VideoView) video.getView().findViewById(R.id.video_view);

        // The URI is set asynchronously, so it is polled before the prefix check.
        waitFor(() -> shadowOf(player).getVideoURIString() != null);
        // The expected prefix is the base with a fixed prefix ending in '@' inserted after its
        // '//', then the media path and a sig query; the actual URI is the failure message.
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString()
                .startsWith(base.replace("//", "//media.23video.com@") + "MediaFiles/intro/video?sig="));

        // the host prepares the video and plays it to 12 s
        MediaPlayer media = new MediaPlayer();
        shadowOf(player).getOnPreparedListener().onPrepared(media);
        // Both the player's position and the view's seek are set to 12 000 ms, so the fragment
        // sees 12 s whichever one it reads.
        shadowOf(media).setCurrentPosition(12000);
        player.seekTo(12000);
        // One second of idled main-looper time lets the fragment's timed work, the report and the
        // subtitle update, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        waitFor(() -> !Backend.get().getViewingReports().isEmpty());
        // The first report must be a JSON array whose text holds timeStart 0, timeEnd 12 and the
        // media key in that order; the report itself is the failure message.
        assertTrue(Backend.get().getViewingReports().get(0), Backend.get().getViewingReports().get(0)
                .matches("\\[\\{.*\"timeStart\":0.*\"timeEnd\":12.*\"photo_id\":\"intro\".*"));
        SubtitleView subtitles = (SubtitleView) video.getView().findViewById(R.id.subs_box);
        assertEquals("Welcome back", subtitles.getText().toString());
    }
}
