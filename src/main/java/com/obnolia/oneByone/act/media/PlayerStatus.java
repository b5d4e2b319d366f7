/*
 * Holds the media player's current state in static fields, so every part of the process reads and
 * writes one shared copy without passing an instance around. Nothing here synchronizes access or
 * resets the values, so each field keeps its last assignment until some caller overwrites it.
 */
package com.obnolia.oneByone.act.media;

import android.graphics.drawable.Drawable;

/**
 * 播放器当前状态
 */
public final class PlayerStatus {
	/**
	 * Starts as the buffering label and keeps it until a caller assigns another text.
	 */
	public static String timeText = "缓冲中...";

	//媒体当前播放进度百分比
	public static int playedPercent = 0;
	//当前下载(缓冲)百分比
	public static int downloadPercent = 0;
	//是否播放完毕?
	public static boolean isFinished = false;
	//是否暂停?
	public static boolean isPaused = false;
	//是否已开始播放?
	public static boolean isStarted = false;
	
	//是否收起封面图片
	public static boolean isImageHidden = false;
	
	//播放面板是否已收起?
	public static boolean isPanelHidden = false;
	//当前播放的文件路径
	public static String currentPath = "";
	//当前播放的路径
	public static String currentUrl = "";
	
	//当前媒体的时长
	public static long duration = 0;
	
	//下载任务
	public static StreamDownloadTask downloadTask = null;
	
	
	/**
	 * 缓冲检查与保存文件用的Runnable
	 */
	public static Runnable bufferCheckTask = null;
	/**
	 * Both runnables start as null, and a null here means that no task of that kind is set.
	 */
	public static Runnable saveFileTask = null;
	
	
	/**
	 * 当前播放媒体的封面图片
	 */
	public static Drawable coverDrawable = null;
	
	/**
	 * 当前编码
	 */
	public static String currentCode = "";
	
	/**
	 * 是否因来电暂停了播放
	 */
	public static boolean isPausedByCall = false;
}
