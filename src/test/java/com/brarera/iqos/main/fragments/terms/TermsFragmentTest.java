package com.brarera.iqos.main.fragments.terms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsFragmentTest {

    private PreSignUpActivity activity;
    private TermsFragment terms;

    @Before
    public void setUp() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        Backend.start();
        Backend.get().addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        Backend.get().addTerm("TC", 2, "The terms.");
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        logIn("ann@example.com", "s3cret");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("code", new ArrayList<>(Collections.singletonList("TC")));
        bundle.putIntegerArrayList("version", new ArrayList<>(Collections.singletonList(2)));
        bundle.putStringArrayList("text", new ArrayList<>(Collections.singletonList("The terms.")));
        activity.goTo("TERMS&COND", bundle, null);
        shadowOf(Looper.getMainLooper()).idle();
        terms = (TermsFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void acceptingTheTermsReachesTheMainScreen() {
        assertEquals("The terms.\n", terms.getTermsText().getText().toString());
        View agree = terms.getAgreeButton();
        assertFalse(agree.isEnabled());

        ((CheckBox) terms.getCheckboxContainerOutside().findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().isTermsNotAccepted());
    }

    private void logIn(String email, String password) {
        boolean[] done = new boolean[1];
        new LoginRequest(email, password, LoginRequest.getEndpoint(), new BaseWebServiceCallback() {
            @Override
            public void onResponse(String response, int responseCode) {
                AuthResponseStore.store(response);
                done[0] = true;
            }
        }, activity).execute();
        waitFor(() -> done[0]);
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
