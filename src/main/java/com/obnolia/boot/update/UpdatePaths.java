package com.obnolia.boot.update;

import com.obnolia.config.AppConfig;

/**
 * Manage all paths related to the update.
 */
public final class UpdatePaths {
	// 3 hours in milliseconds.
	public static long checkIntervalMs = 3 * 60 * 60 * 1000;

	private static String baseDir =  AppConfig.getExternalDir();
	public static final String updateDir = baseDir + "/obnolia/update";
	public static final String apkPath = updateDir + "/playmate.apk";
	public static final String zipPath = updateDir + "/scenic.zip";
}
