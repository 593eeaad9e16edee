/*
 * Single entry point an article view calls to fill its widgets from config.
 */
package com.brarera.iqos.main.fragments.article;

/**
 * Presenter of an article.
 */
public interface Presenter {

    void load();
}
