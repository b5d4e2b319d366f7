package com.obnolia.loader;

import android.os.Handler;

/**
 * 下载完成，返回数据
 * @see DataLoader
 */

public interface DataCallback {
    /**
     * 下载完成
     *
     * @param succ      下载成功
     * @param respData  返回数据
     * @param dataHandler 回调所用的Handler
     */
    void onData(boolean succ, byte[] respData, Handler dataHandler);

}
