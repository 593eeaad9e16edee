/*
 * Tests how ConfigFileManager applies a configuration zip. A good package is unpacked into a
 * single folder under the configuration storage and becomes the active configuration. A package
 * whose main file is not JSON is refused, and the configuration stays on the previous folder, or
 * on the bundled copy when none was applied before. Packages are built from the bundled asset
 * files, with an extra DOWNLOADED section marking the downloaded file.
 */
package com.brarera.iqos.helpers.config;

import android.app.Application;

import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The app's Application class needs the whole start-up to compile; the plain one is enough here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFileManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    /**
     * Each test starts from resetFolder and a freshly initialised ConfigurationManager. The third
     * test relies on no downloaded folder being current after this.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DevicePreferences.getInstance().attach(app);
        AppPreferences.getInstance().attach(app);
        // The unpacking logs to the app's log file, as after the application's start.
        ConsumerDataStore.getInstance().attach(app);
        FileLogger.init(app);
        ConfigFileManager.getInstance().resetFolder(app);
        ConfigurationManager.getInstance().init(app);
    }

    @Test
    public void downloadedPackageIsUnpackedAndUsed() throws Exception {
        // The replace inserts an empty DOWNLOADED section as the first entry of sections: the text
        // "sections": { is followed by a new line holding "DOWNLOADED": {},. The rest of the
        // package is the bundled file.
        File zip = packageWith(bundled("configuration.json").replace("\"sections\": {", "\"sections\": {\n  \"DOWNLOADED\": {},"));

        assertTrue(ConfigFileManager.getInstance().applyArchive(app, zip, 1000L, "package-1"));

        assertNotNull(ConfigurationManager.getInstance().getSectionConfig("DOWNLOADED"));
        assertFalse(DevicePreferences.getInstance().isUsingEmbeddedConf());
        File storage = new File(app.getFilesDir(), app.getString(R.string.ConfigurationStorageDir));
        File[] folders = storage.listFiles();
        // After a single apply the storage directory holds one folder, and the unpacked main file
        // sits in it.
        assertEquals(1, folders.length);
        assertTrue(new File(folders[0], "configuration.json").exists());
    }

    @Test
    public void brokenPackageRollsBackToThePreviousFolder() throws Exception {
        ConfigFileManager files = ConfigFileManager.getInstance();
        files.applyArchive(app, packageWith(bundled("configuration.json").replace("\"sections\": {", "\"sections\": {\n  \"DOWNLOADED\": {},")), 1000L, "good");
        String good = ConfigFileManager.getCurrentFolder(app);
        Thread.sleep(5);

        // The same manager instance is reused, so this apply fails after a good one and must
        // return false without moving the current folder.
        assertFalse(files.applyArchive(app, packageWith("{ not json"), 2000L, "broken"));

        assertEquals(good, ConfigFileManager.getCurrentFolder(app));
        assertTrue(ConfigurationManager.getInstance().isConfigured());
        // DOWNLOADED still answering shows the configuration is still the good package and not the
        // bundled file.
        assertNotNull(ConfigurationManager.getInstance().getSectionConfig("DOWNLOADED"));
    }

    @Test
    public void brokenFirstPackageRollsBackToTheBundledCopy() throws Exception {
        assertFalse(ConfigFileManager.getInstance().applyArchive(app, packageWith("{ not json"), 2000L, "broken"));

        // With no earlier downloaded folder, the failed apply falls back to the bundled
        // configuration, which has LOGIN but not the DOWNLOADED mark.
        assertTrue(DevicePreferences.getInstance().isUsingEmbeddedConf());
        assertTrue(ConfigurationManager.getInstance().isConfigured());
        assertNull(ConfigurationManager.getInstance().getSectionConfig("DOWNLOADED"));
        assertNotNull(ConfigurationManager.getInstance().getSectionConfig("LOGIN"));
    }

    /**
     * Reads relative to the working directory, so the test must run from the module root, where
     * src/main/assets is.
     */
    private static String bundled(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }

    /** A package as the server sends it: the main file, the copytext and assets files. */
    private File packageWith(String configuration) throws Exception {
        File zip = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "configuration.json", configuration);
            put(out, "copytext_en.json", bundled("copytext_en.json"));
            put(out, "assets_en.json", bundled("assets_en.json"));
        }
        return zip;
    }

    /**
     * Each file becomes one zip entry holding its text as UTF-8 bytes.
     */
    private static void put(ZipOutputStream out, String name, String content) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }
}
