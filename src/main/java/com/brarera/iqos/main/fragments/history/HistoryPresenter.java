/*
 * Turns the consumer profile's raw per-day counts into dated entries and shows them as a
 * horizontal bar list. start loads the screen's configuration section and registers for data
 * changes. Each update reads the profile, builds one entry per day on or after the first login
 * day, sorts the entries by date and installs a fresh adapter scrolled to the newest day. The
 * adapter turns each day's value into a gradient scale between configured bounds. pause and stop
 * unregister the listener, and a resume after a pause reloads to catch changes missed in the
 * meantime.
 */
package com.brarera.iqos.main.fragments.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.store.PMIAPPM05400.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

class HistoryPresenter extends BasePresenter<HistoryView> implements ConsumerDataStore.DataChangeListener, HistoryPresenterContract {
    private static final String TAG = HistoryPresenter.class.getName();
    /**
     * Set by pause and cleared by resume, so the first resume after start does not load a second
     * time.
     */
    private boolean paused;
    /**
     * Screen configuration read in start; showHistory reads its HISTORY_ITEM entry, so start must
     * run before any update.
     */
    private Map<String, Object> config;

    HistoryPresenter(HistoryView target) {
        super(target);
    }

    @Override
    public void resume() {
        ConsumerDataStore.getInstance().addListener(this);
        // Reload only after a real pause, because start already loaded the list and callbacks were
        // missed only while paused.
        if (paused) {
            paused = false;
            reload();
        }
    }

    @Override
    public void pause() {
        paused = true;
        ConsumerDataStore.getInstance().removeListener(this);
    }

    private List<DailyEntry> toEntries(List<Map<String, Object>> entries) {
        List<DailyEntry> dailyEntries = new ArrayList<>();
        for (int idx = 0; idx < entries.size(); idx++) {
            DailyEntry entry = new DailyEntry(entries.get(idx));
            dailyEntries.add(entry);
        }
        return dailyEntries;
    }

    @Override
    public void start() {
        config = CollectionUtils.toMap(ConfigurationManager.getInstance().getSectionConfig(getView().getScreenName()));
        ConsumerDataStore.getInstance().addListener(this);
        reload();
    }

    private void reload() {
        updateHistory();
    }

    @Override
    public void onDataChanged(ContentStore.DataChangeType type) {
        // Other change types leave the list alone; profile updates are posted to the UI thread
        // because the adapter and views are touched.
        if (ContentStore.DataChangeType.CONSUMER_PROFILE.equals(type)) {
            runOnUiThread(() -> updateHistory());
        }
    }

    @Override
    public void refresh() {
        runOnUiThread(() -> updateHistory());
    }

    @Override
    public void stop() {
        ConsumerDataStore.getInstance().removeListener(this);
    }

    private void showHistory(List<DailyEntry> entries) {
        List<DailyEntry> list = Stream.of(entries)
                .sorted((first, second) -> first.getDate().compareTo(second.getDate()))
                .collect(Collectors.toList());
        // A new adapter is built on every update, with the HISTORY_ITEM section supplying the
        // gradient bounds.
        getView().getRecyclerView().setAdapter(new HistoryAdapter(getActivity(), list, CollectionUtils.toMap(config.get("HISTORY_ITEM"))));
        // After the ascending sort the last index is the most recent day, so the list opens at
        // that end.
        getView().getLayoutManager().scrollToPosition(list.size() - 1);
    }

    final void updateHistory() {
        ConsumerProfile profile = ConsumerDataStore.getInstance().getConsumerProfile();
        // With no profile, the current list and empty view are left unchanged.
        if (profile != null) {
            List<DailyEntry> entries = buildEntries(profile);
            showHistory(entries);
            // The empty view shows only when the raw history was missing or no day passed the
            // first-login filter.
            getView().getEmptyView().setVisibility(entries.isEmpty()?View.VISIBLE:View.GONE);
        }
    }

    private List<DailyEntry> buildEntries(@NonNull ConsumerProfile profile) {
        List<DailyEntry> entries = new ArrayList<>();
        int[] history = profile.getCsRawHistory();
        if (history != null) {
            // Today's local midnight, the base from which each history day is counted back.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long startMills = dayStartMillis(profile.getFirstLoginDate());
            // the raw history starts with yesterday, its last value is the oldest day
            for (int i = 0; i < history.length; ++i) {
                Calendar day = (Calendar) c.clone();
                // Example with three values: i 0 gives three days ago holding history[2], and i 2
                // gives yesterday holding history[0].
                day.add(Calendar.DAY_OF_MONTH, -(history.length - i));
                long time = day.getTimeInMillis();
                // Days before the first login day are dropped, so a new account shows only the
                // days since it started.
                if (time >= startMills) {
                    DailyEntry dailyEntry = new DailyEntry(new Date(time), history[history.length - i - 1]);
                    entries.add(dailyEntry);
                }
            }
        }
        return entries;
    }

