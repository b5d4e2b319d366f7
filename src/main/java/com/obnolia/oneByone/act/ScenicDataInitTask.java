/*
 * Runnable that prepares local data and then reports completion through the Handler. run sets up
 * the directories and the per_conf database, then calls prepareScenicData to copy the scenic
 * databases from raw resources. Next it reads the version code, waits once for a location to pick
 * the nearest city, and registers a blank user when no stored settings carry an smi_id. The file,
 * lookup and registration steps each catch their own exceptions, so later steps still run after
 * one fails.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.obnolia.config.AppConfig;
import com.obnolia.download.FileUtils;
import com.obnolia.download.HttpRequests;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.DownloadHistory;
import com.obnolia.oneByone.data.PerConfStore;
import com.obnolia.oneByone.data.ScenicQuery;
import com.obnolia.oneByone.model.RouteInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ScenicDataInitTask implements Runnable {
    private Context context;
    private GlobalApp app;
    private Handler handler;
    private HashMap userInfo;
    /**
     * The message's what value sent when run ends. The receiving handler must match 7.
     */
    private final int doneMessageId = 7;

    public ScenicDataInitTask(final Context context,
	    final HashMap userInfoMap, final GlobalApp app,
	    final Handler handler) {
	super();
	this.app = app;
	this.userInfo = userInfoMap;
	this.context = context;
	this.handler = handler;
    }

    /**
     * Compares the stored database version with the bundled one, each "0" when absent. The scenic
     * databases are recopied when the bundled version is higher or a file is missing.
     */
    private void prepareScenicData() {
	SQLiteDatabase db = null;
	Cursor cursor = null;
	try {
	    String sdbVersion = "0";
	    if (AppConfig.confCache.containsKey(AppConfig.dbVersionKey)) {
		sdbVersion = (String) AppConfig.confCache
			.get(AppConfig.dbVersionKey);
	    }

	    String adbVersion = "0";

	    if (AppConfig.bundledConfCache.containsKey(AppConfig.dbVersionKey)) {
		adbVersion = (String) AppConfig.bundledConfCache
			.get(AppConfig.dbVersionKey);
	    }

	    // For example, bundled "5" and stored "4" make changed true, so every database below is
	    // overwritten. A non-numeric value throws, and the catch then skips all copies.
	    boolean changed = Integer.parseInt(adbVersion) > Integer
		    .parseInt(sdbVersion);
	    File f = new File(AppConfig.getPrivateDir() + "/obnolia/conf/"
		    + "scenic_list.db");
	    if (!f.exists() || changed) {
		FileUtils.copyStream(context.getResources().openRawResource(
			R.raw.scenic_list), f);
	    }

	    db = SQLiteDatabase
		    .openDatabase(f.getAbsolutePath(), null,
			    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	    cursor = db.rawQuery(
		    "SELECT slc_city_code FROM scenic_list_city", null);

	    cursor.moveToFirst();
	    // Each city code, lowercased, names both the raw resource and the target file: code AB
	    // copies raw scenic_ab to scenic_ab.db. A code with no matching resource makes
	    // openRawResource throw, which ends the loop.
	    while (!cursor.isAfterLast()) {
		String city = cursor.getString(0).toLowerCase();
		f = new File(AppConfig.getPrivateDir() + "/obnolia/conf/"
			+ "scenic_" + city + ".db");
		if (!f.exists() || changed) {
		    FileUtils.copyStream(context.getResources().openRawResource(
			    context.getResources().getIdentifier(
				    "scenic_" + city, "raw",
				    context.getPackageName())), f);
		}
		cursor.moveToNext();
	    }

	    f = new File(AppConfig.getPrivateDir() + "/obnolia/conf/"
		    + "scenic_" + "00863299" + ".db");
	    if (!f.exists() || changed) {
		FileUtils.copyStream(context.getResources().openRawResource(
			context.getResources().getIdentifier(
				"scenic_" + "00863299", "raw",
				context.getPackageName())), f);
	    }

	    // The asset directory is copied only when missing, not when the version changes.
	    if (!new File(AppConfig.getPrivateDir() + "/obnolia/data/"
		    + "0086" + "/" + "00863299").exists()) {
		FileUtils.copyAssetsDir(context, "0086" + "/"
			+ "00863299", AppConfig.getPrivateDir() + "/obnolia/data/"
			+ "0086" + "/" + "00863299" + "/");
	    }

	    // Reached only if every copy succeeded. After a failure the stored version stays lower, so
	    // the next run copies again.
	    if (changed) {
		PerConfStore
			.saveValue(AppConfig.dbVersionKey, adbVersion);
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	    if (db != null) {
		db.close();
	    }
	}
    }

    public final void run() {

	try {
	    File f = new File(AppConfig.getPrivateDir() + "/obnolia/data");
	    if (!f.exists()) {
		f.mkdirs();
	    }

	    f = new File(AppConfig.getPrivateDir() + "/obnolia/conf");
	    if (!f.exists()) {
		f.mkdirs();
	    }

	    f = new File(AppConfig.getPrivateDir() + "/obnolia/conf/"
		    + "per_conf.db");
	    if (!f.exists()) {
		FileUtils.copyStream(context.getResources().openRawResource(
			R.raw.per_conf), f);
	    }

	    // Unlike per_conf.db, which is kept once present, this copy is deleted and rewritten on
	    // every run.
	    f = new File(AppConfig.getPrivateDir() + "/obnolia/conf/"
		    + "per_conf.db" + "tmp.db");
	    if (f.exists()) {
		f.delete();
	    }
	    FileUtils.copyStream(context.getResources().openRawResource(
		    R.raw.per_conf), f);

	    PerConfStore.loadConfig(true);

	} catch (Exception e) {
	    e.printStackTrace();
	}

	prepareScenicData();

	// If the lookup fails, app.versionCode keeps its previous value.
	PackageManager pm = app.getPackageManager();
	PackageInfo pi;
	try {
	    pi = pm.getPackageInfo(AppConfig.packageName, 0);
	    app.versionCode = pi.versionCode;
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}

	// The downloaded-city sync runs only for installed version codes below 20.
	if (app.versionCode < 20) {
	    DownloadHistory.syncDownedCities();
	}

	// Waits once, for five seconds, so a fix that arrives meanwhile can still be used.
	if (app.location == null) {
	    SystemClock.sleep(5000);
	}

	try {
	    if (app.location != null) {
		RouteInfo sinfo = ScenicQuery.findNearestScenic(
			app.location.getLongitude(), app.location.getLatitude());
		if (sinfo != null) {
		    // The record's start-date field is used as the city name, and its route name as the
		    // city code and nearestCityCode.
		    GlobalApp.cityName = sinfo.getStartDate();
		    AppConfig.curCityCode = sinfo.getRouteName();
		    app.nearestCityCode = sinfo.getRouteName();
		}
	    }
	} catch (Exception ex) {
	    Log.e(getClass().getName(), ex.toString());
	    ex.printStackTrace();
	}

	userInfo.putAll(PerConfStore.loadAll());
	// With no smi_id stored, a blank user is saved and a registration is posted with the device id
	// and SIM serial. A failed post is only printed.
	if (!userInfo.containsKey("smi_id")) {
	    PerConfStore.saveUser("", "", "", "", "");
	    Map params = new HashMap<String, String>();
	    params.put("email", "");
	    params.put("password", "");
	    params.put("telNumber", "");
	    params.put("nickName", "");
	    params.put("deviceId", AppConfig.deviceId);
	    params.put("smiId", AppConfig.simSerialNumber);
	    params.put("channelCode", "0011");

	    final String requestPath = "http://mobile.example:8088/dms/service/account/regist.do";
	    try {
		HttpRequests.postForXml(requestPath, params);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}

	// Sent after the steps above, whether or not the copies, lookup or registration succeeded.
	handler.sendEmptyMessage(doneMessageId);

    }
}
