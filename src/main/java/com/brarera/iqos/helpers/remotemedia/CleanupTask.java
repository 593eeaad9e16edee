/*
 * Runnable wrapper around one UrlCache, so the expiry sweep can be posted to any executor or
 * handler. Each run calls removeExpired once.
 */
package com.brarera.iqos.helpers.remotemedia;

/**
 * Background sweep of a UrlCache's expired entries.
 */
final class CleanupTask implements Runnable {

    private final UrlCache cache;

    private CleanupTask(UrlCache cache) {
        this.cache = cache;
    }

    /**
     * Factory returning the plain Runnable type, so callers never depend on this class.
     */
    static Runnable create(UrlCache cache) {
        return new CleanupTask(cache);
    }

    @Override
    public void run() {
        cache.removeExpired();
    }
}
