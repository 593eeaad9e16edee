/*
 * IoUtils.copy calls these in order: size when known, progress after each chunk, then finish.
 */
package com.obdefen.support.webservices;

/**
 * Told of a download's progress while its body is copied.
 */
public interface ProgressListener
{
    void onSizeKnown(long size);

    void onProgress(long loaded);

    void onDownloadFinished();
}
