/*
 * Shows the scenic areas for the current global city, and on creation copies bundled raw databases
 * into the private data folders. onCreate stores device identifiers in AppConfig and falls back to
 * a default city when none is chosen. It also runs one ScenicBroadcastTask on a single-thread
 * executor and copies any database file that is absent. Each onResume either shows a blocking
 * message stored under BOOT_BAN or calls refreshList. refreshList queries the city's database with
 * the app's last location, or 0,0 without one, and otherwise only redraws the existing adapter.
 */
package com.obnolia.oneByone.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnolia.config.AppConfig;
import com.obnolia.download.FileUtils;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.act.scenic.ScenicAdapter;
import com.obnolia.oneByone.act.scenic.ScenicListView;
import com.obnolia.oneByone.data.ScenicQuery;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Activity showing the scenic-area list for the city code in AppConfig.curCityCode. onResume
 * rebuilds the list only when that code differs from the one it last built with.
 */
public class ScenicAct extends BaseAct {
    private GlobalApp app;
    private ScenicListView scenicListView;
    /**
     * Code the current list was built for; it starts null, and each refresh compares it with
     * AppConfig.curCityCode to pick a full rebuild or a redraw.
     */
    private String cityCode;
    ScenicAdapter adapter;
    List scenicList;
    /**
     * These coordinates are reset to 0 before each rebuild, so a missing location never reuses an
     * older fix.
     */
    double longitude;
    double latitude;
    private java.util.concurrent.ExecutorService executor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenic);
        app = (GlobalApp) this.getApplication();

        TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();   //取出设备ID
        String simSerialNumber = tm.getSimSerialNumber(); //取出SIM卡的序列号
        String phoneNumber = tm.getLine1Number();  //取出当前手机号码
        AppConfig.deviceId = deviceId;
        AppConfig.simSerialNumber = simSerialNumber;
        AppConfig.phoneNumber = phoneNumber;
        app.deviceId = tm.getDeviceId();
        // 南京 is the default only while no city has been chosen; a chosen city's areas show. cityCode
        // starts null, so the first resume always builds the list.
        if (AppConfig.curCityCode == null || "".equals(AppConfig.curCityCode)) {
            AppConfig.curCityCode = "00863201";
            GlobalApp.cityName = "南京";
        }
        // shutdown only refuses new submissions, so the one queued task still runs and the thread
        // ends after it.
        executor = Executors.newFixedThreadPool(1);
        executor.submit(new ScenicBroadcastTask(this));
        executor.shutdown();
        
        //准备数据库
        try {
	            File dataFolder = new File(AppConfig.getPrivateDir() + "/obnolia/data");
	            if (!dataFolder.exists()) {
	                dataFolder.mkdirs();
	            }
	            File confFolder = new File(AppConfig.getPrivateDir() + "/obnolia/conf");
	            if (!confFolder.exists()) {
	                confFolder.mkdirs();
	            }
	            // Each database is copied only when absent, so later runs keep the files already
	            // on disk.
	            File per_conf_file = new File(AppConfig.getPrivateDir() + "/obnolia/conf/per_conf.db");
	            if (!per_conf_file.exists()) {
	                InputStream ins = this.getResources().openRawResource(R.raw.per_conf);
	                FileUtils.copyStream(ins, per_conf_file);
	            }
	            File scenic_list_file = new File(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_list.db");
	            // The default city's area database is copied only in this branch, so it is seeded
	            // only on the run that first creates scenic_list.db.
	            if (!scenic_list_file.exists()) {
	                InputStream ins1 = this.getResources().openRawResource(R.raw.scenic_list);
	                FileUtils.copyStream(ins1, scenic_list_file);
	                File scenic_file = new File(AppConfig.getPrivateDir() + "/obnolia/conf/scenic_" + "00863201" + ".db");
	                String scenicId = "scenic_" + "00863201";
				    // The raw resource is looked up by the name scenic_00863201. getIdentifier
				    // returns 0 when no such resource exists, openRawResource then throws, and the
				    // catch below absorbs it.
				    int id = this.getResources().getIdentifier(scenicId, "raw", this.getPackageName());
		            InputStream ins2 = this.getResources().openRawResource(id);
		            FileUtils.copyStream(ins2, scenic_file);
	            }
	            
        } catch (Exception e) {
            e.printStackTrace();
        }
        

    }


    @Override
    protected void onResume() {
        super.onResume();

        // A stored value of "5" under BOOT_BAN replaces the list with a dialog showing
        // BOOT_BAN_MESSAGE, and the list is not refreshed while that value stays.
        SharedPreferences references = this.getSharedPreferences("BOOT_BAN", this.MODE_PRIVATE);
        String flag = references.getString("BOOT_BAN", "");
        if (flag != null && "5".equals(flag)) {
            String content = references.getString("BOOT_BAN_MESSAGE", "");
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setYesListener(new DialogCancelListener(this,dialog));
            dialog.setMessage(content);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } else {
            refreshList();
        }
    }

    void refreshList() {
        // These labels and the search fields are inherited from BaseAct and are set before
        // bindHeader. The middle label is the city name, which SplashAct.startTrial sets to 结束体验
        // in trial mode.
        preLabel = "";
        currLabel = GlobalApp.cityName;
        nextLabel = "";
        //左边标题
        bindHeader((RelativeLayout)this.findViewById(R.id.headerLayout));
        ((Button)((RelativeLayout) this.findViewById(R.id.headerLayout)).findViewById(R.id.preText)).setBackgroundDrawable(null);
        //右边标题
        ((Button)((RelativeLayout) this.findViewById(R.id.headerLayout)).findViewById(R.id.nextText)).setBackgroundDrawable(null);
        //搜索栏布局
        searchLayout = (LinearLayout) this.findViewById(R.id.searchLayout);
        searchClickListener = new SearchClickListener(this); //监听事件

        // A full rebuild runs when no list was built yet (cityCode null) or the global city has
        // changed. For example, after switching city, the next resume reads that city's file.
        if(cityCode==null || !cityCode.equals(AppConfig.curCityCode)) {
            // The old adapter and list are dropped before the gc hint, so their data can be
            // collected ahead of loading the new list.
            adapter = null;
            scenicList = null;
            System.gc();

            longitude = 0;
            latitude = 0;
            if (app.location != null) {
                longitude = app.location.getLongitude();
                latitude = app.location.getLatitude();
            }

            cityCode = AppConfig.curCityCode;
            // The file name uses the lowercased code. For example, 00863201 gives
            // .../obnolia/conf/scenic_00863201.db, the same file onCreate copies.
            scenicList = ScenicQuery.listScenicsByCity
                    (AppConfig.getPrivateDir() + "/obnolia/conf/scenic_" + AppConfig.curCityCode.toLowerCase() + ".db",
                     AppConfig.curCityCode, longitude, latitude);
            // The pay page names this count.
            app.scenicCount = String.valueOf(scenicList.size());

            // A new adapter is attached on every rebuild, and the touch and scroll listeners come
            // from BaseAct.
            scenicListView = (ScenicListView) this.findViewById(R.id.listscenic);
            adapter = new ScenicAdapter(this, scenicList);
            adapter.setApp(app);
            scenicListView.setAdapter(adapter);
            scenicListView.setApp(app);
            scenicListView.setOnTouchListener(touchListener);//监听touch事件
            scenicListView.setOnScrollListener(scrollListener);

            cityCode = AppConfig.curCityCode;
        } else {
            // For the same city the loaded data is only redrawn, which relies on the adapter made
            // by an earlier rebuild.
            adapter.notifyDataSetChanged();
        }
    }

}
