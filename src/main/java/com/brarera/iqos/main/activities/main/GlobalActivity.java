/*
 * Hosts the main screen: a content fragment in the holder container, optional overlay fragments in
 * the overlay holder, and a left/right sliding menu that updateMenu unlocks only for the HOME
 * screen when no overlay is up. Navigation runs through goTo, which builds fragments with
 * ScreenFactory, drops names already on the back stack and checks connectivity. Every back stack
 * change reaches updateMenu through BackStackChangeListener. The static overlayShown flag and the
 * static pending content list are shared by all instances; pending content is turned into
 * milestone overlays once no overlay is shown and overlayBlocked is false. onResume starts the
 * update scheduler and the consumer-data listener, onPause stops them, and a consumer profile
 * change calls updateContent.
 */
package com.brarera.iqos.main.activities.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.newrelic.agent.android.NewRelic;
import com.obdefen.support.helpers.ProgressListener;
import com.brarera.iqos.update.UpdateScheduler;
import com.brarera.iqos.data.content.ContentAnswer;
import com.brarera.iqos.data.content.ContentInfo;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.datamanager.NetworkStateHelper;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.dialog.SimplePopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;
import com.brarera.iqos.main.activities.ContentHolderView;
import com.brarera.iqos.main.activities.ProtectedIQOSActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DrawerEvent;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.modal.ModalFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragment;
import com.brarera.iqos.main.fragments.milestone.MilestoneFragment;
import com.brarera.iqos.main.fragments.pinentry.EnterPinFragment;
import com.brarera.iqos.main.fragments.terms.TermsFragment;
import com.brarera.iqos.main.fragments.startup.StartupRouter;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Global activity, the activity that controls the
 * pages in the global context. Manage the fragment between the pages
 * (Profile, Login, More...) and adapts to the context of each one.
 */
public class GlobalActivity extends ProtectedIQOSActivity implements UpdateScheduler.UpdateListener, ConsumerDataStore.DataChangeListener, NavigationHost, ContentHolderView {

    public static final String TAG = GlobalActivity.class.getSimpleName();
    /**
     * showPendingOverlays reads this flag; while it is true, pending content stays queued.
     */
    public static boolean overlayBlocked = false;
    private SlidingMenu slidingMenu;
    private UpdateScheduler scheduler;
    /**
     * Mirrors the DISABLE_MANAGE_CONSUMPTION_DATA config item. Only a Boolean value counts, and
     * anything else leaves the flag false. When it is true, updateContent never shows the consumer
     * profile overlay.
     */
    private boolean consumptionDataDisabled = false;
    /**
     * Static, so it is shared by every instance and outlives a recreated activity. showOverlay,
     * showOverlayAt and setOverlayShown set it, and removeOverlay clears it.
     */
    private static boolean overlayShown = false;

    /**
     * The side whose drawer is recorded as open for analytics, or null when none is open; only
     * setDrawerState changes it.
     */
    private DrawerEvent.DrawerSide drawerSide;

    /**
     * Package-visible so that BackStackChangeListener can post to it.
     */
    ViewGroup rootView;
    /**
     * True from onSaveInstanceState until the next onResume. Fragment commits throw
     * IllegalStateException in that window, so showOverlayAt does nothing while this is set.
     */
    private boolean stateSaved;

    /**
     * If either of these flags is true, onBackPressed ignores the press entirely.
     */
    private boolean backNavigationLocked;
    private boolean transitionRunning;

    /**
     * Once any open menu is closed, this replaces the default back handling, and it stays in
     * effect until it is replaced with null.
     */
    private Runnable backPressAction;
    /**
     * These run after the sliding menu has finished opening or closing, after the analytics
     * bookkeeping for that change.
     */
    Runnable menuOpenedCallback, menuClosedCallback;
    /**
     * The first HomeFragment, created in onCreate. updateMenu and syncHomeState fall back to it
     * while the holder has no committed fragment yet.
     */
    private BaseFragment contentFragment;

    private ViewGroup overlayHolder;
    private View blockingView;
    private View healthWarningView;
    private WeakReference<BaseFragment> currentContentRef;

    // Content might become available while overlays cannot be shown, keep them as waiting list
    private static List<ContentInfo> pendingContentInfos = new ArrayList<>();

