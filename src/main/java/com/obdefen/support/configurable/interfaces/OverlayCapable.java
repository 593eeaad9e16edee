/*
 * Declares an on/off switch and the bitmap for an overlay; drawing it is left to the implementing
 * view.
 */
package com.obdefen.support.configurable.interfaces;

import android.graphics.Bitmap;

/**
 * An image view that can draw an overlay bitmap over its image.
 */
public interface OverlayCapable {

    boolean isOverlayEnabled();

    void setOverlayEnabled(boolean enabled);

    void setOverlay(Bitmap overlay);
}
