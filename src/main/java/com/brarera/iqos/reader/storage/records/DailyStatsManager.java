/*
 * Stores one DailyStatsObject row per charger serial, date and holder serial in Realm, and tells
 * registered listeners when a charger's stats change. Timestamps are cut to a day value by
 * formatting and re-parsing them with DailyStats.dateFormat, and lookups match on that value. Each
 * public method is synchronized on the shared instance, opens the storage, works through the
 * private query helpers and closes it again in a finally block, so the helpers assume the realm is
 * already open. New rows take ids from a static counter seeded once from the stored rows, and
 * listeners are kept per charger serial in a static map.
 */
package com.brarera.iqos.reader.storage.records;

import android.support.annotation.NonNull;
import android.util.Log;

import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.RealmStorage;
import com.brarera.iqos.reader.storage.device.DailyStats;
import com.brarera.iqos.reader.storage.objects.stats.DailyStatsObject;

import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyStatsManager extends RealmStorage {

    private static final String TAG4 = DailyStatsManager.class.getSimpleName();

    /**
     * Type strings passed to StatsListener.onStatsChanged; saveExperience sends EXPERIENCE_TYPE
     * and updateTotalExperiences sends TOTAL_EXPERIENCE_TYPE.
     */
    public static final String EXPERIENCE_TYPE = "TYPE_EXPERIENCE";
    public static final String TOTAL_EXPERIENCE_TYPE = "TYPE_TOTAL_EXPERIENCE";
    public static final String BATTERY_INFO_TYPE = "TYPE_BATTERY_INFO";
    /**
     * Next id to give a new row; -1 means not yet seeded, so the first insert seeds it from
     * RealmHelper.getIdNumber, and every insert then takes the current value and increments it.
     * Shared by saveExperience and setTodayTotalExperiences.
     */
    private static volatile int nextId = -1;
    /**
     * Listener lists keyed by charger serial; every read and write synchronizes on this map
     * itself, separately from the manager's own lock.
     */
    private static final Map<String, List<StatsListener>> listeners = new HashMap<>();


    /**
     * Always returns false, since isInsertable always does; stats are written through
     * saveExperience and the other named methods instead.
     */
    @Override
    public boolean update(RealmModel obj) {
        return isInsertable((DailyStatsObject) obj);
    }

    /**
     * Always returns false through isUpdatable.
     */
    @Override
    public boolean remove(RealmModel obj) {
        return isUpdatable((DailyStatsObject) obj);
    }

    /**
     * The instance is created when Holder is first loaded, which the JVM does once and
     * thread-safely on the first call.
     */
    public static DailyStatsManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isInsertable(DailyStatsObject obj) {
        return false;
    }

    public boolean isUpdatable(DailyStatsObject obj) {
        return false;
    }

    /**
     * Formats the timestamp with DailyStats.dateFormat and parses the text back, so any fields the
     * pattern does not print are dropped; with a date-only pattern a mid-afternoon timestamp comes
     * back as that day's midnight in the formatter's time zone. Returns -1 if parsing fails, and
     * callers check for it before querying.
     */
    public static long toStartOfDay(long timestamp) {
        long startOfDayTs = -1;
        try {
            startOfDayTs = DailyStats.dateFormat.parse(DailyStats.dateFormat.format(timestamp)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startOfDayTs;
    }

    /**
     * Inserts a new stats row, or replaces one by id, and returns a DailyStats built from what was
     * saved, or null. A row is refused when the date is 0 or either serial is null. An object
     * whose id is -1 counts as new: if a row with the same date and charger serial and an
     * overlapping holder serial exists, the thrown exception is caught below, logged and null is
     * returned; otherwise the row gets the next counter id. The date is matched exactly as given
     * and is not cut to the day here.
     */
    public synchronized DailyStats saveExperience(DailyStats experienceDailyStats) {
        open();
        try {
            if(experienceDailyStats.getDate() == 0 || experienceDailyStats.getChargerSerialNumber() == null ||
                    experienceDailyStats.getHolderSerialNumber() == null){
                return null;
            }
            DailyStatsObject statsObject = new DailyStatsObject(experienceDailyStats);
            if (statsObject.getId() == -1) {
                DailyStatsObject existingStats = findMatchingStats(experienceDailyStats.getDate(), experienceDailyStats.getChargerSerialNumber(), experienceDailyStats.getHolderSerialNumber());
                if (existingStats != null) {
                    throw new Exception("Can't insert or Update DailyStats with same CHARGER_SERIAL and DATE already exists");
                } else {
                    if (nextId == -1) {
                        nextId = RealmHelper.getIdNumber(DailyStatsObject.class, realmHelper.realm);
                    }
                    statsObject.setId(nextId++);
                }
            }
            beginTransaction();
            copyToRealmOrUpdate(statsObject);
            commitTransaction();

            // Listeners are notified only after the commit succeeds, so they run only for a saved
            // row.
            notifyListeners(experienceDailyStats.getChargerSerialNumber(), EXPERIENCE_TYPE, experienceDailyStats.getDate());

            return new DailyStats(statsObject);
        } catch (Exception e) {
            Log.e(TAG4, "Can't insert or Update DailyStats" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
        return null;
    }

    /**
     * Returns the first row for this charger and date whose holder serial contains, or is
     * contained in, the given one; for example a stored "AB123" matches a query of "AB12" or of
     * "XAB123Y". Query errors are logged and give null. Needs an open realm.
     */
    private DailyStatsObject findMatchingStats(long date, String chargerSerialNumber, String holderSerialNumber) {
        try {
            RealmResults<DailyStatsObject> dailyStatsList = realmHelper.realm.where(DailyStatsObject.class).equalTo("chargerSerialNumber", chargerSerialNumber).equalTo("date", date).findAll();
            for (DailyStatsObject stats : dailyStatsList) {
                if (stats.getHolderSerialNumber().contains(holderSerialNumber) || holderSerialNumber.contains(stats.getHolderSerialNumber())) {
                    return stats;
                }
            }
        } catch (Exception e) {
            Log.e(TAG4, "Can't find DailyStats" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns every row for the charger and date whatever the holder, or null if the query throws.
     */
    private List<DailyStatsObject> findStatsByDate(long date, String chargerSerialNumber) {
        List<DailyStatsObject> dailyStatsList = null;
        try {
            dailyStatsList = realmHelper.realm.where(DailyStatsObject.class).equalTo("chargerSerialNumber", chargerSerialNumber).equalTo("date", date).findAll();
        } catch (Exception e) {
            Log.e(TAG4, "Can't find DailyStats" + e.getMessage(), e);
        }
        return dailyStatsList;
    }

    /**
     * Reads the charger's row with the latest date and returns its total experience count,
     * whatever that count is; no rows or a query error give 0.
     */
    private int findLatestTotalExperiences(String chargerSerialNumber) {
        try {
            RealmResults<DailyStatsObject> dailyStatsList = realmHelper.realm.where(DailyStatsObject.class).equalTo("chargerSerialNumber", chargerSerialNumber).findAllSorted("date", Sort.DESCENDING);
            if(dailyStatsList != null && !dailyStatsList.isEmpty()){
                DailyStatsObject dailyStatsObject = dailyStatsList.get(0);
                if(dailyStatsObject != null){
                    return dailyStatsObject.getTotalExperiencesCount();
                }
            }
        } catch (Exception e) {
            Log.e(TAG4, "Can't find DailyStats where TotalExp is not 0" + e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Fetches the charger's rows whose date equals any of the given values, copied into a plain
     * list; an error leaves the list empty. Dates match only if they are already day values.
     */
    private List<DailyStatsObject> findStatsByDates(String chargerSerialNumber, Long[] dates) {
        List<DailyStatsObject> list = new ArrayList<>();
        try {
            RealmResults<DailyStatsObject> results = realmHelper.realm.where(DailyStatsObject.class).equalTo("chargerSerialNumber", chargerSerialNumber).in("date", dates).findAll();
            if (results.size() > 0) {
                list.addAll(results);
            }
        } catch (Exception e) {
            Log.e(TAG4, "Can't find DailyStats" + e.getMessage(), e);
        }
        return list;
    }

    /**
     * Looks up today's row for the charger and holder; null if the clock value can't be cut to a
     * day, the charger serial is null or no row matches. The DailyStats copy is built inside the
     * try, before closeRealm runs in finally.
     */
    public synchronized DailyStats findTodayStats(String chargerSerialNumber, String holderSerialNumber){
        long todayTs = -1;
        try {
            todayTs = DailyStats.dateFormat.parse(DailyStats.dateFormat.format(System.currentTimeMillis())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (todayTs != -1 && chargerSerialNumber != null) {
            open();
            try {
                DailyStatsObject stats = findMatchingStats(todayTs, chargerSerialNumber, holderSerialNumber);
                if (stats != null) {
                    return new DailyStats(stats);
                }
            } finally {
                closeRealm();
            }
        }
        return null;
    }

    /**
     * Returns the total experience count of the charger's newest row, or 0 for a null serial or
     * when there are no rows.
     */
    public synchronized int getTotalExperiences(String chargerSerialNumber) {
        int totalExperiences = 0;
        if(chargerSerialNumber != null) {
            open();
            try {
                totalExperiences = findLatestTotalExperiences(chargerSerialNumber);
            } finally {
                closeRealm();
            }
        }
        return totalExperiences;
    }

    /**
     * Works like findTodayStats but for the day containing dateTs.
     */
    public synchronized DailyStats findStatsForDate(long dateTs, String chargerSerialNumber, String holderSerialNumber) {
        long lookupDateTs = -1;
        try {
            lookupDateTs = DailyStats.dateFormat.parse(DailyStats.dateFormat.format(dateTs)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (lookupDateTs != -1 && chargerSerialNumber != null) {
            open();
            try {
                DailyStatsObject stats = findMatchingStats(lookupDateTs, chargerSerialNumber, holderSerialNumber);
                if (stats != null) {
                    return new DailyStats(stats);
                }
            } finally {
                closeRealm();
            }
        }
        return null;
    }

    /**
     * Returns stats for each stored row of the charger on the given day values, in the order the
     * query yields them; a null serial or a null or empty date list returns an empty list without
     * opening the storage.
     */
    public synchronized List<DailyStats> getStatsForDates(final String chargerSerialNumber, final List<Long> datesTs) {
        List<DailyStats> statsList = new ArrayList<>();
        if (chargerSerialNumber != null && datesTs != null && !datesTs.isEmpty()) {
            open();
            try {
                List<DailyStatsObject> statsObjects = findStatsByDates(chargerSerialNumber, datesTs.toArray(new Long[datesTs.size()]));
                for (DailyStatsObject statsObject : statsObjects) {
                    statsList.add(new DailyStats(statsObject));
                }
            } finally {
                closeRealm();
            }
        }
        return statsList;
    }

    /**
     * Writes the total experience count into today's row for the charger and holder, creating a
     * row holding only the date, the serials and the count when none matches. Returns true once
     * the write commits, and false for a bad day value, a null charger serial or a failure. Unlike
     * saveExperience, no listener is notified.
     */
    public synchronized boolean setTodayTotalExperiences(int totalExpCount, String chargerSerialNumber, String holderSerialNumber) {
        long todayTs = -1;
        try {
            todayTs = DailyStats.dateFormat.parse(DailyStats.dateFormat.format(System.currentTimeMillis())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (todayTs != -1 && chargerSerialNumber != null) {
            open();
            DailyStatsObject stats = findMatchingStats(todayTs, chargerSerialNumber, holderSerialNumber);
            try {
                if (stats != null) {
                    beginTransaction();
                    stats.setTotalExperiencesCount(totalExpCount);
                    commitTransaction();
                } else {
                    DailyStatsObject newStats = new DailyStatsObject();
                    if (nextId == -1) {
                        nextId = RealmHelper.getIdNumber(DailyStatsObject.class, realmHelper.realm);
                    }
                    newStats.setId(nextId++);
                    newStats.setDate(todayTs);
                    newStats.setChargerSerialNumber(chargerSerialNumber);
                    newStats.setHolderSerialNumber(holderSerialNumber);
                    newStats.setTotalExperiencesCount(totalExpCount);
                    beginTransaction();
                    copyToRealmOrUpdate(newStats);
                    commitTransaction();
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG4, "Can't insert or Update DailyStats for current day" + e.getMessage(), e);
            } finally {
                closeRealm();
            }
        }
        return false;
    }

    /**
     * Sets the count on every row of today for the charger, whatever the holder; when there is no
     * such row nothing is created and nobody is notified. Listeners get TOTAL_EXPERIENCE_TYPE with
     * the day value.
     */
    public synchronized void updateTotalExperiences(String chargerSerialNumber, int totalExpCount) {
        open();
        try {
            long todayTs = toStartOfDay(System.currentTimeMillis());
            if (chargerSerialNumber != null && todayTs != -1) {
                List<DailyStatsObject> statsList = findStatsByDate(todayTs, chargerSerialNumber);
                if (statsList != null && !statsList.isEmpty()) {
                    beginTransaction();
                    for (DailyStatsObject stats : statsList) {
                        stats.setTotalExperiencesCount(totalExpCount);
                    }
                    copyListToRealm(statsList);
                    commitTransaction();

                    notifyListeners(chargerSerialNumber, TOTAL_EXPERIENCE_TYPE, todayTs);
                }
            }
        } catch (Exception e) {
            Log.e(TAG4, "Can't update DailyStats" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Widens the battery range of each of today's rows to include the new level: with min 40 and
     * max 80, a level of 35 sets min to 35, a level of 90 sets max to 90, and 60 changes nothing.
     * No listener is notified.
     */
    public synchronized void updateBatteryLevels(String chargerSerialNumber, int batteryLevel) {
        open();
        try {
            long todayTs = toStartOfDay(System.currentTimeMillis());
            if (chargerSerialNumber != null && todayTs != -1) {
                List<DailyStatsObject> statsList = findStatsByDate(todayTs, chargerSerialNumber);
                if (statsList != null && !statsList.isEmpty()) {
                    beginTransaction();
                    for (DailyStatsObject stats : statsList) {
                        if (stats.getMinBatteryLevel() > batteryLevel) {
                            stats.setMinBatteryLevel(batteryLevel);
                        }
                        if (stats.getMaxBatteryLevel() < batteryLevel) {
                            stats.setMaxBatteryLevel(batteryLevel);
                        }
                    }
                    copyListToRealm(statsList);
                    commitTransaction();
                }
            }
        } catch (Exception e) {
            Log.e(TAG4, "Can't update DailyStats" + e.getMessage(), e);
            cancelTransaction();
        } finally {
            closeRealm();
        }
    }

    /**
     * Calls each listener for the charger in list order while holding the map lock, so a callback
     * runs on the saving thread before the save method returns. The local list shadows the static
     * field, which is reached through this.listeners.
     */
    private void notifyListeners(@NonNull String chargerSerialNumber, String type, long date) {
        synchronized (listeners) {
            List<StatsListener> listeners = this.listeners.get(chargerSerialNumber);
            if (listeners != null) {
                com.annimon.stream.Stream.of(listeners).forEach(listener -> listener.onStatsChanged(type, date));
            }
        }
    }

    /**
     * Creates the charger's list on first use; the same listener added twice is called twice.
     */
    public static void addListener(@NonNull String chargerSerialNumber, StatsListener listener) {
        synchronized (listeners) {
            List<StatsListener> listenerList = listeners.get(chargerSerialNumber);
            if (listenerList == null) {
                listenerList = new ArrayList<>();
                listeners.put(chargerSerialNumber, listenerList);
            }
            listenerList.add(listener);
        }
    }

    /**
     * Removes one occurrence of the listener and drops the charger's entry once its list is empty,
     * so the map holds no empty lists.
     */
    public static void removeListener(@NonNull String chargerSerialNumber, StatsListener listener) {
        synchronized (listeners) {
            List<StatsListener> listenerList = listeners.get(chargerSerialNumber);
            if (listenerList != null) {
                listenerList.remove(listener);
                if (listenerList.isEmpty()) {
                    listeners.remove(chargerSerialNumber);
                }
            }
        }
    }

    /**
     * Receives one of the type constants and the day value of the changed stats.
     */
    public interface StatsListener {
        void onStatsChanged(String type, long date);
    }

    private static class Holder {
        static final DailyStatsManager INSTANCE = new DailyStatsManager();
    }

}
