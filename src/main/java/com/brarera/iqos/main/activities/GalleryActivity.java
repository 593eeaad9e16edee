/*
 * Shows one media item, picked from configured gallery lists, in a full-screen ViewPager. onCreate
 * builds items from the "list" intent extra and appends the items from "list_footer" when that
 * extra is present and gives a non-empty list. It then keeps only the entry at index "number". The
 * inner adapter reads the shared items field. It creates a VideoFragment when the item has a video
 * URL and an ImageFragment otherwise, passing the item under "gallery_source".
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.media.MediaItem;
import com.brarera.iqos.main.fragments.gallery.ImageFragment;
import com.brarera.iqos.main.fragments.media.VideoFragment;
import com.brarera.store.PMIAPPM05400.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays the selected gallery item in a pager.
 */
public class GalleryActivity extends ProtectedIQOSActivity {

    private List<MediaItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle icicle) {
        // The navigation bar is hidden on the decor view before the base class setup and before
        // the layout is inflated.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(icicle);
        setContentView(R.layout.activity_gallery);
        String list = (String) getIntent().getSerializableExtra("list");
        String listFooter = (String) getIntent().getSerializableExtra("list_footer");
        List<MediaItem> temp = ConfigurationManager.getInstance().buildGalleryItems(list, true);
        // The index counts across the combined list, so a position past the main list selects a
        // footer item. For example, with three main items and two footer items, number 4 picks the
        // second footer item.
        Integer pos = getIntent().getIntExtra("number", 0);
        if (listFooter != null) {
            List<MediaItem> temp2 = ConfigurationManager.getInstance().buildGalleryItems(listFooter, true);
            if (temp2 != null && !temp2.isEmpty()) {
                temp.addAll(temp2);
            }
        }

        // Only the selected entry is kept, so the pager holds exactly one page. An index outside
        // the combined list throws here.
        items.add(temp.get(pos));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GalleryPagerAdapter(getFragmentManager()));
    }

    private class GalleryPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
        GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment;
            Bundle args = new Bundle();
            args.putSerializable("gallery_source", (Serializable) items.get(pos));
            // A non-null video URL alone decides between the video fragment and the image
            // fragment.
            if (items.get(pos).getVideoUrl() != null) {
                fragment = new VideoFragment();
            } else {
                fragment = new ImageFragment();

            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
