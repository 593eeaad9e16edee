/*
 * Writes the interest selection back to the ConsumerInterests path that AsyncRunner reads, using
 * that class's config with PUT. The id set is kept as given and turned into a JSON body only when
 * getBody runs, sent with a JSON content-type header.
 */
package com.brarera.iqos.helpers.webservices.tasks;

import android.content.Context;

import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Authenticated PUT replacing the consumer's interests with the selected ids.
 */
public class SaveSelectionTask extends ApiRequest {

    private final Set<Integer> interestIds;

    public SaveSelectionTask(Set<Integer> interestIds, WebServiceCallback callback, Context context) {
        super(AsyncRunner.createConfig(WebServiceRequest.HttpMethod.PUT), callback, context);
        this.interestIds = interestIds;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected Object getBody() {
        // Each id becomes its own object, in the set's iteration order: {3, 7} gives
        // [{"InterestId":3},{"InterestId":7}], and an empty set gives [].
        JSONArray array = new JSONArray();
        try {
            for (Integer id : interestIds) {
                array.put(new JSONObject().put("InterestId", id));
            }
        } catch (JSONException e) {
            // Rethrown unchecked, because getBody declares no checked exception.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
