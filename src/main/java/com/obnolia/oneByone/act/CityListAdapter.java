/*
 * List adapter for the city list, with one UserInfo per row. A row shows a nearest-city label, a
 * downloaded label, a thumbnail from ImageLoader and, for the last played city, an alpha
 * animation. The nearest and last played codes come from the CityAct's app object, and the
 * download history comes from DownloadHistory.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.download.ImageLoader;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.data.DownloadHistory;
import com.obnolia.oneByone.model.UserInfo;

import java.util.List;
import java.util.Map;

final class CityListAdapter extends ArrayAdapter {
	private CityAct activity;
	private LayoutInflater inflater;
	private Animation animation;

	public CityListAdapter(CityAct activity, Context context, List cities) {
		super(context, R.layout.city_item, cities);
		this.activity = activity;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.animation = AnimationUtils.loadAnimation(context, R.anim.alpha);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		UserInfo city = (UserInfo) getItem(position);
		View view;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.city_item, parent, false);
		} else {
			view = convertView;
		}
		// Here the UserInfo fields carry city data: account is the city code, nickname the name,
		// email the intro text and avatar URL a downloaded tag.
		String code = city.getAccount();
		String name = city.getNickname();
		String intro = city.getEmail();
		String tag = city.getAvatarUrl();

		// A code present in the download history forces the tag to "1", so that city shows as
		// downloaded.
		Map downedMap = DownloadHistory.getDownedMap();
		if (downedMap != null && downedMap.containsKey(code))
			tag = "1";

		if (this.activity.app.nearestCityCode != null) {
			if (code.equals(this.activity.app.nearestCityCode))
				((TextView) view.findViewById(R.id.nearest_city))
						.setVisibility(View.VISIBLE);
			else {
				((TextView) view.findViewById(R.id.nearest_city))
						.setVisibility(View.INVISIBLE);
			}
		}
		((TextView) view.findViewById(R.id.havedowned_city)).setVisibility(View.INVISIBLE);
		// The line above hides the label first, so a recycled row loses an earlier mark; only tag
		// "1" shows it again.
		if ("1".equals(tag)) {
			((TextView) view.findViewById(R.id.havedowned_city))
					.setVisibility(View.VISIBLE);
		}
		ImageView cityImg = (ImageView) view.findViewById(R.id.cityImg);
		// ImageLoader is keyed by the city code, not by the avatar URL.
		cityImg.setImageBitmap(ImageLoader.loadImage(getContext(), code));

		if (this.activity.app.lastPlayedCityCode != null) {
			// Example: lastPlayedCityCode c1 animates only c1's thumbnail, and other rows clear
			// theirs.
			if (code.equals(this.activity.app.lastPlayedCityCode))
				cityImg.setAnimation(this.animation);
			else {
				cityImg.clearAnimation();
			}
		}
		if (name != null) {
			((TextView) view.findViewById(R.id.cityName)).setText(name);
		}
		if (intro != null) {
			((TextView) view.findViewById(R.id.cityIntr)).setText(intro);
		}
		return view;
	}
}
