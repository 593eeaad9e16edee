/*
 * Hosts the screens shown before sign-up in one fragment holder, and picks the first screen from
 * the soft-gate preference and the configured age-verification screen. Each navigation request
 * from goTo or navigateTo goes through a back-stack check and an offline check. After those
 * checks, showFragment swaps the fragment and records it under the name screenId + section.
 * onBackPressed reads currentFragment, which showFragment sets, to decide whether the screen
 * handles the press itself, the press is blocked, the PIN is cleared or a MORE_ABOUT sequence is
 * unwound. navigateInHolder uses the separate holderId registered by setHolderId.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.helpers.ProgressListener;
import com.newrelic.agent.android.NewRelic;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.navigation.FragmentNavigator;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.activities.ContentHolderView;
import com.brarera.iqos.main.factory.SoftGatePrefs;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.setuppin.SetupPinFragment;
import com.brarera.iqos.main.fragments.profile.steps.ProfileStepFragment;
import com.brarera.iqos.main.fragments.terms.TermsFragment;
import com.brarera.store.PMIAPPM05400.R;

public class PreSignUpActivity extends AbstractIQOSActivity implements FragmentNavigator, ContentHolderView, BackNavigationHandler {
    private static final String TAG = PreSignUpActivity.class.getSimpleName();
    /**
     * Last fragment placed by showFragment, which onBackPressed uses to pick screen-specific back
     * handling; it is null until the first navigation in onCreate.
     */
    private BaseFragment currentFragment;
    /**
     * Id of a nested container registered through setHolderId; 0 means none, and then
     * navigateInHolder does nothing.
     */
    @IdRes
    int holderId;
    // The first screen shown is not added to the back stack.
    private boolean isFirstFragment = true;
    private View healthWarningView;
    /**
     * When true, onBackPressed ignores presses, except on a ProfileStepFragment whose navigation
     * view is visible.
     */
    private boolean backPressBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TAG);
        this.setContentView(R.layout.pre_sign_up);
        this.healthWarningView = this.findViewById(R.id.health_warning);
        // The banner height comes from configuration, so the layout's height is overwritten before
        // the first screen is added.
        ViewGroup.LayoutParams healthWarningViewLayoutParams = this.healthWarningView.getLayoutParams();
        healthWarningViewLayoutParams.height = ConfigurationManager.getInstance().getHealthWarningHeight(this);
        this.healthWarningView.setLayoutParams(healthWarningViewLayoutParams);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so a fresh install starts at the age gate. The config
        // value is used only if it is a String; otherwise the date-picker screen is shown.
        if(sharedPreferences.getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true)) {
            Object data = ConfigurationManager.getInstance().getConfigItem("AGE_VERIFICATION_SCREEN");
            String screenData = data instanceof String?(String)data:"SOFT_GATE_DATE_PICKER";
            this.goTo(screenData, (Bundle)null);
        } else {
            // Skipping the gate opens the landing page and tells it, through its arguments, that
            // the gate is off.
            Bundle args = new Bundle();
            args.putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false);
            this.goTo("LANDING_PAGE", args);
        }

        this.initScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress indicator when this activity is destroyed.
        ProgressListener.getInstance().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground, this runs when PIN login is not ready and SoftGatePrefs reports
        // the gate is due; onPause records the launch time that SoftGatePrefs holds. The age
        // screen is then pushed again.
        if(!AppPreferences.getInstance().isPinLoginReady() && SoftGatePrefs.shouldShowSoftGate(this)) {
            Object data = ConfigurationManager.getInstance().getConfigItem("AGE_VERIFICATION_SCREEN");
            String screenData = data instanceof String?(String)data:"SOFT_GATE_DATE_PICKER";
            // Persisting true makes the next onCreate also start at the gate instead of the
            // landing page.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true).apply();
            this.goTo(screenData, (Bundle)null);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        SoftGatePrefs.recordLaunchTime(this);
    }

    @Override
    public void onBackPressed() {
        // A visibility of 0 is View.VISIBLE, and such a profile step handles the press itself even
        // while back presses are blocked.
        if(this.currentFragment instanceof ProfileStepFragment && ((ProfileStepFragment)this.currentFragment).getNavigationView().getVisibility() == 0) {
            ((ProfileStepFragment)this.currentFragment).handleBackPress();
        } else if(!this.backPressBlocked) {
            // Leaving the terms screen while unchecked is passed to its presenter and nothing is
            // popped.
            if(this.currentFragment instanceof TermsFragment) {
                if(!((TermsFragment)this.currentFragment).isTermsChecked()) {
                    ((TermsFragment)this.currentFragment).getPresenter().onBackClicked();
                    return;
                }
            } else if(this.currentFragment instanceof SetupPinFragment) {
                // Backing out of the first PIN entry (IS_CONFIRM_SCREEN false) discards the stored
                // PIN. From the confirm screen, or with no arguments, the PIN is kept.
                Bundle bundle = this.currentFragment.getArguments();
                if(bundle != null && !bundle.getBoolean("IS_CONFIRM_SCREEN")) {
                    AppPreferences.getInstance().clearPin();
                }
            } else if(this.getFragmentManager().getBackStackEntryCount() >= 2 && this.getFragmentManager().getBackStackEntryAt(this.getFragmentManager().getBackStackEntryCount() - 2).getName().contains("MORE_ABOUT")) {
                this.getFragmentManager().popBackStackImmediate();
                this.getFragmentManager().popBackStackImmediate();
                if(this.getFragmentManager().getBackStackEntryCount() > 0) {
                    this.getFragmentManager().popBackStackImmediate();
                }

                return;
            }

            // Falls back to the default handling, which pops the fragment back stack when it has
            // entries and otherwise finishes the activity.
            super.onBackPressed();
        }

    }

    @Override
    public void navigateTo(String currentScreenId, Bundle data, @Nullable String section) {
        try {
            // Asking for the screen just below the top of the back stack counts as going back, so
            // the stack does not grow with a duplicate. Example: with [X, Ynull, Z], asking for Y
            // with a null section builds "Ynull", matches index 1 and calls onBackPressed.
            int index = this.getFragmentManager().getBackStackEntryCount() - 2;
            if(index >= 0) {
                FragmentManager.BackStackEntry entry = this.getFragmentManager().getBackStackEntryAt(index);
                if((currentScreenId + section).equals(entry.getName())) {
                    this.onBackPressed();
                    return;
                }
            }

            // When offline without the override, online-only screens show a popup and are not
            // opened. Screens that need a warning show a different popup but still open.
            if(!NetworkStateHelper.isOnline() && !FeatureFlags.isOfflineNavigationAllowed()) {
                if(ScreenFactory.isOnlineOnly(currentScreenId)) {
                    PopupDisplay.showOfflineScenariosM1(this);
                    return;
                }

                if(ScreenFactory.needsOfflineWarning(currentScreenId)) {
                    PopupDisplay.showOfflineScenariosM2(this);
                }
            }

            this.showFragment(currentScreenId, data, section);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Goto called after onPause", e);
        }

    }

    private void showFragment(String currentScreenId, Bundle data, @Nullable String section) {
        BaseFragment fragment = ScreenFactory.create(currentScreenId, section);
        boolean add = false;
        if(data != null) {
            fragment.setArguments(data);
            // IS_CONFIRM_SCREEN puts the new fragment on top of the current one instead of
            // replacing it; with a null Bundle the fragment always replaces.
            add = data.getBoolean("IS_CONFIRM_SCREEN");
        }

        this.currentFragment = fragment;
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        if(!add) {
            transaction.replace(R.id.holder, fragment);
        } else {
            transaction.add(R.id.holder, fragment);
        }

        // The first screen reaches super.onBackPressed with no entries on the stack, so backing
        // out of it leaves the activity instead of showing an empty holder.
        if(this.isFirstFragment) {
            this.isFirstFragment = false;
        } else {
            // The entry name is screenId + section, the form that navigateTo and onBackPressed
            // compare against; a null section is appended as "null".
            transaction.addToBackStack(currentScreenId + section);
        }

        transaction.commit();
    }

    @Override
    public void navigateInHolder(String nextScreenId, Bundle args, String configSection) {
        // Does nothing unless a holder id was registered and that view exists in the current
        // layout.
        if(this.holderId != 0 && this.findViewById(this.holderId) != null) {
            BaseFragment fragment = ScreenFactory.create(nextScreenId, (String)null);
            if(args == null) {
                args = new Bundle();
            }

            // The caller's Bundle is changed in place, and config_section is always written, even
            // when null, replacing any earlier value.
            args.putString("config_section", configSection);
            fragment.setArguments(args);
            // Unlike showFragment, this leaves currentFragment unchanged and always adds the
            // screen to the back stack.
            this.getFragmentManager().beginTransaction().replace(this.holderId, fragment).addToBackStack(nextScreenId + configSection).commit();
        }
    }

    @Override
    public void setHolderId(@IdRes int holderId) {
        this.holderId = holderId;
    }

    @Override
    public void setBackPressBlocked(boolean blocked) {
        this.backPressBlocked = blocked;
    }

    @Override
    public void goTo(String name, Bundle arguments, String extraTag) {
        // extraTag is passed as the section, so it becomes part of the back-stack entry name.
        this.navigateTo(name, arguments, extraTag);
    }

    @Override
    public View getHealthWarningView() {
        return this.healthWarningView;
    }

    @Override
    protected void onSetupScreen() {
        this.setupScreen();
    }
}
