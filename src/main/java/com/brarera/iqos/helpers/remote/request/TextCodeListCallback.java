/*
 * Handles a text-code list response by storing the raw JSON, parsing it into a JsonArray and
 * turning its entries into a Bundle of three parallel lists. An empty or null array goes to the
 * abstract onEmpty(). A non-empty array goes to onResult() after the terms-accepted flag is
 * cleared. Errors and exceptions are handled first by PopupErrorCallback and then reported through
 * onFinished(), which the success path never calls.
 */
package com.brarera.iqos.helpers.remote.request;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;

import java.util.ArrayList;

public abstract class TextCodeListCallback extends PopupErrorCallback {
    protected TextCodeListCallback(final SimplePopupFragment errorHelper, final ActionListener onErrorClose,
                                   final Activity activity) {
        super(errorHelper, onErrorClose, activity);
    }

    @Override
    public void onResponse(final String response, final int statusCode) {
        super.onResponse(response, statusCode);
        // The raw string is saved before parsing, so it is kept even when the array is empty or
        // parsing throws.
        storeResponse(response);
        final Gson gson = new Gson();
        // gson is always a Gson, so parsing always goes through New Relic's
        // GsonInstrumentation.fromJson.
        final JsonArray data = (JsonArray) (!(gson instanceof Gson) ? gson.fromJson(response, JsonArray.class)
                : GsonInstrumentation.fromJson((Gson) gson, response, JsonArray.class));
        if (data == null || data.size() == 0) {
            popup.dismissSafely();
            onEmpty();
            return;
        }
        final Bundle bundle = toBundle(data);
        popup.dismissSafely();
        // A non-empty list clears the stored acceptance flag before the result is delivered.
        AppPreferences.getInstance().setTermsAccepted(false);
        onResult(bundle);
    }

    protected void storeResponse(final String response) {
        AppPreferences.getInstance().setTermsResponse(response);
    }

    /**
     * Entry i of each list describes element i of the array. A missing or JSON-null Code or Text
     * becomes "", and a missing or null VersionNumber becomes 0. For example,
     * [{"Code":"TC","VersionNumber":3}] gives code ["TC"], version [3] and text [""]. Each element
     * must be a JSON object, or getAsJsonObject() throws.
     */
    @NonNull
    public static Bundle toBundle(final JsonArray data) {
        final ArrayList<String> code = new ArrayList<>();
        final ArrayList<Integer> version = new ArrayList<>();
        final ArrayList<String> text = new ArrayList<>();
        for (final JsonElement element : data) {
            final JsonElement elementCode = element.getAsJsonObject().get("Code");
            final JsonElement elementVersionNumber = element.getAsJsonObject().get("VersionNumber");
            final JsonElement elementText = element.getAsJsonObject().get("Text");
            code.add(elementCode != null && !elementCode.isJsonNull() ? elementCode.getAsString() : "");
            version.add(elementVersionNumber != null && !elementVersionNumber.isJsonNull()
                    ? elementVersionNumber.getAsInt() : 0);
            text.add(elementText != null && !elementText.isJsonNull() ? elementText.getAsString() : "");
        }
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("code", code);
        bundle.putIntegerArrayList("version", version);
        bundle.putStringArrayList("text", text);
        return bundle;
    }

    @Override
    public void onError(final String error, final int statusCode) {
        super.onError(error, statusCode);
        onFinished();
    }

    @Override
    public void onException(final Exception e) {
        super.onException(e);
        onFinished();
    }

    protected void onResult(final Bundle bundle) {

    }

    protected abstract void onFinished();

    protected abstract void onEmpty();
}
