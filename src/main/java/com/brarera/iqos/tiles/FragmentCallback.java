package com.brarera.iqos.tiles;

/**
 * Implemented by the health warning tile; it declares no members of its own.
 */
public interface FragmentCallback {
}
