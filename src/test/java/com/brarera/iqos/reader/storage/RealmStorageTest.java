package com.brarera.iqos.reader.storage;

import android.app.Application;

import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.objects.HolderObject;
import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;
import com.brarera.iqos.reader.storage.records.HolderLifeDataStore;
import com.brarera.iqos.reader.storage.records.ManualDeviceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The storage rules the stores rest on: a row is found again by its fields, a row with an existing
 * primary key replaces the stored one, and a write that fails midway is cancelled whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStorageTest {

    @Before
    public void setUp() {
        RealmHelper.init(RuntimeEnvironment.getApplication());
        RealmHelper.setUserName(null);
    }

    private static ManualDeviceRealm manualDevice(String codeIdentify, String name) {
        ManualDevice device = new ManualDevice();
        device.setCodeIdentify(codeIdentify);
        device.setName(name);
        return new ManualDeviceRealm(device);
    }

    @Test
    public void insertWithStoredKeyReplacesRow() {
        ManualDeviceStore store = ManualDeviceStore.getInstance();

        assertTrue(store.insertManualDevice(manualDevice("CODE1", "first")));
        assertTrue(store.insertManualDevice(manualDevice("CODE2", "other")));
        assertTrue(store.insertManualDevice(manualDevice("CODE1", "renamed")));

        List<ManualDevice> all = store.getAllManualDevices();
        assertEquals(2, all.size());
        assertEquals("renamed", store.findByCodeIdentify("CODE1").getName());
        assertEquals("other", store.findByCodeIdentify("CODE2").getName());
    }

    private static HolderLifeDataObject lifeData(long holderNumber, int experiences) {
        HolderObject holder = new HolderObject();
        holder.setDeviceNumber(holderNumber);
        HolderLifeDataObject lifeData = new HolderLifeDataObject();
        lifeData.setHolderObject(holder);
        lifeData.setNumberOfExperiences(experiences);
        return lifeData;
    }

    @Test
    public void failedInsertLeavesNothingStored() {
        HolderLifeDataStore store = HolderLifeDataStore.getInstance();

        assertTrue(store.insertObject(lifeData(7, 1)));
        // Same counters: found by the duplicate query, not stored again.
        assertFalse(store.insertObject(lifeData(7, 1)));
        // New counters, but its new holder repeats holder 7's key: the copy fails after the
        // life-data row was written, and the cancelled transaction removes that row too.
        assertFalse(store.insertObject(lifeData(7, 2)));
        // So the same counters with another holder are not a duplicate.
        assertTrue(store.insertObject(lifeData(8, 2)));

        assertEquals(2, store.getObjectsForSync(HolderLifeDataObject.class, "consumer", "1.0", false).length());
    }
}
