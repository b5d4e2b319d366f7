/*
 * Binds the browsing-history rows of ScenicHistoryAct. For each row, getView reloads the item's
 * details from a per-city database, copies them into the RouteInfo, fills the name, intro and
 * address texts, picks a level icon by resource name, loads the cover image, and marks the first
 * row of the nearest city and the last played scenic. It reads nearestCityCode and
 * lastPlayedScenicCode through the activity's app field, which ScenicHistoryAct assigns before it
 * sets this adapter.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.download.ImageLoader;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.model.RouteInfo;
import com.obnolia.oneByone.data.ScenicQuery;

import java.util.List;

/**
 * 景区历史数据适配器。
 * ScenicHistoryAct
 *
 */
final class HistoryAdapter extends ArrayAdapter {

	private ScenicHistoryAct activity;
	private LayoutInflater inflater;
	private Animation fadeAnimation;

	public HistoryAdapter(ScenicHistoryAct activity,
			Context context, List scenics) {
		super(context, R.layout.scenic_item, scenics);
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
	}

	public final View getView(
			final int position, View convertView, ViewGroup parent) {
		RouteInfo item = (RouteInfo) getItem(position);
		View view;
		ImageView scenicImage;
		if (convertView == null) {
			view = inflater.inflate(
					R.layout.scenic_item, parent, false);
		} else {
			view = convertView;
		}
		
		// Every bind re-reads the item's details from a per-route database, e.g. route name "AB"
		// opens .../obnolia/conf/scenic_ab.db.
		try {
			String cityCode = item.getRouteName();
			// In these items the end date holds the scenic code and the route name holds the city
			// code.
			String scenicCode = item.getEndDate();
			String datebasePath = AppConfig.getPrivateDir()
				+ "/obnolia/conf/scenic_" + cityCode.toLowerCase() + ".db";
			RouteInfo routeDetail = ScenicQuery.loadScenicDetail(
					datebasePath, scenicCode);
			// Writes into the list's own RouteInfo object, so anything else holding this item sees
			// the reloaded values.
			item.setRemark(routeDetail.getRemark());
			item.setDistance(routeDetail.getDistance());
			item.setStartPlace(routeDetail.getStartPlace());
			item.setEndPlace(routeDetail.getEndPlace());
			item.setDuration(routeDetail.getDuration());
			String intro = item.getEndPlace();
			// The distance field carries the scenic level; for example, a distance of 5 gives the
			// icon name "level5".
			String scenicLevel = item.getDistance() + "";
			String name = item.getStartPlace();
			String address = item.getRemark();
		
			if (name != null) {
				((TextView) view.findViewById(R.id.scenicName))
				.setText(name);
			} else {
				((TextView) view.findViewById(R.id.scenicName)).setText("");
			}
			
			if (intro != null) {
				((TextView) view.findViewById(R.id.scenicIntr))
				.setText(intro);
			} else {
				((TextView) view.findViewById(R.id.scenicIntr)).setText("");
			}
			if (address != null) { 
				((TextView) view.findViewById(R.id.scenicAddr))
				.setText(address);
			} else {
				((TextView) view.findViewById(R.id.scenicAddr)).setText("");
			}
			
			ImageView level = (ImageView)view.findViewById(R.id.city_parks_level);
			scenicImage = (ImageView) view.findViewById(R.id.scenicImg);
			String levelIconName = "level" + scenicLevel;
			// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
			// throws, which ends in the catch below and leaves the rest of the row unbound.
			int levelImageId = activity.getResources().getIdentifier(
					levelIconName, "drawable", activity.getPackageName());
			Drawable d = activity.getResources().getDrawable(levelImageId);
			//显示景点级别
			level.setImageDrawable(d);
			scenicImage.setImageBitmap(ImageLoader.loadImageWithName(
					getContext(), cityCode, scenicCode));
			
			//默认不显示
			((TextView)view.findViewById(R.id.nearest_scenic)).setVisibility(View.INVISIBLE);
			// The badge shows only at position 0, and only when that row's city equals the nearest
			// city code.
			if((null != activity.app.nearestCityCode) && 
					(activity.app.nearestCityCode.equals(cityCode)) && (position == 0)) {
				((TextView)view.findViewById(R.id.nearest_scenic)).setVisibility(View.VISIBLE);
				
			} 
	
			
			// When lastPlayedScenicCode is null, any animation left on a recycled image view stays
			// on it.
			if (activity.app.lastPlayedScenicCode != null) {
				if (scenicCode.equals(activity.app.lastPlayedScenicCode)) {
					scenicImage.setAnimation(fadeAnimation);
				} else {
					scenicImage.clearAnimation();
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and the row is returned as far as it got bound, so a
			// recycled view can still show the previous item's values.
			e.printStackTrace();
		}
		return view;
	}

	

}
