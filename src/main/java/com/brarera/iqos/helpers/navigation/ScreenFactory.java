/*
 * Turns a section key into a new BaseFragment: the key is looked up in SCREENS, the class name is
 * prefixed with SCREEN_PACKAGE, and the class is loaded and built by reflection. Any missing step
 * gives null instead of an exception, so callers must check for null. Two separate sets tell
 * callers whether a key is online-only or needs an offline warning; they are independent of
 * SCREENS and are matched by exact key.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;
import android.util.Log;

import com.brarera.iqos.main.fragments.BaseFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the screen of a section key (a config section_link). The config section, when given,
 * goes to the screen as its "config_section" argument. Screen classes are looked up by name, so a
 * key whose screen is not in the build opens nothing.
 */
public final class ScreenFactory {

    private static final String TAG = ScreenFactory.class.getSimpleName();

    /**
     * Prefix for every SCREENS value; the trailing dot joins it to the subpackage, e.g.
     * "login.LoginFragment" becomes com.brarera.iqos.main.fragments.login.LoginFragment.
     */
    private static final String SCREEN_PACKAGE = "com.brarera.iqos.main.fragments.";

    /**
     * Section key -> screen class, under SCREEN_PACKAGE.
     */
    private static final Map<String, String> SCREENS = new HashMap<>();

    /**
     * Screens whose job needs the backend or a web page: offline they are not opened.
     */
    private static final Set<String> ONLINE_ONLY = new HashSet<>(Arrays.asList(
            "REGISTER_WEB_VIEW", "REGISTRATION", "VERTICAL_LINEAR_CONTENT", "RESET_PASSWORD",
            "BROWSER_WEB_VIEW", "DGT_CONTAINER", "SUPPORT_CONTACT", "PROFILE_GENERAL_DETAIL"));

    /**
     * Screens showing downloaded content: offline they open after a warning.
     */
    private static final Set<String> OFFLINE_WARNING = new HashSet<>(Arrays.asList(
            "DISCOVER", "DISCOVER_PRODUCTS", "DISCOVER_LIFESTYLE", "DISCOVER_NEWS_EVENTS",
            "DISCOVER_DETAIL", "EVENT", "EVENT_SMALL", "ARTICLE", "RRP_DETAIL", "RRP_GENERAL",
            "NOTIFICATION", "VIDEO_FULLSCREEN", "VIDEO_SMALL"));

