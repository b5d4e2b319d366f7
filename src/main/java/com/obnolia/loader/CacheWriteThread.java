/*
 * Writes a byte array to a file on its own thread, so download returns without waiting; write
 * errors are printed and otherwise dropped.
 */
package com.obnolia.loader;

import com.obnolia.download.FileUtils;

import java.io.File;

final class CacheWriteThread extends Thread
{
    private DataLoader loader;
    private final File file;
    private final byte[] data;

    CacheWriteThread(DataLoader dataloader, File file, byte[] data)
    {
        super();
        loader = dataloader;
        this.file = file;
        this.data = data;
    }

    public final void run()
    {
        try {
            FileUtils.writeBytes(file, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
