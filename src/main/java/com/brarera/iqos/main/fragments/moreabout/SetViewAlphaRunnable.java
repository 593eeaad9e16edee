/*
 * Runnable that sets a view's alpha property to a fixed value. The fade in MoreAboutPresenterImpl
 * uses it as its end action, so the view keeps the faded value.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.view.View;

final class SetViewAlphaRunnable implements Runnable {
    private final View view;
    private final float alpha;

    private SetViewAlphaRunnable(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    public static Runnable create(View view, float alpha) {
        return new SetViewAlphaRunnable(view, alpha);
    }

    @Override
    public void run() {
        view.setAlpha(alpha);
    }
}
