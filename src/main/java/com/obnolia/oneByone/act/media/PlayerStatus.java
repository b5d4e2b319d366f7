package com.obnolia.oneByone.act.media;

import android.graphics.drawable.Drawable;

/**
 * 播放器当前状态
 */
public final class PlayerStatus {
	/**
	 * All player state lives in static fields, so every screen and thread shares one status.
	 * Nothing here synchronizes access, and the values stay set until something reassigns them.
	 */
	public static String bufferingText = "缓冲中...";

	//当前缓冲百分比
	public static int bufferCount = 0;
	//媒体当前进度百分比
	public static int progressCount = 0;
	//是否正在播放?
	public static boolean isPlaying = false;
	//是否暂停?
	public static boolean isPaused = false;
	//是否正在seek?
	public static boolean isSeeking = false;
	
	//是否正在准备播放数据
	public static boolean isPrepared = false;
	
	//是否播放完毕?
	public static boolean isCompleted = false;
	//当前播放的题目
	public static String currentTitle = "";
	//当前播放的路径
	public static String currentUrl = "";
	
	//当前媒体的时长
	public static long duration = 0;
	
	//下载监听
	public static StreamDownloadTask listener = null;
	
	
	/**
	 * 显示/隐藏用的Runnable
	 */
	public static Runnable showRunnable = null;
	public static Runnable hideRunnable = null;
	
	
	/**
	 * 当前播放媒体的封面图片
	 */
	public static Drawable coverDrawable = null;
	
	/**
	 * 当前编码
	 */
	public static String currentCode = "";
	
	/**
	 * 当前的屏幕方向
	 */
	public static boolean isLandscape = false;
}
