package com.brarera.iqos.helpers.popup.listener;

/**
 * Adapter for anonymous popup listeners: every callback keeps the ActionListener default.
 */
public abstract class ActionHandler implements ActionListener {
}
