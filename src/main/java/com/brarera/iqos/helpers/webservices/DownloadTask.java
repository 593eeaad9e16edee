/*
 * Builds the settings for one media download and hands them, with the caller's callback, to
 * ApiRequest. The only input that varies is the media's GUID, which goes into the relative URL on
 * the consumer service. The class keeps no state of its own.
 */
package com.brarera.iqos.helpers.webservices;

import android.content.Context;

import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated download of a media file by its GUID (Media(guid'...')/$value). The callback gets
 * the path of the temp file holding it.
 */
public class DownloadTask extends ApiRequest {

    /**
     * createConfig is static so that it can run inside the super call, since the base constructor
     * needs the finished config before any instance method could be used.
     */
    public DownloadTask(MediaFile media, WebService callback, Context context) {
        super(createConfig(media), callback, context);
    }

    private static RequestConfig createConfig(MediaFile media) {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("Media(guid'" + media.getGuid() + "')/$value")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setWebContent(true)
                .setBinary(true)
                .build();
    }
}
