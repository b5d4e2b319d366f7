/*
 * Package-private fields are set and read directly; the class has no methods.
 */
package com.obnolia.oneByone.act;

/**
 * 更新检查所需的地址、文件名和本地版本
 */
final class UpdateConfig {
	String apkVerUrl;
	/**
	 * The package version is an int, while the other three versions are strings.
	 */
	int apkVerCode;
	String apkFileName;
	String sysConfVerUrl;
	String sysConfVer;
	String sysConfFileName;
	String scenicListVerUrl;
	String scenicListVer;
	String scenicListFileName;
	String scenicDataUrl;
	String scenicDataVer;
	String scenicDataFileName;
}
