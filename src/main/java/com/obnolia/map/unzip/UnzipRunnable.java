/*
 * Worker body that runs one unzip pass, then lowers the task's active count so start can tell the
 * pass has ended.
 */
package com.obnolia.map.unzip;

final class UnzipRunnable implements Runnable {
    private UnzipTask unzipper;

    UnzipRunnable(UnzipTask unzipper) {
        this.unzipper = unzipper;
    }

    @Override
    public final void run() {
        unzipper.unzipEntries();
        unzipper.activeCount.decrementAndGet();
    }
}
