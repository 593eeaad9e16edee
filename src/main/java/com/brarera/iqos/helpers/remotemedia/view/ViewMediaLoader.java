/*
 * Puts the media for a key into a view. If MediaManager already has the file, it is shown at once.
 * If not, a placeholder is shown, the URL comes from UrlCache or a MediaUrlRequester,
 * FileDownloader fetches the file, and it is renamed into MediaManager's local path and then
 * shown. Any failure except a 404 restarts the whole loadMedia() after five seconds on a new
 * thread, with no retry limit. All view changes are posted to a main-looper handler. The helper
 * task classes read and write the package-private fields directly. Usage is into(view), then
 * optional configuration, then load(key). cancel() stops any further view updates.
 */
package com.brarera.iqos.helpers.remotemedia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.obdefen.support.webservices.DownloadProgressListener;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.media.MediaManager;
import com.brarera.iqos.helpers.remotemedia.CachedUrl;
import com.brarera.iqos.helpers.remotemedia.UrlCache;
import com.brarera.iqos.helpers.webservices.FileDownloader;
import com.brarera.iqos.helpers.webservices.MediaUrlRequester;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.webservices.callbacks.CachingJsonCallback;
import com.brarera.iqos.main.drawables.ProgressDrawable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads a media file into a view.
 * Downloads it if not cached and shows the configured placeholder drawable meanwhile.
 */
public class ViewMediaLoader {
    static final String TAG = ViewMediaLoader.class.getSimpleName();
    /**
     * Holds null until into() sets it, so hasTarget() is false before then. A view that has been
     * collected stops retries.
     */
    WeakReference<View> targetView = new WeakReference<>(null);
    final Context context;
    @Nullable
    MediaLoaderConfig placeholder;
    private String mediaKey;
    MediaFile mediaFile;
    /**
     * Needed so that we know that fade animation should run
     */
    boolean placeholderShown;
    /**
     * Set by SetDrawableTask on the main thread. While it is non-null, showPlaceholder does
     * nothing, and onProgress checks it for a ProgressDrawable.
     */
    Drawable appliedDrawable;
    private Runnable onStartCallback;
    Runnable onLoadedCallback;
    /**
     * Can only be set, never cleared. Requests already running still finish, and a downloaded file
     * is still saved, but isValidTarget blocks every later view change.
     */
    private boolean cancelled;
    private Handler handler;
    /**
     * Total size reported by the download. It stays 0 until known, and while it is 0 no progress
     * is shown.
     */
    private long fileSize;

    private ViewMediaLoader(Context context) {
        this.context = context.getApplicationContext();
        placeholder = ConfigurationManager.getInstance().getAppFlags();
    }

    public static ViewMediaLoader into(View view) {
        ViewMediaLoader loader = new ViewMediaLoader(view.getContext());
        loader.targetView = new WeakReference<>(view);
        return loader;
    }

    public ViewMediaLoader setPlaceholderKey(String key) {
        MediaLoaderConfig mediaType = MediaLoaderConfig.loadFromSection(key);
        if (mediaType != null) {
            setPlaceholder(mediaType);
        }
        return this;
    }

