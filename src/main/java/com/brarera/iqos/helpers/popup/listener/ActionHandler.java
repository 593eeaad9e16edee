/*
 * Abstract base with an empty onAction, so a subclass may leave any button unhandled.
 */
package com.brarera.iqos.helpers.popup.listener;

/**
 * Adapter for anonymous popup listeners: onAction does nothing, and each listener overrides only
 * the callbacks it needs.
 */
public abstract class ActionHandler implements ActionListener {

    @Override
    public void onAction() {
    }
}
