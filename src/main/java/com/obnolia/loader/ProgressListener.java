package com.obnolia.loader;

import android.os.Handler;

/**
 * 获得进度回调类
 * @see DataLoader
 */

public interface ProgressListener
{
    /**
     * 进度
     *
     * @param progress 进度值
     * @param handler  回调所用的Handler
     * @return boolean true下载继续，否则取消
     */
    boolean onProgress(int progress, Handler handler);
}
