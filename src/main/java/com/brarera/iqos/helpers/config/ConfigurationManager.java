/*
 * Loads the app's JSON configuration and serves it to screens, then pushes its texts, styles,
 * images, backgrounds, padding, visibility and click actions onto Android views and dialogs. init
 * reads the main file and the copytext and assets files of one language, all through
 * ConfigFileManager streams parsed by Gson, and swaps the shared state only once all three parse.
 * Every lookup and applier reads that shared state: appConfig, the copytext and image maps, a
 * cache of parsed text styles and the display density. Before init, or after a failed first init,
 * lookups answer null, empty or defaults, so views keep their layout values. Once configured,
 * copytext and style keys that are looked up but missing are recorded in ConfigState.
 */
package com.brarera.iqos.helpers.config;

import com.obdefen.support.configurable.views.ConfigurableAutoCompleter;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.MockProgressListener;
import com.brarera.iqos.helpers.config2.AppConfig;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.config2.PaddingSpec;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.navigation.FragmentNavigator;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remotemedia.download.MediaRequest;
import com.brarera.iqos.main.content.media.MapMediaItem;
import com.brarera.iqos.main.content.media.MediaItem;
import com.brarera.iqos.main.content.media.VideoUrlMedia;
import com.brarera.store.PMIAPPM05400.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the app configuration: the main file (sections, config items, styles, lists), the
 * copytext of the current language and its image table. Files come from ConfigFileManager, so the
 * bundled copy or the downloaded package is read. Until init succeeds every getter answers null
 * or a default.
 */
public class ConfigurationManager {
    private static final String TAG = ConfigurationManager.class.getSimpleName();

    /**
     * Public name of the main file, read first by init; its localization entries name the other
     * two files.
     */
    public static final String CONFIG_FILE = "configuration.json";
    /**
     * Keys inside a localization entry of the style map that hold the copytext and assets file
     * names for that language.
     */
    private static final String COPYTEXT_FILE = "copytext_file";
    private static final String ASSETS_FILE = "assets_file";
    /**
     * Section whose entries are the popup maps checked by isPopupMissing and isPopupDisabled.
     */
    private static final String POPUPS = "POPUPS";
    /**
     * Fallbacks used when the config item is absent: 60 * 1000 = 60000 ms active period, 5 * 60 *
     * 1000 = 300000 ms sleep period, 100 records per request.
     */
    private static final int DEFAULT_ACTIVE_PERIOD_MS = 60 * 1000;
    private static final int DEFAULT_SLEEP_PERIOD_MS = 5 * 60 * 1000;
    private static final int DEFAULT_MAX_RECORDS = 100;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ConfigurationManager instance;

