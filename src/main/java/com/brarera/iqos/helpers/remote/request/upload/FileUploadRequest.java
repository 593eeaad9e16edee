/*
 * Uploads the log archive produced by FileLogger as the raw body of a PUT to a caller-supplied
 * full URL. The config sets no service type or authentication and uses the EMPTY response parser.
 * Parameters and headers are null.
 */
package com.brarera.iqos.helpers.remote.request.upload;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.ResponseParser;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class FileUploadRequest extends ApiRequest {
    private static final String tag = FileUploadRequest.class.getSimpleName();

    public FileUploadRequest(final String url, final WebService webService, final Context context) {
        super(buildUploadConfig(url), webService, context);
    }

    private static RequestConfig buildUploadConfig(final String url) {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.PUT)
                .setParser(ResponseParser.EMPTY)
                .setFullUrl(url)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Reads the whole archive file into memory on each call. If opening or reading fails,
     * including when the file is missing, the error is logged and null is returned as the body.
     */
    @Override
    protected Object getBody() {
        byte[] byteData = null;

        try {
            byteData = IOUtils.toByteArray(new FileInputStream(FileLogger.getLogArchive()));
        } catch (IOException e) {
            Log.e(tag, "" + e.getMessage(), e);
        }

        return byteData;
    }
}
