/*
 * Tests the right-drawer navigation menu of the main activity and provides helpers that other
 * tests use. open taps a screen's menu item and returns the view then shown in the holder.
 * positionOf finds an item by a key and value in the adapter's map items, so tests match by data
 * instead of by menu order. The tests cover opening a section, the checked row after openSection,
 * and the gallery item starting GalleryActivity.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.GalleryActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.gallery.ImageFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuFragmentTest {

    private GlobalActivity activity;
    private NavigationMenuFragment menu;

    @Before
    public void setUp() {
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu = (NavigationMenuFragment) activity.getFragmentManager().findFragmentById(R.id.right_drawer);
    }

    @Test
    public void anItemOpensItsSection() {
        open(activity, "SUPPORT_APP");

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.holder);
        assertEquals("SUPPORT_APP", ((BaseFragment) shown).getScreenName());
    }

    @Test
    public void theOpenSectionIsChecked() {
        ListView list = menu.getListView();

        menu.openSection("PROFILE");

        // openSection must check that section's row and only it, which the count of 1 confirms.
        assertTrue(list.isItemChecked(positionOf(list, "section_link", "PROFILE")));
        assertEquals(1, list.getCheckedItemCount());
    }

    @Test
    public void theGalleryItemOpensTheGallery() {
        ListView list = menu.getListView();
        int position = positionOf(list, "gallery", "IQOS_GALLERY");

        // The gallery item is found by the key gallery, not section_link, and its click starts an
        // activity instead of swapping the holder; the started intent is replayed into a built
        // GalleryActivity.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // The gallery must have exactly one page, and its first fragment must be an ImageFragment.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(gallery.getFragmentManager().getFragments().get(0) instanceof ImageFragment);
    }

    /** Taps the screen's item in the menu; returns the view of the screen shown. */
    public static View open(GlobalActivity activity, String screen) {
        // The menu is looked up from the activity on every call, so callers need only the
        // activity.
        ListView menu = ((NavigationMenuFragment) activity.getFragmentManager().findFragmentById(R.id.right_drawer)).getListView();
        int position = positionOf(menu, "section_link", screen);
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
        // Idling lets the click's fragment change land; if the holder stays empty, getView on null
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.holder).getView();
    }

    public static int positionOf(ListView list, String key, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not maps are skipped, and calling equals on the value means a missing
            // key gives false instead of throwing.
            if (item instanceof Map && value.equals(((Map) item).get(key))) {
                return i;
            }
        }
        // An AssertionError makes a missing item a test failure that names the value sought.
        throw new AssertionError("no menu item for " + value);
    }
}
