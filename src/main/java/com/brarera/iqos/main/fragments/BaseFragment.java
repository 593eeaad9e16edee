/*
 * Gives every screen a common base: the subclass sets screenName in its constructor, and the
 * fragment uses it as back-stack name, analytics screen name and fallback config section. Pages
 * are driven through setActive and refresh, which both end in the reload hook, while onResume logs
 * a screen-view event filled by addAnalyticsParams. Subclasses override the boolean hooks and
 * prepareTransaction to change how the host shows and navigates them.
 */
package com.brarera.iqos.main.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.screens.AnalyticsScreen;

/**
 * Base of the app's screens. A screen is known by its section key (screenName, set in the
 * subclass constructor); its config section is the "config_section" argument, or the key itself.
 */
public abstract class BaseFragment extends Fragment {

    public static final String CONFIG_SECTION = "config_section";

    /**
     * The section key of the screen, e.g. "LOGIN".
     */
    protected String screenName;

    /**
     * The config section read by the screen; null means the screen name.
     */
    protected String configSection;

    /**
     * Changed only by setActive; false until the host first marks this screen as the visible page.
     */
    private boolean active;

    public String getScreenName() {
        return screenName;
    }

    /**
     * Returns the config section given in the arguments, or the screen name.
     */
    public String getConfigSection() {
        // The argument is read lazily and cached once found; while it is absent the arguments are
        // checked again on each call. With no argument a screen keyed "LOGIN" returns "LOGIN".
        if (configSection == null && getArguments() != null) {
            configSection = getArguments().getString(CONFIG_SECTION);
        }
        return configSection != null ? configSection : screenName;
    }

    /**
     * The back-stack entry name of the screen.
     */
    public String getBackStackName() {
        return screenName;
    }

    /**
     * Lets the screen decorate the transaction that shows it (animations), and returns it.
     */
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction) {
        return transaction;
    }

    /**
     * Whether back navigation is allowed from this screen.
     */
    public boolean allowsBackNavigation() {
        return true;
    }

    public boolean isSwipeable() {
        return true;
    }

    public boolean isRefreshable() {
        return true;
    }

    /**
     * Root view of the screen.
     */
    public View getContentView() {
        return getView();
    }

    /**
     * Called when the screen becomes (or stops being) the visible page; a visible page reloads.
     */
    public void setActive(boolean active) {
        this.active = active;
        // Only becoming active reloads; deactivation just clears the flag, so reload runs each
        // time the page is shown again.
        if (active) {
            reload();
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Hook run when the screen is shown again as the visible page.
     */
    public void reload() {
    }

    /**
     * Hook run before a cached page is shown again.
     */
    public void prepareView() {
    }

    /**
     * Asks the screen to refresh itself with the host activity: a refreshable screen reloads.
     */
    public void refresh(Activity activity) {
        // isAdded skips the reload for a screen not attached to an activity.
        if (isRefreshable() && isAdded()) {
            reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new event is built on every resume, so each return to the screen logs its own screen
        // view.
        AnalyticsScreen screen = new AnalyticsScreen();
        addAnalyticsParams(screen);
        AnalyticsTracker.getInstance().logEvent(screen);
    }

    /**
     * Fills the screen-view event logged when the screen resumes.
     */
    protected void addAnalyticsParams(AnalyticsScreen analyticsScreenParams) {
        // Overrides that add content type or id should call this too, or the event is logged
        // without a screen name.
        analyticsScreenParams.setScreenName(screenName);
    }
}
