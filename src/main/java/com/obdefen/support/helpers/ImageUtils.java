/*
 * Reads a file's EXIF block and redraws a bitmap so that its EXIF orientation becomes upright.
 * readExif gives the metadata from which a caller takes the orientation value for rotate. Both
 * methods are static and keep no state.
 */
package com.obdefen.support.helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 * Bitmap helpers for images read from files.
 */
public final class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    private ImageUtils() {
    }

    /**
     * Returns null when the file's EXIF data cannot be read.
     */
    public static ExifInterface readExif(String path) {
        try {
            return new ExifInterface(path);
        } catch (IOException e) {
            Log.e(TAG, "Can't read EXIF of " + path, e);
            return null;
        }
    }

    /**
     * Turns the bitmap upright for an EXIF orientation. Returns the input itself when the
     * orientation needs no change.
     */
    public static Bitmap rotate(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                // Rotating 180 degrees and then mirroring left to right leaves a top-to-bottom
                // flip.
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                // Transpose and transverse are a quarter turn plus a mirror, and the order matters
                // because postScale mirrors the image after it has been rotated.
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // Builds a new bitmap with the bounds of the transformed image, so quarter turns swap the
        // sides: a 4000x3000 input with ROTATE_90 gives 3000x4000. The input bitmap itself is left
        // unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
