/*
 * Passes a Bitmap under the "image" argument when navigating to EMPTY. It then checks that the
 * BlankFragment's root view background is a BitmapDrawable that wraps that very bitmap object.
 */
package com.brarera.iqos.main.fragments.blank;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlankFragmentTest {

    @Test
    public void emptyScreenShowsTheGivenImage() {
        Backend.start();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // A 4x4 bitmap is enough, because only the object's identity is compared.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bundle arguments = new Bundle();
        arguments.putParcelable("image", image);

        activity.goTo("EMPTY", arguments, null);
        shadowOf(Looper.getMainLooper()).idle();

        BlankFragment blank = (BlankFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        // assertSame needs the same instance, so a copied bitmap with equal pixels would fail.
        assertSame(image, ((BitmapDrawable) blank.getView().getBackground()).getBitmap());
    }
}
