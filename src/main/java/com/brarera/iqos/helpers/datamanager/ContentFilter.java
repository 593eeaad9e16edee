/*
 * Decides which content change types may be applied, using the CONTENT_WHITE_LIST config item read
 * once when the filter is built. With no whitelist entries every type passes; otherwise only the
 * listed types pass. A process-wide instance is created lazily and is rebuilt from config after
 * reset.
 */
package com.brarera.iqos.helpers.datamanager;

import android.util.Log;

import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentFilter {
    private static final String TAG = ContentFilter.class.getSimpleName();
    public enum ContentType {PACKAGE, CONSUMER_PROFILE};

    private static ContentFilter instance;

    public static ContentFilter getInstance() {
        if (instance == null) {
            instance = new ContentFilter();
        }
        return instance;
    }

    private Set<ContentType> allowedTypes;

    protected ContentFilter() {
        loadWhiteList();
    }

    protected void loadWhiteList() {
        ConfigurationManager cm = ConfigurationManager.getInstance();
        // Entries are enum names. A name that matches no ContentType is logged and skipped, so
        // ["CONSUMER_PROFILE", "X"] allows only CONSUMER_PROFILE, and a list of only bad names
        // allows nothing.
        final List<String> array = CollectionUtils.toList(cm.getConfigItem("CONTENT_WHITE_LIST"), String.class);

        if (!array.isEmpty()) {
            allowedTypes = new HashSet<>();
            for (String type : array) {
                try {
                    if (type != null) {
                        allowedTypes.add(ContentType.valueOf(type));
                    }
                } catch (IllegalArgumentException | NullPointerException e) {
                    Log.e(TAG, "Can't parse type: " + type, e);
                }
            }
        }
    }

    public boolean isAllowed(ContentStore.DataChangeType type) {
        // toContentType maps only CONSUMER_PROFILE. Every other change type maps to null and is
        // refused whenever a whitelist is set.
        return allowedTypes == null || allowedTypes.contains(toContentType(type));
    }

    protected ContentType toContentType(ContentStore.DataChangeType type) {
        switch (type) {
            case CONSUMER_PROFILE:
                return ContentType.CONSUMER_PROFILE;
            default:
                return null;
        }
    }

    public static void reset() {
        instance = null;
    }
}
