/*
 * Gives a tile presenter its background and icon images, its description text and the arguments
 * Bundle the tile was created with.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.os.Bundle;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of one support category tile.
 */
public interface HomeTileView {

    ConfigurableImageView getBackground();

    ConfigurableImageView getIcon();

    ConfigurableTextView getDescription();

    Bundle getArguments();
}