    /**
     * Analytics data of the navigation panel.
     *
     * @return the hash map
     */
    public HashMap<String, String> registerReceiver() {
        // Returns a new map with fixed values on each call and does not touch the sliding menu.
        HashMap<String, String> analyticsData = new HashMap<>();
        analyticsData.put("controlId", "NAVI_PANEL");
        analyticsData.put("section", "MENU");
        return analyticsData;
    }

    /**
     * Closes the sliding menu.
     */
    public void unregisterReceiver() {
        // showContent hides whichever side menu is open; both onBackPressed and
        // setSlidingEnabled(false) close menus through this method.
        slidingMenu.showContent();
    }

    /**
     * Enables or disables sliding; disabling also closes the menu.
     */
    public void setSlidingEnabled(boolean enabled) {
        // Full-screen touch mode lets a swipe anywhere over the content open a menu, while
        // TOUCHMODE_NONE ignores such swipes.
        if (enabled) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            unregisterReceiver();
        }
    }

    @NonNull
    private BaseFragment createContentFragment() {
        return new HomeFragment();
    }

    @Override
    public View getHealthWarningView() {
        return healthWarningView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewRelic.setInteractionName(TAG);

        // The views looked up below come from this layout, and later methods use rootView,
        // overlayHolder and healthWarningView without null checks.
        setContentView(R.layout.home_screen);

        blockingView = findViewById(R.id.blocking_view);

        overlayHolder = (ViewGroup) findViewById(R.id.overlay_holder);
        rootView = (ViewGroup) findViewById(R.id.root_view);
        healthWarningView = findViewById(R.id.health_warning);

        //update height of Health Warning area
        AbstractIQOSActivity activity = getIqosActivity();
        // The health warning height comes from configuration; the view is not resized when
        // getIqosActivity returns null.
        if (activity != null) {
            ViewGroup.LayoutParams params = healthWarningView.getLayoutParams();
            params.height = ConfigurationManager.getInstance().getHealthWarningHeight(activity);
            healthWarningView.setLayoutParams(params);
        }

        // This is the same read that startUpdates does; it is repeated here so that the
        // updateContent call below already sees the flag.
        final Object disableParameter = ConfigurationManager.getInstance().getConfigItem("DISABLE_MANAGE_CONSUMPTION_DATA");
        consumptionDataDisabled = false;
        if (disableParameter instanceof Boolean) {
            consumptionDataDisabled = (boolean) disableParameter;
        }

        BluetoothLeService.start(this);

        // The listener is registered before the first commit so that every later back stack change
        // refreshes the menu.
        getFragmentManager().addOnBackStackChangedListener(BackStackChangeListener.create(this));

        // The fragment is kept in a strong field as well, because the commit below runs later and
        // until then the holder lookups in updateMenu and syncHomeState find nothing.
        contentFragment = createContentFragment();
        currentContentRef = new WeakReference<>(contentFragment);
        newTransaction().replace(R.id.holder, contentFragment).commit();

        // The primary menu uses the device layout and the secondary menu uses the navigation
        // layout, and the menu is attached over the content.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.fragment_menu_device);
        slidingMenu.setSecondaryMenu(R.layout.fragment_menu_navigation);
        slidingMenu.setBehindWidth((int) getResources().getDimension(R.dimen.sliding_menu_offset));
        // On open, toggleSideMenu logs the drawer analytics before the optional callback runs; on
        // close, closeDrawer logs the close.
        slidingMenu.setOnOpenedListener(() -> {
            toggleSideMenu();
            if (menuOpenedCallback != null) {
                menuOpenedCallback.run();
            }
        });
        slidingMenu.setOnClosedListener(() -> {
            closeDrawer();
            if (menuClosedCallback != null) {
                menuClosedCallback.run();
            }
        });

        // This must come after the sliding menu setup, because both calls can reach
        // setSlidingEnabled, which dereferences slidingMenu.
        updateContent();
        updateMenu();

        // The scheduler is only created here; startUpdates is what starts it.
        scheduler = new UpdateScheduler(this, 1);
        Intent startIntent = getIntent();
        if (startIntent != null) {
            // A launching intent may ask to open a device detail screen or to run a banner click
            // action.
            handleIntent(startIntent);
        }
        initScreen();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * Despite its name, this only reports whether instance state has been saved since the last
     * onResume; showOverlayAt uses it to avoid committing in that window.
     */
    public boolean redirectToLogin() {
        return stateSaved;
    }

    /**
     * Three extras are checked in priority order: a bonded "device", then "EXTRA_CHARGER_DEVICE",
     * then a "BUTTON_HELP_BANNER" click action.
     */
    private void handleIntent(Intent intent) {
        Device device =
                (Device) intent.getSerializableExtra("device");
        // The device path is taken only when no overlay is shown and the device's address matches
        // a bonded device; otherwise the charger extra is checked instead.
        if (device != null && !overlayShown && BluetoothHelper.findBondedDevice(device.getAddress()) != null) {
            // The device stored under that address is preferred, and the intent's own object is
            // used only when none is stored.
            Device storedDevice = DeviceManager.getInstance().findDeviceBySerial(device.getAddress());
            Bundle arguments = new Bundle();
            arguments.putSerializable("device",
                    storedDevice != null ? storedDevice : device);
            openScreen("PROFILE_DEVICE_DETAIL", arguments);
        } else {
            final ChargerDevice chargerDevice =
                    CollectionUtils.castOrNull(intent.getSerializableExtra("EXTRA_CHARGER_DEVICE"), ChargerDevice.class);
            if (chargerDevice != null) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("device", chargerDevice);
                openScreen("PROFILE_DEVICE_DETAIL", arguments);
            } else {
                // The banner action runs by wiring it onto a throwaway View and clicking that
                // view, which reuses the configuration click handling; an empty map does nothing.
                Map<String, Object> clickAction = CollectionUtils.toMap(intent.getSerializableExtra("BUTTON_HELP_BANNER"));
                if (!clickAction.isEmpty()) {
                    View v = new View(this);
                    ConfigurationManager.getInstance().setupClickAction(v, clickAction);
                    v.performClick();
                }
            }
        }
    }

    /**
     * Toggle side menu.
     */
    final void toggleSideMenu() {
        // If the left menu is showing, LEFT is recorded as open; otherwise RIGHT is. Example: with
        // drawerSide RIGHT and the left menu opening, the events RIGHT/CLOSE then LEFT/OPEN are
        // logged and drawerSide becomes LEFT. If the side is already recorded as open, nothing is
        // logged.
        if (slidingMenu.isMenuShowing() && !slidingMenu.isSecondaryMenuShowing()) {
            // Left menu is opened and right is closed
            if (drawerSide == null) {
                setDrawerState(DrawerEvent.DrawerSide.LEFT, DrawerEvent.DrawerAction.OPEN);
            } else if (drawerSide == DrawerEvent.DrawerSide.RIGHT) {
                setDrawerState(drawerSide, DrawerEvent.DrawerAction.CLOSE);
                setDrawerState(DrawerEvent.DrawerSide.LEFT, DrawerEvent.DrawerAction.OPEN);
            }
        } else {
            if (drawerSide == null) {
                setDrawerState(DrawerEvent.DrawerSide.RIGHT, DrawerEvent.DrawerAction.OPEN);
            } else if (drawerSide == DrawerEvent.DrawerSide.LEFT) {
                setDrawerState(drawerSide, DrawerEvent.DrawerAction.CLOSE);
                setDrawerState(DrawerEvent.DrawerSide.RIGHT, DrawerEvent.DrawerAction.OPEN);
            }
        }
    }

    /**
     * Every call logs an event; an OPEN action records the side, and any other action clears it.
     */
    private void setDrawerState(DrawerEvent.DrawerSide side, DrawerEvent.DrawerAction action) {
        AnalyticsTracker.getInstance().logEvent(new DrawerEvent(side, action));
        if (action == DrawerEvent.DrawerAction.OPEN) {
            this.drawerSide = side;
        } else {
            this.drawerSide = null;
        }
    }

    /**
     * Close side menu
     */
    final void closeDrawer() {
        // A null side means the drawer is already recorded as closed, so repeated close callbacks
        // log only one close event.
        if (drawerSide != null) {
            setDrawerState(drawerSide, DrawerEvent.DrawerAction.CLOSE);
        }
    }

    @Override
    public void onLoadingDone() {
    }

    /**
     * Update content.
     */
    public void updateContent() {
        // The profile overlay takes precedence. The home state is synced only when no pending
        // overlay was shown, and pending overlays are tried only when the profile is complete or
        // the flag disables it.
        if (!StartupRouter.isProfileCompleted() && !consumptionDataDisabled) {
            showConsumerProfileOverlay();
        } else {
            if (!hasPendingOverlays()) {
                syncHomeState();
            }
        }
    }

    private boolean hasPendingOverlays() {
        // The && short-circuits, so showPendingOverlays, which shows the pending overlays and
        // clears the list, is not called while the PIN has expired.
        return !AppPreferences.getInstance().isPinExpired() && showPendingOverlays();
    }

    /**
     * Creates one MilestoneFragment per entry, in list order, and adds each to the back stack with
     * its index appended to its name, for example name0, name1. It returns true if at least one
     * overlay was committed.
     */
    private boolean buildContentOverlays(List<ContentInfo> contentInfos) {
        boolean result = false;
        int i = 0;
        for (ContentInfo info : contentInfos) {
            Bundle args = new Bundle();
            args.putSerializable("CONTENT_INFO", info);
            // The keys are remapped: title_text becomes upper_text, subtitle_text becomes
            // title_text, image stays image, and values that are not strings are skipped.
            Map<String, Object> fields = info.getFields();
            Object object = fields.get("title_text");
            if (object instanceof String) {
                args.putString("upper_text", (String) object);
            }
            object = fields.get("image");
            if (object instanceof String) {
                args.putString("image", (String) object);
            }
            object = fields.get("subtitle_text");
            if (object instanceof String) {
                args.putString("title_text", (String) object);
            }

            // Only the first answer is used, and only when it is a ContentAnswer whose answer_text
            // is a string; the result becomes description_text.
            object = fields.get("answers");
            if ((object instanceof List)) {
                if (!((List) object).isEmpty()) {
                    Object answerItem = ((List) object).get(0);
                    if (answerItem instanceof ContentAnswer) {
                        Object answerText = ((ContentAnswer) answerItem).getFields().get("answer_text");
                        if (answerText instanceof String) {
                            args.putString("description_text", (String) answerText);
                        }
                    }
                }
            }

            MilestoneFragment f = new MilestoneFragment();
            f.setArguments(args);
            // The |= keeps an earlier success from being lost to a later failure, and every entry
            // is tried either way.
            result |= showOverlayAt(f, i);
            i++;
        }
        return result;
    }

    /**
     * Shows fragment on top on another one as overlay on target backstack position.
     *
     * @return boolean - true if fragment displayed
     */
    public boolean showOverlayAt(BaseFragment f, int atIndex) {
        // Returns false without committing while state is saved, or when the commit throws
        // IllegalStateException. Disabling sliding here also closes any open menu.
        boolean result = false;
        if (!redirectToLogin()) {
            result = true;
            try {
                f.prepareTransaction(newTransaction()).replace(R.id.overlay_holder, f).addToBackStack(f.getBackStackName() + atIndex).commit();
                setSlidingEnabled(false);
                overlayShown = true;
            } catch (IllegalStateException e) {
                Log.e(TAG, "overlayTo called after onPause", e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Shows fragment on top on another one as overlay.
     */
    public void showOverlay(BaseFragment f) {
        try {
            // Unlike showOverlayAt, this is not added to the back stack and has no saved-state
            // check, so a back press removes it through removeOverlay.
            f.prepareTransaction(newTransaction()).replace(R.id.overlay_holder, f).commit();
            setSlidingEnabled(false);
            overlayShown = true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "overlayTo called after onPause", e);
        }
    }

    /**
     * Removes overlay.
     */
    public void removeOverlay() {
        try {
            // Removal happens only if the holder has child views, but overlayShown is cleared in
            // every case where no exception is thrown, and updateMenu then re-evaluates whether
            // sliding is allowed.
            if (overlayHolder.getChildCount() > 0) {
                final Fragment overlay = getFragmentManager().findFragmentById(R.id.overlay_holder);
                newTransaction().remove(overlay).commit();
                // The views are cleared right away because the committed removal only takes effect
                // later.
                overlayHolder.removeAllViews();
            }
            overlayShown = false;
            updateMenu();
        } catch (IllegalStateException e) {
            Log.e(TAG, "removeOverlay called after onPause", e);
        }
    }

    private void showConsumerProfileOverlay() {
        // When createOverlay returns null, nothing is shown.
        BaseFragment f = StartupRouter.createOverlay(this);
        if (f != null) {
            showOverlay(f);
        }
    }

    /**
     * Shows pending overlays.
     */
    public boolean showPendingOverlays() {
        // The list is consumed only when no overlay is shown and nothing blocks it; otherwise it
        // waits for a later call. Once consumed, it is cleared even if every overlay failed, so
        // failed entries are dropped.
        boolean result = false;
        if (!pendingContentInfos.isEmpty()) {
            if (!overlayShown) {
                if (!overlayBlocked) {
                    result = buildContentOverlays(pendingContentInfos);
                    pendingContentInfos.clear();
                }
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProgressListener.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared so that showOverlayAt can commit again.
        stateSaved = false;
        Intent intent = getIntent();
        // The content_id extra is removed so that a later resume does not open the same content
        // again; it is acted on only when the holder contains a HomeFragment.
        String enterContentCode = intent.getStringExtra("content_id");
        if (intent.getExtras() != null && enterContentCode != null) {
            intent.removeExtra("content_id");
            Log.i(TAG, "enter from notification");
            final Fragment content = getFragmentManager().findFragmentById(R.id.holder);
            if (content instanceof HomeFragment) {
                Log.e(TAG, "onNewIntent ConfigurationParams.CONTENT_ID = " + enterContentCode);
                ((HomeFragment) content).openContent(enterContentCode);
            }
        }

        ContentStore.getInstance().setActive(true);
        if (!isPaused()) {
            startUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what startUpdates set up, so that no data callback calls updateContent while the
        // activity is paused.
        scheduler.stop();
        ConsumerDataStore.getInstance().removeListener((ConsumerDataStore.DataChangeListener) this);
        stopTasks();
    }

    @Override
    protected void onErrorHandled(SimplePopupFragment popup) {
        super.onErrorHandled(popup);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Fragment content = getFragmentManager().findFragmentById(R.id.holder);
        String enterContentCode = intent.getStringExtra("content_id");
        // The extra is removed from the new intent. If the holder shows a HomeFragment, the
        // content opens there; otherwise the app navigates to HOME with it as an argument, and the
        // request is dropped if an overlay is shown.
        intent.removeExtra("content_id");
        if (enterContentCode != null) {
            if (content instanceof HomeFragment) {
                Log.e(TAG, "onNewIntent ConfigurationParams.CONTENT_ID = " + enterContentCode);
                ((HomeFragment) content).openContent(enterContentCode);
            } else {
                if (!isOverlayShown()) {
                    Bundle arguments = new Bundle();
                    arguments.putString("content_id", enterContentCode);
                    openScreen("HOME", arguments);

                }
            }
        }
    }

    /**
     * Gets the overlay fragment, or the content fragment if there is no overlay.
     */
    public BaseFragment getTopFragment() {
        // The overlay holder is checked before the content holder, so an overlay wins whenever one
        // is present.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.overlay_holder);
        if (fragment == null) {
            fragment = getFragmentManager().findFragmentById(R.id.holder);
        }
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        } else {
            return null;
        }
    }

    public BaseFragment getContentFragment() {
        final Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    /**
     * Restarts the scheduler and the data listeners.
     */
    void startUpdates() {
        // Because it stops before starting and removes before adding, this can be called again
        // through restartUpdates after onResume.
        scheduler.stop();
        scheduler.start(Looper.getMainLooper(), this);

        // The flag is re-read on each start, so a changed config item takes effect on the next
        // resume.
        final Object disableParameter = ConfigurationManager.getInstance().getConfigItem("DISABLE_MANAGE_CONSUMPTION_DATA");
        consumptionDataDisabled = false;
        if (disableParameter instanceof Boolean) {
            consumptionDataDisabled = (boolean) disableParameter;
        }

        BluetoothLeService.start(this);
        ConsumerDataStore.getInstance().removeListener((ConsumerDataStore.DataChangeListener) this);
        ConsumerDataStore.getInstance().addListener((ConsumerDataStore.DataChangeListener) this);
    }

    /**
     * Sets the action run on back press instead of the default one.
     */
    public void setBackPressAction(Runnable onBackPressAction) {
        this.backPressAction = onBackPressAction;
    }

    @Override
    public void onBackPressed() {
        // The order of checks is: locks, then open menus, then the custom action, then an overlay,
        // and only then the default back behaviour.
        if (!backNavigationLocked && !transitionRunning) {
            pendingSection = null;
            // Close side menu

            if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
                unregisterReceiver();
            } else {
                if (backPressAction != null) {
                    backPressAction.run();
                } else if (overlayShown) {
                    // An overlay put up over the content (a profile step) goes down, and the next
                    // missing step, if any, shows.
                    removeOverlay();
                    updateContent();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    public void setMenuOpenedCallback(Runnable callback) {
        menuOpenedCallback = callback;
    }

    public void setMenuClosedCallback(Runnable callback) {
        menuClosedCallback = callback;
    }

    public void setMenuCallbacks(Runnable opened, Runnable closed) {
        setMenuOpenedCallback(opened);
        setMenuClosedCallback(closed);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Despite the parameter name, passing true locks back navigation.
     */
    public void setBackNavigationLocked(boolean allow) {
        backNavigationLocked = allow;
    }

    public void setTransitionRunning(boolean isRunning) {
        transitionRunning = isRunning;
    }

    @Override
    public void onDataChanged(ContentStore.DataChangeType dataChangeType) {
        // Only CONSUMER_PROFILE changes are handled, and only when no overlay is shown. The work
        // is posted to the UI thread, and an IllegalStateException from fragment commits is logged
        // rather than thrown.
        if (ContentStore.DataChangeType.CONSUMER_PROFILE == dataChangeType && !overlayShown) {
            runOnUiThread(() -> {
                try {
                    updateContent();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Can't show replace content", e);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Goto.
     *
     * @param fragmentName the fragment name
     * @param arguments    the arguments
     * @param extraTag     the extra tag
     */
    @Override
    public void goTo(String fragmentName, Bundle arguments, @Nullable String extraTag) {
        // check for clean inserting same fragment
        for (int i = getFragmentManager().getBackStackEntryCount() - 1; i >= 0; i--) {
            // Scans from newest to oldest, and if any entry's name equals fragmentName, nothing
            // happens; for example, goTo("HOME") does nothing while a HOME entry is on the stack.
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(i);
            if (fragmentName.equals(entry.getName())) {
                return;
            }
        }
        /* Before redirecting to any page verify whether connectivity is present. If not, display the offline popup */
        if (!NetworkStateHelper.isOnline() && !FeatureFlags.isOfflineModeEnabled()) {
            // When offline, online-only screens stop here with the M1 popup. Screens that need a
            // warning show the M2 popup but still open.
            if (ScreenFactory.isOnlineOnly(fragmentName)) {
                PopupDisplay.showOfflineScenariosM1(this);
                return;
            } else if (ScreenFactory.needsOfflineWarning(fragmentName)) {
                PopupDisplay.showOfflineScenariosM2(this);
            }
        }

        try {
            BaseFragment f = ScreenFactory.create(fragmentName, extraTag);

            // If ScreenFactory returns null, no navigation happens.
            if (f != null) {
                if (arguments != null) {
                    if (f.getArguments() != null) {
                        // The arguments set by the factory are merged into the caller's bundle and
                        // override any keys with the same names; the caller's bundle is then used
                        // as the fragment's arguments.
                        arguments.putAll(f.getArguments());
                    }
                    f.setArguments(arguments);
                }

                // ActivityStateFragments go into the overlay holder without setting overlayShown,
                // and a ModalFragment there is not put on the back stack. Any other fragment
                // replaces the main content, goes on the back stack, and triggers removeOverlay.
                if (f instanceof ActivityStateFragment) {
                    if (f instanceof ModalFragment) {
                        newTransaction().replace(R.id.overlay_holder, f).commit();
                    } else {
                        newTransaction().replace(R.id.overlay_holder, f).addToBackStack(f.getBackStackName()).commit();
                    }
                } else {
                    currentContentRef = new WeakReference<>(f);
                    f.prepareTransaction(newTransaction()).replace(R.id.holder, f).addToBackStack(f.getBackStackName()).commit();
                    removeOverlay();
                }
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Goto called after onPause", e);
        }
    }

    /**
     * Lets the current content fragment refresh itself with this activity.
     */
    public void refreshContentFragment() {
        BaseFragment contentFragment = getContentFragment();
        if (contentFragment != null) {
            contentFragment.refresh(this);
        }
    }

    /**
     * Restarts the updates.
     */
    public void restartUpdates() {
        startUpdates();
    }

    /**
     * Update the Global menu depending on the overlay and
     * the type of the content fragment that it loads.
     */
    public final void updateMenu() {
        Log.d(TAG, "Menu update");
        FragmentManager fm = getFragmentManager();
        // Sliding is off while an overlay is flagged or while a PIN or terms fragment sits in the
        // overlay holder.
        if (overlayShown) {
            setSlidingEnabled(false);
        } else {
            final Fragment overlay = fm.findFragmentById(R.id.overlay_holder);
            if (overlay instanceof EnterPinFragment
                    || overlay instanceof TermsFragment) {
                setSlidingEnabled(false);
            } else {
                Fragment content = fm.findFragmentById(R.id.holder);
                if (content == null) {
                    // Falls back to the first content fragment while its commit is still pending.
                    content = contentFragment;
                }
                if (content instanceof BaseFragment) {
                    Fragment menu = fm.findFragmentById(R.id.right_drawer);
                    if (menu instanceof NavigationMenuFragment) {
                        ((NavigationMenuFragment) menu).openSection(((BaseFragment) content).getBackStackName());
                    }
                    // The navigation menu opens the section named after the content's back stack
                    // name, and sliding is allowed only when the content's screen name is "HOME".
                    setSlidingEnabled("HOME".equals(((BaseFragment) content).getScreenName()));
                } else {
                    setSlidingEnabled(false);
                    Log.w(TAG, "Content is not a configurable fragment. Class: " + (content == null ? null : content.getClass().getSimpleName()));
                }
            }
        }
    }

    /**
     * Goto content fragment.
     */
    public void gotoContentFragment(BaseFragment fragment) {
        try {
            // The overlay views are cleared directly, with no fragment transaction, and
            // overlayShown is left unchanged.
            overlayHolder.removeAllViews();
            if (fragment != null) {
                currentContentRef = new WeakReference<>(fragment);
                fragment.prepareTransaction(newTransaction()).replace(R.id.holder, fragment).addToBackStack(fragment.getBackStackName()).commit();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Goto(fragment) called after onPause", e);
        }
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    /**
     * Sync home state.
     */
    public void syncHomeState() {
        // syncState goes to the fragment in the holder now, or to the first content fragment while
        // its commit has not been applied yet.
        BaseFragment current = getContentFragment();
        if (current == null) {
            current = contentFragment;
        }
        if (current instanceof HomeFragment) {
            ((HomeFragment) current).syncState();
        }
        // The offline popup is shown only when the PIN has not expired and the holder's committed
        // fragment is a HomeFragment.
        if (!NetworkStateHelper.isOnline() && !FeatureFlags.isOfflineModeEnabled()) {
            if (!AppPreferences.getInstance().isPinExpired()) {
                Fragment fragment = getFragmentManager().findFragmentById(R.id.holder);
                if (fragment instanceof HomeFragment) {
                    PopupDisplay.showOfflineScenariosM2(this);
                }
            }
        }
    }

    public void onAnalyticsEvent(Map<String, String> analyticsData) {

    }

    public void showDialog(Map<String, String> data, final ActionListener actionListener) {
        // No dialog is created while the activity is finishing.
        if (!isFinishing()) {
            ConfigurationManager.getInstance().createPopupDialog(getIqosActivity(), actionListener, data, null).show();
        }
    }

    /**
     * Sets whether an overlay is shown.
     */
    public void setOverlayShown(boolean isOverlayShown){
        // The flag is static, so this affects every instance; it does not refresh the menu by
        // itself.
        GlobalActivity.overlayShown = isOverlayShown;
    }

    /**
     * Set pending overlays list.
     */
    public void setPendingContentInfos(List<ContentInfo> contentInfos){
        // The list is stored by reference and shown straight away if possible; showPendingOverlays
        // clears it after showing, and that also empties the caller's list.
        GlobalActivity.pendingContentInfos = contentInfos;
        showPendingOverlays();
    }

    /**
     * Sets blocking; the blocking view is hidden when clickable.
     */
    public void setBlocking(boolean clickable){
        if(blockingView != null){
            // When clickable is true the blocking view is hidden, so touches reach the views
            // beneath it; when false it is shown.
            blockingView.setVisibility(clickable ? View.GONE : View.VISIBLE);
        }
    }

}
