/*
 * Routes the user at startup: with a city already chosen it opens ScenicAct at once. Otherwise it
 * submits three tasks to a five-thread pool: location lookup, data preparation and the scenic
 * broadcast. The static helpers take the activity as an argument, and enterApp and startTrial
 * dismiss any dialog held in the dialog field before finishing. onPause stops location updates
 * whenever a LocationManager was obtained.
 */
package com.obnolia.oneByone.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.scenicpoint.WallPlayer;
import com.obnolia.oneByone.data.ScenicPointQuery;
import com.obnolia.oneByone.model.ButtonInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashAct extends Activity {

	private Handler handler;

	private LocationManager locationManager;

	/**
	 * A single listener instance lets onPause remove updates for the same object that was passed
	 * to LocationTask.
	 */
	private final LocationListener locationListener = new SplashLocationListener(this);

	ExecutorService executor;

	GlobalApp app;

	ConfirmDialog dialog;

	/**
	 * This map is shared with ScenicDataInitTask, which receives it in onCreate.
	 */
	HashMap infoMap = new HashMap();

	private final int maxRetries = 7;

	String userName = "Guest";

	// 询问是否开始体验的对话框
	static void showTrialDialog(SplashAct act) {
		// The dialog is stored on the activity so that enterApp or startTrial can dismiss it when
		// leaving the screen.
		TrialYesListener yesListener = new TrialYesListener(act);
		FirstTimeClickListener noListener = new FirstTimeClickListener(act);
		act.dialog = new ConfirmDialog(act);
		act.dialog.setYesListener(yesListener);
		act.dialog.setNoListener(noListener);
		act.dialog.setMessage("体验功能只出现一次,不需要网络.开始体验吧!");
		act.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		act.dialog.show();
	}

	// 已选城市进入景区列表，否则进入城市列表
	static void enterApp(SplashAct act) {
		// The bundled data is ready: the update check runs once per start.
		act.startService(new Intent(act, UpdateService.class));
		// A non-empty curCityCode means a city was already chosen.
		act.startActivity(AppConfig.curCityCode != null && !"".equals(AppConfig.curCityCode)
				? new Intent(act, ScenicAct.class)
				: new Intent(act, CityAct.class));
		// Dismissing before finish keeps the dialog's window from outliving the activity.
		if (act.dialog != null) {
			act.dialog.dismiss();
		}
		act.finish();
		System.gc();
	}

	// 数据准备失败的提示框，确定按钮再次打开本框
	void openDataErrorDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The previous dialog is dismissed first, so repeated failures show a single prompt, and
		// its yes button hands off to SplashRetryListener.
		dialog = new ConfirmDialog(this);
		dialog.setYesListener(new SplashRetryListener(this));
		dialog.setMessage("提示:数据准备失败,请重试!");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	// 体验模式：直接播放内置的示例景点
	static void startTrial(SplashAct act) {
		// Switches the global state to the built-in trial area and point, and cityName becomes the
		// header label ScenicAct shows later.
		AppConfig.curCityCode = "00863299";
		GlobalApp.curScenicName = "拙政园";
		GlobalApp.cityName = "结束体验";
		GlobalApp.trialMode = true;
		GlobalApp.curScenicCode = "00863299030001";
		// Reads the trial point from the trial city's database. Its text becomes the point name
		// and its label becomes the point info.
		ButtonInfo point = ScenicPointQuery.queryScenicPoint(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_"
				+ AppConfig.curCityCode.toLowerCase() + ".db", "00863299030001008");
		GlobalApp.audioPath = "";
		String pointName = point.getText();
		new LocationReportThread(act, pointName).start();
		GlobalApp.curAttCode = "00863299030001008";
		GlobalApp.curAttName = pointName;
		GlobalApp.curAttInfo = point.getLabel();
		Intent intent = new Intent(act, WallPlayer.class);
		// REORDER_TO_FRONT brings an existing WallPlayer in this task to the front instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		act.startActivity(intent);
		if (act.dialog != null) {
			act.dialog.dismiss();
		}
		act.finish();
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.app = (GlobalApp) this.getApplication();

		// 初始化线程池
		executor = Executors.newFixedThreadPool(5);

		// 取得设备信息
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);

		String deviceId = tm.getDeviceId(); // 取出设备ID
		String simSerialNumber = tm.getSimSerialNumber(); // 取出SIM卡的序列号
		String phoneNumber = tm.getLine1Number(); // 取出当前手机号码
		AppConfig.deviceId = deviceId;
		AppConfig.simSerialNumber = simSerialNumber;
		AppConfig.phoneNumber = phoneNumber;

		app.deviceId = tm.getDeviceId();

		this.setContentView(R.layout.splashact);

		// A chosen city skips all setup tasks, and the pool is created but receives nothing on
		// this path.
		if (AppConfig.curCityCode != null
				&& !AppConfig.curCityCode.equals("")) {
			Intent it = new Intent(SplashAct.this, ScenicAct.class);
			this.startActivity(it);
			this.finish();
		} else {
			handler = new SplashHandler(this);
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// The three tasks run in parallel, and only ScenicDataInitTask is given the handler.
			executor.submit(new LocationTask(this.locationManager, this.app,
					this.locationListener));
			executor.submit(new ScenicDataInitTask(this, this.infoMap, this.app,
					this.handler));
			executor.submit(new ScenicBroadcastTask(this));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// locationManager stays null when onCreate routed straight to ScenicAct.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

}
