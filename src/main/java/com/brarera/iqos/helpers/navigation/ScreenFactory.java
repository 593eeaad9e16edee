package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;
import android.util.Log;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.appinfo.AppInfoFragment;
import com.brarera.iqos.main.fragments.article.LegacyArticleFragment;
import com.brarera.iqos.main.fragments.blank.BlankFragment;
import com.brarera.iqos.main.fragments.browser.BrowserFragment;
import com.brarera.iqos.main.fragments.dashboard.counters.TodayProgressFragment;
import com.brarera.iqos.main.fragments.dgt.DgtFragment;
import com.brarera.iqos.main.fragments.discover.DiscoverFragment;
import com.brarera.iqos.main.fragments.discover.lifestyle.DiscoverLifestyleFragment;
import com.brarera.iqos.main.fragments.discover.newsevents.NewsEventsFragment;
import com.brarera.iqos.main.fragments.discover.product.ProductFragment;
import com.brarera.iqos.main.fragments.discover.product.detail.ProductDetailFragment;
import com.brarera.iqos.main.fragments.event.EventFragment;
import com.brarera.iqos.main.fragments.firmware.FirmwareUpdateFragment;
import com.brarera.iqos.main.fragments.history.HistoryFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.intro.IntroFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.login.LoginFragment;
import com.brarera.iqos.main.fragments.media.VideoFragment;
import com.brarera.iqos.main.fragments.menu.device.DeviceMenuFragment;
import com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragment;
import com.brarera.iqos.main.fragments.milestone.MilestoneFragment;
import com.brarera.iqos.main.fragments.moreabout.MoreAboutFragment;
import com.brarera.iqos.main.fragments.notification.NotificationFragment;
import com.brarera.iqos.main.fragments.onboarding.OnboardingFragment;
import com.brarera.iqos.main.fragments.onboarding.image.OnboardingImageFragment;
import com.brarera.iqos.main.fragments.pairing.PairIqosFragment;
import com.brarera.iqos.main.fragments.pairing.bluetooth.PairBluetoothHomeFragment;
import com.brarera.iqos.main.fragments.pairing.bluetoothscan.PairBluetoothScanFragment;
import com.brarera.iqos.main.fragments.pairing.manual.DeviceManualRegisterFragment;
import com.brarera.iqos.main.fragments.pinentry.EnterPinFragment;
import com.brarera.iqos.main.fragments.profile.ProfileFragment;
import com.brarera.iqos.main.fragments.profile.detail.ProfileDetailFragment;
import com.brarera.iqos.main.fragments.profile.development.ProfileDevelopmentFragment;
import com.brarera.iqos.main.fragments.profile.development.interests.InterestsFragment;
import com.brarera.iqos.main.fragments.profile.general.ProfileGeneralFragment;
import com.brarera.iqos.main.fragments.profile.interests.ProfileInterestsFragment;
import com.brarera.iqos.main.fragments.profiling.device.ProfilingDeviceFragment;
import com.brarera.iqos.main.fragments.profiling.manage.ManageProgressFragment;
import com.brarera.iqos.main.fragments.profiling.progress.ProgressBarFragment;
import com.brarera.iqos.main.fragments.registration.RegistrationFragment;
import com.brarera.iqos.main.fragments.registration.verticalcontent.VerticalRegistrationFragment;
import com.brarera.iqos.main.fragments.resetpassword.ResetPasswordFragment;
import com.brarera.iqos.main.fragments.rrpdetail.RrpDetailFragment;
import com.brarera.iqos.main.fragments.rrpgeneral.RrpGeneralFragment;
import com.brarera.iqos.main.fragments.setuppin.SetupPinFragment;
import com.brarera.iqos.main.fragments.smallevent.SmallEventFragment;
import com.brarera.iqos.main.fragments.supportcontact.SupportContactFragment;
import com.brarera.iqos.main.fragments.supporthome.SupportHomeFragment;
import com.brarera.iqos.main.fragments.terms.AcceptedTermsFragment;
import com.brarera.iqos.main.fragments.terms.TermsFragment;
import com.brarera.iqos.main.fragments.video.small.SmallVideoFragment;
import com.brarera.iqos.main.fragments.webview.WebRegistrationFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the screen of a section key (a config section_link). The config section, when given,
 * goes to the screen as its "config_section" argument.
 */
public final class ScreenFactory {

    private static final String TAG = ScreenFactory.class.getSimpleName();

