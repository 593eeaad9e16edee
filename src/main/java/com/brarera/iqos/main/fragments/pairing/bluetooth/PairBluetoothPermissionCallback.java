/*
 * Adapts the permission request's result to a Consumer. It receives the list of permissions still
 * denied and hands that list, with the held presenter, to the presenter's static
 * onPermissionsResult. The constructor is private, so create is the single way to build one.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import com.annimon.stream.function.Consumer;

import java.util.List;

/**
 * Receives the permissions still denied after the Bluetooth permission request.
 */
final class PairBluetoothPermissionCallback implements Consumer<List<String>> {

    private final PairBluetoothHomePresenter presenter;

    private PairBluetoothPermissionCallback(PairBluetoothHomePresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer<List<String>> create(PairBluetoothHomePresenter presenter) {
        return new PairBluetoothPermissionCallback(presenter);
    }

    @Override
    public void accept(List<String> denied) {
        PairBluetoothHomePresenter.onPermissionsResult(presenter, denied);
    }
}
