/*
 * Styling part of a content item, read from one map. String values come back as stored. Each image
 * key is resolved through ConfigurationManager into a ConfigAssetSource, and a new source is built
 * on every call.
 */
package com.brarera.iqos.main.content.items.base;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.helpers.config.ConfigAssetSource;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.items.StyledContentItem;

import java.util.Map;

public abstract class BaseStyledItem implements StyledContentItem {

    protected Map data;

    /**
     * Leaves data null, so the getters throw until a subclass sets it.
     */
    protected BaseStyledItem() {
    }

    public Map getData() {
        return data;
    }

    public BaseStyledItem(Map data) {
        this.data = data;
    }

    @Override
    public String getStyle() {
        // A non-string value under the key throws ClassCastException because of the cast.
        return (String) data.get("style");
    }

    @Override
    public ContentSource getSeparatorImage() {
        String imageKey = (String) data.get("separator_image");
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath(imageKey));
    }

    @Override
    public String getDescriptionStyleKey() {
        // Null by default; AbstractContentItem overrides it with a value from the style map.
        return null;
    }

    @Override
    public String getDescriptionStyle() {
        return (String) data.get("description_style");
    }

    @Override
    public ContentSource getRightImage() {
        String imageKey = (String) data.get("right_image");
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath(imageKey));
    }

    @Override
    public ContentSource getActiveRightImage() {
        String imageKey = (String) data.get("active_right_image");
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath(imageKey));
    }

    @Override
    public ContentSource getClaimedImage() {
        String imageKey = (String) data.get("claimed_image");
        return new ConfigAssetSource(ConfigurationManager.getInstance().getImagePath(imageKey));
    }

}
