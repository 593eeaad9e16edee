package com.brarera.iqos.main.fragments.discover;

/**
 * The discover screen.
 */
public interface DiscoverView {
}
