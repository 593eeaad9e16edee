/*
 * Completes a device-data sync. Because it extends SchedulerCallback, every outcome updates the
 * TaskScheduler. On a response it marks the four record arrays given at construction as
 * synchronized in their stores. Only a 201 response is saved as sync data and followed by a config
 * download, whose own response is stored through ContentStore. Errors and exceptions are left to
 * the superclass, so the records are not marked on those paths.
 */
package com.brarera.iqos.helpers.remote.sync;

import android.content.Context;

import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.remote.config.ConfigDownloadTask;
import com.brarera.iqos.helpers.schedulers.TaskScheduler;
import com.brarera.iqos.reader.storage.objects.ChargerLifeDataObject;
import com.brarera.iqos.reader.storage.objects.ErrorObject;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;
import com.brarera.iqos.reader.storage.objects.HolderLifeDataObject;
import com.brarera.iqos.reader.storage.records.ChargerLifeDataStorage;
import com.brarera.iqos.reader.storage.records.ErrorManager;
import com.brarera.iqos.reader.storage.records.ExperienceRepository;
import com.brarera.iqos.reader.storage.records.HolderLifeDataStore;

import org.json.JSONArray;

public class DataSyncCallback extends SchedulerCallback {
    private JSONArray errors;
    private JSONArray experiences;
    private JSONArray holderLifeData;
    private JSONArray chargerLifeData;
    private Context context;

    public DataSyncCallback(final JSONArray errors,
                            final JSONArray experiences,
                            final JSONArray holderLifeData,
                            final JSONArray chargerLifeData,
                            final TaskScheduler scheduler,
                            final Context context) {
        super(scheduler);
        this.errors = errors;
        this.experiences = experiences;
        this.holderLifeData = holderLifeData;
        this.chargerLifeData = chargerLifeData;
        this.context = context;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        super.onResponse(response, statusCode);

        // Runs for every status that reaches onResponse, not only 201, and only after super has
        // already called scheduleNext(). Each store receives exactly the array captured by the
        // constructor for its record type.
        ErrorManager.getInstance().markSynchronized(ErrorObject.class, errors);
        ExperienceRepository.getInstance().markSynchronized(ExperienceObject.class, experiences);
        HolderLifeDataStore.getInstance().markSynchronized(HolderLifeDataObject.class, holderLifeData);
        ChargerLifeDataStorage.getInstance().markSynchronized(ChargerLifeDataObject.class, chargerLifeData);

        // The 201 body is saved before the config download is started.
        if (statusCode == 201) {
            ContentStore.getInstance().saveSyncData(response);
            sendDeviceData();
        }
    }

    private void sendDeviceData() {
        // The anonymous callback stores the download response in ContentStore and adds no error
        // handling beyond BaseWebServiceCallback.
        ConfigDownloadTask downloadTask = new ConfigDownloadTask(new BaseWebServiceCallback() {
            @Override
            public void onResponse(String response, int statusCode) {
                super.onResponse(response, statusCode);
                ContentStore.getInstance().storeResponse(response);
            }
        }, context);
        downloadTask.execute();
    }
}
