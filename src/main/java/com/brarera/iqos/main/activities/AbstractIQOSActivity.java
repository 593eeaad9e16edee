/*
 * Gives every app activity one way to open screens. The navigation interface methods all end in
 * goTo, which asks ScreenFactory for the fragment, merges the arguments and replaces the holder
 * view inside a back-stack transaction. The lifecycle hooks keep a paused flag and register the
 * activity with ComponentBase on each resume. One pending PermissionCallback receives the next
 * permission result and is cleared before it is called. initScreen, onSetupScreen and setupScreen
 * form a chain that subclasses can override at any step.
 */
package com.brarera.iqos.main.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obdefen.support.helpers.ProgressListener;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.navigation.SectionNavigator;
import com.brarera.iqos.helpers.permission.PermissionCallback;
import com.brarera.iqos.helpers.permission.PermissionHost;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Base of the app's activities: screen navigation by section key into R.id.holder, the current
 * activity for the components, the pause state for popups and the permission results.
 */
public abstract class AbstractIQOSActivity extends Activity implements NavigationHost, SectionNavigator, PermissionHost {

    private static final String TAG = AbstractIQOSActivity.class.getSimpleName();

    /**
     * True between onPause and the next onResume. It starts false, so it reads as not paused
     * before the first resume.
     */
    private boolean paused;
    /**
     * Only one callback is held. Setting a new one before a result arrives replaces the earlier
     * one, which is then never called.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Done on every resume, so the most recently resumed activity is the one the components
        // see.
        ComponentBase.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public AbstractIQOSActivity getIqosActivity() {
        return this;
    }

    public FragmentTransaction newTransaction() {
        return getFragmentManager().beginTransaction();
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Opens the screen of the section key in R.id.holder, on the back stack.
     */
    @Override
    public void goTo(String name, Bundle arguments, String extraTag) {
        // An unknown key gives null, and the call then does nothing and shows no error.
        BaseFragment fragment = ScreenFactory.create(name, extraTag);
        if (fragment == null) {
            return;
        }
        if (arguments != null) {
            // The caller's bundle absorbs the factory's arguments, so on a shared key the
            // factory's value wins; the fragment then gets the caller's bundle, now holding both.
            // With no caller arguments, the factory's own arguments stay.
            if (fragment.getArguments() != null) {
                arguments.putAll(fragment.getArguments());
            }
            fragment.setArguments(arguments);
        }
        try {
            // prepareTransaction lets the fragment add to the transaction before replace, and the
            // back-stack name comes from the fragment. A commit after the state is saved throws
            // IllegalStateException, which is only logged, and the screen is not opened.
            fragment.prepareTransaction(newTransaction()).replace(R.id.holder, fragment)
                    .addToBackStack(fragment.getBackStackName()).commit();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Goto called after onPause", e);
        }
    }

    @Override
    public void goTo(String name, Bundle arguments) {
        goTo(name, arguments, null);
    }

    /**
     * openScreen, navigate, showSection and the two-argument goTo all reach goTo with no extra
     * tag. Only openSection passes one, as the extraTag given to ScreenFactory.
     */
    @Override
    public void openScreen(String name, Bundle arguments) {
        goTo(name, arguments, null);
    }

    @Override
    public void navigate(String name, Bundle arguments) {
        goTo(name, arguments, null);
    }

    @Override
    public void openSection(String sectionLink, Bundle arguments, String configSection) {
        goTo(sectionLink, arguments, configSection);
    }

    /**
     * Shows a section requested by the activity itself (PIN, terms).
     */
    public void showSection(String name, Bundle arguments) {
        goTo(name, arguments, null);
    }

    /**
     * Runs the screen setup at the end of onCreate.
     */
    protected void initScreen() {
        onSetupScreen();
    }

    protected void onSetupScreen() {
        setupScreen();
    }

    /**
     * Registers this activity as the current one for the components.
     */
    protected void setupScreen() {
        ComponentBase.setCurrentActivity(this);
    }

    /**
     * Stops the screen's running work (the progress shown) when it pauses.
     */
    protected void stopTasks() {
        ProgressListener.getInstance().hide();
    }

    /**
     * Called once an error popup has been handled: it is closed.
     */
    protected void onErrorHandled(SimplePopupFragment popup) {
        // A null popup is ignored.
        if (popup != null) {
            popup.dismissSafely();
        }
    }

    @Override
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The field is cleared before the callback runs, so a new request made from inside
        // onResult can register its own callback without it being wiped.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
