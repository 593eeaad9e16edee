/*
 * Opens MORE_ABOUT in the pre-sign-up activity, passing MORE_ABOUT as both screen and section. It
 * checks the pager built from the configured items: one page, the app info screen, created with
 * onScreen set.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAboutFragmentTest {

    @Test
    public void pagesThroughTheConfiguredScreens() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("MORE_ABOUT", null, "MORE_ABOUT");
        shadowOf(Looper.getMainLooper()).idle();
        MoreAboutFragment moreAbout = (MoreAboutFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        // MORE_ABOUT's ITEMS hold one page: the app info screen, first on screen.
        assertEquals(1, moreAbout.getPager().getAdapter().getCount());
        // instantiateItem builds the page through the adapter directly, so its name and arguments
        // can be read without paging.
        BaseFragment page = (BaseFragment) moreAbout.getPager().getAdapter().instantiateItem(moreAbout.getPager(), 0);
        assertEquals("SUPPORT_APP", page.getScreenName());
        // onScreen true marks this first page as the one visible when the pager opens.
        assertTrue(page.getArguments().getBoolean("onScreen"));
    }
}
