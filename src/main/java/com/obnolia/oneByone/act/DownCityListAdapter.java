/*
 * Binds UserInfo records to city_item rows for DownCityAct. A record's account is the city code
 * used to load the row image through ImageLoader, its nickname is the shown name and its email is
 * the introduction text. Each code is compared with the activity's app.lastPlayedCityCode and
 * app.nearestCityCode to animate the image and show the nearest-city label. A recycled view is
 * reused when the list offers one.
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
import com.obnolia.oneByone.model.UserInfo;

import java.util.List;

@SuppressWarnings("unchecked")
final class DownCityListAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private DownCityAct activity;
	private Animation fadeAnimation;

	public DownCityListAdapter(final DownCityAct activity, final Context context,
			final List items) {
		super(context, R.layout.city_item, items);

		this.activity = activity;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter, so every getView call shares this single Animation instance.
		this.fadeAnimation = AnimationUtils.loadAnimation(context,
				R.anim.alpha);
	}

	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Record to display
		final UserInfo record = (UserInfo) this.getItem(position) ;
        View view = convertView;
		if (view == null) {
			// The recycled view is null -> inflate a new view
			view = inflater.inflate(R.layout.city_item, parent,
					false);
		}
		
        String cityCode = record.getAccount();
        ImageView iv = (ImageView) view.findViewById(R.id.cityImg);
        // ImageLoader.loadImage returns the bitmap directly, so the image is looked up again on
        // every bind.
        iv.setImageBitmap(ImageLoader.loadImage(getContext(), cityCode));
        
        String cityName = record.getNickname();
        
        // Only the city whose code equals app.lastPlayedCityCode gets the fade animation; for other cities
        // it is cleared.
        if(activity.app.lastPlayedCityCode != null){
        	// The record's account must not be null, because equals is called on it.
        	if(cityCode.equals(activity.app.lastPlayedCityCode)){
        		iv.setAnimation(fadeAnimation);
        	}else{
        		iv.clearAnimation();
        	}
        }
        
        // app.nearestCityCode is filled by the startup task from the nearest scenic lookup. INVISIBLE
        // rather than GONE keeps every row the same height.
        if(activity.app.nearestCityCode != null){
        	// While nearestCityCode is null neither branch runs, so a recycled row keeps whatever
        	// label visibility it had before.
        	if(cityCode.equals(activity.app.nearestCityCode)){
        		((TextView) view.findViewById(R.id.nearest_city)).setVisibility(View.VISIBLE);
        	}else{
        		((TextView) view.findViewById(R.id.nearest_city)).setVisibility(View.INVISIBLE);
        	}
        }
        
        // A null field becomes an empty string, so a recycled row never shows text left over from
        // its previous record.
        if (cityName != null) {
            ((TextView) view.findViewById(R.id.cityName)).setText(cityName);
        } else {
            ((TextView) view.findViewById(R.id.cityName)).setText("");
        }
        
        String cityIntr = record.getEmail();
        if (cityIntr != null) {
            ((TextView) view.findViewById(R.id.cityIntr)).setText(cityIntr);
        } else {
            ((TextView) view.findViewById(R.id.cityIntr)).setText("");
        }
        
		return view;
	}
}
