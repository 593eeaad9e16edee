package com.brarera.iqos.main.fragments.registration;

import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.webview.WebRegistrationFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    @Test
    public void opensTheFirstConfiguredSectionInItsPager() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("REGISTRATION", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        WebRegistrationFragment section = (WebRegistrationFragment) activity.getFragmentManager().findFragmentById(R.id.registration_pager);
        assertEquals("REGISTER_WEB_VIEW", section.getArguments().getString("config_section"));
        assertEquals("http://localhost/register", shadowOf(section.getWebView()).getLastLoadedUrl());
    }
}
