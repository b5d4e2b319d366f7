/*
 * Embeds WoCitysAct for the down tab by adding the child's decor view to the citysgroup_view
 * container and stretching it to fill. The child is started under the id WoCitysAct, the same id
 * WoParksAct uses when it rebuilds the city list on back.
 */
package com.obnolia.oneByone.act;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.obnolia.nanjing.R;

public class WoDownCitysGroupAct extends ActivityGroup {
	
	private LinearLayout container;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.citysgroup);
			container = (LinearLayout)findViewById(R.id.citysgroup_view);
			//移除容器里的所有视图
			container.removeAllViews();
			Intent intent = new Intent(WoDownCitysGroupAct.this,WoCitysAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("woTabId", "down"); 
			//加载
			Window subActivity = getLocalActivityManager().startActivity("WoCitysAct", intent);
			//获取要添加的窗口顶层视图
			View view = subActivity.getDecorView();
			//将顶层视图作为子视图添加到容器中
			container.addView(view);
			//宽高都填满父容器
		    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) view.getLayoutParams(); 
		    // The parameters are read after addView, when the container has made them LinearLayout
		    // ones, and are then widened both ways.
		    lps.width = ViewGroup.LayoutParams.FILL_PARENT; 
		    lps.height = ViewGroup.LayoutParams.FILL_PARENT; 
		    view.setLayoutParams(lps); 
		}
	
}
