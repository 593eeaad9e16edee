/*
 * Defers a call to ContentStore.onDataReceived with a fixed data source, activity and follow-up
 * task by packing the three arguments into a Runnable that can be run or posted later.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;

import com.brarera.iqos.data.DataSource;

final class ActivityTaskRunnable implements Runnable {
    private final DataSource dataSource;
    private final Activity activity;
    private final Runnable task;

    private ActivityTaskRunnable(DataSource dataSource, Activity activity, Runnable task) {
        this.dataSource = dataSource;
        this.activity = activity;
        this.task = task;
    }

    public static Runnable create(DataSource dataSource, Activity activity, Runnable task) {
        return new ActivityTaskRunnable(dataSource, activity, task);
    }

    @Override
    public void run() {
        // The activity is held by a plain reference until this runs.
        ContentStore.onDataReceived(dataSource, activity, task);
    }
}
