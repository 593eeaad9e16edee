/*
 * Checks end to end that records held by a simulated charger reach the heat-stick screens. The
 * test seeds a charger with records on three days, signs in, pairs and connects, then starts the
 * main activity. It waits until the scheduled upload has answered, then reads today's count and
 * the history list. paintedAlpha draws each day's bar into a bitmap so painted amounts can be
 * compared between days. addRecords places records a minute apart inside a day, and the shared
 * waitFor and open helpers come from other test classes.
 */
package com.brarera.iqos.main.fragments.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.service.ChargerInRange;
import com.brarera.iqos.reader.storage.records.DailyStatsManager;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Backend;

import static com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback.waitFor;
import static com.brarera.iqos.main.fragments.menu.navigation.NavigationMenuFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// the bars are drawn for real
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryFragmentTest {

    /**
     * A day in seconds, not milliseconds: today and the record timestamps are in seconds, and the
     * first-login date multiplies back by 1000.
     */
    private static final long DAY = 24 * 3600L;

    @Test
    public void syncedRecordsShowAsTodaysCountAndTheHistory() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        Backend.start();
        // the charger holds 4 records of today, 7 of yesterday and 2 of the day before
        ChargerInRange inRange = new ChargerInRange(true);
        // toStartOfDay is given milliseconds and its result is divided by 1000, so today is in
        // seconds; a midnight of 1 700 000 000 000 ms becomes 1 700 000 000 s.
        long today = DailyStatsManager.toStartOfDay(System.currentTimeMillis()) / 1000L;
        addRecords(inRange, today, 4);
        addRecords(inRange, today - DAY, 7);
        addRecords(inRange, today - 2 * DAY, 2);
        // its user signs in and pairs it
        AppPreferences.getInstance().saveCredentials(inRange.email, "pw");
        AppPreferences.getInstance().savePin("1234");
        inRange.pair();
        // the app has been in use for three days
        Backend.get().setFirstLoginDate(inRange.email, System.currentTimeMillis() - 3 * DAY * 1000L);
        inRange.connect();

        GlobalActivity activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        // The link is awaited before its value is captured, so the comparison below sees a change
        // only once the upload's answer has stored a new link.
        waitFor(() -> AppPreferences.getInstance().getBleUploadLink() != null);
        String link = AppPreferences.getInstance().getBleUploadLink();
        // the upload runs on the scheduler's next turn; its answer gives the next link
        Double hours = (Double) ConfigurationManager.getInstance().getConfigItem("CONSUMPTION_SEND_DATA_INTERVAL");
        // The config item is read as a Double count of hours, so 0.5 becomes 30 minutes of idled
        // main-looper time; a missing item would throw on unboxing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes((long) (hours * 60)));
        waitFor(() -> !link.equals(AppPreferences.getInstance().getBleUploadLink()));

        TextView hsToday = open(activity, "HEAT_STICK_TRACKER_CONSUMPTION").findViewById(R.id.value_text_hs);
        // Only today's 4 records count here; yesterday's 7 and the 2 of the day before stay out of
        // this figure.
        waitFor(() -> "4".contentEquals(hsToday.getText()));

        View history = open(activity, "HEAT_STICK_TRACKER_HISTORY");
        RecyclerView list = history.findViewById(R.id.history_list);
        // three days since the first login, oldest first; the day without records is greyed
        RecyclerView.Adapter<RecyclerView.ViewHolder> days = list.getAdapter();
        assertEquals(3, days.getItemCount());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        long[] painted = new long[3];
        for (int i = 0; i < 3; i++) {
            // Each row is created and bound by hand, so the check covers every position regardless
            // of which rows the list has laid out.
            RecyclerView.ViewHolder day = days.createViewHolder(list, 0);
            days.bindViewHolder(day, i);
            TextView date = day.itemView.findViewById(R.id.date);
            // Row i shows the day 3 - i days before today: i = 0 is today minus 3 days, which has
            // no records, and i = 2 is yesterday, so today itself is not a row.
            assertEquals(dayFormat.format(new Date((today - (3 - i) * DAY) * 1000L)), date.getText().toString());
            // Only row 0, the day without records, is expected disabled, which is how its greyed
            // date shows.
            assertEquals(i > 0, date.isEnabled());
            painted[i] = paintedAlpha(day.itemView);
        }
        // the used days (all heat sticks, 100 %) paint their bars' share, the day at 0 paints less
        assertTrue(painted[1] > 0);
        // Only relative checks: exact pixel sums depend on layout and drawing, so the empty day
        // need only paint less than a used day.
        assertTrue(painted[0] < painted[1]);
        assertEquals(View.GONE, history.findViewById(R.id.no_history_view).getVisibility());
    }

    /** Lays the day out 100 px wide and draws its bar: the sum of the alpha of the bar's pixels. */
    private static long paintedAlpha(View day) {
        // The width is fixed at 100 px while the height is unspecified, so the row takes the
        // height its content asks for.
        day.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        day.layout(0, 0, day.getMeasuredWidth(), day.getMeasuredHeight());
        View bar = day.findViewById(R.id.progress_item);
        // The bitmap takes the bar's laid-out size; createBitmap throws on a zero width or height,
        // so the bar must lay out with a nonzero size.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        long alpha = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Transparent pixels add 0 and opaque ones 255, so the sum grows with the area the
                // bar covers.
                alpha += Color.alpha(drawn.getPixel(x, y));
            }
        }
        return alpha;
    }

    private static void addRecords(ChargerInRange inRange, long day, int count) {
        for (int i = 1; i <= count; i++) {
            // Timestamps start one minute into the day, at i * 60 = 60, 120, … seconds, so records
            // stay inside their day for counts up to 1439 (1439 * 60 = 86 340 < 86 400).
            inRange.charger.addRecord(day + i * 60, 300, 10, 40);
        }
    }
}
