/*
 * Opens DISCOVER_PRODUCTS on a signed-in main screen. The adapter first holds the two configured
 * items, and after reload it holds one more row for the footer.
 */
package com.brarera.iqos.main.fragments.discover.product;

import android.os.Looper;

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
public class ProductFragmentTest {

    @Test
    public void listsTheConfiguredProductsAndAddsTheFooterOnceVisible() {
        // Credentials and PIN alone open GlobalActivity as signed in.
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();

        activity.goTo("DISCOVER_PRODUCTS", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ProductFragment products = (ProductFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        // DISCOVER_PRODUCTS holds two items.
        assertEquals(2, products.getProductList().getAdapter().getItemCount());
        // The count goes from 2 to 3: the two items plus one footer row.
        products.reload();
        assertEquals(3, products.getProductList().getAdapter().getItemCount());
    }
}
