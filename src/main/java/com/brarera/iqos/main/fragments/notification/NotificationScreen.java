/*
 * View contract shared by the notification screen and the tile. It exposes the model, the left
 * image, the close button, the tile content layout, the title and subtitle, and the argument
 * bundle.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * A notification, shown as a screen or as a tile.
 */
public interface NotificationScreen {

    NotificationModel getModel();

    ConfigurableImageView getLeftImage();

    ConfigurableImageView getCloseButton();

    RelativeLayout getTileContent();

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    Bundle getArguments();
}
