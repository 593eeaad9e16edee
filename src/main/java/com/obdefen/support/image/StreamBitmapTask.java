/*
 * Decodes a caller-supplied stream into a bitmap. setResult stores it in the shared
 * ProgressListener store under the source's key, where BitmapTask and DrawableTask look first, so
 * a later load of that key skips its own decode. The source is used only for its key and is never
 * opened.
 */
package com.obdefen.support.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.ProgressListener;
import com.obdefen.support.loader.RequestType;
import com.obdefen.support.content.source.ContentSource;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.helpers.config.ConfigAssetSource;

import java.io.InputStream;

public class StreamBitmapTask extends BaseRequest<Bitmap>
{
    private final ContentSource source;
    private InputStream stream;

    public StreamBitmapTask(InputStream stream, String key)
    {
        source = new ConfigAssetSource(key);
        this.stream = stream;
    }

    public StreamBitmapTask(InputStream stream, ContentSource source)
    {
        this.source = source;
        this.stream = stream;
    }

    @Override
    public Bitmap compute()
    {
        return loadBitmap();
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void setResult(Bitmap result)
    {
        ProgressListener.getInstance().putBitmap(source.getKey(), result);
    }

    @Override
    public void onProgress(Object object)
    {
    }

    /**
     * There are no decode options and no catch, so an exception from decoding passes to the
     * caller. The stream is closed either way, so each task decodes its stream only once.
     */
    public Bitmap loadBitmap()
    {
        try
        {
            return BitmapFactoryInstrumentation.decodeStream(stream);
        }
        finally
        {
            IoUtils.closeQuietly(stream);
        }
    }

    @Override
    public RequestType getLocation()
    {
        return RequestType.LOCAL;
    }

    /**
     * No view is involved, so no context is returned; callers of getContext must allow null.
     */
    @Override
    public Context getContext()
    {
        return null;
    }

    @Override
    protected boolean shouldCache()
    {
        return false;
    }
}
