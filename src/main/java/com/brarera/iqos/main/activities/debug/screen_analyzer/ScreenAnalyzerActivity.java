/*
 * Creates the result view before starting ScreenKeysChecker, which gets this activity and can
 * reach the view through getResultView. The view is a plain text inside a scroll view.
 */
package com.brarera.iqos.main.activities.debug.screen_analyzer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Debug screen: checks the config keys of the known screens and shows the report.
 */
public class ScreenAnalyzerActivity extends Activity {

    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(resultView);
        setContentView(scrollView);

        // Runs after resultView is assigned; before that, getResultView would return null.
        new ScreenKeysChecker(this).checkScreenKeys();
    }

    public TextView getResultView() {
        return resultView;
    }
}