    private long dayStartMillis(DateTime date) {
        // A missing login date falls back to today; every history day lies before today's
        // midnight, so then none pass the filter in buildEntries.
        if (date == null) {
            Log.e(TAG, "Date is null for getDayStartMills");
            date = new DateTime();
        }
        // Rebuilds the date as local midnight of its calendar day, so a midnight-aligned history
        // day on the login day itself still passes the comparison.
        return new DateTime(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), 0, 0, DateTimeZone.getDefault()).getMillis();
    }

    /**
     * One day of history: its date, a float count, and the localized month name and two-digit day
     * shown under its bar.
     */
    static class DailyEntry {
        private Date date;
        private float value;
        private String monthText;
        private String dayText;
        private SimpleDateFormat monthFormat;
        private SimpleDateFormat dayFormat;
        private SimpleDateFormat dateFormat;

        DailyEntry(Date date, int value) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            monthFormat = new SimpleDateFormat("MMMM", new Locale(LocaleManager.getInstance().getLanguage()));
            dayFormat = new SimpleDateFormat("dd", new Locale(LocaleManager.getInstance().getLanguage()));
            applyTimeZone();
            try {
                this.value = value;
                this.date = date;
                this.monthText = monthFormat.format(date);
                this.dayText = dayFormat.format(date);
            } catch (Exception e) {
                Log.e(TAG, "Can't format date", e);
            }
        }

        DailyEntry(Map entry) {
            // Parses the map's date as a plain yyyy-MM-dd calendar date, while the month and day
            // text use the language LocaleManager reports.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            monthFormat = new SimpleDateFormat("MMMM", new Locale(LocaleManager.getInstance().getLanguage()));
            dayFormat = new SimpleDateFormat("dd", new Locale(LocaleManager.getInstance().getLanguage()));
            applyTimeZone();
            try {
                // The numeric value may arrive as a Double, an Integer or a Float; any other type
                // leaves it at zero.
                if (entry.get("value") instanceof Double) {
                    this.value = ((Double) entry.get("value")).floatValue();
                } else if (entry.get("value") instanceof Integer) {
                    this.value = ((Integer) entry.get("value")).floatValue();
                } else if (entry.get("value") instanceof Float) {
                    this.value = (float) entry.get("value");
                }
                // A missing or malformed date lands in the catch, which leaves the date and both
                // texts null but keeps a value already read.
                this.date = dateFormat.parse((String) entry.get("date"));
                this.monthText = monthFormat.format(date);
                this.dayText = dayFormat.format(date);
            } catch (Exception e) {
                Log.e(TAG, "Can't parse values in Map", e);
            }
        }

        private void applyTimeZone() {
            dateFormat.setTimeZone(TimeZone.getDefault());
            monthFormat.setTimeZone(TimeZone.getDefault());
            dayFormat.setTimeZone(TimeZone.getDefault());
        }

        String getMonthText() {
            return monthText;
        }

        String getDayText() {
            return dayText;
        }

        public Date getDate() {
            return date;
        }

        public float getValue() {
            return value;
        }
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        private final LayoutInflater inflater;
        private List<DailyEntry> entries;
        private Context context;
        /**
         * Gradient bounds, replaced by GRADIENT positions_min and positions_max when those are
         * doubles; values of other types keep these defaults.
         */
        float minScale = 0.1f;
        float maxScale = 1.0f;
        /**
         * Values are read as a share of this, so a value of 100 maps exactly to maxScale.
         */
        final float scaleRange = 100.0f;

        HistoryAdapter(Context context, List<DailyEntry> entries, Map<String, Object> cfg) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            if (cfg.containsKey("GRADIENT")) {
                Map<String, Object> grad = CollectionUtils.toMap(cfg.get("GRADIENT"));
                Object minScale = grad.get("positions_min");
                Object maxScale = grad.get("positions_max");
                if (minScale instanceof Double) {
                    this.minScale = ((Double) minScale).floatValue();
                }
                if (maxScale instanceof Double) {
                    this.maxScale = ((Double) maxScale).floatValue();
                }
            }
            this.entries = entries;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.vertical_history_item, parent, false);

            if (ConfigurationManager.isRightToLeft(context)) {
                // Each item is rotated 180 degrees in right-to-left mode, matching the fragment's
                // rotated empty view.
                view.setRotation(180);
                view.invalidate();
            }

            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            Float value = getEntry(position).getValue();
            // Nonzero days start at 0.1 or higher, so a small count still shows a bar even if
            // minScale is lower; zero days sit at minScale. With the defaults 0.1 and 1.0, a value
            // of 50 gives 0.1 + 0.9 times 0.5 = 0.55, and 100 gives 1.0.
            float scalePoint = value > 0 ? Math.max(0.1f, minScale) : minScale;
            scalePoint += (maxScale - scalePoint) * (value / scaleRange);
            holder.progressView.setGradientScale(1f, scalePoint);
            // Labels of days with no count are shown disabled.
            holder.monthView.setEnabled(value > 0);
            holder.dateView.setEnabled(value > 0);
            holder.dateView.setTextSaveStyle(getEntry(position).getDayText());
            holder.monthView.setTextSaveStyle(getEntry(position).getMonthText());
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        public DailyEntry getEntry(int i) {
            return entries.get(i);
        }

        class HistoryViewHolder extends RecyclerView.ViewHolder {
            ConfigurableTextView dateView;
            ConfigurableTextView monthView;
            ConfigurableImageView progressView;
            View containerView;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                dateView = (ConfigurableTextView) itemView.findViewById(R.id.date);
                monthView = (ConfigurableTextView) itemView.findViewById(R.id.month);
                progressView = (ConfigurableImageView) itemView.findViewById(R.id.progress_item);
                containerView = (View) itemView.findViewById(R.id.container);
            }
        }
    }
}
