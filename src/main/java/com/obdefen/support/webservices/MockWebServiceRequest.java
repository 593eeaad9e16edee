/*
 * Answers web service requests from app assets instead of the network. loadMockResponse picks one
 * of two paths. When both the content-download and stream flags are set, it copies a media asset
 * matched by the guid in the URL into a temp cache file and returns that file's path. Otherwise it
 * derives a JSON asset name from the method and URL and returns the asset's text. onResult casts
 * that String back and reports a made-up status code to the listener.
 */
package com.obdefen.support.webservices;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.loader.RequestType;
import com.obdefen.support.image.BaseRequest;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MockWebServiceRequest extends BaseRequest
{
    private static final String TAG = MockWebServiceRequest.class.getSimpleName();

    /**
     * JSON mocks sit directly in this asset folder, and media mocks sit in its "media" subfolder.
     */
    private static final String MOCK_ROOT_DIR = "webservice_mock";
    private static final String MOCK_MEDIA_DIR = MOCK_ROOT_DIR + "/media";
    /**
     * One temp file in the cache dir is reused, so each media request overwrites the previous
     * copy.
     */
    private static final String MOCK_TEMP_MEDIA_FILE = "mock_temp_media";
    private static final String MOCK_STATUS_CODE_KEY = "mock_status_code";

    private String url;
    private String method;
    private Context context;
    private WebService listener;
    private boolean contentDownload;
    private boolean streamResponse;

    @Override
    public Object call() throws IOException
    {
        return loadMockResponse();
    }

    MockWebServiceRequest(
            String url,
            String method,
            boolean isContentDownload,
            boolean shouldStreamResponse,
            WebService listener,
            Context context)
    {
        this.url = url;
        this.method = method;
        this.listener = listener;
        this.context = context;
        this.contentDownload = isContentDownload;
        this.streamResponse = shouldStreamResponse;
    }

    public String loadMockResponse() throws IOException
    {
        String mockResponse = null;
        if (contentDownload && streamResponse)
        {
            final String guidString = "guid'";
            // Takes the text between "guid'" and the last quote, so
            // ".../Media(guid'abc-1')/$value" gives "abc-1".
            final String mockMediaName = url.substring(
                    url.indexOf(guidString) + guidString.length(),
                    url.lastIndexOf('\''));
            final String[] fileNames = context.getAssets().list(MOCK_MEDIA_DIR);
            for (String fileName : fileNames)
            {
                // A prefix match lets the asset carry an extension, such as "abc-1.jpg"; the first
                // match in list order wins.
                if (fileName.startsWith(mockMediaName))
                {
                    final AssetFileDescriptor assetFileDescriptor =
                            context.getAssets().openFd(MOCK_MEDIA_DIR + File.separator + fileName);
                    // The descriptor's length is passed as the total size for progress reporting.
                    final long nChunkSize = assetFileDescriptor.getLength();
                    final InputStream inputStream = context.getAssets().open(
                            MOCK_MEDIA_DIR + File.separator + fileName);

                    // We're mocking, so we want to copy the file from a stream to another file so that this can mimic
                    // the returning of a stream.
                    final File mockTempFile = new File(context.getCacheDir(), MOCK_TEMP_MEDIA_FILE);
                    final OutputStream tempMediaFileStream = new FileOutputStream(mockTempFile);
                    // Only use the stream notifier for listeners that track progress.
                    if (listener instanceof ProgressWebService)
                    {
                        // Only ProgressWebService listeners get progress callbacks, with the
                        // listener passed as the progress receiver.
                        IoUtils.copyStream(inputStream, tempMediaFileStream, nChunkSize, (ProgressListener)listener);
                    }
                    else
                    {
                        IoUtils.copyStream(inputStream, tempMediaFileStream);
                    }
                    // The response is the temp file's path, not its contents.
                    mockResponse = mockTempFile.getAbsolutePath();

                    // We've found and loaded our mock asset.  Break out of the loop.
                    break;
                }
            }
            if (mockResponse == null)
            {
                // We failed to find a mock media object!
                throw new IOException("Cannot file mock media file for guid: " + mockMediaName);
            }
        }
        else
        {
            // This is a standard JSON webservice call.  Lookup the asset mock.
            String strippedUrl = url;
            final int nProtocolIndex = strippedUrl.lastIndexOf("://") + 3; // 3 is the size of "://".
            if (nProtocolIndex > 0)
            {
                strippedUrl = strippedUrl.substring(nProtocolIndex);
            }

            final int nQueryIndex = strippedUrl.lastIndexOf('?');
            if (nQueryIndex > 0)
            {
                strippedUrl = strippedUrl.substring(0, nQueryIndex);
            }
            // The match is greedy, so everything from the first "('" to the last "')" is removed
            // in one go.
            final String regexToStrip = "\\('.*'\\)";
            strippedUrl = strippedUrl.replaceAll(regexToStrip, "");
            strippedUrl = strippedUrl.replace("/$count", "_count");

            final int nPathIndex = strippedUrl.lastIndexOf('/');
            // Only the last path segment is kept.
            if (nPathIndex > 0) strippedUrl = strippedUrl.substring(nPathIndex + 1);

            // Now, we have the file name to search for.
            final String mockFileName = method + "_" + strippedUrl;
            final String filePath = MOCK_ROOT_DIR + "/" + mockFileName + ".json";
            try
            {
                mockResponse = readAssetText(filePath, context);
            }
            catch (IOException ex)
            {
                FileLogger.logException(ex);
                // A missing JSON asset is logged and reported to the listener, but the method
                // still waits out the delay and returns null instead of throwing.
                listener.onError(ex);
            }
        }

        // Simulate network latency.
        try
        {
            // Waits the number of milliseconds returned by getMetaVersion, on both paths.
            Thread.sleep(ConfigurationManager.getInstance().getMetaVersion());
        }
        catch (InterruptedException e)
        {
            // An interruption only ends the wait early, and the response is still returned.
            Log.e(TAG, "Interrupted", e);
        }

        return mockResponse;
    }

    /**
     * Sizes the buffer with available(), fills it with one read, and decodes the bytes as UTF-8.
     * In offline mode an I/O failure returns null instead of throwing.
     */
    private String readAssetText(String path, Context context)
            throws IOException
    {
        InputStream is = null;


        try
        {
            is = context.getAssets().open(path);
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            return new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            if (FeatureFlags.isOfflineMode())
            {
                return null;
            }

            throw ex;
        }
        finally
        {
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public void onStart()
    {
    }

    /**
     * The status is made up. Media gets 200 if the cache file exists and 404 otherwise, or an
     * offline error in offline mode. JSON gets 200 unless the body is null.
     */
    @Override
    public void onResult(Object bodyObject)
    {
        int nStatusCode = 0;
        String body = (String)bodyObject;
        if (contentDownload && streamResponse)
        {
            // Exists?  We're 200.  DNE?  404.
            final File file = new File(body);
            if (file.exists())
            {
                nStatusCode = 200;
            }
            else if (FeatureFlags.isOfflineMode())
            {
                listener.onError(OfflineModeException.create());
                return;
            }
            else
            {
                nStatusCode = 404;
            }
        }
        else
        {
            // A missing body in offline mode is an error.  Outside offline mode it was already
            // reported by loadMockResponse.  Otherwise, 200!
            if (body == null)
            {
                if (FeatureFlags.isOfflineMode())
                {
                    listener.onError(OfflineModeException.create());
                }
                return;
            }
            nStatusCode = 200;
        }

        if (nStatusCode >= 200)
        {
            // A 404 goes to onFailure with the temp file path as its body.
            if (nStatusCode >= 200 && nStatusCode <= 299)
            {
                // Success!
                listener.onSuccess(body, nStatusCode);
            }
            else
            {
                // Failure
                listener.onFailure(body, nStatusCode);
            }
        }
    }

    @Override
    public void onError(Object object)
    {
        // Only the object's toString text is kept, as the message of a plain Exception.
        listener.onError(new Exception(object.toString()));
    }

    @Override
    public RequestType getRequestType()
    {
        return RequestType.WEB_SERVICE;
    }

    @Override
    protected boolean isCacheable()
    {
        // Mock responses are never cached.
        return false;
    }

    @Override
    public Context getContext()
    {
        return context;
    }
}
