/*
 * bindView fades the title text, title image, button layout and bottom button from alpha 0 to 1 in
 * one ViewAnimator run, using its long default duration. Views that are not passed to play, such
 * as the background and the left and right buttons, are not animated here.
 */
package com.brarera.iqos.main.fragments.landing;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.animation.ViewAnimator;

/**
 * The landing page's controls take their texts, images and actions (the section each button
 * opens) from the LANDING_PAGE config section themselves; the presenter brings the page in.
 */
class LandingPresenterImpl extends BasePresenter<LandingView> implements LandingPresenter {

    LandingPresenterImpl(LandingView view) {
        super(view);
    }

    @Override
    public void bindView() {
        // The background stays; the title and the buttons fade in over it.
        new ViewAnimator()
                .fade(0, 1.f)
                .setDuration(ViewAnimator.AnimationDefaults.LONG_DURATION)
                .play(getView().getTitleText(), getView().getTitleImage(), getView().getButtonLayout(), getView().getBottomButton());
    }
}
