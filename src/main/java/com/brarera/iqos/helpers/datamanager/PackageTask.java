/*
 * Sync step that asks the CONSUMER service for a configuration package newer than the stored
 * config update time and applies what it gets. The request is binary, and the body handed to
 * onPackage is taken as a file path. A missing path or empty file means nothing new; a non-empty
 * file becomes a DataSource dated now and goes to ContentStore.onDataReceived, through
 * ActivityTaskRunnable on the UI thread when an activity is showing.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;
import android.content.Context;

import com.brarera.iqos.data.DataSource;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.lifecycle.ComponentBase;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;

import org.joda.time.DateTime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sync step: asks for a configuration package newer than the applied one. An empty answer means
 * none (its empty temp file is dropped); a package (saved to a temp file) is applied through
 * ContentStore.onDataReceived.
 */
class PackageTask extends ContentStore.DataTask {

    private PackageTask(ContentStore store) {
        super(store);
    }

    static ContentStore.DataTask create(ContentStore store) {
        return new PackageTask(store);
    }

    @Override
    protected void execute(Context context, WebService done) {
        // onPackage runs before done.onSuccess, so the package is handled before the sync goes on.
        new PackageRequest(ContentStore.stepCallback(done, this::onPackage), context).execute();
    }

    private void onPackage(String path) {
        File file = path == null || path.isEmpty() ? null : new File(path);
        // Only a file that exists but holds no bytes is deleted; a null or empty path has no file
        // to drop.
        if (file == null || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return;
        }
        // The update time is the moment of receipt, not a time read from the package.
        DataSource source = new DataSource(file, DateTime.now());
        Activity activity = ComponentBase.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(ActivityTaskRunnable.create(source, activity, null));
        } else {
            // With no current activity, onDataReceived runs on this thread and falls back to the
            // ContentStore context.
            ContentStore.onDataReceived(source, null, null);
        }
    }

    private static class PackageRequest extends ApiRequest {

        PackageRequest(WebService callback, Context context) {
            super(new RequestConfig.Builder()
                    .setService(ServiceType.CONSUMER)
                    .setRelativeUrl("ConfigPackage")
                    .setMethod(WebServiceRequest.HttpMethod.GET)
                    .setAuthenticated(true)
                    .setBinary(true)
                    .build(), callback, context);
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // Since is the stored config update time as decimal millis, e.g. 1500 is sent as
            // "1500".
            params.put("Since", String.valueOf(DevicePreferences.getInstance().getConfUpdateTimeMillis()));
            return params;
        }
    }
}
