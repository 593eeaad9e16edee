/*
 * Uses the view's display name as the config section, hands the text and button maps to their
 * views, and routes the four image controls through applyImage.
 */
package com.brarera.iqos.main.fragments.template;

import android.widget.ImageView;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills a template card from the config section named after its template (TEMPLATE_A ...):
 * controls TITLE, DESCRIPTION, BUTTON, IMAGE, PARALLAX_MAIN, PARALLAX_1 and PARALLAX_2. Views the
 * template's layout lacks are skipped.
 */
class TemplatePresenterImpl implements TemplatePresenter {

    private final TemplateView view;

    TemplatePresenterImpl(TemplateView view) {
        this.view = view;
    }

    @Override
    public void load() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        // The same section name is used for all seven controls below.
        String section = view.getDisplayName();
        // A getter is null when the template's layout lacks that view, so each one is checked
        // first; a layout without a description view leaves that control unread.
        if (view.getTitleView() != null) {
            view.getTitleView().setMap(config.getSectionMapByIds(section, "TITLE"));
        }
        if (view.getDescriptionView() != null) {
            view.getDescriptionView().setMap(config.getSectionMapByIds(section, "DESCRIPTION"));
        }
        if (view.getButton() != null) {
            view.getButton().setMap(config.getSectionMapByIds(section, "BUTTON"));
        }
        applyImage(view.getImageView(), section, "IMAGE");
        applyImage(view.getMainImageView(), section, "PARALLAX_MAIN");
        applyImage(view.getImage1View(), section, "PARALLAX_1");
        applyImage(view.getImage2View(), section, "PARALLAX_2");
    }

    /**
     * Does nothing for a null ImageView; otherwise fetches the control's map and has
     * ConfigurationManager apply it to the image.
     */
    private void applyImage(ImageView imageView, String section, String controlId) {
        if (imageView != null) {
            ConfigurationManager.getInstance().applyImageView(imageView,
                    ConfigurationManager.getInstance().getSectionMapByIds(section, controlId), true);
        }
    }
}
