/*
 * A callback for scroll changes of a ConfigurableScrollView, with the new and previous left and
 * top offsets.
 */
package com.obdefen.support.configurable.interfaces;

import com.obdefen.support.configurable.views.ConfigurableScrollView;

public interface ScrollListener {

    void onScrollChanged(ConfigurableScrollView scrollView, int l, int t, int oldl, int oldt);
}
