/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. A crash is
 * logged, a toast is shown on a separate thread, and the handler waits 3 seconds. It then finishes
 * every tracked popup activity and kills the process. init must run with a Context before any
 * crash, because CrashToast reads the context field.
 */
package com.obnolia.crash;

import android.content.Context;
import android.util.Log;

import com.obnolia.oneByone.act.base.PopupAct;

import java.util.List;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/* 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler ;
	
	/* CrashHandler实例 */
	private static CrashHandler instance ;
	
	/* 程序的Context对象 */
	Context context ;
	
	/* 保证只有一个CrashHandler实例 */
	private CrashHandler() {
		
	}

	/* 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		
		if (instance == null) {
			
			// Created on the first call and returned on every later call.
			instance = new CrashHandler();
			
		}
		
		return instance;
		
	}
	
	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		
		this.context = context ;
		// Keeps the handler that was the default before this one replaced it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		if (ex != null) {
			
			ex.printStackTrace();
			Log.e("CrashHandler", String.valueOf(ex.getLocalizedMessage()));
			// 使用Toast来显示异常信息
			new CrashToast(this).start();
			
		}
		
		try {
			
			// The pause gives the toast thread time to show its message before the process is
			// killed below.
			Thread.sleep(3000);
			
		} catch (InterruptedException e) {
			
			Log.e("CrashHandler", "Error : ", e);
			
		}
		
		// 关闭所有弹出的Activity
		List activities = PopupAct.openActivities;
		// Size is read once; null entries in the shared openActivities list are skipped.
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (activities.get(i) != null){
				((PopupAct) activities.get(i)).finish();
			}
		}
		
		//退出程序
		android.os.Process.killProcess(android.os.Process.myPid()); 
		// Exit status 10 is used if the process is still alive after killProcess.
		System.exit(10); 
	}
	
}
