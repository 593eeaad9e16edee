/*
 * Sync step that runs a ConfigDownloadTask and passes its answer to ContentStore.storeResponse,
 * which keeps the upload link, the content ids and the user content.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;

import com.brarera.iqos.helpers.remote.config.ConfigDownloadTask;
import com.obdefen.support.webservices.WebService;

/**
 * Sync step: fetches the consumer's settings and assigned content and keeps them.
 */
class ConsumerSettingsTask extends ContentStore.DataTask {

    private ConsumerSettingsTask(ContentStore store) {
        super(store);
    }

    static ContentStore.DataTask create(ContentStore store) {
        return new ConsumerSettingsTask(store);
    }

    @Override
    protected void execute(Context context, WebService done) {
        // A failed download reaches done as a failure, so the sync stops at this step and
        // storeResponse never sees the body.
        new ConfigDownloadTask(ContentStore.stepCallback(done, store::storeResponse), context).execute();
    }
}
