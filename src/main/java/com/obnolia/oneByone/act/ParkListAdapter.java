/*
 * Binds WoParksAct's list of maps to parks rows, doing its own binding in place of
 * SimpleAdapter's. When a row is first inflated, the view for each id in toIds is found once and
 * cached as the row's tag, in the same order. A recycled row then pairs key i with view i without
 * new lookups. Text views get the map value as text. Image views get either a drawable id or a
 * picture decoded from external storage.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

import java.io.File;
import java.util.List;
import java.util.Map;

final class ParkListAdapter extends SimpleAdapter {
	private WoParksAct activity;
	private int[] toIds;
	private int itemLayoutId;
	private List data;
	private String[] fromKeys;
	private LayoutInflater inflater;
	private int layoutResId;

	public ParkListAdapter(final WoParksAct activity, final Context context,
			final List data, final String[] fromKeys, final int[] toIds) {

		super(context,data, R.layout.parks, fromKeys, toIds);

		this.activity = activity;
		
		this.data = data;
		this.layoutResId = R.layout.parks;
		this.itemLayoutId = R.layout.parks;
		this.fromKeys = fromKeys;
		this.toIds = toIds;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = null;
		final int layoutId = itemLayoutId;
		if (convertView == null) {
			view = this.inflater.inflate(layoutId, parent, false);
			final int[] toIds = this.toIds;
			final int count = toIds.length;
			// fromKeys is indexed with this same i later, so it needs at least as many entries as
			// toIds.
			final View[] fields = new View[count];
			for (int i = 0; i < count; ++i) {
				fields[i] = view.findViewById(toIds[i]);
			}
			view.setTag(fields);
		} else {
			view = convertView;
		}

		final Map dataSet = (Map) this.data.get(position);
		// A null map leaves the row as it was inflated or last bound.
		if (dataSet == null) {
			return view;
		}
		final View[] holder = (View[]) view.getTag();
		final String[] from = this.fromKeys;
		final int[] to = this.toIds;
		final int count = to.length;
		for (int i = 0; i < count; i++) {
			final View v = holder[i];
			if (v != null) {
				if (v instanceof ImageView) {
					// "level" holds an Integer drawable id. Other image keys ignore their own
					// value; for example city_code 320100 and sl_code 12 give
					// .../obnolia/data/0086/320100/img/12.jpg.
					if(from[i].equals("level")){
						ImageView iv = (ImageView)v;
						iv.setImageResource((Integer)dataSet.get(from[i]));
					}else{
						String city = dataSet.get("city_code").toString();
						String pid = dataSet.get("sl_code").toString();
						Log.i("scenicact pic", AppConfig.getExternalDir() +"/obnolia/data/0086"+File.separator+city+File.separator+"img"+File.separator+pid+".jpg");
						// decodeFile returns null when the file is missing, which leaves the image
						// view empty.
						Bitmap bm = BitmapFactory.decodeFile(AppConfig.getExternalDir()+"/obnolia/data/0086"+File.separator+city+File.separator+"img"+File.separator+pid+".jpg");
						ImageView iv = (ImageView)v;
						iv.setImageBitmap(bm);
					}
				} else if (v instanceof TextView) {
					// toString needs every text key to be present in the map. A missing key
					// throws.
					this.setViewText((TextView) v, dataSet.get(
							from[i]).toString());
				}
			}
		}

		return view;
	}

	public final void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

}
