/*
 * Sync step that runs an ExternalConsumerProfileRequest and passes its answer to
 * ContentStore.storeContent, which keeps it only when it parses and the filter allows the change.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;

import com.brarera.iqos.helpers.remote.request.ExternalConsumerProfileRequest;
import com.obdefen.support.webservices.WebService;

/**
 * Sync step: fetches the external consumer profile (names, e-mail) and keeps it.
 */
class ExternalProfileTask extends ContentStore.DataTask {

    private ExternalProfileTask(ContentStore store) {
        super(store);
    }

    static ContentStore.DataTask create(ContentStore store) {
        return new ExternalProfileTask(store);
    }

    @Override
    protected void execute(Context context, WebService done) {
        // done hears success only after storeContent has run.
        new ExternalConsumerProfileRequest(ContentStore.stepCallback(done, store::storeContent), context).execute();
    }
}
