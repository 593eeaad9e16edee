/*
 * Default methods forward onSizeKnown to onFileSize and onDownloadFinished to onFinished, so
 * implementers still write onProgress and the WebService callbacks.
 */
package com.obdefen.support.webservices;

/**
 * Download progress for callbacks. The size and finish events also go by onFileSize and
 * onFinished; implementers override the names they use.
 */
public interface DownloadProgressListener extends ProgressWebService
{
    @Override
    default void onSizeKnown(long size)
    {
        onFileSize(size);
    }

    default void onFileSize(long size)
    {
    }

    @Override
    default void onDownloadFinished()
    {
        onFinished();
    }

    default void onFinished()
    {
    }
}
