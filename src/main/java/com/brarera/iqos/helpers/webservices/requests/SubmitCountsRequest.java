/*
 * Posts the two consumption counts to the consumer service. Its static createConfig and
 * countParams are package-visible, so that SaveCountsRequest builds the same kind of request with
 * another path. The instance keeps the counts and returns them from getParams.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated POST of today's consumption counts the consumer entered: cigarettes (CC) and
 * heat sticks (HS).
 */
public class SubmitCountsRequest extends ApiRequest {

    private final Integer cc;
    private final Integer hs;

    public SubmitCountsRequest(Integer cc, Integer hs, WebServiceCallback callback, Context context) {
        super(createConfig("SubmitCounts"), callback, context);
        this.cc = cc;
        this.hs = hs;
    }

    static RequestConfig createConfig(String path) {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl(path)
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    static Map<String, String> countParams(Integer cc, Integer hs) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a null Integer gives the text "null", so a missing count is sent as
        // that word rather than left out; a count of 3 is sent as "3".
        params.put("CC", String.valueOf(cc));
        params.put("HS", String.valueOf(hs));
        return params;
    }

    @Override
    protected Map<String, String> getParams() {
        return countParams(cc, hs);
    }
}
