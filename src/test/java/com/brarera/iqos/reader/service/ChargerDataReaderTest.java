/*
 * Checks what one ChargerInRange.connect() leaves behind once the charger's records have been
 * read. It expects an ExperienceObject per record, holder and charger life data in Realm,
 * acknowledgements counted by the StandInCharger, and per-day totals from DailyStatsManager. A
 * second test sets the charger's clock two hours behind the phone. It then checks that the cycle
 * sets the clock to phone time and keeps the offset and epoch on the stored device.
 */
package com.brarera.iqos.reader.service;


import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.device.DailyStats;
import com.brarera.iqos.reader.storage.objects.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.records.DailyStatsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The full read cycle of a charger paired and registered: clock sync, the consumption records and the
 * life data.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargerDataReaderTest {

    /**
     * Ends in the digits of ChargerInRange.HOLDER_NUMBER, 1234ABCD. The stats lookups pass it as
     * the holder's serial.
     */
    private static final String HOLDER_SERIAL = "0x0002000300041234ABCD";
    /**
     * 86 400 seconds; the charger's record times are in seconds.
     */
    private static final long DAY = 24 * 3600L;

    @Test
    public void recordsAreStoredAcknowledgedAndCountedPerDay() {
        ChargerInRange inRange = new ChargerInRange(true);
        // 10 o'clock (local time) yesterday and the day before
        long yesterday = DailyStatsManager.toStartOfDay(System.currentTimeMillis()) / 1000L - DAY + 10 * 3600L;
        long dayBefore = yesterday - DAY;
        // After the time and one more value, each argument is a puff. Yesterday has 3 + 2 = 5
        // puffs, as asserted below, and the day before's record has 10.
        inRange.charger.addRecord(yesterday, 360, 10, 40, 70);
        inRange.charger.addRecord(yesterday + 1800, 300, 12, 30);
        inRange.charger.addRecord(dayBefore, 340, 8, 20, 36, 50, 64, 80, 96, 110, 130, 150);

        inRange.connect();

        RealmHelper helper = new RealmHelper();
        try {
            assertEquals(3, helper.realm.where(ExperienceObject.class).count());
            // 10 puffs: 8 in the record's first part, the rest read from its second part
            assertEquals(10, helper.realm.where(ExperienceObject.class).equalTo("puffCount", 10).findFirst().getPuffTimeStamps().size());
            // the holder's and the charger's life data
            assertEquals(1, helper.realm.where(HolderLifeDataObject.class).count());
            assertEquals(1, helper.realm.where(ChargerLifeDataObject.class).count());
        } finally {
            helper.realm.close();
        }
        // All 3 stored records were acknowledged to the charger.
        assertEquals(3, inRange.charger.getAcknowledgedRecords());

        // findStatsForDate takes milliseconds, hence the × 1000. Yesterday's two records give an
        // experience count of 2.
        DailyStats first = DailyStatsManager.getInstance().findStatsForDate(yesterday * 1000L, inRange.serial, HOLDER_SERIAL);
        assertEquals(2, first.getDailyExperiencesCount());
        assertEquals(5, first.getDailyPuffCount());
        DailyStats second = DailyStatsManager.getInstance().findStatsForDate(dayBefore * 1000L, inRange.serial, HOLDER_SERIAL);
        assertEquals(1, second.getDailyExperiencesCount());
    }

    @Test
    public void chargerClockIsSetToPhoneTime() {
        ChargerInRange inRange = new ChargerInRange(true);
        // The charger counts seconds from its own epoch, so the phone's time in its terms is (now
        // − epoch) / 1000. Setting the clock 7200 s lower puts it two hours behind.
        long phoneSeconds = (System.currentTimeMillis() - inRange.charger.getEpochMillis()) / 1000L;
        inRange.charger.setClockSeconds(phoneSeconds - 2 * 3600);

        GattConnection connection = inRange.connect();

        long now = (System.currentTimeMillis() - inRange.charger.getEpochMillis()) / 1000L;
        // 30 s of tolerance allows for the wall-clock time that connect() spends polling.
        assertTrue("charger clock " + inRange.charger.getClockSeconds() + " phone " + now,
                Math.abs(inRange.charger.getClockSeconds() - now) <= 30);
        // the two hours found are kept to correct the times of records made before the sync
        assertTrue(Math.abs(connection.getDevice().getLastUpdateTime() - 2 * 3600) <= 30);
        // The stored device carries the same epoch the charger reports.
        assertEquals(Long.valueOf(inRange.charger.getEpochMillis()), connection.getDevice().getEpoch());
    }
}