    /**
     * One Gson instance both reads the files in readJson and turns raw style maps into TextStyle
     * objects in getStyle.
     */
    private final Gson gson = new Gson();
    /**
     * Set by init, and used by readJson for every file it opens.
     */
    private Context context;
    private AppConfig appConfig;
    private String language;
    /**
     * Both maps start empty, so before init translate returns the key itself, and image lookups
     * find nothing.
     */
    private Map<String, String> copyTexts = Collections.emptyMap();
    private Map<String, String> images = Collections.emptyMap();
    /**
     * Cache of styles already converted by getStyle. init clears it so the styles of a replaced
     * configuration are not served.
     */
    private final Map<String, TextStyle> textStyles = new HashMap<>();
    /**
     * Paths added by addUsedImage stay here until clearUsedImages.
     */
    private final Set<String> usedImages = new HashSet<>();
    /**
     * Reset to false at the start of each init and set to true only at its end. It gates the
     * recording of missing keys and is part of isConfigured.
     */
    private boolean configured;
    /**
     * Display density from init, 1 until then. dp() scales configured padding by it.
     */
    private float density = 1f;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ConfigurationManager getInstance() {
        if (instance == null)
            instance = new ConfigurationManager();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private ConfigurationManager() {
    }

    // region lifecycle

    /**
     * Reads the main file, then the copytext and assets files of the current language. Nothing is
     * replaced unless all of them parse, so a failed init keeps the previous configuration (and
     * isConfigured false).
     */
    public synchronized void init(Context context) throws IOException {
        // The application context is preferred so the long-lived singleton keeps no reference to
        // the activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        density = this.context.getResources().getDisplayMetrics().density;
        // Cleared first: while this init runs, and after it fails, isConfigured answers false and
        // missing keys are not recorded, even though the fields below still hold the previous
        // data.
        configured = false;

        // readJson answers null only for a null name, and Gson can give null for an empty
        // document. The check below covers both cases, and also a file that lacks sections or
        // localizations.
        AppConfig config = readJson(CONFIG_FILE, AppConfig.class);
        if (config == null || config.getSectionNames() == null || config.getStyleMap() == null) {
            throw new IOException("No configuration in " + CONFIG_FILE);
        }
        // With an empty localization map lang is null, the lookup below finds nothing, and init
        // throws.
        String lang = resolveLanguage(config);
        // The entry is read as a raw map and its file names are cast to String. A non-string value
        // throws ClassCastException, which leaves init uncaught and is caught by initSafely's
        // catch of Exception.
        Map entry = (Map) config.getStyleMap().get(lang);
        if (entry == null) {
            throw new IOException("No localization in " + CONFIG_FILE);
        }
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
        // HashMap<String, String> instead of a map of arbitrary values.
        Type stringMap = new TypeToken<HashMap<String, String>>() {}.getType();
        // A missing file key gives a null name, readJson then answers null, and the check below
        // throws.
        Map<String, String> texts = readJson((String) entry.get(COPYTEXT_FILE), stringMap);
        Map<String, String> assets = readJson((String) entry.get(ASSETS_FILE), stringMap);
        if (texts == null || assets == null) {
            throw new IOException("Missing copytext or assets for " + lang);
        }

        // All state is assigned together only after all three files parsed. The style cache is
        // cleared because its entries came from the old style sections.
        appConfig = config;
        language = lang;
        copyTexts = texts;
        images = assets;
        textStyles.clear();
        configured = true;
        Log.d(TAG, "Configuration loaded, version " + config.getVersion() + ", language " + lang);
    }

    /**
     * init without the exception; a failure is logged and leaves isConfigured false.
     */
    public void initSafely(Context context) {
        // Catches every Exception, runtime ones included, so callers never see a failed load. They
        // must check isConfigured.
        try {
            init(context);
        } catch (Exception e) {
            Log.e(TAG, "Configuration init failed", e);
        }
    }

    /**
     * Reloads for the language now chosen (e.g. after a user's preferences were restored).
     */
    public void reload(Activity activity) {
        // The activity is narrowed to its application context inside init. resolveLanguage picks
        // the language again, so a newly saved language takes effect here.
        initSafely(activity);
    }

    public boolean isConfigured() {
        // Both are needed: after a failed reload appConfig still holds the previous configuration
        // while configured is false.
        return configured && appConfig != null;
    }

    /**
     * Mock mode: web requests are answered from assets/webservice_mock.
     */
    public boolean isMetaAvailable() {
        // Only a Boolean true enables this. A missing item, or a string such as "true", answers
        // false.
        return Boolean.TRUE.equals(getConfigItem("MOCK_MODE"));
    }

    /**
     * Simulated latency of mock answers, in ms.
     */
    public long getMetaVersion() {
        // A null conversion, such as an absent item, gives 0 ms.
        Long value = CollectionUtils.convert(getConfigItem("MOCK_LATENCY_MS"), Long.class);
        return value == null ? 0 : value;
    }

    /**
     * Parses one configuration file into the given type. A null name answers null without opening
     * anything. Gson's runtime parse exceptions are wrapped into IOException, so callers handle a
     * single exception type. Open and read failures already arrive as IOException.
     */
    private <T> T readJson(String fileName, Type type) throws IOException {
        if (fileName == null) return null;
        InputStream stream = null;
        try {
            // The stream is closed in the finally block below. Closing it also releases the reader
            // wrapped around it, so the reader is not closed on its own.
            stream = ConfigFileManager.getInstance().openStream(context, fileName, false);
            Reader reader = new InputStreamReader(stream, "UTF-8");
            return gson.fromJson(reader, type);
        } catch (RuntimeException e) {
            throw new IOException("Can't parse " + fileName, e);
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    /**
     * The saved language, else the device language, else DEFAULT_LOCALIZATION, as long as the
     * configuration has a localization for it; else its first localization.
     */
    private String resolveLanguage(AppConfig config) {
        // getStyleMap is a HashMap (as getCustomMap's return type shows), so the fallback "first"
        // localization below follows hash order, not file order.
        Map<String, Object> localizations = config.getStyleMap();
        // Tried in order, and the first candidate with a localization wins. For example, saved
        // "de" with no "de" entry and device "en" with an entry gives "en", even if
        // DEFAULT_LOCALIZATION is "fr".
        List<String> candidates = new ArrayList<>();
        try {
            // A runtime exception from the preferences only drops the saved-language candidate.
            // The device and default candidates are still tried.
            candidates.add(AppPreferences.getInstance().getLanguage());
        } catch (RuntimeException e) {
            Log.w(TAG, "No saved language", e);
        }
        candidates.add(Locale.getDefault().getLanguage());
        Map<String, Object> items = config.getPrimarySections();
        // DEFAULT_LOCALIZATION is a top-level config item, read from the same primary sections as
        // getConfigItem. Without them the candidate is null and gets skipped.
        candidates.add(items == null ? null : (String) items.get("DEFAULT_LOCALIZATION"));
        for (String candidate : candidates) {
            if (candidate != null && localizations.containsKey(candidate)) {
                return candidate;
            }
        }
        return localizations.isEmpty() ? null : localizations.keySet().iterator().next();
    }

    // endregion

    // region sections and items

    /**
     * A section by name, or a path inside one: "SECTION->KEY->KEY". Null when absent.
     */
    @Nullable
    public Map<String, Object> getSectionConfig(String nameOrPath) {
        return appConfig == null ? null : appConfig.getSection(nameOrPath);
    }

    /**
     * The control map of {section, controlId}, or null.
     */
    @Nullable
    public Map getSectionMap(Map<String, String> ids) {
        // The ids map carries the "section" and "controlId" keys. A null map, or a missing key,
        // gives null.
        return ids == null ? null : getSectionMapByIds(ids.get("section"), ids.get("controlId"));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Map<String, Object> getSectionMapByIds(String section, String controlId) {
        // Answers null unless the control's value is itself a map. For example, a string stored
        // under controlId gives null, not a ClassCastException.
        Map<String, Object> sectionConfig = section == null ? null : getSectionConfig(section);
        Object control = sectionConfig == null || controlId == null ? null : sectionConfig.get(controlId);
        return control instanceof Map ? (Map<String, Object>) control : null;
    }

    @Nullable
    public Map getMap(String path, String key) {
        // Looks up the section or path first, then one key inside it, and keeps the value only
        // when it is a map.
        Map<String, Object> map = getSectionConfig(path);
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map) value : null;
    }

    /**
     * A device image dictionary by model or default key (DEFAULT_CHARGER, OS_PAIRED ...).
     */
    @Nullable
    public Object getSectionItem(String key) {
        // Device image dictionaries live in the secondary sections, apart from the top-level
        // config items.
        Map<String, Object> items = appConfig == null ? null : appConfig.getSecondarySections();
        return items == null || key == null ? null : items.get(key);
    }

    @Nullable
    public Object getObject(String key) {
        // Same lookup as getSectionItem.
        return getSectionItem(key);
    }

    /**
     * A top-level config item (DEFAULT_LOCALIZATION, ENTER_PIN_TIME_INTERVAL ...), or null.
     */
    @Nullable
    public Object getConfigItem(String key) {
        Map<String, Object> items = appConfig == null ? null : appConfig.getPrimarySections();
        return items == null || key == null ? null : items.get(key);
    }

    @Nullable
    public Object getConfigValue(String section, String key) {
        Map<String, Object> map = getSectionConfig(section);
        return map == null ? null : map.get(key);
    }

    @Nullable
    public String getConfigByKey(String key) {
        // Any non-null item is turned into a String with toString.
        Object value = getConfigItem(key);
        return value == null ? null : value.toString();
    }

    public Set<String> getSectionKeys() {
        // Answers an empty immutable set before init, so callers can iterate without a null check.
        return appConfig == null ? Collections.<String>emptySet() : appConfig.getSectionNames();
    }

    /**
     * The gallery names.
     */
    public Set<String> getGroupKeys() {
        return appConfig == null ? Collections.<String>emptySet() : appConfig.getArrayListNames();
    }

    /**
     * A gallery: a list of media item maps, or null.
     */
    @Nullable
    public Object getSectionList(String key) {
        // The raw list value. buildGalleryItems turns it into media items.
        return appConfig == null || key == null ? null : appConfig.getArrayList(key);
    }

    public List<? extends MediaItem> getGalleryItems(String name) {
        // Gallery items built for the non-full-screen case.
        return buildGalleryItems(name, false);
    }

    /**
     * The items of a gallery as media items; empty for an unknown gallery.
     */
    public ArrayList<MediaItem> buildGalleryItems(String name, boolean fullScreen) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // Each item map becomes one MapMediaItem carrying the fullScreen flag, in the list's
        // order.
        for (Map<String, Object> item : CollectionUtils.toMapList(getSectionList(name))) {
            items.add(new MapMediaItem(item, fullScreen));
        }
        return items;
    }

    /**
     * A named list of maps; empty when absent.
     */
    public List<Map> getGridList(String name) {
        // A new list on every call, so callers may change it without touching the configuration.
        List<Map> result = new ArrayList<>();
        if (appConfig != null && name != null) {
            result.addAll(CollectionUtils.toList(appConfig.getStringList(name), Map.class));
        }
        return result;
    }

    @Nullable
    public PaddingSpec getLayout(String model) {
        // The number list stored under the model key, turned into a PaddingSpec by
        // PaddingSpec.fromList.
        return appConfig == null || model == null ? null : PaddingSpec.fromList(appConfig.getNumberList(model));
    }

    /**
     * Serial numbers of the holders with charger support (a list of String).
     */
    @Nullable
    public Object getSupportedHolders() {
        return appConfig == null ? null : appConfig.getStringList("SUPPORTED_HOLDERS");
    }

    // endregion

    // region texts

    /**
     * The copytext of the key in the current language; the key itself when there is none.
     */
    @Nullable
    public String translate(String key) {
        // Unlike getText, a missing key comes back as itself. For example, translate("BTN_OK")
        // with no such copytext shows "BTN_OK". A null key stays null.
        if (key == null) return null;
        String text = getText(key);
        return text == null ? key : text;
    }

    /**
     * The copytext of the key, or null (recorded as a missing text once configured).
     */
    @Nullable
    public String getText(String key) {
        String text = key == null ? null : copyTexts.get(key);
        // Recorded on every miss, including each repeated lookup of the same key.
        if (text == null && key != null && canRecordMissing()) {
            ConfigState.getInstance().addTextKey(key);
        }
        return text;
    }

    /**
     * Missing keys go to the validation state once a configuration is loaded and the device
     * preferences that keep that state are attached.
     */
    private boolean canRecordMissing() {
        // Both conditions must hold: no recording before init succeeds, nor while the device
        // preferences that keep the validation state are not attached.
        return configured && DevicePreferences.getInstance().getPreferences() != null;
    }

    @Nullable
    public String getTextFromMap(Map map) {
        // Answers the raw "text" key, untranslated. A value that is not a String gives null.
        Object key = map == null ? null : map.get("text");
        return key instanceof String ? (String) key : null;
    }

    /**
     * A server message as shown: its copytext when it is a key, else the message itself, else the
     * generic error text.
     */
    public String getErrorMessage(String message) {
        // An empty or null message shows the generic error copytext, or its key if that copytext
        // is missing too.
        if (message == null || message.isEmpty()) {
            return translate("MESSAGE_UNKNOWN_SERVER_ERROR");
        }
        // Reads copyTexts directly instead of calling getText, so a server message that is not a
        // key is not recorded as a missing text.
        String text = copyTexts.get(message);
        return text == null ? message : text;
    }

    /**
     * The localization entry of the current language (gmb_locale_code, 23_locale, files).
     */
    public Map<String, Object> getLocalizedMap() {
        // Before init, or with no language, the entry is null, and CollectionUtils.toMap decides
        // what comes back.
        HashMap<String, Object> localizations = getCustomMap();
        Object entry = localizations == null || language == null ? null : localizations.get(language);
        return CollectionUtils.toMap(entry);
    }

    /**
     * Localizations by language code; null before init.
     */
    @Nullable
    public HashMap<String, Object> getCustomMap() {
        return appConfig == null ? null : appConfig.getStyleMap();
    }

    @Nullable
    public String get23Locale() {
        // The entry's "23_locale" value as a String, or null when absent.
        Object locale = getLocalizedMap().get("23_locale");
        return locale == null ? null : locale.toString();
    }

    public boolean hasCopyText(String key) {
        // These presence checks never record a missing key, unlike getText and getStyle.
        return key != null && copyTexts.containsKey(key);
    }

    public boolean hasStyle(String key) {
        Map<String, Object> styles = appConfig == null ? null : appConfig.getStyleSections();
        return key != null && styles != null && styles.containsKey(key);
    }

    public boolean hasImage(String key) {
        return key != null && images.containsKey(key);
    }

    public Set<String> getUnusedImages(Set<String> used) {
        // Keys of the current image table that are not in the given set.
        return unused(images.keySet(), used);
    }

    public Set<String> getUnusedStyles(Set<String> used) {
        Map<String, Object> styles = appConfig == null ? null : appConfig.getStyleSections();
        return unused(styles == null ? Collections.<String>emptySet() : styles.keySet(), used);
    }

    public Set<String> getUnusedCopyTexts(Set<String> used) {
        return unused(copyTexts.keySet(), used);
    }

    /**
     * Copies the keys first, so the configuration's own key sets are not modified. A null used set
     * leaves all keys. For example, all {A, B, C} and used {B} give {A, C}.
     */
    private static Set<String> unused(Set<String> all, Set<String> used) {
        Set<String> result = new HashSet<>(all);
        if (used != null) result.removeAll(used);
        return result;
    }

    // endregion

    // region assets and styles

    /**
     * The asset path of an image key (for ConfigAssetSource), or null.
     */
    @Nullable
    public String getImagePath(String key) {
        // A plain lookup. An unknown key is not recorded as missing.
        return key == null ? null : images.get(key);
    }

    /**
     * Called by ZipManager for each unpacked file of a package.
     */
    public void addUsedImage(String path) {
        // Paths pile up here until clearUsedImages empties the set.
        usedImages.add(path);
    }

    public void clearUsedImages() {
        usedImages.clear();
    }

    /**
     * A text style by name (cached), or null (recorded as missing once configured).
     */
    @Nullable
    public TextStyle getStyle(String name) {
        // Answers null before init or for a null name, without recording anything.
        if (name == null || appConfig == null) return null;
        TextStyle style = textStyles.get(name);
        if (style == null) {
            Map<String, Object> styles = appConfig.getStyleSections();
            Object values = styles == null ? null : styles.get(name);
            // A missing style is not cached, so every later lookup of it is recorded again.
            if (values == null) {
                if (canRecordMissing()) ConfigState.getInstance().addStyleKey(name);
                return null;
            }
            // The raw section value goes to a JSON tree and then into TextStyle, which reuses
            // Gson's field mapping without writing text. Cached until the next successful init.
            style = gson.fromJson(gson.toJsonTree(values), TextStyle.class);
            textStyles.put(name, style);
        }
        return style;
    }

    @Nullable
    public MediaLoaderConfig getAppFlags() {
        return appConfig == null ? null : appConfig.getMediaLoaderConfig();
    }

    public float getDensity() {
        // 1 until init has run.
        return density;
    }

    /**
     * HEALTH_WARNING_HEIGHT in dp, as pixels of this activity's display.
     */
    public int getHealthWarningHeight(Activity activity) {
        // Uses this activity's density, not the cached one. For example, 40 dp at density 2.625
        // gives Math.round(105.0) = 105 px. An absent item gives 0.
        Double dp = CollectionUtils.convert(getConfigItem("HEALTH_WARNING_HEIGHT"), Double.class);
        float scale = activity.getResources().getDisplayMetrics().density;
        return dp == null ? 0 : Math.round(dp.floatValue() * scale);
    }

    // endregion

    // region flags and values

    /**
     * A control is shown when it is configured and not marked "visible": false.
     */
    public boolean isVisible(Map map) {
        // An absent "visible" key counts as visible. Only a Boolean false hides, so a string
        // "false" does not.
        return map != null && !Boolean.FALSE.equals(map.get("visible"));
    }

    public boolean isPopupMissing(String key) {
        Map<String, Object> popups = getSectionConfig(POPUPS);
        // Missing when the key is null, the POPUPS section is absent, or the entry is not a map.
        return key == null || popups == null || !(popups.get(key) instanceof Map);
    }

    public boolean isPopupDisabled(String key) {
        // The short-circuit makes sure getSectionMapByIds is called only when the entry is a map,
        // so the get on its result cannot hit null. Only a Boolean true disables.
        return isPopupMissing(key) || Boolean.TRUE.equals(getSectionMapByIds(POPUPS, key).get("disabled"));
    }

    public boolean isReversed(Map map) {
        // Only a Boolean true under "isReversed" counts. A null map answers false.
        return map != null && Boolean.TRUE.equals(map.get("isReversed"));
    }

    public boolean isReversedSection(String section) {
        // Applies the same check to a whole section's map.
        return isReversed(getSectionConfig(section));
    }

    /**
     * Period of the session keep-alive check (SESSION_ACTIVE_PERIOD_S).
     */
    public int getActivePeriodMs() {
        // Seconds become ms by a truncating cast. For example, 30 gives 30000 and 1.5 gives 1500.
        Double seconds = CollectionUtils.convert(getConfigItem("SESSION_ACTIVE_PERIOD_S"), Double.class);
        return seconds == null ? DEFAULT_ACTIVE_PERIOD_MS : (int) (seconds * 1000);
    }

    /**
     * Time in the background after which the session counts as ended (SESSION_SLEEP_PERIOD_S).
     */
    public int getSleepPeriodMs() {
        // Same seconds-to-ms conversion as getActivePeriodMs, with the five-minute fallback.
        Double seconds = CollectionUtils.convert(getConfigItem("SESSION_SLEEP_PERIOD_S"), Double.class);
        return seconds == null ? DEFAULT_SLEEP_PERIOD_MS : (int) (seconds * 1000);
    }

    public int getMaxRecordsPerRequest() {
        // Falls back to 100 when the item is absent or does not convert.
        Integer value = CollectionUtils.convert(getConfigItem("MAX_RECORDS_PER_REQUEST"), Integer.class);
        return value == null ? DEFAULT_MAX_RECORDS : value;
    }

    @Nullable
    public String getDebugEnvironment() {
        // The item's value as a String, or null when absent.
        return getConfigByKey("DEBUG_ENVIRONMENT");
    }

    /**
     * Opens the URL in the browser; nothing happens when no app can.
     */
    public void openUrl(String url, Activity activity) {
        // A null URL or activity does nothing. A URL that no installed app handles is logged and
        // dropped.
        if (url == null || activity == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity for " + url, e);
        }
    }

    // endregion

    // region view appliers

    public void applyConfig(View view, Map map, Map<String, String> ids) {
        // Steps run in order: text and style for text views, then background and padding, then
        // visibility from "visible" if the key is present, then a click action only when hasAction
        // finds one of its keys.
        if (map == null) return;
        if (view instanceof TextView) {
            applyTextView((TextView) view, map);
        }
        applyBackgroundAndPadding(view, map);
        applyVisibility(view, map);
        if (hasAction(map)) {
            setupClickAction(view, map);
        }
    }

    /**
     * The translated "text" (a copytext key, or a text already set) in the control's "style".
     */
    public void applyTextView(TextView view, Map map) {
        if (view == null || map == null) return;
        // A String is a copytext key and is translated. Another CharSequence, such as spanned
        // text, is set as it is. Any other value leaves the current text alone, while the style is
        // still applied.
        Object text = map.get("text");
        if (text instanceof String) {
            view.setText(translate((String) text));
        } else if (text instanceof CharSequence) {
            view.setText((CharSequence) text);
        }
        applyTextStyle(view, map);
    }

    public void applyTextStyle(TextView view, Map map) {
        if (view == null || map == null) return;
        // Justification is applied even when the control has no style, or when its style is
        // unknown.
        Object styleName = map.get("style");
        TextStyle style = styleName instanceof String ? getStyle((String) styleName) : null;
        if (style != null) {
            applyTextStyle(view, style);
        }
        applyJustification(map, view);
    }

    private void applyTextStyle(TextView view, TextStyle style) {
        try {
            // The size is in sp. A NumberFormatException from the style's size is logged, and the
            // remaining attributes are still applied.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getFontSize());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Bad text size in style", e);
        }
        Integer color = parseColor(style.getColor());
        if (color != null) view.setTextColor(color);
        // Bold and italic combine into one flag: both set gives BOLD | ITALIC, which is
        // BOLD_ITALIC. Creating from the current typeface keeps its family.
        int typeface = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
        view.setTypeface(Typeface.create(view.getTypeface(), typeface));
        // The underline flag is only ever added here, never cleared, so a reused view stays
        // underlined.
        if (style.isUnderline()) {
            view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // Zero letter spacing, and non-positive line spacing or line counts, leave the view's own
        // values. Line spacing is set as a multiplier with no extra space.
        if (style.getLetterSpacing() != 0) view.setLetterSpacing(style.getLetterSpacing());
        if (style.getLineSpacing() > 0) view.setLineSpacing(0, style.getLineSpacing());
        if (style.getLine() > 0) view.setMaxLines(style.getLine());
    }

    public void applyStyle(View view, Map map, boolean applyText) {
        // Only text views are touched. Visibility and click actions are left out, unlike
        // applyConfig.
        if (!(view instanceof TextView) || map == null) return;
        if (applyText) {
            applyTextView((TextView) view, map);
        } else {
            applyTextStyle((TextView) view, map);
        }
        applyBackgroundAndPadding(view, map);
    }

    /**
     * The text in its style (as applyTextView), with an "image" drawn left of it, or "right_image"
     * on its right.
     */
    public void applyTextViewImage(TextView view, Map map) {
        if (view == null || map == null) return;
        applyTextView(view, map);
        // Only String keys are loaded. An unknown key gives null, and that side stays empty.
        Drawable left = map.get("image") instanceof String ? loadDrawable(view.getContext(), (String) map.get("image")) : null;
        Drawable right = map.get("right_image") instanceof String ? loadDrawable(view.getContext(), (String) map.get("right_image")) : null;
        if (left != null || right != null) {
            // In right-to-left the two images swap sides, so "image" stays at the start of the
            // text. Setting them replaces any drawables the view had before, top and bottom
            // included.
            boolean rtl = isRightToLeft(view.getContext());
            view.setCompoundDrawablesWithIntrinsicBounds(rtl ? right : left, null, rtl ? left : right, null);
        }
    }

    public void applyHeadlineView(ViewGroup headline, Map map, boolean applyDescription) {
        if (headline == null || map == null) return;
        // A missing child view is passed on as null and skipped in applyText. Title, subtitle and
        // description each get their own text and style keys.
        applyText((TextView) headline.findViewById(R.id.headlineText), map.get("title_text"), map.get("title_style"));
        applyText((TextView) headline.findViewById(R.id.headlineAdditionalText), map.get("subtitle_text"), map.get("subtitle_style"));
        if (applyDescription) {
            applyText((TextView) headline.findViewById(R.id.headlineContent), map.get("text"), map.get("style"));
        }
        applyBackgroundAndPadding(headline, map);
    }

    private void applyText(TextView view, Object textKey, Object styleName) {
        if (view == null) return;
        // The view is shown only when a String text key is present, otherwise it is hidden with
        // GONE, so an unconfigured subtitle takes no space.
        if (textKey instanceof String) {
            view.setText(translate((String) textKey));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        TextStyle style = styleName instanceof String ? getStyle((String) styleName) : null;
        if (style != null) applyTextStyle(view, style);
    }

    /**
     * "justification" (left, right, center) of the given texts.
     */
    public void applyJustificationToTextViews(Map map, TextView... views) {
        // Each view gets the same "justification" value from the one map.
        for (TextView view : views) {
            applyJustification(map, view);
        }
    }

    private void applyJustification(Map map, TextView view) {
        Object justification = map == null ? null : map.get("justification");
        if (view != null && justification instanceof String) {
            // Vertical centering is always added. For example, "center" gives CENTER_HORIZONTAL |
            // CENTER_VERTICAL, that is CENTER.
            view.setGravity(toGravity((String) justification) | Gravity.CENTER_VERTICAL);
        }
    }

    public void applyLayoutGravity(LinearLayout layout, String gravity) {
        if (layout != null && gravity != null) {
            layout.setGravity(toGravity(gravity));
        }
    }

    private static int toGravity(String value) {
        switch (value.toLowerCase(Locale.US)) {
            case "right":
            case "end":
                return Gravity.END;
            case "center":
                return Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.START;
        }
    }

    public void applyConfigurableButton(TextView button, Map map, boolean applyAction) {
        if (button == null || map == null) return;
        applyTextView(button, map);
        applyBackgroundAndPadding(button, map);
        applyVisibility(button, map);
        // The click action is wired only when asked for and when the map holds one of the action
        // keys.
        if (applyAction && hasAction(map)) {
            setupClickAction(button, map);
        }
    }

    public void configure(TextView button, Map map, Map<String, String> ids) {
        // Same as applyConfigurableButton with the action wired.
        applyConfigurableButton(button, map, true);
    }

    public void applyEditText(TextView editText, Map map, boolean applyText) {
        if (editText == null || map == null) return;
        // "hint_text" wins. Without it the control's "text" becomes the hint.
        Object hint = map.get("hint_text") != null ? map.get("hint_text") : map.get("text");
        if (applyText && hint instanceof String) {
            editText.setHint(translate((String) hint));
        }
        applyTextStyle(editText, map);
        applyBackgroundAndPadding(editText, map);
        Object regexp = map.get("validation_regexp");
        // Only these two configurable input types take a validation pattern. Other views ignore
        // "validation_regexp".
        if (regexp instanceof String && editText instanceof ConfigurableEditText) {
            ((ConfigurableEditText) editText).setValidationRegexp((String) regexp);
        } else if (regexp instanceof String && editText instanceof ConfigurableAutoCompleter) {
            ((ConfigurableAutoCompleter) editText).setValidationRegexp((String) regexp);
        }
    }

    public void applyEditText(TextView editText, Map map, Map<String, String> ids) {
        // Like the three-argument form, with visibility from the map added.
        applyEditText(editText, map, true);
        applyVisibility(editText, map);
    }

    /**
     * The hint of a text input layout; inputType is the control's own kind and is not needed here.
     */
    public void applyTextInputLayout(View layout, Map map, boolean applyText, Object inputType) {
        if (layout == null || map == null) return;
        Object hint = map.get("hint_text") != null ? map.get("hint_text") : map.get("text");
        // Only a TextInputLayout receives a hint. Other layouts only get visibility.
        if (applyText && hint instanceof String && layout instanceof TextInputLayout) {
            ((TextInputLayout) layout).setHint(translate((String) hint));
        }
        applyVisibility(layout, map);
    }

    public void applyAutoCompletableLayout(View layout, Map map, boolean applyText) {
        // Same as applyTextInputLayout, with no input type.
        applyTextInputLayout(layout, map, applyText, null);
    }

    public void applyAutoCompleter(View view, Map map, boolean applyText) {
        // Non-text views are ignored.
        if (view instanceof TextView) {
            applyEditText((TextView) view, map, applyText);
        }
    }

    public void applySpinnerConfig(View spinner, Map map, boolean applyBackground) {
        if (spinner == null || map == null) return;
        // Visibility still follows the map even when the background is skipped.
        if (applyBackground) applyBackgroundAndPadding(spinner, map);
        applyVisibility(spinner, map);
    }

    public void applyImageView(ImageView view, Map map, boolean applyBackground) {
        if (view == null || map == null) return;
        Object image = map.get("image");
        if (image instanceof String) {
            // An unknown or undecodable image leaves the current picture in place.
            Drawable drawable = loadDrawable(view.getContext(), (String) image);
            if (drawable != null) view.setImageDrawable(drawable);
        }
        if (applyBackground) applyBackgroundAndPadding(view, map);
        applyVisibility(view, map);
    }

    public void applyImageView(ImageView view, Map map, Map<String, String> ids) {
        // Same as the three-argument form, with the background applied.
        applyImageView(view, map, true);
    }

    public void applyActiveImage(ImageView view, Map<String, String> map) {
        if (view == null || map == null) return;
        // A missing "active_image" gives a null key, which loadDrawable answers with null, so the
        // view is untouched.
        Drawable drawable = loadDrawable(view.getContext(), map.get("active_image"));
        if (drawable != null) view.setImageDrawable(drawable);
    }

    public void loadImage(ImageView view, String key, boolean visibleWithout) {
        Drawable drawable = view == null ? null : loadDrawable(view.getContext(), key);
        // With an image, the view is also made visible. Without one, visibleWithout=false hides it
        // and true leaves its visibility unchanged.
        if (drawable != null) {
            view.setImageDrawable(drawable);
            view.setVisibility(View.VISIBLE);
        } else if (view != null && !visibleWithout) {
            view.setVisibility(View.GONE);
        }
    }

    public void loadImage(ImageView view, Map map, boolean visibleWithout) {
        // Only a String "image" value is used as the key.
        Object key = map == null ? null : map.get("image");
        loadImage(view, key instanceof String ? (String) key : null, visibleWithout);
    }

    public void applyDotIndicator(ImageView view, Map map) {
        // Indicators take the image and visibility but keep their own background.
        applyImageView(view, map, false);
    }

    public void applyPageIndicator(ImageView view, Map map) {
        applyImageView(view, map, false);
    }

    /**
     * The image of the key: the picture of an ImageView, else the background. Without a known
     * image the view is kept as it is, or cleared when keepWhenMissing is false.
     */
    public void applyImageByName(View view, String key, boolean keepWhenMissing) {
        if (view == null) return;
        // With keepWhenMissing false and an unknown key, an ImageView loses its picture and any
        // other view its background, because null is set.
        Drawable drawable = loadDrawable(view.getContext(), key);
        if (drawable == null && keepWhenMissing) return;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            setBackgroundCompat(view, drawable);
        }
    }

    public void applyBackgroundImage(View view, String key, boolean keepWhenMissing) {
        Drawable drawable = view == null ? null : loadDrawable(view.getContext(), key);
        // A null view loads nothing and reaches setBackgroundCompat only when keepWhenMissing is
        // false, which ignores a null view.
        if (drawable != null || !keepWhenMissing) {
            setBackgroundCompat(view, drawable);
        }
    }

    public void applyBackgroundImageView(ImageView view, String key, boolean keepWhenMissing) {
        // Same as applyBackgroundImage.
        applyBackgroundImage(view, key, keepWhenMissing);
    }

    public void applyBackgroundColor(View view, String color) {
        // An unparsable color leaves the background as it was.
        Integer value = parseColor(color);
        if (view != null && value != null) view.setBackgroundColor(value);
    }

    /**
     * "background_color", or a "BACKGROUND" map with "color" or "image"; "padding" in dp as
     * [left, top, right, bottom].
     */
    public void applyBackgroundAndPadding(View view, Map map) {
        if (view == null || map == null) return;
        // keepWhenMissing is true here, so an unknown background image does not erase a color set
        // just before it.
        applyViewBackground(view, map, true);
        // setPadding replaces all four sides. For example, [16, 8, 16, 8] at density 2 gives 32,
        // 16, 32, 16 px.
        PaddingSpec padding = map.get("padding") instanceof List ? PaddingSpec.fromList((List) map.get("padding")) : null;
        if (padding != null) {
            view.setPadding(dp(padding.getLeft()), dp(padding.getTop()), dp(padding.getRight()), dp(padding.getBottom()));
        }
    }

    private int dp(Double value) {
        // A missing side is 0. For example, 12.5 dp at density 3.0 gives Math.round(37.5) = 38 px.
        return value == null ? 0 : Math.round(value.floatValue() * density);
    }

    public void applyViewBackground(View view, Map map, boolean keepWhenMissing) {
        if (view == null || map == null) return;
        // The sources are applied in order, each replacing the background before it:
        // "background_color", then BACKGROUND's "color", then its "image".
        if (map.get("background_color") instanceof String) {
            applyBackgroundColor(view, (String) map.get("background_color"));
        }
        Object background = map.get("BACKGROUND");
        if (background instanceof Map) {
            Map backgroundMap = (Map) background;
            if (backgroundMap.get("color") instanceof String) {
                applyBackgroundColor(view, (String) backgroundMap.get("color"));
            }
            if (backgroundMap.get("image") instanceof String) {
                applyBackgroundImage(view, (String) backgroundMap.get("image"), keepWhenMissing);
            }
        }
    }

    public void applyReversedLayoutMap(LinearLayout layout, Map map, Map<String, String> ids) {
        if (layout == null || map == null) return;
        // Either the control or its whole section can request RTL. The direction is only ever set,
        // never reset, so a reused layout stays right-to-left.
        if (isReversed(map) || isReversedSection(ids == null ? null : ids.get("section"))) {
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        applyBackgroundAndPadding(layout, map);
        applyVisibility(layout, map);
    }

    public void applyListView(View list, Map map) {
        // Background, padding and visibility only.
        if (list != null && map != null) {
            applyBackgroundAndPadding(list, map);
            applyVisibility(list, map);
        }
    }

    public void applyControl(View view, Map<String, String> ids) {
        // Uses the map looked up from the ids. Nothing happens when the view or the map is
        // missing.
        Map map = getSectionMap(ids);
        if (view != null && map != null) {
            applyBackgroundAndPadding(view, map);
            applyVisibility(view, map);
        }
    }

    public void applyViewDefaults(View view, Map<String, String> ids) {
        Map map = getSectionMap(ids);
        if (view instanceof TextView) {
            // Text views also get the hint and style. With no map, applyEditText returns at once.
            applyEditText((TextView) view, map, true);
        }
        applyControl(view, ids);
    }

    /**
     * The control's "url", or its translated "text" as HTML.
     */
    public void applyWebView(View view, Map<String, String> ids) {
        Map map = getSectionMap(ids);
        if (!(view instanceof WebView) || map == null) return;
        WebView webView = (WebView) view;
        // "url" wins over "text". The URL is translated too, so it may be a copytext key that
        // differs per language.
        if (map.get("url") instanceof String) {
            webView.loadUrl(translate((String) map.get("url")));
        } else if (map.get("text") instanceof String) {
            // The translated text is loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, translate((String) map.get("text")), "text/html", "UTF-8", null);
        }
    }

    public void configureControl(ConfigurableControl control, Map<String, String> ids) {
        Map map = getSectionMap(ids);
        // getSectionMap answers null for null ids, so ids is non-null whenever the next line reads
        // its section.
        if (control == null || map == null) return;
        control.setReversed(isReversed(map) || isReversedSection(ids.get("section")));
        if (control instanceof View) {
            applyBackgroundAndPadding((View) control, map);
            applyVisibility((View) control, map);
        }
    }

    /**
     * Callers pass a non-null map. Without a "visible" key the view keeps its current visibility.
     */
    private void applyVisibility(View view, Map map) {
        if (map.containsKey("visible")) {
            view.setVisibility(isVisible(map) ? View.VISIBLE : View.GONE);
        }
    }

    // endregion

    // region styled text

    /**
     * The whole of the editable in the named style.
     */
    public void applyStyleSpans(String styleName, Editable editable) {
        if (editable != null) {
            // An unknown style, or an empty editable, adds no spans.
            setStyleSpans(getStyle(styleName), editable, 0, editable.length());
        }
    }

    /**
     * The text (HTML when html is set) in the named style, for view.setText.
     */
    public CharSequence buildHtmlText(TextView view, String styleName, String text, boolean html) {
        if (text == null) text = "";
        // With html set, markup in the text becomes spans, and the style spans below are laid over
        // the whole result.
        CharSequence source = html ? Html.fromHtml(text) : text;
        SpannableString result = new SpannableString(source);
        // The style is applied once to the new string and, when the view already holds the same
        // text, again to the view's own editable below.
        setStyleSpans(getStyle(styleName), result, 0, result.length());
        if (view != null && view.getText() instanceof Editable && view.getText().toString().equals(result.toString())) {
            // Same text in an editable (e.g. restyled from a TextWatcher): style it in place, as
            // setText would call the watcher again.
            setStyleSpans(getStyle(styleName), (Editable) view.getText(), 0, result.length());
        } else if (view != null) view.setText(result);
        return result;
    }

    public CharSequence createStyledSpannable(TextView view, String styleName, String text) {
        // Null text becomes an empty, unstyled spannable. The view argument is not used.
        SpannableString result = new SpannableString(text == null ? "" : text);
        setStyleSpans(getStyle(styleName), result, 0, result.length());
        return result;
    }

    public CharSequence createPopupSpannable(String message, Map map) {
        // The popup map's "style", if it is a String, styles the whole message.
        Object styleName = map == null ? null : map.get("style");
        return createStyledSpannable(null, styleName instanceof String ? (String) styleName : null, message);
    }

    private void setStyleSpans(TextStyle style, Spannable text, int start, int end) {
        if (style == null || end <= start) return;
        // Inclusive at both ends, so text typed at either edge of an Editable takes the same
        // style.
        int flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        Integer color = parseColor(style.getColor());
        if (color != null) text.setSpan(new ForegroundColorSpan(color), start, end, flags);
        int typeface = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
        // A style with neither bold nor italic adds no StyleSpan.
        if (typeface != 0) text.setSpan(new StyleSpan(typeface), start, end, flags);
        if (style.isUnderline()) text.setSpan(new UnderlineSpan(), start, end, flags);
        try {
            // The size is in dp (dip=true), rounded. For example, 15.5 gives 16. applyTextStyle on
            // a view uses sp instead, so the two differ when the system font scale is not 1.
            text.setSpan(new AbsoluteSizeSpan(Math.round(style.getFontSize()), true), start, end, flags);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Bad text size in style", e);
        }
    }

    // endregion

    // region dialogs

    /**
     * A popup of the POPUPS section: "title_text", "text" (or the given text) with the values
     * filled in, a positive "button_text" (default OK) and an optional "cancel_text".
     */
    public Dialog createAlertDialog(Activity activity, ActionListener listener, Map<String, String> ids,
                                    Map<String, String> values, String text) {
        // An unknown popup gives a null map, and the dialog then has only the given text and a
        // default OK button.
        Map map = getSectionMap(ids);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (map != null && map.get("title_text") instanceof String) {
            builder.setTitle(translate((String) map.get("title_text")));
        }
        // A given text replaces the popup's own "text" and is not translated.
        String message = text != null ? text : translate(getTextFromMap(map));
        message = MockProgressListener.format(message, values);
        builder.setMessage(createPopupSpannable(message, map));
        setupAlertButtons(listener, map, builder);
        return builder.create();
    }

    public Dialog createDialog(Activity activity, ActionListener listener, Map<String, String> ids, Map<String, String> values) {
        // Same as createAlertDialog, using the popup's own text.
        return createAlertDialog(activity, listener, ids, values, null);
    }

    public Dialog createSimpleDialog(Activity activity, ActionListener listener, Map<String, String> ids) {
        // Same as createDialog, with no values to fill in.
        return createDialog(activity, listener, ids, null);
    }

    public Dialog createPopupDialog(Activity activity, ActionListener listener, Map<String, String> ids, Map<String, String> values) {
        // Same as createDialog.
        return createDialog(activity, listener, ids, values);
    }

    public void setupAlertButtons(final ActionListener listener, Map map, AlertDialog.Builder builder) {
        Object positive = map == null ? null : map.get("button_text");
        // Without "button_text" the platform's OK string is used, read from the builder's context.
        String positiveText = positive instanceof String ? translate((String) positive) : builder.getContext().getString(android.R.string.ok);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed. The button then only closes the dialog.
                if (listener != null) listener.onPositive();
            }
        });
        Object negative = map == null ? null : map.get("cancel_text");
        // The negative button exists only when the popup has a "cancel_text".
        if (negative instanceof String) {
            builder.setNegativeButton(translate((String) negative), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onNegative();
                }
            });
        }
    }

    public Dialog createLoadingDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        // Not cancelable, so back and outside touches cannot close it, and the caller must dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A bare spinner over the screen, without a frame.
     */
    public Dialog createLoadingDialogView(Activity activity) {
        Dialog dialog = new Dialog(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(frame);
        // A transparent window background leaves only the spinner visible. The null check covers a
        // dialog without a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        return dialog;
    }

    // endregion

    // region actions

    /**
     * A click on the view runs the map's action (see handleAction) in the view's activity.
     */
    public void setupClickAction(final View view, final Map map) {
        if (view == null || map == null) return;
        // Throttled, so a quick double tap does not open the same screen twice.
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick() {
                Context context = view.getContext();
                // A view whose context is not an Activity itself, such as a wrapped context,
                // ignores the click.
                if (context instanceof Activity) {
                    handleAction(map, (Activity) context);
                }
            }
        });
    }

    private static boolean hasAction(Map map) {
        // The same keys that handleAction acts on. Callers pass a non-null map.
        return map.get("section_link") instanceof String || map.get("url") instanceof String
                || map.get("video_guid") instanceof String || map.get("video_url") instanceof String
                || map.get("gallery") instanceof String;
    }

    /**
     * "url" opens in the browser; "section_link" opens that screen with "config_section" as its
     * section: in the activity's own navigation when it has one, else in a SimpleActivity.
     * "video_guid" (a media key) or "video_url" plays that video full screen in an ImageActivity;
     * "gallery" shows the first item of that gallery in a GalleryActivity.
     */
    public static void handleAction(Map map, Activity activity) {
        if (map == null || activity == null) return;
        ConfigurationManager manager = getInstance();
        Object url = map.get("url");
        Object link = map.get("section_link");
        Object section = map.get("config_section");
        String configSection = section instanceof String ? (String) section : null;
        // Keys are checked in priority order: url, section_link, video, gallery. For example, a
        // map with both "url" and "gallery" only opens the URL.
        if (url instanceof String) {
            manager.openUrl(manager.translate((String) url), activity);
        } else if (link instanceof String) {
            String sectionLink = (String) link;
            // An activity with its own navigation is checked as NavigationHost first, then as
            // FragmentNavigator, and only otherwise is a new activity started.
            if (activity instanceof NavigationHost) {
                ((NavigationHost) activity).goTo(sectionLink, new Bundle(), configSection);
            } else if (activity instanceof FragmentNavigator) {
                ((FragmentNavigator) activity).navigateTo(sectionLink, new Bundle(), configSection);
            } else {
                Intent intent = new Intent();
                // Named, not referenced, so this helper does not depend on the activity classes.
                intent.setClassName(activity, "com.brarera.iqos.main.activities.SimpleActivity");
                intent.putExtra("section_link", sectionLink);
                intent.putExtra("config_section", configSection);
                activity.startActivity(intent);
            }
        } else if (map.get("video_guid") instanceof String || map.get("video_url") instanceof String) {
            // "video_guid" wins over "video_url" when both are present.
            MediaItem video = map.get("video_guid") instanceof String ? new MediaRequest((String) map.get("video_guid"))
                    : new VideoUrlMedia((String) map.get("video_url"));
            Intent intent = new Intent();
            intent.setClassName(activity, "com.brarera.iqos.main.activities.ImageActivity");
            intent.putExtra("gallery_source", video);
            intent.putExtra("config_section", configSection);
            activity.startActivity(intent);
        } else if (map.get("gallery") instanceof String) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.brarera.iqos.main.activities.GalleryActivity");
            intent.putExtra("list", (String) map.get("gallery"));
            activity.startActivity(intent);
        } else {
            Log.w(TAG, "No action in " + map);
        }
    }

    public static void performAction(Map map, Activity activity) {
        // Same as handleAction.
        handleAction(map, activity);
    }

    // endregion

    // region static helpers

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // A null view is ignored, and a null drawable removes the background.
        if (view != null) view.setBackground(drawable);
    }

    /**
     * Right-to-left when the configuration says so (RIGHT_TO_LEFT) or the context's layout is.
     */
    public static boolean isRightToLeft(Context context) {
        // The config flag wins. Before init it is absent, and only the context's layout direction
        // counts.
        if (Boolean.TRUE.equals(getInstance().getConfigItem("RIGHT_TO_LEFT"))) return true;
        if (context == null) return false;
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Nullable
    public static Integer getColorFromMap(Map<String, Object> map) {
        // The map's "color" value as parsed by parseColor.
        return map == null ? null : parseColor(map.get("color"));
    }

    /**
     * "#RRGGBB" / "#AARRGGBB" strings or numbers; null for anything else.
     */
    @Nullable
    public static Integer parseColor(Object value) {
        // Numbers are taken as ARGB ints through intValue. Strings are trimmed first.
        // Color.parseColor also accepts its named colors, and a short form such as "#FFF" throws,
        // which is logged and gives null.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Color.parseColor(((String) value).trim());
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Bad color " + value);
            }
        }
        return null;
    }

    /**
     * A file name as a resource name: without extension, lower case, other characters as '_'.
     */
    public static String normalizeFileName(String fileName) {
        // For example, "img/Logo-Big.PNG" gives "Logo-Big", then "logo-big", then "logo_big". A
        // name whose only dot is the first character keeps it, so ".hidden" gives "_hidden".
        if (fileName == null) return null;
        String name = fileName;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) name = name.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
    }

    /**
     * The raw resource id of the name, or 0.
     */
    public static int getRawResId(String name, Context context) {
        // getIdentifier answers 0 when no raw resource has that name.
        return name == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * The drawable of an image key, decoded from the configuration assets; null when unknown.
     */
    @Nullable
    private Drawable loadDrawable(Context viewContext, String key) {
        String path = getImagePath(key);
        if (path == null || viewContext == null) return null;
        InputStream stream = null;
        try {
            stream = ConfigFileManager.getInstance().openAsset(viewContext, path);
            // decodeStream answers null for data it cannot decode, which is passed on as null.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            return bitmap == null ? null : new BitmapDrawable(viewContext.getResources(), bitmap);
        } catch (IOException e) {
            // A read failure is logged and treated like an unknown image.
            Log.w(TAG, "Can't load image " + key + " from " + path, e);
            return null;
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    /**
     * A click listener that ignores clicks coming within a second of the last one.
     */
    public abstract static class ThrottledClickListener implements View.OnClickListener {
        private static final long MIN_INTERVAL_MS = 1000;
        /**
         * Kept per listener instance, so each view throttles on its own. Zero means no click yet.
         */
        private long lastClick;

        @Override
        public final void onClick(View v) {
            // elapsedRealtime is monotonic, so changing the wall clock does not affect throttling.
            // For example, clicks at 5000 and 5600 ms run only the first, and one at 6000 ms runs
            // again.
            long now = SystemClock.elapsedRealtime();
            if (lastClick == 0 || now - lastClick >= MIN_INTERVAL_MS) {
                lastClick = now;
                onThrottledClick();
            }
        }

        /**
         * Runs for each accepted click. onClick is final, so subclasses cannot skip the throttle.
         */
        public abstract void onThrottledClick();
    }

    // endregion
}
