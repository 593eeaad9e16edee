/*
 * Builds a content cell of the CARD view type through the factory and binds it to an empty bundle.
 * It checks the title and button texts, then clicks the button and expects the PAIR_IQOS screen in
 * the activity's holder.
 */
package com.brarera.iqos.main.fragments.smallcard;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brarera.iqos.cells.content.ContentCellFactory;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallCardTest {

    @Test
    public void theCardShowsItsContentAndItsButtonOpensTheLinkedScreen() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SmallCard card = (SmallCard) new ContentCellFactory(activity, new FrameLayout(activity))
                .createCell(ContentCellFactory.getViewType("CARD"));

        // The bundle is empty, so the texts checked below do not come from it.
        card.bind(new Bundle());

        assertEquals("Welcome", card.getTitleView().getText().toString());
        assertEquals("Pair a device", card.getLearnMoreButton().getText().toString());
        card.getLearnMoreButton().performClick();
        // The looper is drained so the navigation started by the click is finished before the
        // holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("PAIR_IQOS", ((BaseFragment) shown).getScreenName());
    }
}
