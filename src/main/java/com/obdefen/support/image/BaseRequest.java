/*
 * Without overrides, call returns null, onError only logs, the type is LOCAL, and caching and
 * progress are off. Overriding an earlier name in a chain, such as onStart, cuts off the later
 * ones unless the override calls super.
 */
package com.obdefen.support.image;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.loader.RequestType;

/**
 * One unit of work for the ImageLoader: a background step and a result step on the main thread.
 * The steps go by several names (call/doInBackground/compute, onResult/onPostExecute/setResult,
 * onStart/onPreExecute); each defaults to the next, so a subclass overrides the names it uses.
 * run() does all of it on the calling thread.
 */
public abstract class BaseRequest<T> implements Runnable
{
    private static final String TAG = BaseRequest.class.getSimpleName();

    public void onStart()
    {
        onPreExecute();
    }

    public void onPreExecute()
    {
    }

    public Object call() throws Exception
    {
        return doInBackground();
    }

    public Object doInBackground()
    {
        return compute();
    }

    public T compute()
    {
        return null;
    }

    public void onResult(Object result)
    {
        onPostExecute(result);
    }

    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result)
    {
        // The cast is unchecked: a result that is not a T fails with ClassCastException only
        // inside a subclass's setResult override.
        setResult((T) result);
    }

    public void setResult(T result)
    {
    }

    public void onProgress(Object progress)
    {
    }

    public void onError(Object error)
    {
        Log.e(TAG, "Task failed: " + error);
    }

    public RequestType getRequestType()
    {
        return getLocation();
    }

    public RequestType getLocation()
    {
        return RequestType.LOCAL;
    }

    protected boolean isCacheable()
    {
        return shouldCache();
    }

    protected boolean shouldCache()
    {
        return false;
    }

    protected boolean showsProgress()
    {
        return false;
    }

    public abstract Context getContext();

    @Override
    public void run()
    {
        onStart();
        Object result;
        try
        {
            // Any exception from the background chain goes to onError, and onResult is then
            // skipped; every step runs on the calling thread.
            result = call();
        }
        catch (Exception e)
        {
            onError(e);
            return;
        }
        onResult(result);
    }
}
