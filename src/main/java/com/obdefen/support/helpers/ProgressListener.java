/*
 * Holds one LruCache of bitmaps for the whole process, created lazily on the first getInstance
 * call and bounded by total kilobytes rather than by entry count. Gets and puts ignore null keys,
 * and putting a null bitmap removes the entry. reset, hide and release all drop every entry.
 */
package com.obdefen.support.helpers;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The process-wide memory cache of decoded bitmaps, keyed by image key. Sized to an eighth of the
 * heap; screens clear it when they go away.
 */
public class ProgressListener
{
    private static ProgressListener instance;

    private final LruCache<String, Bitmap> cache;

    private ProgressListener()
    {
        // The limit is in kilobytes: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb)
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                // Sizes are counted in kilobytes to match the limit, and never below 1, so tiny
                // bitmaps still take space in the budget.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ProgressListener getInstance()
    {
        if (instance == null)
        {
            instance = new ProgressListener();
        }
        return instance;
    }

    public Bitmap getBitmap(String key)
    {
        return key == null ? null : cache.get(key);
    }

    /**
     * A null bitmap removes the key.
     */
    public void putBitmap(String key, Bitmap bitmap)
    {
        if (key == null)
        {
            return;
        }
        if (bitmap == null)
        {
            cache.remove(key);
        }
        else
        {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key)
    {
        return getBitmap(key);
    }

    public void put(String key, Bitmap bitmap)
    {
        putBitmap(key, bitmap);
    }

    public void reset()
    {
        cache.evictAll();
    }

    public void hide()
    {
        cache.evictAll();
    }

    public void release()
    {
        cache.evictAll();
    }
}
