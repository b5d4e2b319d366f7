/*
 * Thread that shows the crash message as a toast using the owning CrashHandler's context. It
 * prepares its own Looper because Toast needs one, and loop() keeps it running until the process
 * ends.
 */
package com.obnolia.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在新线程中显示程序出错的Toast提示.
 */
final class CrashToast extends Thread {
	
	private CrashHandler owner ;
	
	CrashToast(CrashHandler owner) {
		
		this.owner = owner ;
		
	}

	@Override
	public void run() {
		
		// 为该线程准备Looper以便显示Toast
		Looper.prepare();
		Toast.makeText(owner.context, "程序出错啦:\"玩伴儿\",将要退出,退出后请重新运行.", Toast.LENGTH_LONG).show();
		Looper.loop();
		
	}
	
}
