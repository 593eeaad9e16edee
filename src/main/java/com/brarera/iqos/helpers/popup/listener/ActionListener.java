/*
 * Default methods chain each button name to a more generic one. A listener that overrides any link
 * therefore also catches every name above it in that chain. For example, overriding onCancel also
 * handles onNegative, but not onDeclined.
 */
package com.brarera.iqos.helpers.popup.listener;

/**
 * Receives the buttons of a configured popup. The positive names (onPositive, onConfirm,
 * onAccepted) fall through to each other in that order, and so do the negative ones (onNegative,
 * onCancel, onDeclined); both chains end in onAction, the one method a listener (or a lambda)
 * must give.
 */
public interface ActionListener {

    default void onPositive() {
        onConfirm();
    }

    default void onConfirm() {
        onAccepted();
    }

    default void onAccepted() {
        onAction();
    }

    default void onNegative() {
        onCancel();
    }

    default void onCancel() {
        onDeclined();
    }

    default void onDeclined() {
        onAction();
    }

    /**
     * This is the only abstract method. A listener that overrides nothing else handles every
     * button the same way.
     */
    void onAction();
}
