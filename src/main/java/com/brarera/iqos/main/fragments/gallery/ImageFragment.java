/*
 * Inflates a layout whose root is an ImageView and reads the media item from the arguments. It
 * then submits a FadingDrawableTask for the item's image to the shared ImageLoader. The view is
 * returned at once; showing the picture is left to the submitted task.
 */
package com.brarera.iqos.main.fragments.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.image.FadingDrawableTask;
import com.obdefen.support.loader.ImageLoader;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.content.media.MediaItem;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Shows the image of the media item given in the "gallery_source" argument, full screen.
 */
public class ImageFragment extends BaseFragment {

    public ImageFragment() {
        screenName = "IMAGE_FULLSCREEN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_image to be an ImageView. The view is inflated
        // without being attached, leaving attachment to the fragment machinery.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_image, container, false);
        MediaItem item = getArguments() != null
                ? (MediaItem) getArguments().getSerializable(ImageActivity.GALLERY_SOURCE) : null;
        // With no arguments, no item or no image, no task is submitted and the empty ImageView is
        // still returned, so the screen opens blank instead of failing.
        if (item != null && item.getImage() != null) {
            ImageLoader.getInstance().submit(new FadingDrawableTask(imageView, item.getImage()));
        }
        return imageView;
    }
}
