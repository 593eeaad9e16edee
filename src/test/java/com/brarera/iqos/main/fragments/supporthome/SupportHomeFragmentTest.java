/*
 * Opens the support home screen by name and lays out its recycler view at a fixed size. It checks
 * that there are two items, then clicks the second item's tile background and expects the support
 * contact screen in the holder.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
public class SupportHomeFragmentTest {

    @Test
    public void aCategoryOpensItsSupportScreen() {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        activity.goTo("SUPPORT_HOME", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        SupportHomeFragment home = (SupportHomeFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        RecyclerView list = home.getRecyclerView();
        // Measuring and laying out by hand at 1080 by 1920 makes the recycler create and bind its
        // view holders. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second of the two items, and the click goes to its tile_background
        // view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tile_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("SUPPORT_CONTACT", ((BaseFragment) shown).getScreenName());
    }
}
