/*
 * Handles taps in the list of cities not yet downloaded: it stores the tapped city's account as
 * the download city code, then shows a title-less download confirmation dialog.
 */
package com.obnolia.oneByone.act;

import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.obnolia.oneByone.model.UserInfo;

final class CityClickListener implements AdapterView.OnItemClickListener
{
	private DownCityAct activity;
	
	CityClickListener(DownCityAct activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// The position indexes notDownloadedCities directly, so this list must hold the same
		// entries in the same order as the list on screen.
		UserInfo city = (UserInfo) activity.notDownloadedCities.get(position);
		String account = city.getAccount();
		GlobalApp.downCityCode = account;		
		DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
