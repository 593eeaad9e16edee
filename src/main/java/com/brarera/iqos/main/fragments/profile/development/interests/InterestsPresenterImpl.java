/*
 * Builds and manages the tappable interest tiles used by both InterestsFragment and
 * ProfileInterestsFragment. initialize reads the INTEREST_VIEW config for styles, items and
 * selection limits and adds one tile per localized item. It then fetches the user's saved
 * interests in the background and restyles every tile to match. Taps toggle a tile within the
 * maximum, and Next checks the minimum, saves the selection, stores it in preferences and
 * navigates back. The itemIds map from displayed text to interest id and the selectedIds set are
 * the state every tile operation reads and updates.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.webservices.tasks.AsyncRunner;
import com.brarera.iqos.helpers.webservices.tasks.SaveSelectionTask;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.main.drawables.BorderDrawable;
import com.brarera.iqos.views.DynamicCloudLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterestsPresenterImpl extends BasePresenter<InterestsView> implements InterestsPresenter {
    /**
     * Upper limit on selected tiles; stays Integer.MAX_VALUE, meaning no limit, unless max_count
     * is configured.
     */
    int maxCount;
    /**
     * Next is refused while fewer than this many are selected; it is 0 unless min_count is
     * configured, so an empty selection passes by default.
     */
    private int minCount;
    private int backgroundColor;
    private int borderColor;
    /**
     * Set in initialize before any tile is built; all dp-based width, padding and border sizes are
     * multiplied by it.
     */
    private float density;
    private String activeStyle;
    private String style;
    private static final String TAG = InterestsPresenterImpl.class.getSimpleName();

    /**
     * The text doubles as the key, so two items that translate to the same text leave only the
     * later id and a single tile.
     */
    Map<String, Integer> itemIds;
    /**
     * Ids of the tiles currently styled as selected; markSelected and markUnselected keep it in
     * step with the tiles, and Next sends it.
     */
    Set<Integer> selectedIds = new HashSet<>();

    public InterestsPresenterImpl(InterestsView view) {
        super(view);
        minCount = 0;
        maxCount = Integer.MAX_VALUE;
        itemIds = new HashMap<>();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void initialize() {
        Resources resources = getActivity().getResources();
        density = resources.getDisplayMetrics().density;
        // Styles must be loaded before any tile is built, because createInterestView styles each
        // tile as it creates it.
        loadStyles();

        final DynamicCloudLayout root = getView().getInterestsContainer();
        // For example, a 1080-pixel-wide screen at density 3 gives 1080 - 96 = 984 pixels.
        int width = resources.getDisplayMetrics().widthPixels
                - (int) (32 * density); // 32dp in pixels
        root.setWidth(width);

        Map settings = getInterestViewConfig();
        if (settings != null) {
            Object items = settings.get("ITEMS");
            if (items instanceof List) {
                // A malformed item list is logged and skipped, so the count limits below are still
                // read.
                try {
                    addInterestViews((List) items);
                } catch (Exception ex) {
                    Log.e(TAG, "", ex);
                }
            }

            Object min = settings.get("min_count");
            // Numbers from the config arrive as Double and other types are ignored; a min_count of
            // 2.9 truncates to 2.
            if (min instanceof Double) {
                minCount = ((Double) min).intValue();
            }

            Object max = settings.get("max_count");
            if (max instanceof Double) {
                maxCount = ((Double) max).intValue();
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            // The popup covers the screen while saved interests load; the success callback
            // dismisses it on the UI thread.
            final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
            popup.showIn(activity);

            new AsyncRunner(new PopupErrorCallback(popup, null, activity){
                @Override
                public void onSuccess(String resultString, int pageToLoad) {
                    super.onSuccess(resultString, pageToLoad);
                    // Parsing also overwrites the interest ids stored in preferences before the
                    // tiles are restyled.
                    final Set<Integer> selected = parseInterestIds(resultString);
                    InterestsPresenterImpl.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // restore the selection state of every tile in the cloud
                            popup.dismissSafely();
                            int rowCount = root.getChildCount();
                            ConfigurationManager settings = ConfigurationManager.getInstance();
                            for (int row = 0; row < rowCount; row++) {
                                LinearLayout line = (LinearLayout) root.getChildAt(row);
                                int itemCount = line.getChildCount();
                                for (int item = 0; item < itemCount; item++) {
                                    TextView textView = (TextView) line.getChildAt(item);
                                    String itemText = textView.getText().toString();
                                    // Here the selection comes from the server response rather
                                    // than from preferences, and each mark call also rebuilds
                                    // selectedIds tile by tile.
                                    if (selected.contains(itemIds.get(itemText).intValue())) {
                                        InterestsPresenterImpl.this.markSelected(itemText, settings, textView);
                                    } else {
                                        InterestsPresenterImpl.this.markUnselected(itemText, settings, textView);
                                    }
                                }
                            }
                        }
                    });
                }
            }, activity).execute();
        }
    }

    @NonNull
    public static Set<Integer> parseInterestIds(final String resultString) {
        Gson gson = new Gson();
        JsonArray items = (JsonArray) gson.fromJson(resultString, JsonArray.class);
        Set<Integer> selected = new HashSet<>();
        for (JsonElement element : items) {
            JsonObject interest = element.getAsJsonObject();
            selected.add(interest.get("InterestId").getAsInt());
        }
        AppPreferences.getInstance().setInterestIds(selected);
        return selected;
    }

    /**
     * Reads the INTEREST_VIEW entry from the hosting view's config section, so each fragment's
     * section supplies its own items and styles.
     */
    private Map getInterestViewConfig() {
        ConfigurationManager settings = ConfigurationManager.getInstance();
        return settings.getSectionMapByIds(getView().getConfigSection(), "INTEREST_VIEW");
    }

    /**
     * Items missing text or InterestId are skipped. Ids are collected first and one tile is then
     * added per map entry, so tiles follow HashMap key order rather than the configured order.
     */
    private void addInterestViews(List<Object> items) {
        ViewGroup container = getView().getInterestsContainer();
        // The initial selection comes from preferences; the server response later replaces each
        // tile's state.
        Set<Integer> selectedIds = getSelectedIds();

        for (Object item : items) {
            if (item instanceof Map) {
                String text = CollectionUtils.castTo(((Map)item).get("text"), String.class);
                Double interestId = CollectionUtils.castTo(((Map)item).get("InterestId"), Double.class);
                if (text != null && interestId != null) {
                    ConfigurationManager settings = ConfigurationManager.getInstance();
                    String localizedText  = settings.translate(text);
                    itemIds.put(localizedText, interestId.intValue());
                }
            }
        }

        for (String itemText : itemIds.keySet()) {
            container.addView(createInterestView(itemText, itemIds.get(itemText), selectedIds));
        }
    }

    private Set<Integer> getSelectedIds() {
        AppPreferences preferences = AppPreferences.getInstance();
        return preferences.getInterestIds();
    }

    @NonNull
    private View createInterestView(String itemText, Integer interestId, @Nullable Set<Integer> selectedIds) {
        ConfigurationManager settings = ConfigurationManager.getInstance();
        int padding = (int) (8 * density); // 8dp padding from each side
        TextView result = new TextView(getActivity());
        result.setMaxLines(1);
        result.setPadding(padding, padding, padding, padding);
        if (selectedIds != null && selectedIds.contains(interestId)) {
            markSelected(itemText, settings, result);
        } else {
            markUnselected(itemText, settings, result);
        }

        result.setOnClickListener(InterestTileClickListener
                .create(this, result, itemText, settings));

        return result;
    }

    /**
     * Unselecting is always allowed; selecting happens only while fewer than maxCount are
     * selected, so with max_count 3 and three chosen, a tap on a fourth tile does nothing.
     */
    static void toggleInterest(final InterestsPresenterImpl presenter, final TextView textView,
            final String itemText, final ConfigurationManager settings, final View clicked) {
        if (presenter.isSelected(textView)) {
            presenter.markUnselected(itemText, settings, textView);
        } else if (presenter.selectedIds.size() < presenter.maxCount) {
            presenter.markSelected(itemText, settings, textView);
        }
    }

    /**
     * Unselected tiles show a bordered background and the plain style, and their id is removed
     * from selectedIds.
     */
    private void markUnselected(final String itemText, final ConfigurationManager settings,
            final TextView result) {
        ConfigurationManager.setBackgroundCompat(result, createBorderDrawable());
        result.setText(settings.buildHtmlText(result, style, itemText, true));
        selectedIds.remove(itemIds.get(result.getText().toString()));
    }

    /**
     * Selected tiles get a solid background and active_style, falling back to style when
     * active_style is not configured; their id is added to selectedIds.
     */
    final void markSelected(final String itemText, final ConfigurationManager settings,
            final TextView result) {
        ConfigurationManager.setBackgroundCompat(result, createSelectedBackground());

        if (activeStyle != null) {
            result.setText(settings.buildHtmlText(result, activeStyle, itemText, true));
        } else {
            result.setText(settings.buildHtmlText(result, style, itemText, true));
        }

        selectedIds.add(itemIds.get(result.getText().toString()));
    }

    private Drawable createSelectedBackground() {
        return new ColorDrawable(backgroundColor);
    }

    @NonNull
    private BorderDrawable createBorderDrawable() {
        // The 3 dp stroke is 9 pixels at density 3.
        int stroke = (int) (3 * density);
        return new BorderDrawable(borderColor, stroke);
    }

    /**
     * Selection is judged from selectedIds, not from the tile's background or style.
     */
    private boolean isSelected(TextView result) {
        return selectedIds.contains(itemIds.get(result.getText().toString()));
    }

    /**
     * A colour that cannot be parsed throws and is logged; fields assigned before the failure keep
     * their values, and the rest keep their defaults (null styles, colour 0).
     */
    private void loadStyles() {
        Map<String, Object> styleConfig = getInterestViewConfig();

        if (styleConfig != null) {
            try {
                style = (String) styleConfig.get("style");
                activeStyle = (String) styleConfig.get("active_style");
                backgroundColor = Color.parseColor((String) styleConfig.get("color"));
                borderColor = Color.parseColor((String) styleConfig.get("border_color"));
            } catch (Exception ex) {
                Log.e(TAG, "Can't init style", ex);
            }
        }
    }

    @Override
    public void onNextClicked() {
        View errorText = getView().getErrorText();
        if (selectedIds.size() >= minCount) {
            errorText.setVisibility(View.INVISIBLE);
            Activity activity = getActivity();
            if (activity != null) {
                final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
                popup.showIn(activity);
                new SaveSelectionTask(selectedIds, new PopupErrorCallback(popup, null, activity) {
                    @Override
                    public void onSuccess(String resultString, int pageId) {
                        super.onSuccess(resultString, pageId);
                        // Preferences are updated only after the save succeeds; then the popup
                        // closes and the screen navigates back on the UI thread.
                        AppPreferences.getInstance().setInterestIds(selectedIds);
                        InterestsPresenterImpl.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popup.dismissSafely();
                                InterestsPresenterImpl.this.navigateBack();
                            }
                        });
                    }
                }, activity).execute();
            }
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClicked() {
        // Leaves without saving, so taps made on this screen are not written to preferences or
        // sent.
        navigateBack();
    }

}
