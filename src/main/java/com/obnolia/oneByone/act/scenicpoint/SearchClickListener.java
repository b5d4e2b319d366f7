/*
 * Runs a text search from the wall's search box over the current city and area. An empty or null
 * result opens DialogActivity and leaves the grid unchanged. Otherwise a new PicWallAdapter over
 * the results replaces the wall's adapter, and its nearest label follows the wall's inRange flag.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.DialogActivity;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.ScenicAct;
import com.obnolia.oneByone.data.ScenicSearch;

import java.util.List;

final class SearchClickListener implements View.OnClickListener {
	private ScrollListener owner;

	SearchClickListener(ScrollListener owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		// The text is trimmed, so a query made only of spaces is searched as an empty string.
		String searchEditValue = owner.wall.searchEdit.getText()
				.toString().trim();
		Log.i(ScenicAct.class.getSimpleName(), "searchEditValue="
				+ searchEditValue);
		List scenicList = ScenicSearch
				.searchScenicPoints(searchEditValue,
						AppConfig.curCityCode,
						GlobalApp.curScenicCode);
		if ((scenicList == null) || (scenicList.size() == 0)) {
			
			Intent intent = new Intent(owner.wall, DialogActivity.class);

			owner.wall.startActivity(intent);
			
		} else {
			owner.wall.adapter = new PicWallAdapter(
					owner.wall, scenicList,
					new String[] { "al_name" }, new int[] { R.id.picwall_text },
					owner.wall.inRange, owner.wall.app);
			owner.wall.adapter.notifyDataSetChanged();
			owner.wall.gridView.setAdapter(owner.wall.adapter);
		}
	}
}
