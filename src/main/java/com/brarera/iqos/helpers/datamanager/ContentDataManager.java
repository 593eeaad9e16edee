/*
 * Builds the sync task list for a caller-chosen set of content types, then starts a sync whose
 * filter lets every change through. Each ContentType expands, in list order, into its DataTask
 * instances through createTasksFor, and ContentStore.startSync drives them.
 */
package com.brarera.iqos.helpers.datamanager;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obdefen.support.webservices.WebService;
import com.brarera.iqos.helpers.datamanager.ContentFilter.ContentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ContentDataManager extends ContentStore {
    private final List<ContentType> types;

    /**
     * Overriding loadWhiteList matters because ContentFilter's constructor calls it, so this
     * filter never reads CONTENT_WHITE_LIST, and its isAllowed answers true for every change type.
     */
    private final ContentFilter allowAllFilter = new ContentFilter() {
        @Override
        protected void loadWhiteList() {
            // do nothing;
        }

        @Override
        public boolean isAllowed(DataChangeType type) {
            return true;
        }
    };

    public ContentDataManager(Context context, List<ContentType> types) {
        // Only the application context is kept, so the manager does not hold an activity.
        this.context = context.getApplicationContext();
        this.types = types;
    }

    public ContentDataManager(Context context, ContentType... types) {
        this(context, Arrays.asList(types));
    }

    public void sync() {
        sync((WebService) null);
    }

    public void sync(@Nullable WebService webService) {
        startSync(webService, false);
    }

    @Override
    protected ContentFilter getFilter() {
        return allowAllFilter;
    }

    @Override
    protected void onSyncComplete() {
        // do nothing by default
    }

    @Override
    protected LinkedList<DataTask> createTasks(boolean initImage) {

        LinkedList<DataTask> tasks = new LinkedList<>();
        if (types != null) {
            for (ContentType type : types) {
                tasks.addAll(createTasksFor(type));
            }
        }
        return tasks;
    }

    @Nullable
    private List<DataTask> createTasksFor(ContentType type) {
        switch (type) {
            case PACKAGE:
                return Collections.singletonList(PackageTask.create(this));
            case CONSUMER_PROFILE:
                List<DataTask> list = new ArrayList<>();
                list.add(ConsumerProfileTask.create(this));
                list.add(ConsumerSettingsTask.create(this));
                return list;
            default:
                return null;
        }
    }
}
