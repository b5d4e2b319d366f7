/*
 * Holds process-wide static settings; FileDownloader reads logPrefix, appName and appVersion once
 * when its class initializes, so they need to be set before that.
 */
package com.obnolia.download;

public final class AppConfig
{
  public static String logPrefix;
  public static String appName = null;
  public static String appVersion = null;
  private static int retryCount = 0;

  private static String defaultVersionName = "1.0.0";

  private static String userId = "";
  private static String sessionToken = "";
  private static int buildNumber = 0;
  private static long lastUpdateTime = 0L;
  private static boolean debugEnabled = true;
}
