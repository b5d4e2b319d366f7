/*
 * A singleton that downloads one resource at a time, from an http(s) URL or a local file path,
 * into a byte array and reports it through DataCallback. load resets the shared state and starts a
 * thread running LoadRunnable, which calls download and then lowers refCount; cancel interrupts a
 * running worker and waits for it. Progress goes to ProgressListener every ten reads, and a false
 * return stops the download. Complete downloads not yet cached are written to mounted external
 * storage through CacheWriteThread.
 */
package com.obnolia.loader;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.obnolia.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 异步下载
 */
public final class DataLoader {
    private static DataLoader instance = new DataLoader(); // 实例
    private Runnable loadTask;
    private DataCallback dataCallback; // 返回数据
    private Handler dataHandler; // 返回数据所用的Handler
    private ProgressListener progressListener; // 获得进度
    private Handler progressHandler; // 获得进度的回调
    private String url; // 下载地址
    /**
     * Set true by load; apart from the constructor, only the progress listener's return value
     * changes it. The read loop stops as soon as it is false.
     */
    private boolean active; // 下载状态
    /**
     * Set true by load and cleared by any early stop or short read; it is passed to the callback
     * as the success flag and is required for caching.
     */
    private boolean succeeded; // 下载结果
    final AtomicInteger refCount = new AtomicInteger();  //引用计数
    private int counter;  // 计数器
    private Thread worker; // 下载线程

    private DataLoader() {
        url = null;
        active = false;
        counter = 0;
        worker = null;
        loadTask = new LoadRunnable(this);
        dataCallback = null;
        dataHandler = null;
        progressListener = null;
        progressHandler = null;
    }

    public static DataLoader getInstance() {
        return instance;
    }

    /**
     * Synchronized on the instance, so a later worker blocks here until the earlier one's download
     * returns.
     */
    final synchronized void download() {
        HttpClient httpClient = null;
        InputStream in = null;
        boolean delivered = false;
        try {
            int buffSize;
            if (!url.contains("http://") && !url.contains("https://")) {
                File file = new File(url);
                in = new FileInputStream(file);
                buffSize = in.available();
            } else {
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 20000);
                httpClient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpClient.execute(new HttpGet(url));
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    in = response.getEntity().getContent();
                    long contentLength = response.getEntity().getContentLength();
                    buffSize = (contentLength < 0 || contentLength > Integer.MAX_VALUE) ? -1 : (int) contentLength;
                } else {
                    buffSize = -1;
                    in = null;
                }
            }
            // An empty file, an unknown or oversized length, or a non-200 status ends here; the
            // finally block then reports failure with null data.
            if (buffSize <= 0) {
                return;
            }
            byte[] respData;
            if (-1 != buffSize) {
                respData = new byte[buffSize];
                byte[] buff = new byte[512];
                int totalSize = 0;
                int cnt = 0;
                do {
                    int readSize = in.read(buff);
                    if (readSize <= 0)
                        break;
                    //检测线程是否被中断
                    if (Thread.currentThread().isInterrupted()) {
                        succeeded = false;
                        break;
                    }
                    if (!active) {
                        succeeded = false;
                        break;
                    }
                    // Stops rather than overflowing when more bytes arrive than the announced
                    // length.
                    if (readSize > respData.length - totalSize) {
                        succeeded = false;
                        break;
                    }
                    System.arraycopy(buff, 0, respData, totalSize, readSize);
                    totalSize += readSize;
                    cnt++;
                    if (cnt < 10 || progressListener == null)
                        continue;
                    // Called on every tenth read. For example, with buffSize 20000 and ten full
                    // 512-byte reads, totalSize 5120 gives 5120*100/20000 = 25 percent.
                    active = progressListener.onProgress(totalSize * 100 / buffSize, progressHandler);
                    if (active)
                        cnt = 0;
                    else {
                        succeeded = false;
                        break;
                    }
                } while (true);
                //数据不全也算失败
                if (totalSize < buffSize)
                    succeeded = false;
                // Marks the result as reported, so finally sends no second, failing callback;
                // partial data is still passed, with succeeded false.
                delivered = true;
                if (dataCallback != null)
                    dataCallback.onData(succeeded, respData, dataHandler);
                //完整的数据才缓存到外部存储
                File cacheFile = new File((new StringBuilder(String.valueOf(AppConfig.getExternalDir()))).append("/obnolia/data").append(url.substring(url.indexOf("/0086"))).toString());
                if (succeeded && !cacheFile.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    new CacheWriteThread(this, cacheFile, respData).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("netdatafac-ConnError", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //无数据、出错时也通知调用者下载失败
            if (!delivered && dataCallback != null)
                dataCallback.onData(false, null, dataHandler);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
    }

    public final void setProgressListener(ProgressListener progresslistener, Handler progressHandler) {
        progressListener = progresslistener;
        this.progressHandler = progressHandler;
    }

    /**
     * The callback fields are read when a result is delivered, so changing them affects a download
     * that is already running.
     */
    public final void setDataCallback(DataCallback datacallback, Handler dataHandler) {
        dataCallback = datacallback;
        this.dataHandler = dataHandler;
    }

    public final void load(String url) {
        //先停下仍在运行的下载，再换上新的下载状态
        if (refCount.get() > 0 && worker != null)
            cancel();
        // Resetting active and succeeded after any cancel gives the new download a fresh state,
        // which reaches the new thread through Thread.start.
        this.url = url;
        active = true;
        succeeded = true;
        refCount.incrementAndGet();
        worker = new Thread(loadTask);
        worker.start();
    }

    public final void cancel() {
        // Only a worker in the RUNNABLE state is interrupted. The caller then sleeps in 100 ms
        // steps until the worker terminates or refCount reaches zero; download notices the
        // interrupt between reads.
        if ((null != worker || 0 != refCount.get()) && Thread.State.RUNNABLE == worker.getState()) {
            worker.interrupt();
            do
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            while (Thread.State.TERMINATED != worker.getState() && 0 != refCount.get() && null != worker);
        }
    }
}
