/*
 * Shows the configured date as text and shrinks the tile as it scrolls above a line near the top
 * of the screen. createView inflates once and ties scroll tracking to window attachment: on attach
 * the tile joins ScrollTracker, records its full height and converts offsetDp to pixels, and on
 * detach it leaves. bind formats the DATE header, and onScrollChanged relies on baseHeight and
 * screenThreshold set at attach time.
 */
package com.brarera.iqos.main.fragments.datetile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.CastUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.main.fragments.common.ScrollTracker;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DateTile extends BaseTileView implements DateTileView, ScrollTracker.ScrollListener {

    private static final String TAG = DateTile.class.getSimpleName();
    private ConfigurableTextView dateView;
    private View dateTileView = null;
    /**
     * baseHeight is the unshrunk height in px, offsetDp the distance in dp below the screen top at
     * which shrinking starts, and screenThreshold that same distance in px.
     */
    private int baseHeight, offsetDp = 120, screenThreshold;  // offsetDp in dp, screenThreshold in px

    public DateTile(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        // Cached, so later calls return the same view and the attach listener is added only once.
        if (dateTileView == null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            dateTileView = inflater.inflate(R.layout.date_tile, group, false);
            dateView = (ConfigurableTextView) dateTileView.findViewById(R.id.date);
            dateTileView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ScrollTracker.getInstance().addListener(DateTile.this);
                    // Taken only while zero, so re-attaching after a shrink does not store the
                    // shrunk height as the full one.
                    if (baseHeight == 0) {
                        baseHeight = getContentView().getLayoutParams().height;
                    }
                    Resources r = getActivity().getResources();
                    // Recomputed on each attach from the current display metrics; at density 2.0,
                    // 120 dp gives 240 px.
                    screenThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, r.getDisplayMetrics());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ScrollTracker.getInstance().removeListener(DateTile.this);
                }
            });
        }
        return dateTileView;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void bind(Bundle configuration) {
        super.bind(configuration);
        @SuppressWarnings("unchecked")
        final Map<String, Object> headerMap = (Map<String, Object>) configuration.getSerializable("CONTENT_TYPE_HEADER_MAP");
        // The bundle must hold the header map, since this read sits outside the try block.
        final Object dateObj = headerMap.get("DATE");
        final Map<String, Object> homeSection = ConfigurationManager.getInstance().getSectionConfig("HOME");
        String dateFormat = null;
        if (homeSection != null) {
            final Map<String, Object> dateConfig = CastUtils.asMap(homeSection.get("DATE_CONFIGURATION"));
            dateFormat = CastUtils.cast(dateConfig.get("date_format"), String.class);

        }
        if (dateFormat == null) {
            // Used when no date_format string was read from HOME's DATE_CONFIGURATION: day, full
            // month name, four-digit year.
            dateFormat = "dd MMMM yyyy";
        }
        final Locale locale = new Locale(LocaleManager.getInstance().getLanguage());
        String outputDate = "";
        try {
            // Strings must match this pattern and are parsed with Locale.US regardless of app
            // language; Date values skip parsing, and any other type leaves the text empty.
            final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, locale);
            if (dateObj instanceof String) {
                outputDate = dateFormatter.format(inputFormat.parse((String) dateObj));
            } else if (dateObj instanceof Date) {
                outputDate = dateFormatter.format(dateObj);
            }
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            // A bad pattern, unparsable string or null value is logged and the tile shows empty
            // text.
            Log.e(TAG, "Failed to create outputDate", e);
        }

        dateView.setText(outputDate);
    }

    @Override
    protected String getAnalyticsName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

    }

    @Override
    public TextView getDateView() {
        return dateView;
    }

    @Override
    public void onScrollChanged() {
        int[] location = new int[2];
        getContentView().getLocationOnScreen(location);

        int y = location[1];
        if (y < screenThreshold) {
            // tile has moved above the threshold: shrink it by the distance moved
            int difference = screenThreshold - y;    // distance past the threshold
            // Example with screenThreshold 240 and baseHeight 300: y 100 gives difference 140 and
            // height 160; y -100 gives 340, beyond baseHeight, so the height keeps its last value.
            if (difference <= baseHeight) {
                int factor = baseHeight - difference;
                ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
                lp.height = factor;
                getContentView().setLayoutParams(lp);
            }
        } else {
            // tile is below the threshold: restore its full height
            ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
            // Writes only on a change, so scroll events below the line do not request a new layout
            // each time.
            if (lp.height != baseHeight) {
                lp.height = baseHeight;
                getContentView().setLayoutParams(lp);
            }
        }

    }
}
