/*
 * Builds an authenticated POST to ConsumerTermAndConditions whose body lists term codes with their
 * version numbers; form and query parameters are both null.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerTermsRequest extends ApiRequest {

    private static final String logTag = ConsumerTermsRequest.class.getSimpleName();
    private ArrayList<String> codes;
    private ArrayList<Integer> versions;

    public ConsumerTermsRequest(ArrayList<String> codes, ArrayList<Integer> versions, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.codes = codes;
        this.versions = versions;
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Object getBody() {
        // Pairs codes and versions by index, so codes needs at least as many entries as versions.
        // For codes [A, B] and versions [3, 5] the body is
        // [{"Code":"A","VersionNumber":3},{"Code":"B","VersionNumber":5}].
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < versions.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("Code", codes.get(i));
                object.put("VersionNumber", versions.get(i));
                array.put(object);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, and the entries built so far are still returned.
            Log.e(logTag, "Can't create body", e);
        }
        return array.toString();
    }

    protected Map<String, String> getQueryParams() {
        return null;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }
}
