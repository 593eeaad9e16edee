/*
 * Sends commands on a GattConnection that ChargerInRange.connect() has brought through its read
 * cycle, then checks the effect on the StandInCharger. It covers a haptic profile written to the
 * holder and the find-my-device alarm turned on and off. It also covers failing requests, only the
 * fatal one of which is stored as an ErrorObject. Every command is followed by
 * ChargerInRange.run(), since the exchanges progress only as the main looper is driven.
 */
package com.brarera.iqos.reader.service;


import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.storage.RealmHelper;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commands the app sends over a connection that has finished its read cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class GattConnectionTest {

    @Test
    public void hapticProfileIsWrittenToHolder() {
        ChargerInRange inRange = new ChargerInRange(true);
        GattConnection connection = inRange.connect();

        // The target is the holder stored under the charger in the repository, not the charger
        // itself.
        connection.sendHapticConfig(ChargerDeviceRepository.getInstance().getByAddress(inRange.address).getHolderDevice(),
                HapticProfileCommand.VibratorMode.PROGRAMMABLE_HAPTIC_PROFILE,
                HapticProfileCommand.FeedbackType.TWO_VIBRATION_PULSES_FEEDBACK,
                HapticProfileCommand.FeedbackType.NO_HAPTIC_FEEDBACK,
                HapticProfileCommand.FeedbackType.FADE_VIBRATION,
                HapticProfileCommand.FeedbackType.ONE_VIBRATION_PULSE_FEEDBACK);
        ChargerInRange.run();

        // The mode arrives as 0x10, and the four feedback types arrive as {2, 0, 3, 1} in the
        // order they were passed.
        assertEquals(0x10, inRange.charger.getHapticMode());
        assertArrayEquals(new int[]{2, 0, 3, 1}, inRange.charger.getHapticFeedback());
        // The connection is back in the same state it reported after its read cycle.
        assertEquals(4, connection.getConnectionState());
    }

    @Test
    public void findMyDeviceAlarmRingsUntilStoppedOrTimedOut() {
        ChargerInRange inRange = new ChargerInRange(true);
        GattConnection connection = inRange.connect();
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        boolean[] completed = new boolean[1];
        connection.addReadCallback(() -> completed[0] = true);

        connection.enableDeviceAlarm();
        ChargerInRange.run();
        assertTrue(inRange.charger.isAlarmOn());
        // 30 s is the duration the charger received for the alarm.
        assertEquals(30, inRange.charger.getAlarmDuration());
        // run() has advanced only 20 s so far.
        assertFalse(completed[0]);

        // the alarm's callbacks complete after its 31 s
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(completed[0]);

        connection.disableDeviceAlarm();
        ChargerInRange.run();
        assertFalse(inRange.charger.isAlarmOn());
    }

    @Test
    public void scpErrorIsStoredOnlyWhenFatal() {
        ChargerInRange inRange = new ChargerInRange(true);
        GattConnection connection = inRange.connect();

        // no holder in the charger: the holder's request fails, which is expected and not stored
        inRange.charger.setHolderInserted(false);
        connection.readHapticProfile();
        ChargerInRange.run();
        // the charger keeps no error log, so it rejects the read: a fatal error, stored
        connection.readErrorLog(0);
        ChargerInRange.run();

        RealmHelper helper = new RealmHelper();
        try {
            // Only the rejected error-log read is stored, as one ErrorObject with chargerError
            // −11. The holder failure leaves nothing.
            assertEquals(1, helper.realm.where(ErrorObject.class).count());
            assertEquals(1, helper.realm.where(ErrorObject.class).equalTo("chargerError", -11).count());
        } finally {
            helper.realm.close();
        }
        // each failed request was taken off the queue, which is idle again
        assertTrue(connection.getCommandQueue().isIdle());
        assertEquals(4, connection.getConnectionState());
    }
}
