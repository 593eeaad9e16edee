package com.brarera.iqos.main.content.items;

import com.obdefen.support.content.source.ContentSource;

/**
 * Adds styling to a content item: a style name, description styles, and separator, right,
 * active-right and claimed images.
 */
public interface StyledContentItem extends ContentItem {

    String getStyle();

    ContentSource getSeparatorImage();

    String getDescriptionStyleKey();

    String getDescriptionStyle();

    ContentSource getRightImage();

    ContentSource getActiveRightImage();

    ContentSource getClaimedImage();

}
