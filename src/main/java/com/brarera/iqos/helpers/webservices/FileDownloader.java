/*
 * Wraps a download from an absolute URL in an ApiRequest: the static createConfig builds the
 * settings before the base constructor receives them, and no field is kept. Unlike DownloadTask,
 * it names no service and sets no authentication flag.
 */
package com.brarera.iqos.helpers.webservices;

import android.content.Context;

import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * GET of a file at a full URL. The answer is saved to a temp file, and the callback gets that
 * file's path.
 */
public class FileDownloader extends ApiRequest {

    public FileDownloader(String url, WebService callback, Context context) {
        super(createConfig(url), callback, context);
    }

    private static RequestConfig createConfig(String url) {
        return new RequestConfig.Builder()
                .setFullUrl(url)
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setBinary(true)
                .build();
    }
}
