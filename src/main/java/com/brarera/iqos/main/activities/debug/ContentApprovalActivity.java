/*
 * Builds its view in code: a selectable text inside a scroll view, filled with the extra turned
 * into indented JSON by Gson. A missing extra gives an empty screen rather than an error.
 */
package com.brarera.iqos.main.activities.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Debug screen for test users: shows every field of the content item passed as CONTENT_INFO, so
 * it can be checked before the content is approved.
 */
public class ContentApprovalActivity extends Activity {

    public static final String EXTRA_CONTENT_INFO = "CONTENT_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable contentInfo = getIntent().getSerializableExtra(EXTRA_CONTENT_INFO);

        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        // Gson reads the object's fields by reflection, so every field is shown without the
        // content class needing its own formatting.
        textView.setText(contentInfo != null ? new GsonBuilder().setPrettyPrinting().create().toJson(contentInfo) : "");
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
