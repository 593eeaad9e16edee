/*
 * Builds the upload body for device data. The four record arrays are combined into one JSON object
 * and written as the single entry DeviceData.json of an in-memory ZIP archive. The archive bytes
 * are sent as the body of a PUT to a caller-supplied full URL. The config sets no service type or
 * authentication and uses the EMPTY parser, and parameters and headers are null. The arrays are
 * captured at construction, so getBody() serialises their contents as they are when it is called.
 */
package com.brarera.iqos.helpers.remote.sync;

import android.content.Context;
import android.util.Log;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.webservices.ResponseParser;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZippedDeviceDataRequest extends ApiRequest {
    private static final String FILE_NAME = "DeviceData.json";
    private static final String tag = ZippedDeviceDataRequest.class.getSimpleName();

    private JSONArray errors;
    private JSONArray experiences;
    private JSONArray holderLifeData;
    private JSONArray chargerLifeData;

    public ZippedDeviceDataRequest(final String url,
                                   final JSONArray errors,
                                   final JSONArray experiences,
                                   final JSONArray holderLifeData,
                                   final JSONArray chargerLifeData,
                                   final WebService webService,
                                   final Context context) {
        super(buildUploadConfig(url), webService, context);
        this.errors = errors;
        this.experiences = experiences;
        this.holderLifeData = holderLifeData;
        this.chargerLifeData = chargerLifeData;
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

    @Override
    protected Object getBody() {
        // Null arrays are left out rather than written as JSON null, so with all four null the
        // JSON is {}. Keys are lower case, such as holderlifedata.
        JSONObject body = new JSONObject();
        try {
            if (errors != null) {
                body.put("errors", errors);
            }
            if (experiences != null) {
                body.put("experiences", experiences);
            }
            if (holderLifeData != null) {
                body.put("holderlifedata", holderLifeData);
            }
            if (chargerLifeData != null) {
                body.put("chargerlifedata", chargerLifeData);
            }
        } catch (JSONException e) {
            Log.e(tag, "Can't form request body", e);
        }


        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        ZipEntry zipEntry = new ZipEntry(FILE_NAME);
        try {
            // body is always a JSONObject, so the string always comes from New Relic's
            // JSONObjectInstrumentation.toString.
            String logData = (!(body instanceof JSONObject) ? body.toString() : JSONObjectInstrumentation.toString((JSONObject) body));
            Log.d(tag, "Uploading Data:" + logData);
            zipOutputStream.putNextEntry(zipEntry);
            // getBytes() encodes with the platform default charset.
            zipOutputStream.write(logData.getBytes());
            zipOutputStream.closeEntry();
        } catch (IOException e) {
            Log.e(tag, "" + e.getMessage(), e);
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory into the byte
            // stream, so toByteArray() has to come after this block. Closing the
            // ByteArrayOutputStream leaves its contents readable.
            IoUtils.closeQuietly(zipOutputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }

        // If writing failed, the bytes produced so far are returned, which may be an incomplete
        // archive.
        return byteArrayOutputStream.toByteArray();
    }
}
