/*
 * Declares the load call that fills a template card from config.
 */
package com.brarera.iqos.main.fragments.template;

/**
 * Presenter of a template card.
 */
public interface TemplatePresenter {

    void load();
}
