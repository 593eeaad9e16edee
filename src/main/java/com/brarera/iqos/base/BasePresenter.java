/*
 * Gives screen presenters one place to reach their host activity, its fragment back stack and the
 * app's navigation, starting from the view they were built with. Every activity-based helper goes
 * through getActivity, so each step becomes a no-op when no activity can be found rather than
 * failing. A main-thread Handler lets work be queued for the UI thread whether or not an activity
 * exists. The view is held until detachView drops it.
 */
package com.brarera.iqos.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.function.Consumer;
import com.obdefen.support.helpers.ProgressListener;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.navigation.NavigationHost;

/**
 * Base of the screen presenters: holds the view and reaches the host activity, its fragment
 * manager and its navigation.
 *
 * @param <V> the view contract
 */
public abstract class BasePresenter<V> {

    private V view;
    /**
     * Stays 0 until setFlowType is called; the presenter only stores it and never reads it itself.
     */
    private int flowType;
    /**
     * Bound to the main looper, so posted actions run on the UI thread even when posted from a
     * background thread or when no activity is found.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * The activity of the view when the view is a fragment, otherwise the current activity.
     */
    public Activity getActivity() {
        // A fragment view reports its own activity, which is null while it is detached. Any other
        // view, and a null view after detachView, falls back to the current activity of
        // ComponentBase.
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return ComponentBase.getCurrentActivity();
    }

    public FragmentManager getFragmentManager() {
        Activity activity = getActivity();
        return activity != null ? activity.getFragmentManager() : null;
    }

    /**
     * Runs the action with the activity, if the view still has one.
     */
    public void withActivity(Consumer<Activity> action) {
        Activity activity = getActivity();
        if (activity != null) {
            action.accept(activity);
        }
    }

    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        // Unlike postRunnable, the action is dropped when there is no activity, and
        // Activity.runOnUiThread runs it at once when already on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * Posts the action to the UI thread, to run after the current work.
     */
    public void postRunnable(Runnable action) {
        handler.post(action);
    }

    /**
     * Opens the screen of the section key in the host activity.
     */
    public void navigateTo(String name, String configSection, Bundle arguments) {
        Activity activity = getActivity();
        // Activities that are not a NavigationHost ignore the request; note that goTo takes the
        // arguments before the section key.
        if (activity instanceof NavigationHost) {
            ((NavigationHost) activity).goTo(name, arguments, configSection);
        }
    }

    /**
     * Leaves the screen the way the back key does.
     */
    public void navigateBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Removes the top screen from the back stack.
     */
    public void closeView() {
        popBackStack(1);
    }

    public void popBackStack(int count) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Each call only queues one pop on the fragment manager, so the pops happen later; a
            // count of zero or less pops nothing.
            for (int i = 0; i < count; i++) {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * Pops the whole back stack, back to the first screen.
     */
    public void popToRoot() {
        FragmentManager fragmentManager = getFragmentManager();
        // The size check is needed because getBackStackEntryAt(0) on an empty stack would throw.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            // Popping inclusively to the first entry's id removes it and everything above it; with
            // 3 entries all 3 go, and only fragments added outside the back stack remain.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Starts the flow again from its first screen.
     */
    public void resetFlow() {
        popToRoot();
    }

    /**
     * Goes back the given number of steps of the flow, e.g. 3 from the terms: past the PIN
     * confirm and set-up to the login, whichever screens the flow began with.
     */
    public void showStep(int step) {
        popBackStack(step);
    }

    public void finishWithResult(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            // The result is set before finish so the calling activity receives it.
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * Sets the kind of flow the screen runs in (e.g. the pairing flow after a manual registration).
     */
    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public int getFlowType() {
        return flowType;
    }

    public void hideProgress() {
        ProgressListener.getInstance().hide();
    }

    /**
     * Closes the screen (its work is over, e.g. the shown device was removed).
     */
    protected void destroy() {
        // Goes through the activity's back handling, so any back logic the activity has also runs
        // here.
        navigateBack();
    }

    /**
     * Drops the view once it is destroyed; the presenter does no more work for it.
     */
    public void detachView() {
        view = null;
    }
}
