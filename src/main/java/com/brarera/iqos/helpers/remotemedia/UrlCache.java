/*
 * A process-wide cache from media key to CachedUrl that drops stale entries in two ways. get()
 * removes an expired entry as soon as it is asked for. Also, put() and get() start a background
 * sweep over all entries at most once every five minutes. The map is a Hashtable, so each single
 * map call locks on its own.
 */
package com.brarera.iqos.helpers.remotemedia;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Cache of media URLs that drops expired entries
 */
public class UrlCache {
    /**
     * 5 minutes, that is 300000 ms, between background sweeps.
     */
    private static final int CLEANUP_INTERVAL_MS = 5 * 60 * 1000;
    private static final String TAG = UrlCache.class.getSimpleName();
    private static UrlCache INSTANCE = new UrlCache();

    private Map<String, CachedUrl> entries;
    /**
     * Starts at 0, so the first put() or get() always starts a sweep.
     */
    private long lastCleanupTime;

    public synchronized void put(String cacheKey, CachedUrl entry) {
        entries.put(cacheKey, entry);
        maybeCleanup();
    }

    @Nullable
    public CachedUrl get(String cacheKey) {
        // get() is not synchronized itself and relies on Hashtable's own locking for each call.
        // The check and the removal are two separate calls.
        CachedUrl entry = entries.get(cacheKey);
        if (entry != null && entry.isExpired()) {
            entries.remove(cacheKey);
            entry = null;
        }
        maybeCleanup();
        return entry;
    }

    private UrlCache() {
        entries = new Hashtable<>();
    }

    public static UrlCache getInstance() {
        return INSTANCE;
    }

    private void maybeCleanup() {
        if (System.currentTimeMillis() - lastCleanupTime > CLEANUP_INTERVAL_MS) {
            // The timestamp is updated before the thread starts, so calls made during the next
            // five minutes do not start another sweep.
            lastCleanupTime = System.currentTimeMillis();
            new Thread(CleanupTask.create(this)).start();
        }
    }

    /**
     * Locks the whole cache while it walks the entries. Removal goes through the iterator, so the
     * walk does not hit a ConcurrentModificationException.
     */
    final synchronized void removeExpired() {
        Log.d(TAG, "Cleaning...");
        for (Iterator<Map.Entry<String, CachedUrl>> iterator = entries.entrySet().iterator(); iterator.hasNext(); ) {
            CachedUrl entry = iterator.next().getValue();
            if (entry.isExpired()) {
                iterator.remove();
            }
        }
    }
}
