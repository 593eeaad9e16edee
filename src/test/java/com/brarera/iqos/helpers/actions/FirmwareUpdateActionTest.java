/*
 * Checks FirmwareUpdateAction's two answers against a host activity that records navigation. The
 * negative answer must open nothing. The positive one must open HOLDER_FW_UPDATE with the file
 * name under firmware_file_name.
 */
package com.brarera.iqos.helpers.actions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarera.iqos.helpers.navigation.NavigationHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpdateActionTest {

    /**
     * Only the two-argument goTo records anything; the other navigation methods do nothing, so the
     * test passes only if the action opens the screen through that one.
     */
    public static class HostActivity extends Activity implements NavigationHost {
        String openedName;
        Bundle openedArguments;

        @Override
        public void goTo(String name, Bundle arguments, String extraTag) {
        }

        @Override
        public void goTo(String name, Bundle arguments) {
            openedName = name;
            openedArguments = arguments;
        }

        @Override
        public void openScreen(String name, Bundle arguments) {
        }

        @Override
        public void navigate(String name, Bundle arguments) {
        }
    }

    @Test
    public void confirmingOpensTheFirmwareUpdateScreenAndCancellingDoesNot() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FirmwareUpdateAction action = new FirmwareUpdateAction(host, null, "P1-firmware.sfi");

        // Cancelling runs first, so the null that follows shows the negative answer alone opened
        // nothing.
        action.onNegative();
        assertNull(host.openedName);

        action.onPositive();
        assertEquals("HOLDER_FW_UPDATE", host.openedName);
        assertEquals("P1-firmware.sfi", host.openedArguments.getString("firmware_file_name"));
    }
}
