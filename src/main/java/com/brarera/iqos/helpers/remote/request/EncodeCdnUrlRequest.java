/*
 * Sends an authenticated background POST to EncodeCDNUrl whose JSON body names a fixed vendor and
 * lists every key currently held by StringResources. Gson serializes the inner CdnPayload under
 * its SerializedName keys Vendor and UrlList. Form parameters are null.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.strings.StringResources;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncodeCdnUrlRequest extends ApiRequest {

    private static final String vendorName = "jstream";

    @Override
    protected Map getQueryParams() {
        // Delegates to createQueryParams, so a subclass can supply query parameters by overriding
        // that one method.
        return createQueryParams();
    }

    public EncodeCdnUrlRequest(WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("EncodeCDNUrl")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setBackground(true)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    protected HashMap<String, String> createQueryParams() {
        return null;
    }

    @Override
    protected Object getBody() {
        CdnPayload payload = new CdnPayload();
        payload.setVendor(vendorName);
        List<String> urls = new ArrayList<>();

        // Only the map's keys go into the list, not their values. They keep the map's iteration
        // order, and the list is empty when no strings are loaded.
        for (Map.Entry<String, ?> entry : StringResources.getInstance().getStrings().entrySet()) {
            urls.add(entry.getKey());
        }
        payload.setUrls(urls);

        Gson gson = new GsonBuilder().create();
        return gson.toJson(payload);
    }

    /**
     * Holds the two body fields; the SerializedName annotations fix the JSON key names Gson
     * writes.
     */
    private class CdnPayload {
        @SerializedName("Vendor")
        String vendor;
        @SerializedName("UrlList")
        List<String> urls;

        public void setVendor(String vendorName) {
            vendor = vendorName;
        }

        public void setUrls(List<String> urlList) {
            urls = urlList;
        }
    }
}
