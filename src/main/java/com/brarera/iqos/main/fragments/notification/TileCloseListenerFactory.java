/*
 * Same as the screen's close listener, but for a tile: the tile's presenter field is read when the
 * click happens.
 */
package com.brarera.iqos.main.fragments.notification;

import android.view.View;

/**
 * Close button listener of the notification tile: dismisses its notification.
 */
final class TileCloseListenerFactory {

    private TileCloseListenerFactory() {
    }

    static View.OnClickListener create(final NotificationTileView tile) {
        return v -> tile.presenter.dismiss();
    }
}
