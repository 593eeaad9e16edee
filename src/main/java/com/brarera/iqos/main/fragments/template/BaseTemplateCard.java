/*
 * Base for the lettered template tiles: each subclass inflates its own layout into contentView and
 * calls initViews, after which this class holds the button, text views, plain image and up to
 * three ParallaxImageView widgets and exposes them to a TemplatePresenterImpl through the
 * TemplateView getters. bind hands the configuration to the base class and then loads the
 * presenter. A parallax listener is stored in listener and applied to whichever parallax images
 * are non-null at that moment; subclasses read it back in their scroll handling.
 */
package com.brarera.iqos.main.fragments.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.google.android.gms.R;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

public abstract class BaseTemplateCard extends BaseTileView implements TemplateView {

    /**
     * Set by each subclass's createView before initViews; null until then, and returned by
     * getContentView.
     */
    protected View contentView;
    private ImageView imageView;
    private ParallaxImageView image2;
    private ParallaxImageView image1;
    private ParallaxImageView mainImage;
    private ConfigurableTextView descriptionView;
    private ConfigurableTextView titleView;
    private ConfigurableButton button;
    /**
     * Created with this card as its view, so it reaches the widgets through the getters.
     */
    private TemplatePresenter presenter = new TemplatePresenterImpl(this);
    private ParallaxImageView.ParallaxListener listener;

    @Override
    public ImageView getMainImageView() {
        return getMainImage();
    }

    @Override
    public ImageView getImage2View() {
        return getImage2();
    }

    @Override
    public ImageView getImage1View() {
        return getImage1();
    }

    protected BaseTemplateCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public BaseTemplateCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    public ParallaxImageView.ParallaxListener getListener() {
        return listener;
    }

    @Override
    public void setParallaxListener(ParallaxImageView.ParallaxListener listener) {
        this.listener = listener;
        // Each image may be absent, either because initViews has not run yet or because the layout
        // has no view with that id, so each one is checked separately.
        if (mainImage != null) {
            mainImage.setListener(listener);
            mainImage.requestUpdate();
        }
        if (image1 != null) {
            image1.setListener(listener);
            image1.requestUpdate();
        }
        if (image2 != null) {
            image2.setListener(listener);
            image2.requestUpdate();
        }

    }

    /**
     * Requires contentView to be set first; any id missing from a subclass layout leaves its field
     * null. The button id is taken from the imported com.google.android.gms R class, the rest from
     * the app's R.
     */
    protected void initViews() {
        button = (ConfigurableButton) contentView.findViewById(R.id.button);
        mainImage = (ParallaxImageView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.parallax_main);
        image1 = (ParallaxImageView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.parallax_1);
        image2 = (ParallaxImageView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.parallax_2);
        titleView = (ConfigurableTextView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.title);
        descriptionView = (ConfigurableTextView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.description);
        imageView = (ImageView) contentView.findViewById(com.brarera.store.PMIAPPM05400.R.id.image);
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void bind(Bundle configuration) {
        super.bind(configuration);
        presenter.load();
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

    }

    @Override
    protected String getAnalyticsName() {
        return "NONE";
    }

    @Override
    public String getDisplayName() {
        return "NONE";
    }

    @Override
    public ConfigurableButton getButton() {
        return button;
    }

    public ParallaxImageView getMainImage() {
        return mainImage;
    }

    public ParallaxImageView getImage1() {
        return image1;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    public ParallaxImageView getImage2() {
        return image2;
    }

    @Override
    public View getContentView() {
        return contentView;
    }
}
