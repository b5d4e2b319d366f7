/*
 * Runs DataLoader.download on the worker thread, then lowers refCount so that load and cancel see
 * completion.
 */
package com.obnolia.loader;

final class LoadRunnable implements Runnable
{
    private DataLoader loader;

    LoadRunnable(DataLoader dataloader)
    {
        loader = dataloader;
    }

    public final void run()
    {
        loader.download();
        loader.refCount.decrementAndGet();
    }
}
