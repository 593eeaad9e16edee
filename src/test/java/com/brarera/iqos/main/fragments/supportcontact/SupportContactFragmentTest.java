/*
 * Tests the support contact form, opened by name in the pre-sign-up activity. One test fills the
 * form field by field and checks that the save button turns on only once both the email and name
 * fields hold text. The other fills name, email and subject, presses save, and inspects the mail
 * intent wrapped in the chooser the activity starts.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.content.Intent;
import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;
import com.obdefen.support.configurable.views.ContainerLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportContactFragmentTest {

    private PreSignUpActivity activity;
    private SupportContactFragment contact;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("SUPPORT_CONTACT", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        contact = (SupportContactFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void aFormWithAnEmptyFieldKeepsItsButtonDisabled() {
        ContainerLinearLayout form = contact.getContentLayout();
        form.findTextField("Email").setText("ann@example.com");

        // With only the email filled, the button stays disabled. Typing the name enables it with
        // no further step.
        assertFalse(contact.getSaveButton().isEnabled());

        form.findTextField("Name").setText("Ann Lee");
        assertTrue(contact.getSaveButton().isEnabled());
    }

    @Test
    public void submittingWritesAnEmailToTheSupportAddress() {
        ContainerLinearLayout form = contact.getContentLayout();
        form.findTextField("Name").setText("Ann Lee");
        form.findTextField("Email").setText("ann@example.com");
        form.findTextField("Subject").setText("Charger");

        contact.getSaveButton().performClick();

        // The started intent is a chooser; the actual send intent is carried in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // With ACTION_SENDTO the recipient travels in the mailto data URI, not in an extra.
        assertEquals("mailto:support@example.com", mail.getData().toString());
        assertEquals("Charger", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is expected to hold each field as its label, a newline, the value and a blank
        // line, checked here for the name field.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Name\nAnn Lee\n\n"));
    }
}
