/*
 * A callback with the new validity; FormValidator passes the whole form's validity through it.
 */
package com.obdefen.support.configurable.interfaces;

public interface ValidationListener {

    void onValidationChanged(boolean valid);
}
