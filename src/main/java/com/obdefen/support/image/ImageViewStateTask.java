/*
 * Applies the state list built by StateBaseTask as an ImageView's image content rather than its
 * background, so the view's padding needs no saving.
 */
package com.obdefen.support.image;

import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.util.Map;

public class ImageViewStateTask extends StateBaseTask
{
    public ImageViewStateTask(ImageView view, Map<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    public void setResult(StateListDrawable result)
    {
        ((ImageView) view).setImageDrawable(result);
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
