/*
 * Runnable that resets a view's alpha property to fully opaque; the fade in MoreAboutPresenterImpl
 * runs it as its start action.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    private final View view;

    private ShowViewRunnable(View view) {
        this.view = view;
    }

    public static Runnable create(View view) {
        return new ShowViewRunnable(view);
    }

    @Override
    public void run() {
        view.setAlpha(1);
    }
}
