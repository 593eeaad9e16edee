/*
 * Exposes the date text of the header date tile to whatever fills it.
 */
package com.brarera.iqos.main.fragments.datetile;

import android.widget.TextView;

/**
 * View of the header date tile.
 */
public interface DateTileView {

    TextView getDateView();
}