    public ViewMediaLoader setPlaceholder(MediaLoaderConfig placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ViewMediaLoader onStart(Runnable onStartCallback) {
        this.onStartCallback = onStartCallback;
        return this;
    }

    public ViewMediaLoader onLoaded(Runnable onLoadedCallback) {
        this.onLoadedCallback = onLoadedCallback;
        return this;
    }

    private boolean isCached() {
        return MediaManager.getInstance().hasMedia(mediaFile);
    }

    /**
     * Starts work at once on the caller's thread, so configure placeholder and callbacks before
     * calling it.
     */
    public void load(String mediaKey) {
        this.mediaKey = mediaKey;
        mediaFile = new MediaFile(mediaKey);
        loadMedia();
    }

    private void startDownload() {
        new Thread(DelayedLoadTask.create(this)).start();
    }

    /**
     * Called from load() and again from DelayedLoadTask's background thread on each retry. The
     * cache check is repeated each time, so a file saved in the meantime is shown directly.
     */
    final void loadMedia() {
        if (isCached()) {
            Log.d(TAG, "File exists");
            showFromFile();
        } else {
            // The placeholder goes up before the URL lookup, so the view shows something while the
            // request runs.
            showPlaceholder();
            CachedUrl cachedUrl = UrlCache.getInstance().get(mediaKey);
            if (cachedUrl == null) {
                Log.d(TAG, "Requesting media URL");
                MediaUrlRequester mediaUrlRequest = new MediaUrlRequester(mediaKey, new UrlRequestListener(mediaKey), context);
                mediaUrlRequest.execute();
            } else {
                Log.d(TAG, "Downloading media file");
                downloadMedia(cachedUrl);
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private void downloadMedia(CachedUrl cachedUrl) {
        // No download is started once the view is gone or the load was cancelled.
        if (hasTarget()) {
            FileDownloader fileDownloadRequest = new FileDownloader(cachedUrl.getUrl(), new FileDownloadListener(), context);
            fileDownloadRequest.execute();
        }
    }

    private void showPlaceholder() {
        View target = targetView.get();
        //Don't apply the placeholder if it's been added already
        if (appliedDrawable == null && isValidTarget(target)) {
            // The flag is set at once, but the drawable is only posted. onStartCallback runs right
            // away on the calling thread, which may not be the main thread.
            placeholderShown = true;
            if (onStartCallback != null) {
                onStartCallback.run();
            }
            getHandler().post(SetDrawableTask.create(this, target));
        }
    }

    private void clearImage() {
        View target = targetView.get();
        if (isValidTarget(target)) {
            getHandler().post(ClearDrawableTask.create(target));
        }
    }

    private void showFromFile() {
        getHandler().post(ApplyCachedImageTask.create(this));
    }

    final boolean hasTarget() {
        return isValidTarget(targetView.get());
    }

    final boolean isValidTarget(View view) {
        return !cancelled && view != null;
    }

    final Handler getHandler() {
        // Created lazily on the main looper. Every view change goes through this handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * A 404 is final and ends the load. Any other failure restarts the whole load after five
     * seconds, with no limit.
     */
    private class UrlRequestListener extends CachingJsonCallback {
        UrlRequestListener(String key) {
            super(key);
        }

        @Override
        public void onUrlReceived(CachedUrl cachedUrl) {
            downloadMedia(cachedUrl);
        }

        @Override
        public void onFailure(String url, int statusCode) {
            super.onFailure(url, statusCode);
            if (statusCode != 404) {
                startDownload();
            }
        }
    }

    class FileDownloadListener extends BaseWebServiceCallback implements DownloadProgressListener {

        private FileDownloadListener() {
        }

        @Override
        public void onSuccess(String filePath, int statusCode) {
            super.onSuccess(filePath, statusCode);
            File file = new File(filePath);
            File localFile = MediaManager.getInstance().getLocalFile(mediaFile);
            // Moves the finished download to the path MediaManager expects. refreshKnownMedia
            // makes later isCached() checks find it. A failed rename is passed to onError.
            if (file.renameTo(localFile)) {
                MediaManager.getInstance().refreshKnownMedia();
                showFromFile();
            } else {
                onError(new IOException("Failed renaming file from '" + file.getAbsolutePath() + "' to '" + localFile.getAbsolutePath() + "'"));
            }
        }

        @Override
        public void onFailure(String error, int statusCode) {
            super.onFailure(error, statusCode);
            if (statusCode != 404) {
                startDownload();
            }
        }

        @Override
        protected boolean allowsUnauthorisedRedirect() {
            return true;
        }

        @Override
        public void onFileSize(long headSize) {
            Log.v(TAG, "Media file size: " + headSize);
            fileSize = headSize;
        }

        @Override
        public void onProgress(long loadedSize) {
            Log.v(TAG, "Loaded: " + loadedSize);
            // Progress is posted only when the placeholder is a ProgressDrawable and the total
            // size is known. showProgress checks both again on the main thread.
            if (appliedDrawable instanceof ProgressDrawable) {
                if (fileSize > 0) {
                    getHandler().post(ProgressUpdateTask.create(this, loadedSize));
                }
            }
        }

        @Override
        public void onFinished() {
        }

        /**
         * Sets the showing ProgressDrawable to the loaded share of the file, in percent.
         */
        void showProgress(long loadedSize) {
            // Example: 512 bytes loaded of 2048 gives 512 * 100 / 2048 = 25. Multiplying before
            // the division keeps whole-number precision in long arithmetic.
            if (appliedDrawable instanceof ProgressDrawable && fileSize > 0) {
                ((ProgressDrawable) appliedDrawable).setProgress((int) (loadedSize * 100 / fileSize));
            }
        }
    }
}
