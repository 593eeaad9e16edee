/*
 * A lazily created, process-wide runner with a pool of four worker threads and one serial worker;
 * neither executor is shut down here. Results and errors reach the request through a Handler on
 * the main looper.
 */
package com.obdefen.support.loader;

import android.os.Handler;
import android.os.Looper;

import com.obdefen.support.image.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BaseRequests: the background step on a worker thread, then the result step on the main
 * thread. execute/submit run tasks side by side; enqueue runs them one after another.
 */
public class ImageLoader
{
    private static ImageLoader instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void execute(BaseRequest<?> request)
    {
        start(request, pool);
    }

    public void submit(BaseRequest<?> request)
    {
        start(request, pool);
    }

    public void enqueue(BaseRequest<?> request)
    {
        start(request, queue);
    }

    private void start(final BaseRequest<?> request, ExecutorService executor)
    {
        // onStart runs synchronously on the caller's thread before scheduling, so it runs on the
        // main thread only when the caller is on it.
        request.onStart();
        executor.execute(() -> {
            try
            {
                final Object result = request.call();
                mainHandler.post(() -> request.onResult(result));
            }
            catch (final Exception e)
            {
                // When call throws, only onError is posted; onResult is never called for that
                // request.
                mainHandler.post(() -> request.onError(e));
            }
        });
    }
}
