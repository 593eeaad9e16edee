/*
 * Turns a decoded bitmap into the drawable for a view, stretching it as a nine-patch when the
 * bitmap carries its own chunk or the view supplies insets. For insets it builds a minimal
 * serialized chunk by hand, with two x-divs and two y-divs that split the bitmap into a 3x3 grid
 * whose centre stretches.
 */
package com.obdefen.support.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import com.obdefen.support.configurable.interfaces.KeyedValue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the drawable for a loaded image. A bitmap that carries a nine-patch chunk, or is loaded
 * for a view holding nine-patch data (left, top, right, bottom insets of the stretchable area),
 * becomes a NinePatchDrawable; any other becomes a BitmapDrawable.
 */
public final class DrawableFactory {
    // serialized Res_png_9patch: 32-byte header, 2 x-divs, 2 y-divs, 9 region colours
    private static final int NO_COLOR = 0x00000001;
    /**
     * 32 + 8 + 8 + 36 = 84 bytes: the fixed header, two ints for each pair of divs, then one int
     * per region colour.
     */
    private static final int CHUNK_SIZE = 32 + 2 * 4 + 2 * 4 + 9 * 4;

    private DrawableFactory() {
    }

    /**
     * Returns null for a null bitmap.
     */
    public static Drawable createDrawable(Bitmap bitmap, View view) {
        if (bitmap == null) {
            return null;
        }
        Resources res = view.getResources();
        byte[] chunk = bitmap.getNinePatchChunk();
        // A chunk stored in the image takes precedence over any insets the view holds.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the drawable zero padding.
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
        }
        if (view instanceof KeyedValue) {
            int[] data = ((KeyedValue) view).getNinePatchData();
            // Each pair of opposite insets must leave at least one pixel to stretch: for a 100x40
            // bitmap, insets 10, 5, 10, 5 pass since 20 < 100 and 10 < 40. Shorter or null data
            // falls back to a plain BitmapDrawable.
            if (data != null && data.length >= 4
                    && data[0] + data[2] < bitmap.getWidth() && data[1] + data[3] < bitmap.getHeight()) {
                return new NinePatchDrawable(res, bitmap, buildChunk(bitmap, data), new Rect(), null);
            }
        }
        return new BitmapDrawable(res, bitmap);
    }

    private static byte[] buildChunk(Bitmap bitmap, int[] insets) {
        // The buffer is written in native byte order and its backing array is returned whole.
        ByteBuffer buffer = ByteBuffer.allocate(CHUNK_SIZE).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);  // wasDeserialized
        buffer.put((byte) 2);  // numXDivs
        buffer.put((byte) 2);  // numYDivs
        buffer.put((byte) 9);  // numColors
        buffer.putInt(0);      // xDivsOffset
        buffer.putInt(0);      // yDivsOffset
        buffer.putInt(0);      // padding left, right, top, bottom: the view keeps its own
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);      // colorsOffset
        // Using the 100x40 example, the x-divs are 10 and 90 and the y-divs 5 and 35, so the
        // middle 80x30 region stretches and the borders keep their size.
        buffer.putInt(insets[0]);
        buffer.putInt(bitmap.getWidth() - insets[2]);
        buffer.putInt(insets[1]);
        buffer.putInt(bitmap.getHeight() - insets[3]);
        // Two divs per axis give three columns by three rows, hence nine colour entries, all set
        // to NO_COLOR.
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
