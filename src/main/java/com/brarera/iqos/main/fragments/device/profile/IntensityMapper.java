/*
 * Converts between milliseconds and 100 ms seek bar steps.
 */
package com.brarera.iqos.main.fragments.device.profile;

/**
 * Maps the holder's charged-vibration length (ms, 0 = off) to the seek bar's steps and back.
 */
final class IntensityMapper {

    /**
     * Length of one seek bar step.
     */
    static final int STEP_MILLS = 100;

    /**
     * Seek bar maximum: 2 s.
     */
    static final int MAX_PROGRESS = 20;

    private IntensityMapper() {
    }

    static int toProgress(int mills) {
        // Rounds to the nearest step and clamps to 0..20, e.g. 1260 ms gives 13, 5000 gives 20, a
        // negative value gives 0.
        return Math.max(0, Math.min(MAX_PROGRESS, Math.round(mills / (float) STEP_MILLS)));
    }

    static int toMills(int progress) {
        return progress * STEP_MILLS;
    }
}
