/*
 * Opens ScenicListAct with the trimmed text of the city screen's search box under the key
 * searchContent; a blank entry opens nothing.
 */
package com.obnolia.oneByone.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.act.scenic.ScenicListAct;

final class CitySearchClickListener implements View.OnClickListener {
	private CityScrollListener holder;

	CitySearchClickListener(CityScrollListener holder) {
		this.holder = holder;
	}

	public final void onClick(View arg0) {
		// The box is reached through the scroll listener that owns this handler.
		String searchEditValue = this.holder.activity.searchEdit.getText().toString()
				.trim();
		Log.i(BaseAct.class.getSimpleName(), "searchEditValue="
				+ searchEditValue);

		// After trim, text of only spaces is empty and starts nothing.
		if ((searchEditValue != null)
				&& (!"".equalsIgnoreCase(searchEditValue))) {
			Intent intent = new Intent(this.holder.activity, ScenicListAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("searchContent", searchEditValue);
			intent.putExtras(bundle);
			this.holder.activity.startActivity(intent);
		}
	}
}
