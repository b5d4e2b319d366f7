/*
 * Fills the scenic point grid from a list of maps keyed by al_code and al_name, and inflates a
 * fresh cell for every position. Each cell asks its ImageLoader for the thumbnail. A cached
 * drawable is set at once, and otherwise the ImageViewCallback sets it when the background load
 * ends. Cells for the current point and for one fixed code fade in, and the first cell shows or
 * hides the nearest-point label.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;

import java.util.List;
import java.util.Map;

public final class PicWallAdapter extends SimpleAdapter {
	/**
	 * Each adapter owns its own loader, so a new adapter starts with an empty thumbnail cache.
	 */
	private ImageLoader imageLoader = new ImageLoader();
	private Animation fadeAnimation;
	private List items;
	private boolean showNearest = false;
	private Context context;
	private GlobalApp app;

	public PicWallAdapter(Context context, List data, String[] from,
			int[] to, boolean showNearest, GlobalApp app) {
		super(context, data, R.layout.picwallact_item, from, to);
		this.items = data;
		this.context = context;
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha);
		this.showNearest = showNearest;
		this.app = app;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		try {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.picwallact_item, null);
			Map item = (Map) this.items.get(i);

			String al_code = (String) item.get("al_code");
			String al_name = (String) item.get("al_name");

			if (al_name != null)
				((TextView) view.findViewById(R.id.picwall_text))
						.setText(al_name);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.picwall_img);
		
			String cityCode = AppConfig.curCityCode;
			Log.d(this.getClass().getSimpleName(), "loadImage5 is called");
			Drawable cachedDrawable = imageLoader.loadDrawable(cityCode, al_code, new ImageViewCallback(this, imageView));
			if (cachedDrawable != null) {
				imageView.setImageDrawable(cachedDrawable);
			}
			if (al_code.equals("00863299030001008")
					|| al_code.equals(GlobalApp.curAttCode)) {
				imageView.setAnimation(fadeAnimation);
			}

			// Only position 0 sets the label, and the other cells keep the visibility they get
			// from the layout.
			if (i == 0) {
				if (showNearest) {
					((TextView) view.findViewById(R.id.nearest_scenicpoint))
							.setVisibility(TextView.VISIBLE);
				} else {
					((TextView) view.findViewById(R.id.nearest_scenicpoint))
							.setVisibility(TextView.INVISIBLE);
				}
			}
		} catch (Exception exception) {
			// Any failure still returns the inflated view, so the grid gets a cell even if filling
			// it stopped partway.
			exception.printStackTrace();
		}
		return view;
	}
}
