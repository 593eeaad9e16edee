/*
 * Robolectric tests drive a firmware update from FirmwareUpdateAction.onConfirm to the
 * FirmwareUpdateFragment shown in the R.id.holder container. Setup stores credentials and a PIN,
 * starts a GlobalActivity and connects a ChargerInRange whose device and charger both tests use.
 * One test writes a firmware file and checks what the charger received and what the screen shows;
 * the other names a file that does not exist and checks the error path and leaving the screen.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.os.Looper;
import android.view.View;

import com.brarera.iqos.helpers.actions.FirmwareUpdateAction;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.service.ChargerInRange;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateFragmentTest {

    private GlobalActivity activity;
    private ChargerInRange inRange;

    @Before
    public void setUp() throws Exception {
        // The keys the login makes in the key store.
        ConsumerDataStore.getInstance().init();
        AppPreferences.getInstance().saveCredentials("ann@example.com", "s3cret");
        AppPreferences.getInstance().savePin("1234");
        activity = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        inRange = new ChargerInRange(true);
        inRange.connect();
    }

    @Test
    public void confirmingTheUpdateProgramsTheHolderAndShowsSuccess() throws IOException {
        // The payload is 100 bytes of 7, so it differs from the zero bytes written around it in
        // the file.
        byte[] image = new byte[100];
        Arrays.fill(image, (byte) 7);
        FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "holder.fw"));
        // The file is 48 zero bytes, then the payload, then 24 zero bytes, 172 in all; the test
        // expects only the middle 100 to reach the charger.
        out.write(new byte[48]);
        out.write(image);
        out.write(new byte[24]);
        out.close();

        new FirmwareUpdateAction(activity, inRange.device, "holder.fw").onConfirm();
        // Runs the queued main-thread work so the fragment is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareUpdateFragment screen = (FirmwareUpdateFragment) activity.getFragmentManager().findFragmentById(R.id.holder);
        ChargerInRange.run();

        // Only the first 100 installed bytes are compared, so anything the charger holds past the
        // payload goes unchecked.
        assertArrayEquals(image, Arrays.copyOf(inRange.charger.getInstalledImage(), 100));
        assertEquals(1, inRange.charger.getResets());
        assertEquals(100, screen.getProgressBar().getProgress());
        assertEquals("100%", screen.getProgressPercentageView().getText().toString());
        assertEquals(View.VISIBLE, screen.getCloseButton().getVisibility());
    }

    @Test
    public void aFailedUpdateShowsItsErrorAndLetsTheUserLeave() {
        // Nothing named missing.fw is written in this test, so the action has no file to read.
        new FirmwareUpdateAction(activity, inRange.device, "missing.fw").onConfirm();
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareUpdateFragment screen = (FirmwareUpdateFragment) activity.getFragmentManager().findFragmentById(R.id.holder);

        assertEquals("Can't read firmware file", screen.getProgressMessageView().getText().toString());
        assertEquals(View.VISIBLE, screen.getCloseButton().getVisibility());
        // After back is pressed and the looper idled again, the holder must show something other
        // than the error screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(screen, activity.getFragmentManager().findFragmentById(R.id.holder));
    }
}
