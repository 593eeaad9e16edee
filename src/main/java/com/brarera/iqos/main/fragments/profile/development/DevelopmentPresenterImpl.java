/*
 * Drives the profile development hub. On each resume it works out from the app preferences which
 * of the three tiles (smokes per day, interests, pairing) are done. Done tiles are greyed out and
 * stay clickable only if their config allows reopening, and the activity's back navigation lock is
 * set from the result. Tile taps open the matching screen through the NavigationHost activity and
 * then pass false to the lock, as pausing does, so true is passed only by a resumed, visible hub
 * with an outstanding tile.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;

import java.util.Map;

public class DevelopmentPresenterImpl extends BasePresenter<DevelopmentView>
        implements DevelopmentPresenter {

    DevelopmentPresenterImpl(DevelopmentView view) {
        super(view);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onResume() {
        // Recomputed on every resume, so preference changes made while the hub was paused show
        // when it returns.
        refreshTiles();
    }

    @Override
    public void onPause() {
        // Drops the hub's back lock whenever it leaves the foreground.
        setNavigationEnabled(false);
    }

    /**
     * Each tile follows one rule: when its condition holds it is greyed out and enabled per its
     * allow_reopen setting; otherwise it keeps full colour and is always enabled.
     */
    private void refreshTiles() {
        AppPreferences prefs = AppPreferences.getInstance();
        ConfigurableImageView smokesView = getView().getTileImage1();
        ConfigurableImageView interestsView = getView().getTileImage2();
        ConfigurableImageView pairView = getView().getTileImage3();

        final boolean isHeatStickAnswerSet = prefs.hasHeatStickAnswer();
        // Counts as answered when profiling is done or no COMBUSTIBLE_CONSUMPTION section is
        // configured. The tile greys out only if the heat stick answer is also set.
        final boolean isSmokesPerDayAnswerSet = prefs.isProfilingDone()
                || !hasCombustibleConsumption();
        if (isHeatStickAnswerSet && isSmokesPerDayAnswerSet) {
            grayOut(smokesView);
            smokesView.setEnabled(isReopenAllowed("SMOKES_PER_DAY_TILE"));
        } else {
            restoreColor(smokesView);
            smokesView.setEnabled(true);
        }
        final boolean areInterestsSet = prefs.hasInterests();
        if (areInterestsSet) {
            grayOut(interestsView);
            interestsView.setEnabled(isReopenAllowed("INTERESTS_TILE"));
        } else {
            restoreColor(interestsView);
            interestsView.setEnabled(true);
        }
        // Pairing counts as done when a device is connected, when BLE is reported unsupported, or
        // when pairing was skipped; any one of the three is enough.
        final boolean isDevicePaired = prefs.hasConnectedDevice() || !DevicePreferences.getInstance().isBleSupported() || prefs.isPairingSkipped();
        if (isDevicePaired) {
            grayOut(pairView);
            pairView.setEnabled(isReopenAllowed("PAIR_IQOS_TILE"));
        } else {
            restoreColor(pairView);
            pairView.setEnabled(true);
        }
        // Passes true while the hub is shown and any tile is outstanding, and false once all three
        // are done. A hub kept as the profile's hidden tab leaves Back free.
        setNavigationEnabled(getView().getUserVisibleHint() && !(isHeatStickAnswerSet && isSmokesPerDayAnswerSet
                && areInterestsSet && isDevicePaired));
    }

    private void setBottomBarVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setSlidingEnabled(visible);
        }
    }

    /**
     * Looks the section up anew on each call; any non-null section config counts, whatever it
     * contains.
     */
    public static boolean hasCombustibleConsumption() {
        ConfigurationManager settings = ConfigurationManager.getInstance();
        return settings.getSectionConfig("COMBUSTIBLE_CONSUMPTION") != null;
    }

    /**
     * With no config entry for the tile it stays clickable; with an entry only a Boolean true
     * under allow_reopen enables it, so a missing key, false or the string "true" all leave the
     * greyed tile disabled.
     */
    private boolean isReopenAllowed(String configId) {
        Map<String, Object> styleConfig = ConfigurationManager.getInstance().getSectionMapByIds(getView().getConfigSection(), configId);
        return (styleConfig == null) || Boolean.TRUE.equals(styleConfig.get("allow_reopen"));
    }

    private void grayOut(ImageView image) {
        ColorFilter filter = createGrayscaleFilter();
        image.setColorFilter(filter);
    }

    /**
     * Saturation 0 maps each pixel to its luminance, so the tile renders in grey; a new filter is
     * built on each call.
     */
    private ColorFilter createGrayscaleFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    private void restoreColor(ImageView image) {
        // A null filter removes the grey filter set by grayOut, restoring the image's own colours.
        image.setColorFilter(null);
    }

    @Override
    public void onCloseClicked() {
        navigateBack();
    }

    @Override
    public void onSmokesPerDayClicked() {
        ((NavigationHost) getActivity()).openScreen("SMOKES_PER_DAY", null);
        setNavigationEnabled(false);
    }

    @Override
    public void onInterestsClicked() {
        ((NavigationHost) getActivity()).openScreen("INTERESTS", null);
        setNavigationEnabled(false);
    }

    @Override
    public void onPairIqosClicked() {
        ((NavigationHost) getActivity()).openScreen("PAIR_IQOS", null);
        setNavigationEnabled(false);
    }

    private void setNavigationEnabled(final boolean enabled) {
        // The activity is resolved on each call; if it is null or not a GlobalActivity, nothing
        // happens.
        applyNavigationEnabled(getActivity(), enabled);
    }

    private static void applyNavigationEnabled(final Activity activity, final boolean enabled) {
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackNavigationLocked(enabled);
        }
    }

    private static void navigateTo(
            final Activity activity,
            final String newTag,
            final String breadCrumb) {
        // pop the top back stack entry
        activity.getFragmentManager().popBackStack();

        ((NavigationHost) activity).goTo(newTag, null, breadCrumb);
        applyNavigationEnabled(activity, false);
    }

}
