/*
 * Turns stored holder records into HolderDevice values for stream mapping, as in
 * HolderDeviceDao.getAll. The mapper holds no state, so every caller shares the one instance.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

final class HolderDeviceMapper implements Function {

    private static final HolderDeviceMapper INSTANCE = new HolderDeviceMapper();

    private HolderDeviceMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) {
        // The cast throws ClassCastException for any argument that is not a HolderDeviceRealm.
        return new HolderDevice((HolderDeviceRealm)object);
    }
}
