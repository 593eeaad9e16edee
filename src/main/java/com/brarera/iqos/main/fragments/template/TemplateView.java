/*
 * Hands the template presenter nullable images, texts and button, plus the content view and the
 * parallax hooks.
 */
package com.brarera.iqos.main.fragments.template;

import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

/**
 * View of a template card. A view missing from a template's layout is null.
 */
public interface TemplateView {

    /**
     * The three parallax layers, which the presenter fills from PARALLAX_MAIN, PARALLAX_1 and
     * PARALLAX_2.
     */
    ImageView getMainImageView();

    ImageView getImage1View();

    ImageView getImage2View();

    /**
     * The single image, filled from the IMAGE control.
     */
    ImageView getImageView();

    ConfigurableTextView getTitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getButton();

    View getContentView();

    void setParallaxListener(ParallaxImageView.ParallaxListener listener);

    void onScrolled();

    /**
     * The template's name, e.g. "TEMPLATE_A": its config section.
     */
    String getDisplayName();
}
