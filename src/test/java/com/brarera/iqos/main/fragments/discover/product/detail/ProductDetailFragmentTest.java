/*
 * Opens DISCOVER_DETAIL and checks that there is one tab per configured segment with its label.
 * The single product list shows the items of whichever tab is selected.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.os.Looper;
import android.widget.TextView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {

    @Test
    public void oneTabPerSegmentEachWithItsItems() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("DISCOVER_DETAIL", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ProductDetailFragment detail = (ProductDetailFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        // DISCOVER_DETAIL: two segments, with two items and one item.
        assertEquals(2, detail.getTabLayout().getTabCount());
        assertEquals("Products", label(detail, 0));
        assertEquals("Lifestyle", label(detail, 1));
        assertEquals(2, detail.getProductList().getAdapter().getItemCount());

        // Selecting tab 1 switches the list to the second segment; the idle lets the change apply
        // before the count is read.
        detail.getTabLayout().getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.getProductList().getAdapter().getItemCount());
    }

    /**
     * Reads the label from the text view inside the tab's custom view, where these tabs show their
     * names.
     */
    private static String label(ProductDetailFragment detail, int tab) {
        return ((TextView) detail.getTabLayout().getTabAt(tab).getCustomView().findViewById(R.id.text)).getText().toString();
    }
}
