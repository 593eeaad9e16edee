/*
 * Sends viewing reports to the video service as a raw JSON body. The array is held by reference
 * and turned into text only when getBody is called, so changes made to it after construction
 * appear in what is sent. getHeaders marks the body as JSON, and the config flags the request as
 * background and sets no authentication flag.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs watched video segments (a JSON array of reports) to the video host.
 */
public class ViewingReportRequest extends ApiRequest {

    private final JSONArray reports;

    public ViewingReportRequest(JSONArray reports, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.reports = reports;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.VIDEO)
                .setRelativeUrl("ViewingReport")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setBackground(true)
                .build();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected Object getBody() {
        return reports.toString();
    }
}
