/*
 * Landing page views; the presenter animates only the title views, the button layout and the
 * bottom button.
 */
package com.brarera.iqos.main.fragments.landing;

import android.view.View;

/**
 * The landing page views the presenter works on.
 */
public interface LandingView {

    View getBackgroundView();

    View getButtonLayout();

    View getBottomButton();

    View getTitleText();

    View getTitleImage();

    View getLeftButton();

    View getRightButton();
}
