package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Consumer;

/**
 * Stateless shared instance. Each element must be a String passed to
 * DeviceManager's removeDeviceBySerial.
 */
final class StringConsumer
        implements Consumer {

    private static final StringConsumer INSTANCE = new StringConsumer();

    private StringConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object object) {
        DeviceManager.getInstance().removeDeviceBySerial((String) object);
    }
}
