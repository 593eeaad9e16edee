/*
 * Runs ConfigFileManager.applyArchive as a background request for one archive file, with its
 * last-modified time and name. When the request delivers its result, the supplied callback runs.
 * The computed value is always null and setResult ignores it, so the callback only signals
 * completion and must not be null.
 */
package com.obdefen.support.image;

import android.content.Context;

import com.obdefen.support.loader.RequestType;
import com.brarera.iqos.helpers.config.ConfigFileManager;

import java.io.File;

public class FileCacheTask extends BaseRequest<Object>
{
    private final Context context;
    private final Runnable callback;
    private final File file;
    private final long timestamp;
    private final String name;

    public FileCacheTask(Context context, File archive, long lastModified, String name, Runnable callback)
    {
        this.context = context;
        this.file = archive;
        timestamp = lastModified;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void setResult(Object result)
    {
        callback.run();
    }

    @Override
    public void onProgress(Object result)
    {
    }

    @Override
    public Object compute()
    {
        ConfigFileManager.getInstance().applyArchive(context, file, timestamp, name);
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
        return context;
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
