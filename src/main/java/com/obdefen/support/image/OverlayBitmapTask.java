/*
 * Decodes an asset through BitmapTask and passes it to setOverlay. The constructor's type bound
 * accepts only ImageViews that implement OverlayCapable, which is why the cast in setResult holds.
 */
package com.obdefen.support.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdefen.support.configurable.interfaces.OverlayCapable;

public class OverlayBitmapTask extends BitmapTask
{
    public <T extends ImageView & OverlayCapable> OverlayBitmapTask(T view, String key)
    {
        super(view, key);
    }

    @Override
    public void setResult(Bitmap result)
    {
        ((OverlayCapable) view).setOverlay(result);
    }
}
