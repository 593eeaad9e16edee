/*
 * Exposes a named configuration asset as a ContentSource whose stream comes from
 * ConfigFileManager.openAsset. That stream is either the bundled copy or the downloaded one.
 * getFile always returns null.
 */
package com.brarera.iqos.helpers.config;

import android.content.Context;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.helpers.device.DevicePreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ConfigAssetSource implements ContentSource {

    private String assetName;

    public ConfigAssetSource(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream open(Context context) throws IOException {
        return ConfigFileManager.getInstance().openAsset(context,assetName);
    }

    @Override
    public String getAssetName() {
        return assetName;
    }

    @Override
    public File getFile(Context context) { return null; }

    public boolean registerDownloaded(Context context) {
        // Checks the downloaded copy's path inside the assets subfolder of the current
        // configuration folder. It returns true when DevicePreferences reports an update is needed
        // for that file.
        return DevicePreferences.getInstance().isConfigUpdateNeeded(ConfigFileManager.getInstance().fileFor(context,assetName,true));
    }

}
