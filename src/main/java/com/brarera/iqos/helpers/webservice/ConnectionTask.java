/*
 * Runs one HTTP request described by a RequestConfig and reports the outcome to a WebService
 * callback. execute, reached through doInBackground, opens the connection, sets timeouts, method
 * and headers, and writes an optional String or byte[] body. readResponse, reached through
 * onPostExecute, reads the status and body and then calls exactly one of onSuccess, onFailure or
 * onError. The connection is also kept in a field, so disconnect can close it after the response
 * is read or after a failure. A successful binary response is streamed into a cache file, and the
 * callback gets that file's path instead of the content.
 */
package com.brarera.iqos.helpers.webservice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.UrlUtils;
import com.obdefen.support.loader.RequestType;
import com.obdefen.support.image.BaseRequest;
import com.obdefen.support.webservices.ProgressListener;
import com.obdefen.support.webservices.ProgressWebService;
import com.obdefen.support.webservices.WebService;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

class ConnectionTask extends BaseRequest{

    private static final String TAG = ConnectionTask.class.getSimpleName();
    private static final String GZIP_ENCODING = "gzip";
    private static final String TEMP_FILE_PREFIX = "temp_binary";

    private final RequestConfig requestConfig;
    private final Map<String, String> headers;
    private final Map<String, String> urlParams;
    private final Object body;
    private final WebService callback;
    private final Context context;
    /**
     * Set by execute; disconnect closes this field rather than the connection passed to
     * readResponse.
     */
    private HttpURLConnection connection;

