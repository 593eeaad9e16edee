/*
 * Loads one bitmap for an ImageView in the background request flow. compute calls loadBitmap,
 * which first uses a bitmap already held in the shared ProgressListener store under the source's
 * key. Otherwise it opens the source with the view's context and decodes it. Subclasses supply
 * setResult to hand the bitmap to their view. A read failure or NullPointerException is logged as
 * a missing asset and gives null, and a freshly decoded bitmap is not put into the shared store
 * here.
 */
package com.obdefen.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.ProgressListener;
import com.obdefen.support.loader.RequestType;
import com.obdefen.support.content.source.ContentSource;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.helpers.config.ConfigAssetSource;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapTask extends BaseRequest<Bitmap>
{
    private final ContentSource source;
    protected final ImageView view;

    /**
     * A plain key is wrapped in a ConfigAssetSource; the other constructor accepts any
     * ContentSource directly.
     */
    public BitmapTask(ImageView view, String key)
    {
        this.view = view;
        source = new ConfigAssetSource(key);
    }

    public BitmapTask(ImageView view, ContentSource source)
    {
        this.view = view;
        this.source = source;
    }

    @Override
    public Bitmap compute()
    {
        return loadBitmap();
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onProgress(Object object)
    {
    }

    public Bitmap loadBitmap()
    {
        InputStream imgStream = null;
        Bitmap result = null;
        try
        {
            // The store is queried twice, once to test and once to fetch; a key with no entry
            // falls through to the decode branch.
            if (ProgressListener.getInstance().getBitmap(source.getKey()) != null)
            {
                result = ProgressListener.getInstance().getBitmap(source.getKey());
            }
            else
            {
                // The stream is closed in the finally block whether decoding succeeds or throws.
                imgStream = source.openStream(this.view.getContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps colour and alpha. It is a preference, so the decoder may
                // choose another config.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                result = BitmapFactoryInstrumentation.decodeStream(imgStream, null, options);
            }
        }
        catch (IOException e)
        {
            FileLogger.logMissingAsset(source.getKey(), e, this.view);
        }
        catch (NullPointerException e)
        {
            FileLogger.logMissingAsset(source.getKey(), e, this.view);
        }
        finally
        {
            IoUtils.closeQuietly(imgStream);
        }
        return result;
    }

    @Override
    public RequestType getLocation()
    {
        return RequestType.LOCAL;
    }

    @Override
    public Context getContext()
    {
        return this.view.getContext();
    }
}