    static {
        // Keys must match the section links exactly, including symbols such as the & in
        // TERMS&COND; several keys may share one class, as MILESTONE and PAIRING_MILESTONE do.
        SCREENS.put("HOME", "home.HomeFragment");
        SCREENS.put("SOFT_GATE_DATE_PICKER", "softgate.AgeGateFragment");
        SCREENS.put("VERIFY_AGE", "softgate.VerifyAgeFragment");
        SCREENS.put("LANDING_PAGE", "landing.LandingFragment");
        SCREENS.put("LOGIN", "login.LoginFragment");
        SCREENS.put("RESET_PASSWORD", "resetpassword.ResetPasswordFragment");
        SCREENS.put("REGISTER_WEB_VIEW", "webview.WebRegistrationFragment");
        SCREENS.put("REGISTRATION", "registration.RegistrationFragment");
        SCREENS.put("VERTICAL_LINEAR_CONTENT", "registration.verticalcontent.VerticalRegistrationFragment");
        SCREENS.put("MORE_ABOUT", "moreabout.MoreAboutFragment");
        SCREENS.put("INTRO", "intro.IntroFragment");
        SCREENS.put("ONBOARDING", "onboarding.OnboardingFragment");
        SCREENS.put("ONBOARDING_IMAGE", "onboarding.image.OnboardingImageFragment");
        SCREENS.put("SETUP_PIN_SCREEN", "setuppin.SetupPinFragment");
        SCREENS.put("ENTER_PIN_SCREEN", "pinentry.EnterPinFragment");
        SCREENS.put("TERMS&COND", "terms.TermsFragment");
        SCREENS.put("ACCEPTED_TERMS&COND", "terms.AcceptedTermsFragment");
        SCREENS.put("MENU_LEFT", "menu.device.DeviceMenuFragment");
        SCREENS.put("MENU_RIGHT", "menu.navigation.NavigationMenuFragment");
        SCREENS.put("PROFILE", "profile.ProfileFragment");
        SCREENS.put("PROFILE_GENERAL", "profile.general.ProfileGeneralFragment");
        SCREENS.put("PROFILE_GENERAL_DETAIL", "profile.detail.ProfileDetailFragment");
        SCREENS.put("PROFILE_DEVELOPMENT", "profile.development.ProfileDevelopmentFragment");
        SCREENS.put("PROFILE_INTERESTS", "profile.interests.ProfileInterestsFragment");
        SCREENS.put("INTERESTS", "profile.development.interests.InterestsFragment");
        SCREENS.put("PROFILING_PROGRESS_BAR", "profiling.progress.ProgressBarFragment");
        SCREENS.put("PROFILING_MANAGE_PROGRESS", "profiling.manage.ManageProgressFragment");
        SCREENS.put("PROFILING_DEVICE", "profiling.device.ProfilingDeviceFragment");
        SCREENS.put("SMOKES_PER_DAY", "profiling.smokesperday.SmokesPerDayFragment");
        SCREENS.put("HEAT_STICK_TRACKER_CONSUMPTION", "dashboard.counters.TodayProgressFragment");
        SCREENS.put("HEAT_STICK_TRACKER_HISTORY", "history.HistoryFragment");
        SCREENS.put("PAIR_IQOS", "pairing.PairIqosFragment");
        SCREENS.put("PAIR_BLUETOOTH_HOME", "pairing.bluetooth.PairBluetoothHomeFragment");
        SCREENS.put("PAIR_BLUETOOTH_SCAN", "pairing.bluetoothscan.PairBluetoothScanFragment");
        SCREENS.put("DEVICE_MANUALLY_REGISTER", "pairing.manual.DeviceManualRegisterFragment");
        SCREENS.put("PAIR_BLUETOOTH_NAMING", "pairing.naming.PairBluetoothNamingFragment");
        SCREENS.put("HOLDER_FW_UPDATE", "firmware.FirmwareUpdateFragment");
        SCREENS.put("MILESTONE", "milestone.MilestoneFragment");
        SCREENS.put("PAIRING_MILESTONE", "milestone.MilestoneFragment");
        SCREENS.put("RRP_DETAIL", "rrpdetail.RrpDetailFragment");
        SCREENS.put("RRP_GENERAL", "rrpgeneral.RrpGeneralFragment");
        SCREENS.put("EVENT", "event.EventFragment");
        SCREENS.put("EVENT_SMALL", "smallevent.SmallEventFragment");
        SCREENS.put("ARTICLE", "article.LegacyArticleFragment");
        SCREENS.put("DGT_CONTAINER", "dgt.DgtFragment");
        SCREENS.put("DISCOVER", "discover.DiscoverFragment");
        SCREENS.put("DISCOVER_PRODUCTS", "discover.product.ProductFragment");
        SCREENS.put("DISCOVER_LIFESTYLE", "discover.lifestyle.DiscoverLifestyleFragment");
        SCREENS.put("DISCOVER_NEWS_EVENTS", "discover.newsevents.NewsEventsFragment");
        SCREENS.put("DISCOVER_DETAIL", "discover.product.detail.ProductDetailFragment");
        SCREENS.put("SUPPORT_HOME", "supporthome.SupportHomeFragment");
        SCREENS.put("SUPPORT_CONTACT", "supportcontact.SupportContactFragment");
        SCREENS.put("SUPPORT_APP", "appinfo.AppInfoFragment");
        SCREENS.put("NOTIFICATION", "notification.NotificationFragment");
        SCREENS.put("BROWSER_WEB_VIEW", "browser.BrowserFragment");
        SCREENS.put("VIDEO_FULLSCREEN", "media.VideoFragment");
        SCREENS.put("VIDEO_SMALL", "video.small.SmallVideoFragment");
        SCREENS.put("EMPTY", "blank.BlankFragment");
        SCREENS.put("PROFILE_DEVICE_DETAIL", "device.profile.DeviceDetailFragment");
        SCREENS.put("PROFILE_DEVICE_RENAME", "device.rename.DeviceRenameFragment");
    }

    /**
     * Only static methods; never instantiated.
     */
    private ScreenFactory() {
    }

    /**
     * Same as create with no config section, so the screen gets no arguments Bundle.
     */
    public static BaseFragment create(String sectionLink) {
        return create(sectionLink, null);
    }

    /**
     * Returns a new screen for the key, or null when no screen has that key.
     */
    public static BaseFragment create(String sectionLink, String configSection) {
        // A null key is never looked up and, like an unknown key, gives null.
        String screenClass = sectionLink != null ? SCREENS.get(sectionLink) : null;
        if (screenClass == null) {
            Log.e(TAG, "No screen for section " + sectionLink);
            return null;
        }
        BaseFragment fragment;
        try {
            // Needs a public no-argument constructor; each call returns a new instance.
            fragment = (BaseFragment) Class.forName(SCREEN_PACKAGE + screenClass).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            Log.e(TAG, "Can't create screen " + sectionLink, e);
            return null;
        }
        // Arguments are set only for a non-null section, in a fresh Bundle holding just
        // CONFIG_SECTION; e.g. create("LOGIN", "login") gives a LoginFragment whose CONFIG_SECTION
        // is "login".
        if (configSection != null) {
            Bundle arguments = new Bundle();
            arguments.putString(BaseFragment.CONFIG_SECTION, configSection);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * False for keys outside ONLINE_ONLY and for null.
     */
    public static boolean isOnlineOnly(String sectionLink) {
        return ONLINE_ONLY.contains(sectionLink);
    }

    /**
     * False for keys outside OFFLINE_WARNING and for null.
     */
    public static boolean needsOfflineWarning(String sectionLink) {
        return OFFLINE_WARNING.contains(sectionLink);
    }
}