    ConnectionTask(RequestConfig requestConfig, Map<String, String> headers, @Nullable Map<String, String> urlParams, @Nullable Object body, WebService callback, Context context){
        this.requestConfig = requestConfig;
        this.callback = callback;
        this.context = context;
        this.urlParams = urlParams;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onPostExecute(Object o){
        // Expects the HttpURLConnection that doInBackground returns; a null one from a failed
        // setup makes readResponse log and return.
        readResponse((HttpURLConnection)o);
    }

    @Override
    public Object doInBackground(){
        return execute();
    }

    /**
     * On any failure while opening or writing the body, it logs, reports through onError and
     * returns null, so readResponse does nothing further.
     */
    private HttpURLConnection createConnection(){
        HttpURLConnection connection = null;
        try{
            connection = openConnection(requestConfig, urlParams, headers);
            writeBody(connection, body);
        }
        catch(Exception e){
            FileLogger.logErrorWithCause(TAG, "Failed to create connection", e);
            onError(e);
            connection = null;
        }
        return connection;
    }

    @NonNull
    private HttpURLConnection openConnection(RequestConfig requestConfig,
                                             @Nullable Map<String, String> urlParams, Map<String, String> headers) throws IOException{
        String url = requestConfig.getUrl();
        FileLogger.logDebug(TAG, "Url with params: " + url);
        // The debug log above prints the URL before the query parameters are appended;
        // appendParams receives urlParams even when it is null.
        String urlParam = UrlUtils.appendParams(url, urlParams);
        URL u = new URL(urlParam);
        HttpURLConnection connection = (HttpURLConnection)HttpInstrumentation.openConnection(u.openConnection());
        // The connect timeout is fixed at 7500 ms, while the read timeout comes from the config,
        // 60000 ms unless the builder changed it.
        connection.setConnectTimeout(7500);
        connection.setReadTimeout(requestConfig.getTimeout());
        // The enum constant's name, e.g. GET or POST, is the method string sent.
        connection.setRequestMethod(requestConfig.getMethod().name());
        // Output is enabled only when a body will be written; the JVM refuses a body otherwise.
        connection.setDoOutput(body != null);
        connection.setDefaultUseCaches(false);
        // With null headers, no request properties are set.
        if(headers != null){
            for(Map.Entry<String, String> entry : headers.entrySet()){
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

        }
        return connection;
    }

    /**
     * A String body is sent as UTF-8 bytes and a byte[] as is; any other non-null type opens and
     * flushes the stream but writes nothing. The stream is closed in every case, so the upload is
     * complete before the response is read.
     */
    private void writeBody(HttpURLConnection connection, @Nullable Object body) throws IOException{
        OutputStream outputStream = null;
        if(body != null){
            try{
                outputStream = connection.getOutputStream();
                if(body instanceof String){
                    outputStream.write(((String)body).getBytes("UTF-8"));
                }
                else if(body instanceof byte[]){
                    outputStream.write((byte[])body);
                }
                outputStream.flush();
            }
            finally{
                IoUtils.closeQuietly(outputStream);
            }
        }
    }


    /**
     * Only connection setup and body upload fall inside the profile for this URL; reading the
     * response is not timed.
     */
    public HttpURLConnection execute(){
        FileLogger.startProfile(requestConfig.getUrl());
        connection = createConnection();
        FileLogger.endProfile(TAG, requestConfig.getUrl());
        return connection;
    }

    @Override
    public void onPreExecute(){
    }

    public void readResponse(HttpURLConnection connection){
        if(connection == null){
            FileLogger.logError(TAG, "Connection is null");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader reader = null;
        OutputStream outputStream = null;
        try{
            // Asking for the response code makes HttpURLConnection send the request and read the
            // response headers if it has not done so yet.
            int responseCode = connection.getResponseCode();
            int contentLength = connection.getContentLength();
            // A length of -1 only triggers a warning; it still counts as non-zero below, so the
            // body is read.
            if(contentLength == -1){
                FileLogger.logWarning(TAG, "Content length is unknown");
            }

            // A length of 0 skips the body; a 2xx code then gives onSuccess an empty string.
            if(contentLength != 0){
                // Only a 2xx binary response goes to a file; a failed binary request falls through
                // to the text branch, so its error text is reported.
                if(requestConfig.isBinary() && isSuccessCode(responseCode)){
                    // binary responses are saved to a temp file and the file path is reported
                    try{
                        System.currentTimeMillis();
                        // The body is decompressed only when Content-Encoding is exactly "gzip".
                        if(GZIP_ENCODING.equals(connection.getContentEncoding())){
                            inputStream = new GZIPInputStream(connection.getInputStream());
                        }
                        else{
                            inputStream = connection.getInputStream();
                        }
                        File file = createTempFile();
                        outputStream = new FileOutputStream(file);
                        // Progress-aware callbacks get updates through the copy overload that
                        // takes the expected length.
                        if(callback instanceof ProgressWebService){
                            IoUtils.copy(inputStream, outputStream, contentLength, (ProgressListener)callback);
                        }
                        else{
                            IoUtils.copy(inputStream, outputStream);
                        }
                        // The success payload is the saved file's absolute path, not the data.
                        stringBuilder.append(file.getAbsolutePath());

                    }
                    finally{
                        IoUtils.closeQuietly(inputStream);
                        IoUtils.closeQuietly(outputStream);
                    }
                }else{
                    try{
                        // For non-2xx codes the body is read from the error stream.
                        if(isSuccessCode(responseCode)){
                            inputStream = connection.getInputStream();
                        }else{
                            inputStream = connection.getErrorStream();
                        }

                        reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String line;
                        // readLine drops line terminators, so a body "a\nb" reaches the callback
                        // as "ab".
                        while((line = reader.readLine()) != null){
                            stringBuilder.append(line);
                        }
                    }
                    finally{
                        IoUtils.closeQuietly(reader);
                        IoUtils.closeQuietly(inputStream);
                    }
                }

            }
            else if(!isSuccessCode(responseCode)){
                try{
                    inputStream = connection.getErrorStream();
                    // A missing error stream leaves the failure message empty.
                    if(inputStream != null){
                        reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String line;
                        while((line = reader.readLine()) != null){
                            stringBuilder.append(line);
                        }
                    }
                }
                finally{
                    IoUtils.closeQuietly(reader);
                    IoUtils.closeQuietly(inputStream);
                }
            }

            // Worked case: 204 goes to onSuccess, while 301 or 404 goes to onFailure with whatever
            // body was read.
            if(isSuccessCode(responseCode)){
                callback.onSuccess(stringBuilder.toString(), responseCode);
            }
            else{
                callback.onFailure(stringBuilder.toString(), responseCode);
            }

        }
        catch(Exception e){
            // Any exception while reading replaces onSuccess or onFailure with onError; the
            // finally block still disconnects.
            FileLogger.logErrorWithCause(TAG, "Exception on response read", e);
            callback.onError(e);
        }
        finally{
            disconnect();
        }
    }

    private void disconnect(){
        if(connection != null){
            connection.disconnect();
        }
    }

    private boolean isSuccessCode(int code){
        // The bounds are inclusive: 200 and 299 succeed, 199 and 300 fail.
        return code >= 200 && code <= 299;
    }

    /**
     * The name is the prefix plus a random UUID, so parallel downloads get distinct files. The
     * file itself is created later, when FileOutputStream opens it.
     */
    private File createTempFile(){
        File file;
        if(FeatureFlags.useExternalCache()){
            file = new File(context.getExternalCacheDir(), TEMP_FILE_PREFIX + UUID.randomUUID());
        }else{
            file = new File(context.getCacheDir(), TEMP_FILE_PREFIX + UUID.randomUUID());
        }
        return file;
    }

    @Override
    public void onError(Object data){
        // Only data.toString() survives as the new Exception's message, so the callback never sees
        // the original exception type.
        callback.onError(new Exception(data.toString()));
        disconnect();
    }

    @Override
    public RequestType getRequestType(){
        // The webContent flag decides which RequestType this task reports.
        return requestConfig.isWebContent() ? RequestType.WEB_CONTENT : RequestType.WEB_SERVICE;
    }

    @Override
    public Context getContext(){
        return context;
    }

    @Override
    protected boolean showsProgress(){
        return false;
    }
}
