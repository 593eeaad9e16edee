/*
 * Handles the skip button: it closes the presenter's view, then, when the activity taken
 * beforehand is a GlobalActivity, tells it to update its content.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.app.Activity;
import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;

final class CloseClickListener implements View.OnClickListener {

  private final OnboardingImagePresenter presenter;

  private CloseClickListener(final OnboardingImagePresenter presenter) {
    this.presenter = presenter;
  }

  public static View.OnClickListener create(final OnboardingImagePresenter presenter) {
    return new CloseClickListener(presenter);
  }

  @Override
  public void onClick(final View v) {
    // Read before closeView, so the activity from before closing is the one updated.
    final Activity activity = presenter.getActivity();
    presenter.closeView();
    if (activity instanceof GlobalActivity) {
      ((GlobalActivity) activity).updateContent();
    }
  }
}
