/*
 * Carries one progress value to the UI thread and writes it to the update screen. The bar gets the
 * number and the percentage text gets it with a percent sign, so 57 becomes "57%". It reaches the
 * views through the owner listener's presenter field.
 */
package com.brarera.iqos.main.fragments.firmware;

final class SetProgressRunnable implements Runnable {

    private final UpdateProgressListener owner;
    private final int progress;

    private SetProgressRunnable(UpdateProgressListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public static Runnable create(UpdateProgressListener owner, int progress) {
        return new SetProgressRunnable(owner, progress);
    }

    @Override
    public void run() {
        owner.presenter.getView().getProgressBar().setProgress(progress);
        owner.presenter.getView().getProgressPercentageView().setTextSaveStyle(progress + "%");
    }
}
