/*
 * Media item read from a config map. The image path comes from "image", or from "fullscreen_image"
 * when full-screen mode is on and that key is set. The video URL comes from an optional
 * "video_url".
 */
package com.brarera.iqos.main.content.media;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.helpers.config.ConfigAssetSource;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;

public class MapMediaItem implements MediaItem {

    boolean fullScreen;
    Map values;


    public MapMediaItem(Map values, boolean fullScreen) {
        this(values);
        this.fullScreen = fullScreen;
    }

    public MapMediaItem(Map values) {
        this.values = values;
    }

    @Override
    public ContentSource getImage() {
        // For example, fullScreen true with only "image" in the map falls back to "image".
        if (fullScreen && values.get("fullscreen_image") != null) {
            return new ConfigAssetSource(ConfigurationManager.getInstance()
                    .getImagePath((String) values.get("fullscreen_image")));
        }
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath((String) values.get("image")));
    }

    @Override
    public String getVideoUrl() {
        // A key that is present with a null value also yields null.
        return values.containsKey("video_url") ? (String) values.get("video_url") : null;
    }

}
