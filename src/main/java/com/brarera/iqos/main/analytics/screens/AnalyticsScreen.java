/*
 * Builds a "screen_view" event whose screen_name, content_type and content_id are set one by one;
 * BaseFragment fills it in onResume and passes it to the tracker. Each setter overwrites any
 * earlier value for its key.
 */
package com.brarera.iqos.main.analytics.screens;

import com.brarera.iqos.main.analytics.events.AnalyticsEvent;

/**
 * A screen view, filled by the screen's fragment before it is logged.
 */
public class AnalyticsScreen extends AnalyticsEvent {

    public AnalyticsScreen() {
        super("screen_view");
    }

    public void setScreenName(String screenName) {
        getBundle().putString("screen_name", screenName);
    }

    public void setContentType(String contentType) {
        getBundle().putString("content_type", contentType);
    }

    public void setContentId(String contentId) {
        getBundle().putString("content_id", contentId);
    }
}
