/*
 * One gallery entry: an image source and an optional video URL. It is Serializable so it can be
 * put into intent extras and fragment arguments.
 */
package com.brarera.iqos.main.content.media;

import com.obdefen.support.content.source.ContentSource;

import java.io.Serializable;

public interface MediaItem extends Serializable {

    ContentSource getImage();

    String getVideoUrl();

}
