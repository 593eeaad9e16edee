package com.brarera.iqos.setup;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSetupTest {

    @Test
    public void platformSettingsCreateThePushAndHolderChannels() {
        Application app = RuntimeEnvironment.getApplication();

        AppSetup.applyPlatformSettings(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("com.brarera.iqos.PUSH_NOTIFICATION_CHANNEL_ID"));
        assertNotNull(manager.getNotificationChannel("com.brarera.iqos.NOTIFICATION_CHANNEL_ID"));
    }
}
