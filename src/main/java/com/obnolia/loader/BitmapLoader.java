/*
 * A single shared loader starts each image download on a new thread running one
 * BitmapLoadRunnable, which reads url, callback, callbackHandler and refCount from this object.
 */
package com.obnolia.loader;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步下载图片
 */
public final class BitmapLoader {

    private static BitmapLoader instance = new BitmapLoader(); // 实例
    BitmapCallback callback; // 回调函数
    Handler callbackHandler; //回调所用的Handler
    /**
     * Raised by load and lowered by the runnable when a download finishes.
     */
    final AtomicInteger refCount = new AtomicInteger(); //当前使用计数器
    String url; //下载地址
    private ArrayList queue;
    private ArrayList waitQueue;
    private int counter;
    private Thread worker;
    private Runnable task;

    private BitmapLoader() {
        callback = null;
        callbackHandler = null;
        queue = new ArrayList();
        waitQueue = new ArrayList();
        url = null;
        counter = 0;
        worker = null;
        task = new BitmapLoadRunnable(this);
    }

    public static BitmapLoader getInstance() {
        return instance;
    }

    public final void setCallback(BitmapCallback bitmapcallback, Handler callbackHandler) {
        callback = bitmapcallback;
        this.callbackHandler = callbackHandler;
    }

    public final void load(String url) {
        this.url = url;
        // The current worker is interrupted only when more than one download is counted; it is
        // then polled every 100 ms until it terminates. With a count of one, the new thread runs
        // alongside the old one.
        if (refCount.get() > 1 && worker != null)
        {
            worker.interrupt();
            do
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            while (Thread.State.TERMINATED != worker.getState() && worker != null);
        }
        refCount.incrementAndGet();
        worker = new Thread(task);
        worker.start();
    }
}
