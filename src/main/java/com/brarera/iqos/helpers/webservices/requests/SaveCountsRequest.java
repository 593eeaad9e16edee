/*
 * Reuses SubmitCountsRequest's package-level helpers: the same POST config with the SaveCounts
 * path, and the same CC/HS parameter map. The two requests therefore differ only in the path. The
 * counts are kept in final fields until getParams is asked.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.content.Context;

import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;

import java.util.Map;

/**
 * Authenticated POST that makes the submitted counts the dashboard's values; -1 keeps a value.
 * The answer is the updated consumer profile.
 */
public class SaveCountsRequest extends ApiRequest {

    private final Integer cc;
    private final Integer hs;

    public SaveCountsRequest(Integer cc, Integer hs, WebServiceCallback callback, Context context) {
        super(SubmitCountsRequest.createConfig("SaveCounts"), callback, context);
        this.cc = cc;
        this.hs = hs;
    }

    @Override
    protected Map<String, String> getParams() {
        return SubmitCountsRequest.countParams(cc, hs);
    }
}
