/*
 * Content item backed by two maps. data2 holds the content fields, and data, passed to the base
 * class, holds styling. Text getters run the raw value through ConfigurationManager.translate.
 * Image getters resolve a key to a path and wrap it in a ConfigAssetSource. The gallery is the
 * configured gallery named by the "gallery" value.
 */
package com.brarera.iqos.main.content.items.base;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.helpers.config.ConfigAssetSource;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.media.MediaItem;

import java.util.List;
import java.util.Map;

public abstract class AbstractContentItem extends BaseStyledItem {

    protected final Map data2;

    public AbstractContentItem(Map data2, Map data) {
        super(data);
        this.data2 = data2;
    }

    public Object getValue(String key) {
        // Returns the raw, untranslated value.
        return data2.get(key);
    }

    @Override
    public ContentSource getHomeScreenTile() {
        String imageKey = (String) data2.get("home_screen_tile");
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath(imageKey));
    }

    @Override
    public String getDescriptionStyleKey() {
        // Replaces the base class's null with the style map's "description" entry, which is a key
        // rather than translated text.
        return (String) data.get("description");
    }

    @Override
    public boolean isLocked() {
        // Never locked at this level; subclasses can override it.
        return false;
    }

    @Override
    public String getName() {
        return ConfigurationManager.getInstance().translate((String) data2.get("name"));
    }

    @Override
    public List<? extends MediaItem> getGallery() {
        return ConfigurationManager.getInstance().getGalleryItems((String) data2.get("gallery"));
    }

    @Override
    public String getHeadline() {
        return ConfigurationManager.getInstance().translate((String) data2.get("headline"));
    }

    @Override
    public String getSubtitle() {
        return ConfigurationManager.getInstance().translate((String) data2.get("subtitle"));
    }

    @Override
    public String getDescription() {
        return ConfigurationManager.getInstance().translate((String) data2.get("description"));
    }

    public String getKey() {
        return (String) data2.get("key");
    }

}
