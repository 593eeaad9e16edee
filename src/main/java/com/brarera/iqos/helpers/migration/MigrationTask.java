/*
 * Runs once per install: while isInsecureStoragePatched is false, it reads both stored profiles
 * through ConsumerDataStore and hands them back to its setters, which write them in the current
 * format, and then sets the flag so later runs skip the work.
 */
package com.brarera.iqos.helpers.migration;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.device.DevicePreferences;

/**
 * Runs once per install at start: the stored profiles of the current user are read (any of the
 * older formats) and written again in the current encrypted format. Older versions wrote them with
 * a fixed password key, which the store reads but does not rewrite by itself.
 */
public class MigrationTask implements Runnable {

    @Override
    public void run() {
        DevicePreferences preferences = DevicePreferences.getInstance();
        if (!preferences.isInsecureStoragePatched()) {
            ConsumerDataStore store = ConsumerDataStore.getInstance();
            ConsumerProfile profile = store.getConsumerProfile();
            ExternalConsumerProfile externalProfile = store.getExternalConsumerProfile();
            // Both setters ignore null, so a user without stored profiles has nothing rewritten.
            store.setConsumerProfile(profile);
            store.setExternalConsumerProfile(externalProfile);
            // Set only after both setters return, so if one throws, the next run tries again.
            preferences.markInsecureStoragePatched();
        }
    }
}
