/*
 * Lazily created singleton that tracks which media files exist locally, mapping each GUID (a file
 * name without its extension) to its full file name. The map is rebuilt from the media cache
 * directory, plus bundled offline assets in offline mode, after every write and download.
 * Listeners registered per GUID get onReady once their GUID becomes known, through
 * notifyReadyListeners or a successful finishDownload, and are then dropped. It also resolves
 * local file paths, copies offline assets to internal storage on first use, and decodes,
 * downscales, rotates and recompresses picked images into the media directory. Storage methods use
 * the inherited context, so it must be set before they run.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;
import android.content.CursorLoader;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.helpers.ImageUtils;
import com.obdefen.support.helpers.IoUtils;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.store.PMIAPPM05400.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class MediaManager extends ComponentBase {

    private static final String TAG = MediaManager.class.getSimpleName();

    private static final String SCHEME_FILE = "file";
    private static final String SCHEME_CONTENT = "content";
    // Pixel budget of 1.5 million for a decoded image, used to choose the decode sample size.
    private static final int MAX_PIXELS = 1500 * 1000;

    private static MediaManager instance;

    // A list, so the same GUID can be marked pending more than once, and each finishDownload
    // removes only one occurrence.
    private List<String> pendingGuids;
    private List<MediaListener> listeners;
    // Replaced as a whole by refreshKnownMedia rather than edited in place.
    private Map<String, String> knownMedia;

    public interface MediaListener {
        void onReady();

        void onFileChanged(String filePath);

        String getGuid();
    }

    private MediaManager() {
        pendingGuids = new ArrayList<>();
        listeners = new ArrayList<>();
        knownMedia = new HashMap<>();
    }

    public void addListener(final MediaListener listener) {
        listeners.add(listener);
    }

    public void notifyReadyListeners() {
        // An explicit iterator is needed so that matched listeners can be removed during the loop.
        // Listeners whose GUID is still unknown stay registered.
        for (final Iterator<MediaListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            final MediaListener listener = iterator.next();
            if (isKnownGuid(listener.getGuid())) {
                listener.onReady();
                iterator.remove();
            }
        }
        // The refresh runs after the checks, so those checks use the index as it stood before this
        // call.
        refreshKnownMedia();
    }


    // Created lazily. reset clears it, so the next call builds a fresh, empty manager.
    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    // The GUID leaves the pending list on both outcomes. On failure its listeners stay registered
    // and are not notified.
    public void finishDownload(String guid, boolean success) {
        pendingGuids.remove(guid);
        if (success) {
            for (Iterator<MediaListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                MediaListener listener = iterator.next();
                if (guid.equals(listener.getGuid())) {
                    listener.onReady();
                    iterator.remove();
                }
            }
            refreshKnownMedia();
        }
    }

    public void markPending(String guid) {
        pendingGuids.add(guid);
    }

    public List<String> getPendingGuids() {
        return pendingGuids;
    }

    @Override
    public void reset() {
        clear();
        instance = null;
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    @Override
    public void init() {
        refreshKnownMedia();
    }

    // A new map is filled and then swapped in, so the field always holds a complete index and
    // never a half-built one.
    public void refreshKnownMedia() {
        FileLogger.logDebug("MediaManager", "Updating known media map");

        HashMap<String, String> newKnownMedia = new HashMap<>();

        File mediaDirectory = getDefaultMediaDirectory();
        // File.list returns null when the directory cannot be read, and indexFileNames skips a
        // null list.
        indexFileNames(mediaDirectory.list(), newKnownMedia);

        // Asset names are added after directory names, so an asset wins when both sources hold the
        // same GUID.
        if (FeatureFlags.isOfflineMode()) {
            try {
                indexFileNames(context.getAssets().list("offline/media"), newKnownMedia);
            } catch (IOException e) {
                FileLogger.logException(e);
            }
        }
        knownMedia = newKnownMedia;
    }

    private void indexFileNames(final String[] list, Map<String, String> map) {
        if (list != null) {
            for (String filename : list) {
                // The key is everything before the last dot, so "abc.jpg" becomes "abc". A name
                // without a dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
                map.put(filename.substring(0, filename.lastIndexOf('.')), filename);
            }
        }
    }

    public Collection<String> getKnownGuids() {
        // This is a view of the current map, and it does not follow later refreshes because each
        // refresh installs a new map.
        return knownMedia.keySet();
    }

    public static File getMediaDirectory(Context context){
        File mediaDirectory;
        // The external or internal cache is chosen by feature flag. mkdir creates only the last
        // path level, and its result is not checked.
        if (FeatureFlags.useExternalCache()) {
            mediaDirectory = new File(context.getExternalCacheDir(), context.getString(R.string.MediaStorageDir));
        } else {
            mediaDirectory = new File(context.getCacheDir(), context.getString(R.string.MediaStorageDir));
        }

        if (!mediaDirectory.exists()) {
            mediaDirectory.mkdir();
        }
        return mediaDirectory;
    }

    private File getDefaultMediaDirectory(){
        return getMediaDirectory(context);
    }

    public boolean hasMedia(MediaFile mediaFile) {
        return knownMedia.containsKey(mediaFile.getGuid());
    }

    public boolean isKnownGuid(String guid) {
        return knownMedia.containsKey(guid);
    }

    public void saveScaledImage(MediaFile media, Uri uri, int maxDimension) {
        InputStream temp = null;
        OutputStream tempOutput = null;

        try {
            String path = null;
            // Used when no path or EXIF data is available.
            int orientation = ExifInterface.ORIENTATION_NORMAL;

            // File URIs give their path directly, and content URIs are looked up in MediaStore.
            // Any other scheme leaves the path null, so the orientation stays normal.
            if (uri.getScheme().equals(SCHEME_FILE)) {
                path = uri.getPath();
            } else if (uri.getScheme().equals(SCHEME_CONTENT)) {
                path = getPathFromUri(uri);
            }

            if (path != null) {
                ExifInterface exif = ImageUtils.readExif(path);
                if (exif != null) {
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
            }

            // First lets work out what the size of the image is.
            temp = context.getContentResolver().openInputStream(uri);
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This bounds-only pass allocates no pixels, and it consumes the stream, which is why
            // the URI is opened again below.
            BitmapFactory.decodeStream(temp, null, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;

            // Close the temp stream.
            IoUtils.close(temp);
            temp = null;

            temp = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options scalingOpts = new BitmapFactory.Options();

            // Scale the size so we don't run out of memory.
            int scale = 1;
            // For example, a 4000x3000 image has 12,000,000 pixels, giving 12,000,000 / 1,500,000
            // + 1 = 9. The decoder rounds inSampleSize down to a power of two, so 8 is used and
            // the result is 500x375.
            if (width * height >= MAX_PIXELS) {
                scale = width * height / MAX_PIXELS + 1;
            }
            scalingOpts.inSampleSize = scale;

            // Create the old bitmap.
            Bitmap oldBitmap = BitmapFactory.decodeStream(temp, null, scalingOpts);
            if (oldBitmap == null) {
                FileLogger.logError("MediaManager", "Failed decoding media content bitmap.");
                return;
            }

            // Create the new bitmap.
            Bitmap newBitmap = oldBitmap;

            // Fits the longer side to maxDimension and keeps the aspect ratio. For example,
            // 1200x800 with a limit of 600 becomes 600x400.
            if (Math.max(oldBitmap.getWidth(), oldBitmap.getHeight()) > maxDimension) {
                int boundWidth = oldBitmap.getWidth();
                int boundHeight = oldBitmap.getHeight();

                if (boundWidth >= boundHeight) {
                    boundHeight = (int) ((float) maxDimension / boundWidth * boundHeight);
                    boundWidth = maxDimension;
                } else {
                    boundWidth = (int) (boundWidth * ((float) maxDimension / boundHeight));
                    boundHeight = maxDimension;
                }

                newBitmap = Bitmap.createScaledBitmap(oldBitmap, boundWidth, boundHeight, true);

                // If its the same bitmap then the bitmap wasn't scaled.
                if (newBitmap != oldBitmap) {
                    oldBitmap.recycle();
                }
            }

            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                Bitmap rotatedBitmap = ImageUtils.rotate(newBitmap, orientation);
                // rotate may return the same bitmap, and recycling it then would destroy the image
                // that is about to be saved.
                if (rotatedBitmap != newBitmap) {
                    newBitmap.recycle();
                }

                newBitmap = rotatedBitmap;
            }


            // Compress the new bitmap.
            Bitmap.CompressFormat format;
            int quality;
            // PNG is used for images with alpha or a PNG MIME type, because JPEG would lose the
            // alpha. Everything else becomes JPEG at quality 90, and the chosen format is recorded
            // on the MediaFile.
            if (newBitmap.hasAlpha() || "image/png".equals(media.getMimeType())) {
                format = Bitmap.CompressFormat.PNG;
                quality = 100;
                media.setFormat(MediaFile.MediaFormat.IMAGE_PNG);
            } else {
                format = Bitmap.CompressFormat.JPEG;
                quality = 90;
                media.setFormat(MediaFile.MediaFormat.IMAGE_JPG);
            }
            try {
                tempOutput = openOutputStream(media);
                // Write the bitmap to a file.
                if (!newBitmap.compress(format, quality, tempOutput)) {
                    FileLogger.logError("MediaManager", "Failed compressing media content bitmap to target file.");
                }
            } finally {
                IoUtils.close(tempOutput);
            }

            // Re-indexes the directory so the new file is known under its GUID.
            refreshKnownMedia();

        } catch (FileNotFoundException e) {
            FileLogger.logException(e);
        } finally {
            IoUtils.close(tempOutput);
            IoUtils.close(temp);
        }
    }

    @Nullable
    private String getPathFromUri(Uri uri) {
        String imagePath;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            imagePath = cursor.getString(column_index);
            cursor.close();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Can't get path from Uri", e);
            imagePath = null;
        }

        return imagePath;
    }

    // Writes to the offline location, or to the media directory when offline mode is off, then
    // re-indexes. The input stream is not closed here.
    public void writeMedia(MediaFile media, InputStream data) throws IOException {
        OutputStream output = null;
        try {
            output = openOfflineOutput(media);
            IoUtils.copy(data, output);
        } finally {
            IoUtils.close(output);
        }

        refreshKnownMedia();
    }

    public OutputStream openOfflineOutput(MediaFile media) throws FileNotFoundException {
        return new FileOutputStream(getOfflineFile(media));
    }

    // Always targets the media directory, unlike openOfflineOutput.
    public OutputStream openOutputStream(MediaFile media) throws FileNotFoundException {
        return new FileOutputStream(getFileInMediaDirectory(getFileName(media)));
    }
    @NonNull
    public File getMediaFile(MediaFile media) {
        return getFileInMediaDirectory(getFileName(media));
    }

    // Outside offline mode this is the media-directory file. In offline mode the bundled asset is
    // copied once into internal storage. createNewFile returning false means the file already
    // existed, so no copy is made. On an IOException the partial file is deleted and the
    // media-directory file is returned instead.
    @NonNull
    private File getOfflineFile(MediaFile media) {
        String fileName = getFileName(media);
        File result;
        if (!FeatureFlags.isOfflineMode()) {
            result = getFileInMediaDirectory(fileName);
        } else {
            File externalFile = new File(context.getFilesDir().getAbsolutePath() + "offline/media/", fileName);
            if (!externalFile.exists()) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    final File folder = new File(context.getFilesDir().getAbsolutePath() + "offline/media/");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    if (externalFile.createNewFile()) {
                        is = context.getAssets().open("offline/media/" + fileName);
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        fos = new FileOutputStream(externalFile);
                        fos.write(buffer);
                    }
                } catch (IOException e) {
                    FileLogger.logException(e);
                    externalFile.delete();
                    return getFileInMediaDirectory(fileName);
                } finally {
                    IoUtils.close(is);
                    IoUtils.close(fos);
                }
            }
            result = externalFile;
        }
        return result;
    }

    @NonNull
    private File getFileInMediaDirectory(String fileName) {
        return new File(getDefaultMediaDirectory(), fileName);
    }

    // Throws IOException instead of returning null when the resolved file is absent.
    public InputStream openInputStream(MediaFile media) throws IOException {
        File file = getOfflineFile(media);
        if (file.exists()) {
            return new FileInputStream(file);
        } else {
            throw new IOException("File " + file.getAbsolutePath() + " not exists!");
        }
    }

    public File getLocalFile(MediaFile media) {
        return getOfflineFile(media);
    }

    // An indexed GUID keeps the file name found on disk, extension included. An unknown one is
    // built from the GUID plus the media's extension.
    public String getFileName(MediaFile media) {
        String guid = knownMedia.get(media.getGuid());
        return guid == null ? media.getGuid() + media.getExtension() : guid;
    }

    // Returns null when the asset is missing or cannot be decoded.
    public Bitmap loadAssetBitmap(String filePath) {
        Bitmap result = null;
        AssetManager assetManager = context.getAssets();
        InputStream input = null;
        try {
            input = assetManager.open(filePath);
            result = BitmapFactory.decodeStream(input);
        } catch (IOException ignored) {
        } finally {
            IoUtils.close(input);
        }
        return result;
    }
}
