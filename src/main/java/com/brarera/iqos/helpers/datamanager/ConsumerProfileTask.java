/*
 * Sync step that runs a ProfileFetchTask and hands its answer to ContentStore.save before letting
 * the sync go on.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;

import com.brarera.iqos.helpers.remote.request.ProfileFetchTask;
import com.obdefen.support.webservices.WebService;

/**
 * Sync step: fetches the consumer profile and keeps it.
 */
class ConsumerProfileTask extends ContentStore.DataTask {

    private ConsumerProfileTask(ContentStore store) {
        super(store);
    }

    static ContentStore.DataTask create(ContentStore store) {
        return new ConsumerProfileTask(store);
    }

    @Override
    protected void execute(Context context, WebService done) {
        // stepCallback stores the body before it calls done.onSuccess, so the next step starts
        // only after the profile is kept; a failure reaches done and save is not called.
        new ProfileFetchTask(ContentStore.stepCallback(done, store::save), context).execute();
    }
}
