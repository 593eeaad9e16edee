/*
 * Opens a single media item full screen on a black background, using a video or image fragment for
 * it. The item comes from the first intent source present: a configured gallery list with an
 * index, a serialized MediaItem under GALLERY_SOURCE, or separate video and image URL extras
 * wrapped in an anonymous MediaItem. The chosen item, plus any "config_section" extra, goes into
 * the fragment's arguments. That fragment then replaces the gallery_fragment container.
 */
package com.brarera.iqos.main.activities;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.media.MediaItem;
import com.brarera.iqos.main.fragments.gallery.ImageFragment;
import com.brarera.iqos.main.fragments.media.VideoFragment;
import com.brarera.store.PMIAPPM05400.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageActivity extends ProtectedIQOSActivity implements Serializable {

    /**
     * Intent extra keys. GALLERY_SOURCE doubles as the argument key for the created fragment.
     */
    public static final String IMG_URL = "img_url";
    public static final String VIDEO_URL = "video_url";
    public static final String GALLERY_SOURCE = "gallery_source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.image_gallery);

        // keep the layout within the screen while the system UI is visible
        getIqosActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    // A visibility of 0 means no system UI flags are set, so the bars are showing
                    // and the layout switches from no-limits to in-screen. Any other value
                    // restores the no-limits layout.
                    if (visibility == 0) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                });

        final MediaItem item;
        // A "list" extra takes precedence over GALLERY_SOURCE and the URL extras, even when those
        // are also present.
        if (getIntent().getSerializableExtra("list") != null) {
            String list = (String) getIntent().getSerializableExtra("list");
            String listFooter = (String) getIntent().getSerializableExtra("list_footer");
            ArrayList<MediaItem> temp = ConfigurationManager.getInstance().buildGalleryItems(list, true);
            // The index counts across the main list followed by the footer list. A value outside
            // that combined range throws at temp.get.
            Integer pos = getIntent().getIntExtra("number", 0);
            if (listFooter != null) {
                ArrayList<MediaItem> temp2 = ConfigurationManager.getInstance().buildGalleryItems(listFooter, true);
                if (temp2 != null && !temp2.isEmpty()) {
                    temp.addAll(temp2);
                }
            }

            item = temp.get(pos);
        } else if (getIntent().getSerializableExtra(GALLERY_SOURCE) != null) {
            item = (MediaItem) getIntent().getSerializableExtra(GALLERY_SOURCE);
        } else {
            final String videoUrl = getIntent().getStringExtra(VIDEO_URL);
            final Serializable imageUrl = getIntent().getSerializableExtra(IMG_URL);
            // The anonymous item captures both extras. getImage casts the image extra to
            // ContentSource, so that extra must hold a ContentSource or be null.
            item = new MediaItem() {
                @Override
                public ContentSource getImage() {
                    return (ContentSource) imageUrl;
                }

                @Override
                public String getVideoUrl() {
                    return videoUrl;
                }
            };

        }

        Fragment fragment;
        // Video takes precedence: a non-null video URL gives a VideoFragment even when an image is
        // also set.
        if (item.getVideoUrl() != null) {
            fragment = new VideoFragment();
        } else {
            fragment = new ImageFragment();

        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(GALLERY_SOURCE, item);
        // The section key is forwarded to the fragment only when the intent carries it.
        String configSection = getIntent().getStringExtra("config_section");
        if (configSection != null) {
            arguments.putString("config_section", configSection);
        }

        fragment.setArguments(arguments);
        newTransaction().replace(R.id.gallery_fragment, fragment).commit();

    }

}
