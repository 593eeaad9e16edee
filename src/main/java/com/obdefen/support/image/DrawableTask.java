/*
 * Loads a drawable for any view, sized to that view. loadDrawable first uses a bitmap held in the
 * shared ProgressListener store under the source's key. Otherwise it decodes a stream or file with
 * a power-of-two sample size taken from the view's layout size or the screen size, stores the
 * bitmap and wraps it with DrawableFactory. setResult applies the drawable as the background and
 * keeps the padding; subclasses override applyDrawable. When loading throws, an unknown UUID key
 * is downloaded while online, and on success a fresh task for the same view and source goes to
 * ImageLoader.
 */
package com.obdefen.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.helpers.DrawableFactory;
import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.ProgressListener;
import com.obdefen.support.loader.ImageLoader;
import com.obdefen.support.loader.RequestType;
import com.obdefen.support.content.source.ContentSource;
import com.obdefen.support.webservices.WebService;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.config.ConfigAssetSource;
import com.brarera.iqos.helpers.config.ConfigFileManager;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.media.MediaManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class DrawableTask extends BaseRequest<Drawable>
{
    private static final String TAG = DrawableTask.class.getSimpleName();
    private final ContentSource source;
    protected final View view;

    public DrawableTask(View view, String key)
    {
        this.view = view;
        source = new ConfigAssetSource(key);
    }

    public DrawableTask(View view, ContentSource source)
    {
        this.view = view;
        this.source = source;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public Drawable compute()
    {
        return loadDrawable();
    }

    @Override
    public void setResult(Drawable result)
    {
        applyDrawable(result);
    }
    /**
     * A background drawable with its own padding can replace the view's padding. The four values
     * are read first and written back afterwards; without the restore the content would shift.
     */
    protected void applyDrawable(Drawable result)
    {

        int padding_left = view.getPaddingLeft();
        int padding_right = view.getPaddingRight();
        int padding_top = view.getPaddingTop();
        int padding_bottom = view.getPaddingBottom();
        ConfigurationManager.setBackgroundCompat(view, result);

        view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    @Override
    public void onProgress(Object object)
    {

    }

    /**
     * Returns null when loading throws. The download retry does not change this call's result; it
     * only submits a later task.
     */
    public Drawable loadDrawable()
    {
        InputStream imgStream = null;
        String path = source.getKey();
        Bitmap bitmap;
        try
        {
            if (ProgressListener.getInstance().getBitmap(source.getKey()) != null)
            {
                bitmap = ProgressListener.getInstance().getBitmap(path);
            }
            else if (path == null)
            {
                bitmap = null;
            }
            else
            {
                // The target size comes from positive layout params. MATCH_PARENT, WRAP_CONTENT or
                // missing params fall back to the screen's pixel size in that dimension. Example:
                // width MATCH_PARENT and height 300 on a 1080 by 1920 screen give a target of 1080
                // by 300.
                ViewGroup.LayoutParams paramSize = this.view.getLayoutParams();
                int expectedH = this.view.getContext().getResources().getDisplayMetrics().heightPixels;
                int expectedW = this.view.getContext().getResources().getDisplayMetrics().widthPixels;

                if (paramSize != null)
                {
                    expectedH = paramSize.height > 0 ? paramSize.height : this.view.getContext().getResources().getDisplayMetrics().heightPixels;
                    expectedW = paramSize.width > 0 ? paramSize.width : this.view.getContext().getResources().getDisplayMetrics().widthPixels;
                }
                if (source instanceof ConfigAssetSource)
                {
                    // When registerDownloaded reports true, the asset is read through the source's
                    // stream, which decodeStream must be able to reset. Otherwise
                    // ConfigFileManager resolves a file and it is decoded by path.
                    if (((ConfigAssetSource) source).registerDownloaded(view.getContext()))
                    {
                        imgStream = source.openStream(view.getContext());
                        bitmap = decodeStream(imgStream, expectedW, expectedH);
                    }
                    else
                    {
                        File file = ConfigFileManager.getInstance().fileFor(view.getContext(), source.getKey(), true);
                        bitmap = decodeFile(file, expectedW, expectedH);
                    }
                }
                else
                {
                    // Any other ContentSource supplies a File directly.
                    bitmap = decodeFile(source.getFile(view.getContext()), expectedW, expectedH);
                }
                // Only successful decodes are stored, so a key that failed is tried again on the
                // next load.
                if (bitmap != null)
                {
                    ProgressListener.getInstance().putBitmap(source.getKey(), bitmap);
                }
            }
            return DrawableFactory.createDrawable(bitmap, view);
        }
        catch (IOException e)
        {
            // The retry needs four things: a non-null key, a key unknown to MediaManager, an
            // online device and a key that parses as a UUID. A non-UUID key makes UUID.fromString
            // throw and is logged as a missing asset instead.
            Log.e(TAG,"Execute exception",e);
            if (path != null && !(MediaManager.getInstance().isKnownGuid(path)))
            {
                if (NetworkStateHelper.isOnline())
                {
                    try
                    {
                        // Used only as a format check; the parsed value is discarded.
                        UUID.fromString(path);
                        Log.d(TAG, "downloading media using uuid");
                        Log.d(TAG, "asset is " + (ConfigurationManager.getInstance().getImagePath(path) != null ? "not null" : "null"));
                        // On success a new task is queued so the view is filled once the file
                        // exists. An ImageView gets a FadingDrawableTask whose fade duration is
                        // never set and stays 0, so it sets the image at once. The failure and
                        // error callbacks do nothing.
                        ContentStore.getInstance().download(new WebService()
                        {
                            @Override
                            public void onSuccess(String sku, int status)
                            {
                                Log.d(TAG, "IMAGE RELOADED");
                                if (view instanceof ImageView)
                                {
                                    ImageLoader.getInstance().submit(new FadingDrawableTask((ImageView) view, source));
                                }
                                else
                                {
                                    ImageLoader.getInstance().submit(new DrawableTask(view, source));
                                }
                            }

                            @Override
                            public void onFailure(String sku, int err)
                            {

                            }

                            @Override
                            public void onError(Exception ex)
                            {

                            }
                        }, new MediaFile(path));
                    }
                    catch (IllegalArgumentException iae)
                    {
                        FileLogger.logMissingAsset(path, e, this.view);
                    }
                }
            }


        }
        catch (NullPointerException e)
        {
            // Handled exactly like the IOException branch above, including the UUID download
            // retry.
            Log.e(TAG,"Execute exception",e);

            if (path != null && !(MediaManager.getInstance().isKnownGuid(path)))
            {
                if (NetworkStateHelper.isOnline())
                {
                    try
                    {
                        UUID.fromString(path);
                        Log.d(TAG, "downloading media using uuid");
                        Log.d(TAG, "asset is " + (ConfigurationManager.getInstance().getImagePath(path) != null ? "not null" : "null"));
                        ContentStore.getInstance().download(new WebService()
                        {
                            @Override
                            public void onSuccess(String sku, int status)
                            {
                                Log.d(TAG, "IMAGE RELOADED");
                                if (view instanceof ImageView)
                                {
                                    ImageLoader.getInstance().submit(new FadingDrawableTask((ImageView) view, source));
                                }
                                else
                                {
                                    ImageLoader.getInstance().submit(new DrawableTask(view, source));
                                }
                            }

                            @Override
                            public void onFailure(String sku, int err)
                            {

                            }

                            @Override
                            public void onError(Exception ex)
                            {

                            }
                        }, new MediaFile(path));
                    }
                    catch (IllegalArgumentException iae)
                    {
                        FileLogger.logMissingAsset(path, e, this.view);
                    }
                }
            }
        }
        finally
        {
            // Runs on every path, including the stored-bitmap and file branches where imgStream is
            // still null.
            IoUtils.closeQuietly(imgStream);
        }
        return null;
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

    @Override
    protected boolean shouldCache()
    {
        return true;
    }

    /**
     * Reads the same file twice. The first pass with inJustDecodeBounds fills only width and
     * height into the options; the second decodes pixels at the chosen sample size.
     */
    public Bitmap decodeFile(File f, int expectedW, int expectedH)
    {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(f.getAbsolutePath(), o);

        // Find the correct scale value. It should be the power of 2.
        o.inSampleSize = computeSampleSize(o, expectedW, expectedH);

        // Decode with inSampleSize
        o.inJustDecodeBounds = false;

        return BitmapFactoryInstrumentation.decodeFile(f.getAbsolutePath(), o);
    }

    /**
     * Makes the same two passes as decodeFile over one stream, so the stream must reset to where
     * it started after the bounds pass. A stream that cannot do this throws IOException from
     * reset, which loadDrawable catches.
     */
    public Bitmap decodeStream(InputStream stream, int expectedW, int expectedH) throws IOException
    {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeStream(stream,null,o);
        stream.reset();
        // Find the correct scale value. It should be the power of 2.
        o.inSampleSize = computeSampleSize(o, expectedW, expectedH);

        // Decode with inSampleSize
        o.inJustDecodeBounds = false;

        return BitmapFactoryInstrumentation.decodeStream(stream,null,o);
    }

    /**
     * Returns 1 when the image already fits, including the non-positive sizes a failed bounds pass
     * leaves. Otherwise it doubles while half the image, divided by the sample, still exceeds the
     * target in both dimensions. Example: a 4000 by 4000 image with a 500 by 500 target compares
     * 2000, then 1000, against 500 and doubles to 2 and then 4. At 4 the half size of 500 no
     * longer exceeds 500, so the decode is 1000 by 1000.
     */
    public int computeSampleSize(BitmapFactory.Options o, int expectedW, int expectedH)
    {
        final int height = o.outHeight;
        final int width = o.outWidth;
        int inSampleSize = 1;

        if (height > expectedH || width > expectedW)
        {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > expectedH
                    && (halfWidth / inSampleSize) > expectedW)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
