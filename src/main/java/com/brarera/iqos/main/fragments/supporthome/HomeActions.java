/*
 * Declares start and stop lifecycle, category setup, back handling and marking categories as
 * loaded.
 */
package com.brarera.iqos.main.fragments.supporthome;

/**
 * Presenter of the support home screen.
 */
public interface HomeActions {

    void onStart();

    void onStop();

    void setupCategories();

    void onBackClick();

    void markCategoriesLoaded();
}
