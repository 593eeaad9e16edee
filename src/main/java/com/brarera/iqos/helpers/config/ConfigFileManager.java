/*
 * Manages downloaded configuration packages on disk and reports on their consistency. applyArchive
 * unzips an archive into a new folder named by the current time and records it as current, keeping
 * the previous name. It then re-initialises ConfigurationManager and either builds a report or
 * rolls back to the previous folder. Finally it deletes every other folder under the storage
 * directory. openStream and assetExists use the bundled assets when DevicePreferences reports an
 * update is needed for the downloaded path, and the downloaded file otherwise. Folder names live
 * in a SharedPreferences file, and the report text and link sets are shared state filled by
 * buildReport.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.obdefen.support.helpers.IoUtils;
import com.obdefen.support.helpers.ProgressListener;
import com.obdefen.support.helpers.ZipManager;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.store.PMIAPPM05400.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigFileManager {
    private static final String TAG = ConfigFileManager.class.getSimpleName();

    /**
     * Holds the text of the latest report. buildReport resets it to empty at its start, and it
     * stays empty when the report feature flag is off.
     */
    public static String report = "";
    /**
     * The link sets collect every key met during a walk, so flushReport can ask
     * ConfigurationManager which keys went unused. The missing sets collect keys
     * ConfigurationManager did not know.
     */
    Set<String> textLinks = new HashSet<>();
    Set<String> styleLinks = new HashSet<>();
    Set<String> assetLinks = new HashSet<>();
    Set<String> missingTexts = new HashSet<>();
    Set<String> missingStyles = new HashSet<>();
    Set<String> missingAssets = new HashSet<>();

    private static ConfigFileManager instance;

    private final static String PREFS_NAME = "SHARED_FOLDER_NAME";
    private final static String KEY_CURRENT_FOLDER = "CURRENT_FOLDER";
    private final static String KEY_OLD_NAME = "OLD_NAME";


    /**
     * Created lazily without synchronization.
     */
    public static ConfigFileManager getInstance() {
        if (instance == null)
            instance = new ConfigFileManager();
        return instance;
    }

    private ConfigFileManager(){}

    public void init(Context context) {

    }

    public InputStream openAsset(Context context, String asset) throws IOException {
        return openStream(context, asset, true);
    }

    public InputStream openStream(Context context, String downloaded, boolean inAssets) throws IOException {
        InputStream stream;
        // Example: for "img/a.png" with inAssets true, fileFor gives files/<current
        // folder>/assets/img/a.png. If an update is needed for that file, the stream is opened
        // from the packaged asset "assets/img/a.png" instead.
        if (DevicePreferences.getInstance().isConfigUpdateNeeded(fileFor(context,downloaded,inAssets))) {
            String fileName = inAssets ? "assets"+ File.separator+downloaded : downloaded;
            stream = context.getAssets().open(fileName);
        }
        else stream = new FileInputStream(fileFor(context,downloaded,inAssets));
        return stream;
    }

    public File fileFor(Context context,String downloadedFile, boolean inAssets) {
        // The current folder comes from getCurrentFolder, so the returned path moves with each
        // applied archive, rollback or reset.
        File dir = new File(context.getFilesDir(), getCurrentFolder(context));
        if (inAssets)
            dir = new File(dir,"assets");
        return new File(dir, downloadedFile);
    }

    private boolean assetExists(Context context, String asset, boolean inAssets) {
        boolean ret;
        // This makes the same choice as openStream. Bundled assets are probed by opening and
        // closing a stream, while the downloaded copy is checked with File.exists.
        if(DevicePreferences.getInstance().isConfigUpdateNeeded(fileFor(context, asset, inAssets))) {
            InputStream is = null;
            try{
                String fileName = inAssets ? "assets"+ File.separator+asset : asset;
                is = context.getAssets().open(fileName);
                ret =  true;
            }
            catch(IOException e){
                ret = false;
            }
            finally {
                IoUtils.closeQuietly(is);
            }
        }
        else ret = fileFor(context, asset, inAssets).exists();
        return ret;
    }

    public static boolean deleteContents(File dir, Context context, String excludeFolder) {
        File[] files;
        boolean success = true;
        // A folder whose name equals excludeFolder is not visited. Because File.delete removes
        // only empty directories, a non-empty excluded folder survives the parent loop's delete,
        // which then logs a warning and makes the result false.
        if (dir.exists() && !(excludeFolder != null && dir.getName().equals(excludeFolder))) {
            if ((files = dir.listFiles()) != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Children are emptied first because File.delete removes only empty
                        // directories.
                        success &= deleteContents(file, context, excludeFolder);
                    }
                    if (!file.delete()) {
                        Log.w("deleteContents", "Failed to delete " + file);
                        success = false;
                    }
                }
            }
        }
        return success;
    }


    public boolean applyArchive(Context context, File file, long updateTime, String updateId) {
        boolean updateSuccess = false;
        try {
            // extractFile switches the current folder before unzipping. A failure after that point
            // is undone only by rollbackFolder below.
            extractFile(context, file);
            ProgressListener.getInstance().reset();

            DevicePreferences.getInstance().setUseEmbeddedConf(false);
            // These preferences are written before ConfigurationManager.init runs. On failure,
            // rollbackFolder restores the folder name and sets the embedded flag again only when
            // no previous folder was recorded.
            DevicePreferences.getInstance().setConfUpdate(updateTime, updateId);

            try {
                ConfigurationManager.getInstance().init(context);
                // Success needs both an exception-free init and isConfigured. An IOException while
                // unzipping leaves it false and leads to the rollback as well.
                updateSuccess = ConfigurationManager.getInstance().isConfigured();
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
        catch (IOException e) {
            FileLogger.logException(e);
        }

        Log.d(TAG,"updateSuccess: " +updateSuccess);
        Log.d(TAG,"updateSuccess & !checkHelena: " +updateSuccess );

        if (updateSuccess) {
            buildReport(context);
            FileLogger.toastNoOp("Configuration apply success", Toast.LENGTH_LONG);
        } else {
            rollbackFolder(context);
            FileLogger.toastNoOp("Configuration apply failed!", Toast.LENGTH_LONG);
        }

        // Runs on both outcomes after the current folder is settled, so only that folder survives
        // under the storage directory.
        cleanOldFiles(context);

        return updateSuccess;
    }

    public void buildReport(Context context){
        report = "";

        if(FeatureFlags.isConfigReportEnabled()){
            // Walks every section config first and then every group list. Each string leaf with a
            // matching key is checked and recorded.
            report = "\n" + "Section" + "\n";

            // Expects the MENU section to hold a MENU map with an ITEMS list of maps. Their
            // section_link values are compared with all section keys, and keys with no link go
            // into yes, which is written on the "section menu" line.
            ArrayList math = (ArrayList) ((Map) ConfigurationManager.getInstance().getSectionConfig("MENU").get("MENU")).get("ITEMS");

            Set<String> sectionLink = new HashSet<>();
            Set<String> yes = new HashSet<>();

            for (Map m : (ArrayList<Map>) math) {
                sectionLink.add((String) m.get("section_link"));
            }
            for (String key : ConfigurationManager.getInstance().getSectionKeys()) {
                if (!sectionLink.contains(key)) {
                    yes.add(key);
                }
                walkConfig(context, ConfigurationManager.getInstance().getSectionConfig(key), key, key);
            }
            report = report + "\n" + "section menu " + "\n" + yes;

            report = report + "\n" + "Gallery" + "\n";

            for (String key : ConfigurationManager.getInstance().getGroupKeys()) {
                walkConfig(context, ConfigurationManager.getInstance().getSectionList(key), key, key);
            }

            flushReport();
        }
    }

    private void walkConfig(Context context, Object config, String key, String path) {
        if (config instanceof Map) {
            for (Object subKey : ((Map) config).keySet()) {
                Object subItem = ((Map) config).get(subKey);
                // The map key becomes the key for the nested value, and the path grows with "->".
                // A report line therefore shows where a value sits, for example MENU->ITEMS->item
                // 2->icon->home.png.
                walkConfig(context, subItem, (String) subKey, path + "->" + subKey);
            }
        } else if (config instanceof List) {
            int index = 0;
            for (Object subItem : (List) config) {
                index++;
                walkConfig(context, subItem, "item " + index, path + "->item " + index);
            }
        } else if (config != null && config instanceof String) {
            // Key tests are substring tests run in order. A key such as "text_style" is checked as
            // a style, and "icon_text" is checked as a text.
            if (key.contains("style")) {
                checkStyle((String) config, path + "->" + config);
            } else if (key.contains("text")) {
                checkText((String) config, path + "->" + config);
            } else if (key.contains("icon") || key.contains("image")) {
                checkAsset(context, (String) config, path + "->" + config);
            }
        }
    }

    private void flushReport() {
        // Appends the missing keys collected so far as set contents.
        report = report + "\n\n total:\n text " + missingTexts + "\n style " + missingStyles + "\n asset " + missingAssets + "\n";

        report = report + "\n\n unused links:\n";

        report = report + "assets" + "\t" + ConfigurationManager.getInstance().getUnusedImages(assetLinks) + "\n\n";
        report = report + "style" + "\t" + ConfigurationManager.getInstance().getUnusedStyles(styleLinks) + "\n\n";
        report = report + "text" + "\t" + ConfigurationManager.getInstance().getUnusedCopyTexts(textLinks) + "\n\n";

        // Only the three link sets are replaced, so the next report's unused-link lists start from
        // empty.
        textLinks = new HashSet<>();
        styleLinks = new HashSet<>();
        assetLinks = new HashSet<>();
    }

    private void checkText(String text, String path) {
        if (!ConfigurationManager.getInstance().hasCopyText(text)) {
            report = report + "Text" + "\t " + path + "\n";
            missingTexts.add(text);
        }
        textLinks.add(text);
    }

    private void checkStyle(String style, String path) {
        if (!ConfigurationManager.getInstance().hasStyle(style)) {
            report = report + "Styles" + "\t " + path + "\n";
            missingStyles.add(style);
        }
        styleLinks.add(style);
    }

    private void checkAsset(Context context, String asset, String path) {
        if (!ConfigurationManager.getInstance().hasImage(asset)) {
            report = report + "Assets" + "\t " + path + "\n";
            missingAssets.add(asset);
        } else {
            // An image known to ConfigurationManager is also checked on disk, using its image path
            // inside the assets subfolder.
            checkFile(context, ConfigurationManager.getInstance().getImagePath(asset), path);
        }
        assetLinks.add(asset);
    }

    private void checkFile(Context context, String file, String path) {
        if (!assetExists(context, file, true)) {
            report = report + "File" + "\t " + path + " " + file + "\n\n";
        }
    }
    private void extractFile(Context context, File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        extractStream(context, stream);
    }

    private void extractStream(Context context, InputStream stream) throws IOException {
        // The new folder name is the current time in milliseconds. saveCurrentFolder moves the old
        // current name to KEY_OLD_NAME first, and rollbackFolder depends on that.
        saveCurrentFolder(String.valueOf(System.currentTimeMillis()), context);
        File folder = new File(context.getFilesDir(), getCurrentFolder(context));
        if (!folder.exists())
            folder.mkdirs();
        ZipManager.getInstance().unzip(stream, folder.getAbsolutePath());
    }

    /**
     * Example: with no recorded folder, or an empty one, the result is the ConfigurationStorageDir
     * string alone. With "12345" recorded, it is that string plus "/12345".
     */
    public static String getCurrentFolder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ts = prefs.getString(KEY_CURRENT_FOLDER, null);
        String res = context.getString(R.string.ConfigurationStorageDir);
        if (ts != null && ts.isEmpty() == false)
            res += "/" + ts;
        return res;
    }

    private void saveCurrentFolder(String folder, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the new name is stored before extractStream builds the
        // folder path from it.
        prefs.edit().putString(KEY_OLD_NAME, prefs.getString(KEY_CURRENT_FOLDER, null)).putString(KEY_CURRENT_FOLDER, folder).commit();
    }

    private void rollbackFolder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_OLD_NAME, null) == null)
            DevicePreferences.getInstance().setUseEmbeddedConf(true);
        // Writing a null old name through putString removes the key, so getCurrentFolder then
        // returns the bare storage directory. ConfigurationManager is then reinitialised through
        // initSafely.
        prefs.edit().putString(KEY_CURRENT_FOLDER, prefs.getString(KEY_OLD_NAME, null)).commit();
        ProgressListener.getInstance().reset();
        ConfigurationManager.getInstance().initSafely(context);
    }

    public void resetFolder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        DevicePreferences.getInstance().setUseEmbeddedConf(true);
        // Both folder names are removed, so cleanOldFiles has nothing to exclude and empties the
        // whole storage directory.
        prefs.edit().remove(KEY_CURRENT_FOLDER).remove(KEY_OLD_NAME).commit();
        ProgressListener.getInstance().reset();
        cleanOldFiles(context);
    }

    public void cleanOldFiles(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The exclusion compares folder names with the recorded timestamp, so the active folder is
        // kept and every other entry under the storage directory is deleted.
        deleteContents(new File(context.getFilesDir(), context.getString(R.string.ConfigurationStorageDir)), context, prefs.getString(KEY_CURRENT_FOLDER, null));
    }


}
