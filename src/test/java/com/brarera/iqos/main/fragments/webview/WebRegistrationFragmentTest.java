/*
 * Follows the sign-up path end to end under Robolectric, from the landing page through the login
 * screen to the web registration screen. It first checks that the screen's WebView was given the
 * register page of the Backend that Backend.start() returned. The helper fetch then loads that
 * page and posts its form over HTTP. Finally LoginRequest signs in with the submitted credentials,
 * and only a 200 from that login shows the account was created.
 */
package com.brarera.iqos.main.fragments.webview;

import android.os.Looper;

import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragmentTest;
import com.brarera.iqos.main.fragments.login.LoginFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebRegistrationFragmentTest {

    @Test
    public void theBackendsPageCreatesAnAccountThatCanLogIn() throws IOException {
        String backend = Backend.start();
        // the landing page's "Log in", then the login screen's "Sign up"
        LandingFragment landing = LandingFragmentTest.startOnLandingPage();
        PreSignUpActivity activity = (PreSignUpActivity) landing.getActivity();
        landing.getLeftButton().performClick();
        // The click's fragment transaction is posted to the main looper. Idling the looper commits
        // it, so the holder's fragment is the login screen when the next line casts it.
        shadowOf(Looper.getMainLooper()).idle();
        ((LoginFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSignUpButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebRegistrationFragment screen = (WebRegistrationFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        // The shadow records the URL handed to the WebView without loading anything.
        String page = shadowOf(screen.getWebView()).getLastLoadedUrl();
        assertEquals(backend + "register", page);

        // Robolectric's WebView renders nothing: the page and its form's post are sent as it would send them.
        assertTrue(fetch(page, null).contains("<form method=\"post\" action=\"register\">"));
        // The body is URL-encoded, which is why the at sign appears as %40. The response is
        // ignored; whether the post worked is judged only by the login below.
        fetch(page, "email=new%40example.com&password=pa55&firstName=New&lastName=User");

        RecordingCallback login = new RecordingCallback();
        // RecordingCallback.await waits for the request to report. The email and password must
        // match the posted form exactly.
        new LoginRequest("new@example.com", "pa55", LoginRequest.getEndpoint(), login, activity).execute();
        assertEquals(200, login.await().code);
    }

    /**
     * With a null form this is a plain GET. Otherwise setDoOutput(true) makes HttpURLConnection
     * send a POST carrying the form bytes. getInputStream throws IOException on an HTTP error
     * status, so a failed request fails the test instead of returning an error page.
     */
    private static String fetch(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
