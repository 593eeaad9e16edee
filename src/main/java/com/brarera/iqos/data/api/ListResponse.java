/*
 * Parses a JSON object whose items key holds an array into a plain list, reading DateTime fields
 * with the OData date adapter.
 */
package com.brarera.iqos.data.api;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

import org.joda.time.DateTime;

public class ListResponse<T> {
    List<T> items;

    public ListResponse() {

    }

    public List<T> getItems() {
        return items;
    }

    /**
     * typeOfT must describe the whole ListResponse wrapper with its element type, not the element
     * type alone; a new Gson is built on each call.
     */
    public static <T> List<T> parseList(String json, Type typeOfT) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new GsonODataDateAdapter())
                .create();

        ListResponse<T> response = gson instanceof Gson ? GsonInstrumentation.<ListResponse<T>>fromJson(gson, json, typeOfT)
                : gson.<ListResponse<T>>fromJson(json, typeOfT);

        return response.items;
    }
}