    private static final Map<String, Class<? extends BaseFragment>> SCREENS = new HashMap<>();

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
        SCREENS.put("HOME", HomeFragment.class);
        SCREENS.put("LANDING_PAGE", LandingFragment.class);
        SCREENS.put("LOGIN", LoginFragment.class);
        SCREENS.put("RESET_PASSWORD", ResetPasswordFragment.class);
        SCREENS.put("REGISTER_WEB_VIEW", WebRegistrationFragment.class);
        SCREENS.put("REGISTRATION", RegistrationFragment.class);
        SCREENS.put("VERTICAL_LINEAR_CONTENT", VerticalRegistrationFragment.class);
        SCREENS.put("MORE_ABOUT", MoreAboutFragment.class);
        SCREENS.put("INTRO", IntroFragment.class);
        SCREENS.put("ONBOARDING", OnboardingFragment.class);
        SCREENS.put("ONBOARDING_IMAGE", OnboardingImageFragment.class);
        SCREENS.put("SETUP_PIN_SCREEN", SetupPinFragment.class);
        SCREENS.put("ENTER_PIN_SCREEN", EnterPinFragment.class);
        SCREENS.put("TERMS&COND", TermsFragment.class);
        SCREENS.put("ACCEPTED_TERMS&COND", AcceptedTermsFragment.class);
        SCREENS.put("MENU_LEFT", DeviceMenuFragment.class);
        SCREENS.put("MENU_RIGHT", NavigationMenuFragment.class);
        SCREENS.put("PROFILE", ProfileFragment.class);
        SCREENS.put("PROFILE_GENERAL", ProfileGeneralFragment.class);
        SCREENS.put("PROFILE_GENERAL_DETAIL", ProfileDetailFragment.class);
        SCREENS.put("PROFILE_DEVELOPMENT", ProfileDevelopmentFragment.class);
        SCREENS.put("PROFILE_INTERESTS", ProfileInterestsFragment.class);
        SCREENS.put("INTERESTS", InterestsFragment.class);
        SCREENS.put("PROFILING_PROGRESS_BAR", ProgressBarFragment.class);
        SCREENS.put("PROFILING_MANAGE_PROGRESS", ManageProgressFragment.class);
        SCREENS.put("PROFILING_DEVICE", ProfilingDeviceFragment.class);
        SCREENS.put("HEAT_STICK_TRACKER_CONSUMPTION", TodayProgressFragment.class);
        SCREENS.put("HEAT_STICK_TRACKER_HISTORY", HistoryFragment.class);
        SCREENS.put("PAIR_IQOS", PairIqosFragment.class);
        SCREENS.put("PAIR_BLUETOOTH_HOME", PairBluetoothHomeFragment.class);
        SCREENS.put("PAIR_BLUETOOTH_SCAN", PairBluetoothScanFragment.class);
        SCREENS.put("DEVICE_MANUALLY_REGISTER", DeviceManualRegisterFragment.class);
        SCREENS.put("HOLDER_FW_UPDATE", FirmwareUpdateFragment.class);
        SCREENS.put("MILESTONE", MilestoneFragment.class);
        SCREENS.put("PAIRING_MILESTONE", MilestoneFragment.class);
        SCREENS.put("RRP_DETAIL", RrpDetailFragment.class);
        SCREENS.put("RRP_GENERAL", RrpGeneralFragment.class);
        SCREENS.put("EVENT", EventFragment.class);
        SCREENS.put("EVENT_SMALL", SmallEventFragment.class);
        SCREENS.put("ARTICLE", LegacyArticleFragment.class);
        SCREENS.put("DGT_CONTAINER", DgtFragment.class);
        SCREENS.put("DISCOVER", DiscoverFragment.class);
        SCREENS.put("DISCOVER_PRODUCTS", ProductFragment.class);
        SCREENS.put("DISCOVER_LIFESTYLE", DiscoverLifestyleFragment.class);
        SCREENS.put("DISCOVER_NEWS_EVENTS", NewsEventsFragment.class);
        SCREENS.put("DISCOVER_DETAIL", ProductDetailFragment.class);
        SCREENS.put("SUPPORT_HOME", SupportHomeFragment.class);
        SCREENS.put("SUPPORT_CONTACT", SupportContactFragment.class);
        SCREENS.put("SUPPORT_APP", AppInfoFragment.class);
        SCREENS.put("NOTIFICATION", NotificationFragment.class);
        SCREENS.put("BROWSER_WEB_VIEW", BrowserFragment.class);
        SCREENS.put("VIDEO_FULLSCREEN", VideoFragment.class);
        SCREENS.put("VIDEO_SMALL", SmallVideoFragment.class);
        SCREENS.put("EMPTY", BlankFragment.class);
    }

    private ScreenFactory() {
    }

    public static BaseFragment create(String sectionLink) {
        return create(sectionLink, null);
    }

    /**
     * Returns a new screen for the key, or null when no screen has that key.
     */
    public static BaseFragment create(String sectionLink, String configSection) {
        Class<? extends BaseFragment> screenClass = sectionLink != null ? SCREENS.get(sectionLink) : null;
        if (screenClass == null) {
            Log.e(TAG, "No screen for section " + sectionLink);
            return null;
        }
        BaseFragment fragment;
        try {
            fragment = screenClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "Can't create screen " + sectionLink, e);
            return null;
        }
        if (configSection != null) {
            Bundle arguments = new Bundle();
            arguments.putString(BaseFragment.CONFIG_SECTION, configSection);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public static boolean isOnlineOnly(String sectionLink) {
        return ONLINE_ONLY.contains(sectionLink);
    }

    public static boolean needsOfflineWarning(String sectionLink) {
        return OFFLINE_WARNING.contains(sectionLink);
    }
}
