/*
 * Closes streams without throwing and copies one stream into another in 8 KB chunks, optionally
 * reporting progress to a ProgressListener. All the copy overloads funnel into the four-argument
 * copy. Neither copy method closes the streams it is given, so the caller must close them, for
 * example with close or closeQuietly.
 */
package com.obdefen.support.helpers;

import android.util.Log;

import com.obdefen.support.webservices.ProgressListener;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: closing without failing and copying with optional progress.
 */
public class IoUtils
{
    private static final String TAG = IoUtils.class.getSimpleName();
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Closes a stream that may be null; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    /**
     * Like closeQuietly, but a failure to close is logged.
     */
    public static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                Log.w(TAG, "Failed to close stream", e);
            }
        }
    }

    /**
     * Passes size -1 and no listener, giving a plain copy that returns the byte count.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException
    {
        return copy(in, out, -1, null);
    }

    /**
     * Copies everything; a listener hears the size (when known), the bytes so far after each
     * chunk, and the end.
     */
    public static long copy(InputStream in, OutputStream out, long size, ProgressListener listener) throws IOException
    {
        // A size of zero or less means the size is unknown, so onSizeKnown is skipped and the
        // listener only sees running totals.
        if (listener != null && size > 0)
        {
            listener.onSizeKnown(size);
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
            total += read;
            if (listener != null)
            {
                // The count is cumulative: a 20000-byte stream read in full chunks reports 8192,
                // then 16384, then 20000.
                listener.onProgress(total);
            }
        }
        out.flush();
        if (listener != null)
        {
            // Sent only after every byte has been written and flushed; an exception from read or
            // write skips it and reaches the caller.
            listener.onDownloadFinished();
        }
        return total;
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException
    {
        return copy(in, out);
    }

    public static long copyStream(InputStream in, OutputStream out, long size, ProgressListener listener) throws IOException
    {
        return copy(in, out, size, listener);
    }
}
