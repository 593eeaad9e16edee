/*
 * A single-method callback that receives the auto-completer that changed.
 */
package com.obdefen.support.configurable.views;

/**
 * Told when an auto-completer's options or validity change.
 */
public interface ChangeListener {

    void onChanged(ConfigurableAutoCompleter autoCompleter);
}
