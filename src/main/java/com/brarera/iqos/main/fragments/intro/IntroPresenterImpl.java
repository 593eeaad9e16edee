/*
 * The intro button runs BasePresenter.navigateBack. bindView does nothing, so the view keeps
 * whatever its own controls set up.
 */
package com.brarera.iqos.main.fragments.intro;

import com.brarera.iqos.base.BasePresenter;

/**
 * The intro is shown once; its button closes it and returns to the screen it was opened over.
 */
class IntroPresenterImpl extends BasePresenter<IntroScreen> implements IntroPresenter {

    IntroPresenterImpl(IntroScreen view) {
        super(view);
    }

    @Override
    public void onIntroButtonClicked() {
        navigateBack();
    }

    @Override
    public void bindView() {
        // The intro button configures itself from the INTRO section; nothing else to bind.
    }
}
