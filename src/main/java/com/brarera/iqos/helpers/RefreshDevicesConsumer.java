package com.brarera.iqos.helpers;

import com.annimon.stream.function.Consumer;

/**
 * Stateless consumer that refreshes the stored paired addresses.
 */
final class RefreshDevicesConsumer implements Consumer {
    private static final RefreshDevicesConsumer INSTANCE = new RefreshDevicesConsumer();

    private RefreshDevicesConsumer() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object object) {
        // The element is ignored; each call rereads every bonded device and replaces the stored
        // addresses.
        BluetoothHelper.refreshDeviceNames();
    }
}
