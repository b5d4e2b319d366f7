/*
 * Holds app-wide state: static fields shared by every component in the process, and instance
 * fields reached by casting getApplication. onCreate installs the crash handler with the
 * application context when the process starts, before any activity is created.
 */
package com.obnolia.oneByone.act;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.obnolia.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * App全局对象, 用于保留App运行过程中的状态信息
 */
public class GlobalApp extends Application {
    /**
     * Static fields belong to the process, not to any activity, so they keep their values across
     * screens until the process ends; nothing here resets them.
     */
    public static String downCityCode;
    public static String curAttInfo;
    public static int curAttId;
    public static String curAttName;
    public static String curScenicCode;
    public static String preScenicCode;
    public static boolean curScenicHasMap;
    public static String cityName;
    public static String curTalkPointId;
    public static String curScenicName;
    public static String curAttCode;
    public static String curBcAttCode;
    public static boolean isGuest;
    public static String curBcPointSeq;
    public static boolean trialMode;
    public static String audioPath;
    private static String loadingText = "缓冲中...";
    private static int retryCount = 0;
    private static boolean initialized = false;
    private static boolean paused = false;
    private static boolean locked = false;
    private static boolean exiting = false;
    private static String defaultText = "";
    public static Intent pendingIntent = null;

    /**
     * Instance fields belong to the single Application object, so every activity that casts
     * getApplication to GlobalApp reads and writes the same values.
     */
    public String email;
    public int versionCode;
    public Location location;
    public String password;
    public String nickname;
    public String avatarUrl;
    public String countryCode;
    public String birthday;
    public String mobile;
    public String lastPlayedCityCode;
    public String deviceToken;
    public String nearestCityCode;
    public String lastProvince;
    public String lastCity;
    public String deviceId;
    public String scenicCount;
    public String cityCode;
    public String lastPlayedScenicCode;

    public String loginType = "1";
    private String mode = "1";
    /**
     * The 5 is only the starting capacity; the list can still grow.
     */
    private List history = new ArrayList(5);
    private int selectedIndex = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
}
