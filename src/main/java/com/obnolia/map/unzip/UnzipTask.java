/*
 * Unzips an in-memory zip of map tiles on a background thread. Each entry with the wanted suffix
 * goes to an EntryCallback as column, row and bytes, and afterwards a FinishListener learns
 * whether the run succeeded. Callers set the callback and listener, then call start, which may
 * first stop an earlier worker. unzipEntries is synchronized, so workers on the shared instance
 * run one after another.
 */
package com.obnolia.map.unzip;

import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UnzipTask {
    private static UnzipTask instance = new UnzipTask();
    private int columnCount;
    private int rowCount;
    private int dataLength;
    private byte[] zipData;
    private String separator;
    private String entrySuffix;
    private int retries;
    private Thread worker;
    private boolean running;
    private boolean success;
    private Runnable workerTask;
    private EntryCallback callback;
    private Handler callbackHandler;
    private FinishListener finishListener;
    private Handler finishHandler;
    /**
     * Raised in start before the thread begins, and lowered by UnzipRunnable after unzipEntries
     * returns.
     */
    final AtomicInteger activeCount = new AtomicInteger();

    private UnzipTask() {
        columnCount = 0;
        rowCount = 0;
        dataLength = 0;
        zipData = null;
        separator = null;
        entrySuffix = null;
        retries = 0;
        worker = null;
        running = true;
        success = true;
        workerTask = new UnzipRunnable(this);
        callback = null;
        callbackHandler = null;
        finishListener = null;
        finishHandler = null;
    }

    public static UnzipTask getInstance() {
        return instance;
    }

    /**
     * Reads the zip stream's current entry up to its end, where read returns -1, and returns its
     * bytes. It returns null on IOException.
     */
    private static byte[] readAll(InflaterInputStream inputStream) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            do {
                int count = inputStream.read(buffer, 0, 1024);
                if (count == -1) {
                    byte[] result = output.toByteArray();
                    output.close();
                    return result;
                } else {
                    output.write(buffer, 0, count);
                }
            } while (true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    final synchronized void unzipEntries() {
        try {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(zipData);
            ZipInputStream zipStream = new ZipInputStream(byteStream);
            do {
                // An interrupt from stop ends the loop without marking failure. The interrupt flag
                // stays set, so the sleep before onFinished throws and the listener is not called.
                if (!Thread.currentThread().isInterrupted()) {
                    if (!running) {
                        success = false;
                        break;
                    }
                    ZipEntry entry = zipStream.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    String entryName = entry.getName();
                    // Entries with other endings are not read; closeEntry moves past them.
                    if (entryName.endsWith(entrySuffix)) {
                        byte[] entryData = readAll(zipStream);
                        // An entry that cannot be read marks the run failed.
                        if (entryData == null) {
                            success = false;
                            break;
                        }
                        // Entry names carry two numbers: <prefix>_<first>-<second>.<suffix>
                        int dashIndex = entryName.indexOf("-");
                        int dotIndex = entryName.indexOf(".");
                        int underscoreIndex = entryName.indexOf("_");
                        // Each name needs its first underscore, then its first dash, then its
                        // first dot in that order, with digits between them. Otherwise substring
                        // or parseInt throws, and that exception is not caught here. A name with
                        // no underscore, or with one only at index 0, is skipped. Example:
                        // tile_3-7.png gives column 3 and row 7.
                        if (underscoreIndex > 0) {
                            String columnStr = entryName.substring(underscoreIndex + 1, dashIndex);
                            String rowStr = entryName.substring(dashIndex + 1, dotIndex);
                            // Empty entries, and a missing callback, skip delivery and leave
                            // running unchanged.
                            if (entryData.length != 0 && callback != null) {
                                Thread.sleep(5L);
                                // The callback's answer becomes running, which is checked at the
                                // top of the next pass.
                                running = callback.onEntry(Integer.parseInt(columnStr), Integer.parseInt(rowStr), entryData, callbackHandler);
                            }
                        }
                    }
                    zipStream.closeEntry();
                    continue;
                }
                break;
            } while (true);
            // Called once after the loop. success is false if a callback returned false or an
            // entry could not be read.
            if (finishListener != null) {
                Thread.sleep(5L);
                finishListener.onFinished(success, finishHandler);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void setCallback(EntryCallback cb, Handler h) {
        callback = cb;
        callbackHandler = h;
    }

    public final void setFinishListener(FinishListener fl, Handler h) {
        finishListener = fl;
        finishHandler = h;
    }

    /**
     * Stores the settings, then starts a new worker thread over the data. data must not be null,
     * because data.length would throw.
     */
    public final void start(byte[] data, int columns, int rows, String separator, String ext) {
        columnCount = columns;
        rowCount = rows;
        this.separator = separator;
        entrySuffix = ext;
        dataLength = data.length;
        zipData = data;
        // Stops the current worker only when the count shows more than one active run.
        if (activeCount.get() > 1 && worker != null) {
            stop();
        }
        activeCount.incrementAndGet();
        worker = new Thread(workerTask);
        running = true;
        success = true;
        worker.start();
    }

    /**
     * Interrupts the worker and polls every 100 ms until the thread has terminated, blocking the
     * caller meanwhile. It returns at once if no worker was ever started.
     */
    public final void stop() {
        if (worker != null) {
            worker.interrupt();
            do {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } while (Thread.State.TERMINATED != worker.getState() && worker != null);
        }
    }
}
