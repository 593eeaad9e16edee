package com.brarera.iqos.main.fragments.webview;

import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebRegistrationFragmentTest {

    @Test
    public void theRegistrationPageOfTheSectionIsLoaded() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("REGISTER_WEB_VIEW", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        WebRegistrationFragment screen = (WebRegistrationFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        assertEquals("http://localhost/register", shadowOf(screen.getWebView()).getLastLoadedUrl());
    }
}
