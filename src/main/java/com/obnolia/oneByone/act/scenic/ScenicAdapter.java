/*
 * List adapter for scenic search results, built by ScenicListAct. It binds the RouteInfo fields as
 * they stand, with no database reload. setApp must be called before the list draws, because
 * getView reads nearestCityCode and lastPlayedScenicCode from app without a null check. Each bind
 * gives the row's detail button a new ScenicDetailClickListener that holds this adapter and the
 * row's item.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.download.ImageLoader;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.ScenicAct;
import com.obnolia.oneByone.model.RouteInfo;

import java.util.List;

public final class ScenicAdapter extends ArrayAdapter {
	/**
	 * Package-visible so that ScenicDetailClickListener can start activities through it.
	 */
	Context context;
	private GlobalApp app;
	private LayoutInflater inflater;
	private Animation fadeAnimation;

	public ScenicAdapter(Context context, List scenics) {
		super(context, R.layout.scenic_item, scenics);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
	}

	public final void setApp(GlobalApp app) {
		this.app = app;
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// Logs every bind under ScenicAct's tag.
		Log.i(ScenicAct.class.getSimpleName(), "getView is called");


		RouteInfo item = (RouteInfo) getItem(position);
		View view;
		ImageView scenicImage;
		if (convertView == null) {
			view = inflater.inflate(
					R.layout.scenic_item, parent, false);
		} else {
			view = convertView;
		}
		// End place holds the intro, start place the name, remark the address, and route name the
		// city code.
		String intro = item.getEndPlace();
		String name = item.getStartPlace();
		String address = item.getRemark();
		String cityCode = item.getRouteName();
		
		// A null field clears its view, so a reused row shows nothing of the previous item.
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
		//显示级别
		ImageView level= (ImageView)view.findViewById(R.id.city_parks_level);
		// The level comes from the distance field, for example 3 gives "level3"; if no such
		// drawable exists, getIdentifier gives 0 and getDrawable throws out of getView, since
		// nothing here catches it.
		String levelIconName="level"+item.getDistance();
		int levelImageID = context.getResources().getIdentifier(levelIconName,"drawable",context.getPackageName());
		Drawable d = context.getResources().getDrawable(levelImageID);
		level.setImageDrawable(d);
		//默认不显示
		((TextView)view.findViewById(R.id.nearest_scenic)).setVisibility(View.INVISIBLE);
		// Shows the badge only on the first row, and only when its city is the nearest city.
		if((null != app.nearestCityCode) && 
				(app.nearestCityCode.equals(item.getRouteName())) && (position == 0)) {

			((TextView)view.findViewById(R.id.nearest_scenic)).setVisibility(View.VISIBLE);
			
		}
		
		//显示景点封面图片
		scenicImage = (ImageView) view.findViewById(
				R.id.scenicImg);
		
		// The end date serves as the scenic code for the cover image lookup.
		scenicImage.setImageBitmap(ImageLoader.loadImageWithName(
				getContext(), cityCode, item.getEndDate()));
		
		// When lastPlayedScenicCode is null, any animation already on a reused image view is left as it is.
		if (app.lastPlayedScenicCode != null) {
			if (item.getEndDate().equals(app.lastPlayedScenicCode)) {
				scenicImage.setAnimation(fadeAnimation);
			} else {
				scenicImage.clearAnimation();
			}
		}
		// A new listener replaces the old one on each bind, so a recycled row's button opens the
		// item it shows now.
		Button detailButton=(Button)view.findViewById(R.id.detailButton);
		detailButton.setOnClickListener(
				new ScenicDetailClickListener(this, item));
		return view;
	}

	

}
