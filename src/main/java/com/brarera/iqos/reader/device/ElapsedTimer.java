/*
 * Records the wall-clock time and the monotonic realtime clock at the same instant, so a caller
 * can tell how much real time has passed since then, unaffected by later changes to the wall
 * clock.
 */
package com.brarera.iqos.reader.device;

import android.os.SystemClock;

/**
 * Pairs a wall-clock time with the realtime clock read at the same moment, so later times can be
 * computed from the monotonic clock.
 */
public class ElapsedTimer {

    private final long wallClockBase;
    private final long realtimeBase;

    public ElapsedTimer() {
        wallClockBase = System.currentTimeMillis();
        realtimeBase = SystemClock.elapsedRealtime();
    }

    /**
     * True while less than maxAgeMillis of realtime has passed since the bases were taken.
     */
    public boolean isFresh(long maxAgeMillis) {
        // The realtime clock never goes back and keeps counting during sleep. With a base of 10000
        // and maxAgeMillis 5000, this is true up to realtime 14999 and false from 15000, and a
        // zero or negative age is never fresh.
        return SystemClock.elapsedRealtime() - realtimeBase < maxAgeMillis;
    }

    public long getWallClockBase() {
        return wallClockBase;
    }

    public long getRealtimeBase() {
        return realtimeBase;
    }
}
