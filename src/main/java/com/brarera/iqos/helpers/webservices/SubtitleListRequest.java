/*
 * Asks the video service for the subtitle list of one video. The account, video id and file name
 * are kept in final fields and reach the request as three named parameters through getParams. The
 * fixed config carries the service, path and timeout, and sets no authentication flag.
 */
package com.brarera.iqos.helpers.webservices;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * GET of a video's subtitle list from the video host: {"subtitles":[{"locale","text"}]}, where
 * text is the path of the subtitle file on that host.
 */
public class SubtitleListRequest extends ApiRequest {

    private final String account;
    private final String videoId;
    private final String fileName;

    /**
     * account is the video host's account (the first label of its host name).
     */
    public SubtitleListRequest(String account, String videoId, String fileName, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.account = account;
        this.videoId = videoId;
        this.fileName = fileName;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.VIDEO)
                .setRelativeUrl("Subtitles")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        // The key names Account, VideoId and FileName are fixed. Any null argument goes in as a
        // null value rather than being left out, since HashMap accepts nulls.
        Map<String, String> params = new HashMap<>();
        params.put("Account", account);
        params.put("VideoId", videoId);
        params.put("FileName", fileName);
        return params;
    }
}
