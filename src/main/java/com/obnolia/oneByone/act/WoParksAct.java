/*
 * Lists scenic areas from HistoryDao for one city, shown inside the same ActivityGroup container
 * as WoCitysAct. Clicking a row stores the chosen area and its city in global state and broadcasts
 * com.obnolia.playmate.scenicchange with the area's numeric id. Back rebuilds the city list for
 * the same tab when this screen was opened from it, then passes back to the parent. As in
 * WoCitysAct, a Guest user gets no adapter.
 */
package com.obnolia.oneByone.act;

import android.app.ActivityGroup;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.HistoryDao;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoParksAct extends ListActivity {

    private SimpleAdapter adapter;
    private List list;
    private String cityId;
    private String tabId;
    private GlobalApp app;
    private HashMap userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userInfo = PerConfStore.loadAll();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Rows are read from list directly, and positions match because the adapter is built over
        // this same list.
        String scenicCode = ((Map) list.get(position)).get("sl_code").toString();
        String scenicId = ((Map) list.get(position)).get("id").toString();
        String scenicName = ((Map) list.get(position)).get("title").toString();
        String cityCode = ((Map)list.get(position)).get("city_code").toString();
        GlobalApp.curScenicName = scenicName;
        GlobalApp.curScenicCode = scenicCode;
        // Global city, area name and code are changed before the broadcast, so receivers already see
        // the new selection.
        AppConfig.curCityCode = cityCode;
        // If the id is not numeric, parseInt throws and no broadcast is sent, yet the global
        // selection above has already changed.
        try {
            Intent intent = new Intent("com.obnolia.playmate.scenicchange");
            intent.putExtra("scenicSeq", Integer.parseInt(scenicId));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String emailAddress = this.userInfo.get("e_mail").toString();
        if (!"Guest".equals(emailAddress)) {
            cityId = this.getIntent().getStringExtra("cityId");
            tabId = this.getIntent().getStringExtra("woTabId");
            app = (GlobalApp) this.getApplication();
            // cityId is the extra set by WoCitysAct, and without it null is passed to the query.
            if(cityId != null){
                list = HistoryDao.loadScenicList(cityId);
            }else{
                list = HistoryDao.loadScenicList(null);
            }

            // The five keys map, in order, to the five view ids.
            adapter = new ParkListAdapter(WoParksAct.this, this,
                    list, new String[]{"title", "introduce", "img", "level", "attr"}, new int[]{R.id.parks_title,
                R.id.parks_introduce, R.id.parks_img, R.id.parks_level, R.id.parks_addr});
            this.setListAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(getClass().getName(), "back pressed");
        // A cityId means this screen was opened from the city list, so that list is restarted in
        // the container with the saved tab.
        if (cityId != null) {
            LinearLayout ll = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.citysgroup_view);
            ll.removeAllViews();
            Intent mintent = new Intent();
            mintent.putExtra("woTabId", tabId);
            mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mintent.setClass(this.getApplicationContext(), WoCitysAct.class);
            //从当前ActivityGroup内再启动一个子Activity
            Window w = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("WoCitysAct", mintent);
            //从当前ActivityGroup内打开的子Activity的视图
            View view = w.getDecorView();
            //先把其他的子Activity视图删掉，后再加入当前的这个新的子Activity的视图
            ll.addView(view);
            //View异常的显示问题
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.FILL_PARENT;
            view.setLayoutParams(lp);
        }
        // The parent's back handling runs on both paths.
        this.getParent().onBackPressed();
    }

}
