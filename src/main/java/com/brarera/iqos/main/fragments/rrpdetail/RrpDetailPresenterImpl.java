/*
 * Runs once per setup: it takes the section name from the view, rebinds each configurable text and
 * image view to it, then asks config whether that section has related content and sets the
 * container's visibility to match.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Points the detail views at the screen's config section (the layout names RRP_DETAIL, a link
 * may name another), and hides the related content block when the section has none.
 */
class RrpDetailPresenterImpl implements RrpDetailPresenter {

    private final RrpDetailView view;

    RrpDetailPresenterImpl(RrpDetailView view) {
        this.view = view;
    }

    @Override
    public void setUpViews() {
        // The section must not be null, since equals is called on it below.
        String section = view.getConfigSection();
        for (ConfigurableTextView textView : new ConfigurableTextView[]{view.getTitleText(), view.getSubtitleText(),
                view.getBodyText(), view.getBody2Text(), view.getRelatedTitleText(), view.getRelatedLeftTitleText(),
                view.getRelatedLeftSubtitleText(), view.getRelatedRightTitleText(), view.getRelatedRightSubtitleText()}) {
            // Null views are skipped, so a layout lacking some of them still works; views already
            // on the section are left alone so setSection does not run again.
            if (textView != null && !section.equals(textView.getSection())) {
                textView.setSection(section);
            }
        }
        for (ConfigurableImageView imageView : new ConfigurableImageView[]{view.getVideoThumbnail(), view.getPlayButton(),
                view.getLeftThumbnail(), view.getLeftPlayButton(), view.getRightThumbnail(), view.getRightPlayButton()}) {
            if (imageView != null && !section.equals(imageView.getSection())) {
                imageView.setSection(section);
            }
        }
        if (view.getRelatedContainer() != null) {
            // A null map for RELATED_CONTENT_TITLE means the section has no related block; a
            // section without it gets the container set to GONE, which also frees its space.
            boolean hasRelated = ConfigurationManager.getInstance().getSectionMapByIds(section, "RELATED_CONTENT_TITLE") != null;
            view.getRelatedContainer().setVisibility(hasRelated ? View.VISIBLE : View.GONE);
        }
    }
}
