package com.brarera.iqos.main.fragments.blank;

/**
 * View of the blank placeholder screen; it has no views for its presenter.
 */
public interface BlankLifecycle {
}
