/*
 * Walks the sign-up form reached from the landing page. setUp opens the landing page through the
 * landing test's helper and presses its right button, which shows the form's sections in the
 * registration pager. The long test fills fields one at a time and checks that an empty field
 * keeps the current section. It grants the camera permission asked for after the contact section
 * and reaches age verification. There it fails with a too-recent birth year, then backs out
 * section by section. The short test checks that the back button returns to the landing page
 * without finishing the activity.
 */
package com.brarera.iqos.main.fragments.registration;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brarera.iqos.SignIn;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragmentTest;
import com.brarera.iqos.main.fragments.registration.verticalcontent.VerticalRegistrationFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    private PreSignUpActivity activity;
    private LandingFragment landing;

    @Before
    public void setUp() {
        // the landing page's "Sign up"
        landing = LandingFragmentTest.startOnLandingPage();
        // The activity is taken from the landing fragment, so the tests use the one the helper
        // built.
        activity = (PreSignUpActivity) landing.getActivity();
        landing.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFormRefusesAnEmptyFieldWalksItsSectionsToTheAgeVerificationAndBackAgain() {
        VerticalRegistrationFragment names = section();
        names.getContentLayout().findTextField("LastName").setText("Lee");
        apply(names);
        // assertSame shows the apply was refused: with FirstName still empty, the same section
        // instance stays in the pager.
        assertSame(names, section());

        names.getContentLayout().findTextField("FirstName").setText("Ann");
        apply(names);
        VerticalRegistrationFragment contact = section();
        // The second section is identified by its config section name.
        assertEquals("RRP_REGISTRATION_CONTACT", contact.getConfigSection());
        contact.getContentLayout().findTextField("Email").setText("ann@example.com");
        apply(contact);

        // the camera permission is asked for, and the person allows it
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the main holder shows the age verification screen, identified by its
        // screen name.
        assertEquals("VERIFY_AGE", ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getScreenName());

        // born 15 years ago: refused; Back walks the sections back to the landing page
        SignIn.confirmBirthYear(activity, Calendar.getInstance().get(Calendar.YEAR) - 15);
        // A birth year 15 years before the current one must bring up the error text on the
        // verification screen.
        assertTrue(activity.findViewById(R.id.error_text).isShown());
        back();
        // Each Back returns the exact earlier section instance, so sections are kept and restored,
        // not rebuilt.
        assertSame(contact, section());
        back();
        assertSame(names, section());
        back();
        // One more Back after the first section restores the landing fragment instance from setUp.
        assertSame(landing, activity.getFragmentManager().findFragmentById(R.id.holder));
    }

    @Test
    public void backLeavesTheFormForTheLandingPage() {
        activity.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(landing, activity.getFragmentManager().findFragmentById(R.id.holder));
        // Leaving the form goes back to the landing page; the activity itself stays open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Sends Back to the activity and drains the main looper, so the fragment change is done before
     * the caller checks.
     */
    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever section the registration pager container shows now; callers compare
     * instances with it.
     */
    private VerticalRegistrationFragment section() {
        return (VerticalRegistrationFragment) activity.getFragmentManager().findFragmentById(R.id.registration_pager);
    }

    /**
     * Presses the section's apply button and drains the looper, so any move to another section has
     * already happened.
     */
    private void apply(VerticalRegistrationFragment section) {
        section.getView().findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
