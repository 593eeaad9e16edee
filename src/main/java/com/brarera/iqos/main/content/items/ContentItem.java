package com.brarera.iqos.main.content.items;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.main.content.media.MediaItem;

import java.util.List;

/**
 * Read-only view of a content entry: tile image, name, lock state, media gallery, headline,
 * subtitle and description.
 */
public interface ContentItem {

    ContentSource getHomeScreenTile();

    String getName();

    boolean isLocked();

    List<? extends MediaItem> getGallery();

    String getHeadline();

    String getSubtitle();

    String getDescription();

}
