/*
 * Holds process-wide static settings: server endpoint strings for usage records, notifications and
 * APK updates; device identifiers filled in at runtime (NetworkCheckTask writes deviceId and
 * simSerialNumber); and two directory paths resolved on first use. Every field is a public or
 * private static with no synchronization, so all callers share and may overwrite the same values.
 * getPrivateDir falls back to a fixed app files path, and getExternalDir asks Android for the
 * external storage state and caches the result.
 */
package com.obnolia.config;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义应用中全局的配置变量
 */
public final class AppConfig {
	public static String persistPrimaryUrl = "http://mobile.example:8088/dms/service/user_handle_records/persistPrimary";
	public static String persistDetailsUrl = "http://mobile.example:8088/dms/service/user_handle_records/persistDetails";
	public static String notifyMessageUrl = "http://mobile.example:8088/dms/service/user_notify_message/getNotifyMessage";
	public static String apkUpdateUrl = "http://mobile.example:8088/dms/update/apk";
	public static String apkFileName = "onebyone.apk";
	public static String apkPath = "/example/update/onebyone.apk";

	public static  String packageName = "com.example.playmate" ;
	public static  String curCityCode ;
	public static  String deviceId;
	public static  String simSerialNumber;
	public static  String phoneNumber;
	public static  String mapVectorKey;
	public static  Map confCache = new HashMap();
	public static  Map bundledConfCache = new HashMap();
	// 场景版本号
	public static  String dbVersionKey = "scenic_db_version";
	private static String sceneDbVersionKey = "scenic_db_version";
	// 记录唯一id
	public static String clientId = "example01";
	/* 路径 */
	private static String privateDir;
	
	private static String externalDir;
	
	public static String getPrivateDir() {

		// Null and empty both count as unset, so the fixed path is assigned on the first call and
		// reused afterwards.
		if (privateDir == null || "".equals(privateDir)) {
			privateDir = "/data/data/com.example.nanjing/files";
		}
		return privateDir;
	}

	public static String getExternalDir() {

		// An unmounted result is cached as "", which this check treats as unset, so the storage
		// state is checked again on the next call.
		if (externalDir == null || "".equals(externalDir)) {

			// Only MEDIA_MOUNTED yields a path; any other state, including read-only, leaves
			// externalDir empty.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				externalDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

			} else {
				// 设置为''的话sdcard是不能使用了
				externalDir = "";
			}
		}
		return externalDir;
	}
}
