/*
 * Checks that DownloadTask fetches a media file by its guid and writes it under the app's cache
 * directory. The setup attaches the preferences, data store and file logger to the application,
 * logs in, and saves the login answer before the download runs. The callback's response is then
 * the path of the saved file, whose bytes must equal those the backend holds.
 */
package com.brarera.iqos.helpers.webservices;

import android.app.Application;

import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.remote.auth.AuthResponseStore;
import com.brarera.iqos.helpers.remote.auth.LoginRequest;
import com.brarera.iqos.helpers.webservices.callbacks.RecordingCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {

    @Test
    public void mediaIsDownloadedToAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().attach(app);
        // Requests log to the app's log file, as after the application's start.
        ConsumerDataStore.getInstance().attach(app);
        FileLogger.init(app);
        Backend.start();
        Backend.get().addAccount("cy@example.com", "pw", "Cy", "Mo");
        // Each byte is i * 31 cut to eight bits, which gives a non-constant pattern, so a short,
        // padded or zero-filled copy fails assertArrayEquals.
        byte[] image = new byte[20000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        // A random guid keeps this media apart from any other entry the backend holds.
        String guid = UUID.randomUUID().toString();
        Backend.get().addMedia(guid, image, "image/png");
        RecordingCallback login = new RecordingCallback();
        new LoginRequest("cy@example.com", "pw", LoginRequest.getEndpoint(), login, app).execute();
        login.await();
        AuthResponseStore.store(login.response);

        RecordingCallback download = new RecordingCallback();
        new DownloadTask(new MediaFile(guid), download, app).execute();
        download.await();

        assertEquals(200, download.code);
        File file = new File(download.response);
        assertTrue(file.getPath().startsWith(app.getCacheDir().getPath()));
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }
}
