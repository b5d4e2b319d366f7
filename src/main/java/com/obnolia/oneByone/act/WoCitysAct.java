/*
 * Lists cities for one tab of the user's area page. On a click it swaps itself for that city's
 * WoParksAct inside the parent ActivityGroup's container. The woTabId extra selects the list:
 * "down" loads the downloaded cities and any other value loads the paid ones. A user whose e_mail
 * is Guest gets no adapter, so the list stays empty.
 */
package com.obnolia.oneByone.act;

import android.app.ActivityGroup;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.CityListQuery;
import com.obnolia.oneByone.data.PerConfStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoCitysAct extends ListActivity {

    private SimpleAdapter adapter;
    private List list;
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
        super.onListItemClick(l, v, position, id);
        // The id is read from the clicked row's map and passed on as the cityId extra.
        String cityId = ((Map) l.getItemAtPosition(position)).get("id").toString();
        LinearLayout ll = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.citysgroup_view);
        // Clearing the container first leaves only the new child's view on screen.
        ll.removeAllViews();
        Intent mintent = new Intent();
        mintent.putExtra("cityId", cityId);
        // Passing the tab on lets WoParksAct rebuild this list for the same tab when going back.
        mintent.putExtra("woTabId", tabId);
        mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mintent.setClass(this.getApplicationContext(), WoParksAct.class);
        //从当前ActivityGroup内再启动一个子Activity
        Window w = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("ParksAct", mintent);
        //从当前ActivityGroup内打开的子Activity的视图
        View view = w.getDecorView();
        //先把其他的子Activity视图删掉，后再加入当前的这个新的子Activity的视图
        ll.addView(view);            
        //View异常的显示问题
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams(); 
        // The cast holds only after addView, which gives the view LinearLayout parameters, and
        // FILL_PARENT then makes the child fill the container.
        lp.width = ViewGroup.LayoutParams.FILL_PARENT; 
        lp.height = ViewGroup.LayoutParams.FILL_PARENT; 
        view.setLayoutParams(lp); 
    }

    @Override
    public void onResume() {
        super.onResume();
        // e_mail comes from the copy read in onCreate, so a later change is seen only by a new
        // instance.
        String emailAddress = this.userInfo.get("e_mail").toString();
        if (!"Guest".equals(emailAddress)) {
            tabId = this.getIntent().getStringExtra("woTabId");
            app = (GlobalApp) this.getApplication();
            if ("down".equals(tabId)) {
                list = CityListQuery.queryCityList("down");
            } else {
                list = CityListQuery.queryCityList("paid");
            }

            // The keys title, introduce and img map, in order, to the three view ids.
            adapter = new CityGridAdapter(WoCitysAct.this, this,
                    list, new String[]{"title", "introduce", "img", }, new int[]{R.id.citys_title,
                R.id.citys_introduce, R.id.citys_img});
            this.setListAdapter(adapter);
        }
    }

}
