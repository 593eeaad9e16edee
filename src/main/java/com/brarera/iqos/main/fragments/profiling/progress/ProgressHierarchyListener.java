/*
 * Reruns ProgressBarPresenter.initPosition whenever a child is added to the container it watches,
 * so the overlay is measured again.
 */
package com.brarera.iqos.main.fragments.profiling.progress;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class ProgressHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    final ProgressBarPresenter presenter;

    ProgressHierarchyListener(ProgressBarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChildViewAdded(final View parent, View child) {
        Log.d(ProgressBarPresenter.TAG, "Child added");
        // Deferred with post so initPosition runs on a later pass of the UI thread rather than
        // inside the add call.
        parent.post(() -> presenter.initPosition());
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
