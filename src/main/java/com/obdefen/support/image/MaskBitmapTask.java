/*
 * Decodes an asset through BitmapTask and passes the bitmap, null if loading failed, to the masked
 * view's setMask.
 */
package com.obdefen.support.image;

import android.graphics.Bitmap;

import com.obdefen.support.configurable.views.ConfigurableMaskedImageView;

public class MaskBitmapTask extends BitmapTask
{
    public MaskBitmapTask(ConfigurableMaskedImageView view, String key)
    {
        super(view, key);
    }

    @Override
    public void setResult(Bitmap result)
    {
        ((ConfigurableMaskedImageView) view).setMask(result);
    }
}
