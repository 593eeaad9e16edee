/*
 * Runs DeviceUpdater against a charger set up by ChargerInRange. writeFirmware puts a firmware
 * file in the app's files directory, the updater is started on the connected device, and
 * ChargerInRange.run() drives the main looper so the exchanges play out. The ProgressListener
 * appends every callback to the shared events list, which is compared as an exact sequence. The
 * StandInCharger's getters then show what was installed and how often the device was reset.
 */
package com.brarera.iqos.reader.device;

import android.content.Context;

import com.brarera.iqos.reader.service.ChargerInRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceUpdaterTest {

    /**
     * JUnit builds a fresh test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<String> events = new ArrayList<>();

    private final DeviceUpdater.ProgressListener listener = new DeviceUpdater.ProgressListener() {
        @Override
        public void onProgress(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onError(String message, int code) {
            // Only the code is recorded, so assertions compare against DeviceUpdater's constants
            // and not the message text.
            events.add("error " + code);
        }

        @Override
        public void onStarted() {
            events.add("started");
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }
    };

    /**
     * Fills the array with seed, seed+1, and so on, wrapping through the byte cast. For example
     * bytes(24, 90) gives 90 to 113. Distinct seeds keep the parts of one file distinguishable.
     */
    private static byte[] bytes(int count, int seed) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = (byte) (seed + i);
        }
        return data;
    }

    /**
     * Writes the parts back to back into one file under the app's files directory, replacing any
     * file of that name.
     */
    private static void writeFirmware(String name, byte[]... parts) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
        for (byte[] part : parts) {
            out.write(part);
        }
        out.close();
    }

    @Test
    public void firmwareIsProgrammedBlockByBlockAndDeviceReset() throws IOException {
        ChargerInRange inRange = new ChargerInRange(true);
        inRange.connect();
        byte[] image = bytes(100, 7);
        byte[] signature = bytes(24, 90);
        // File layout: two 24-byte parts, then the 100-byte image, then the 24-byte signature, 172
        // bytes in all. The assertions show that neither leading part reaches the charger's image.
        writeFirmware("holder.fw", bytes(24, 1), bytes(24, 40), image, signature);

        DeviceUpdater updater = new DeviceUpdater(RuntimeEnvironment.getApplication(), inRange.device, "holder.fw", false);
        updater.setProgressListener(listener);
        updater.start();
        ChargerInRange.run();

        // 100 bytes go in 5 blocks of 22, the last one padded
        assertEquals(Arrays.asList("started", "progress 20", "progress 40", "progress 60", "progress 80",
                "progress 100", "finished"), events);
        // 5 blocks of 22 bytes make 110, so the installed image is the 100 image bytes followed by
        // 10 padding bytes. Only the first 100 are compared.
        byte[] installed = inRange.charger.getInstalledImage();
        assertEquals(110, installed.length);
        assertArrayEquals(image, Arrays.copyOf(installed, 100));
        assertArrayEquals(signature, inRange.charger.getInstalledSignature());
        // Exactly one reset follows the last block.
        assertEquals(1, inRange.charger.getResets());
    }

    @Test
    public void missingFileIsReportedAndNothingSent() {
        ChargerInRange inRange = new ChargerInRange(true);
        inRange.connect();

        DeviceUpdater updater = new DeviceUpdater(RuntimeEnvironment.getApplication(), inRange.device, "none.fw", false);
        updater.setProgressListener(listener);
        updater.start();
        ChargerInRange.run();

        assertEquals(Arrays.asList("error " + DeviceUpdater.ERROR_FILE), events);
        // The error ends the run before any block is written, so the charger holds no image.
        assertTrue(inRange.charger.getInstalledImage() == null);
    }
}
