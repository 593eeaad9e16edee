/*
 * Adapts each registered listener to the stream Consumer that notifyListeners uses and passes it
 * the helper's current state.
 */
package com.brarera.iqos.reader.holder;

import com.annimon.stream.function.Consumer;

final class StateDispatcher implements Consumer {

    private final HolderStateHelper helper;

    private StateDispatcher(HolderStateHelper helper) {
        this.helper = helper;
    }

    public static Consumer create(HolderStateHelper helper) {
        return new StateDispatcher(helper);
    }

    /**
     * Reads the state when called, not when the dispatcher was created, and casts each element to
     * StateListener.
     */
    @Override
    public void accept(Object listener) {
        ((HolderStateHelper.StateListener) listener)
                .onStateChanged(helper.state);
    }

}
