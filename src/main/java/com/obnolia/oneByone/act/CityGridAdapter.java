/*
 * Grid adapter for city tiles. It always inflates R.layout.citys, caches the bound child views in
 * each row's tag, and fills them from the item maps. Image views get a picture from the external
 * data directory, found by the item's city_code. Text views get the value under the matching
 * from-key.
 */
package com.obnolia.oneByone.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

final class CityGridAdapter extends SimpleAdapter {

	 /**
	  * The list also given to SimpleAdapter; getView reads each item from here as a Map.
	  */
	 private List data;
	 private int itemLayout;
	 private int layoutRes;
	 private String[] fromKeys;
	 private int[] toViewIds;
	 private LayoutInflater inflater;
	 private WoCitysAct activity;

	 public CityGridAdapter(WoCitysAct act, Context context, List items, String[] fromKeys, int[] toViewIds)
	 {
		 super(context, items, R.layout.citys, fromKeys, toViewIds);
		 this.activity = act;
		 this.data = items;
		 this.itemLayout = R.layout.citys;
		 this.layoutRes = R.layout.citys;
		 this.fromKeys = fromKeys;
		 this.toViewIds = toViewIds;
		 this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	 }

	 public final View getView(int position, View convertView, ViewGroup parent){

		int i = this.layoutRes;
		View view;
	    if (convertView == null)
	    {
	    	// A fresh row has each target view looked up once and the array stored as its tag, so
	    	// recycled rows skip findViewById; an id not in the layout leaves a null slot.
	    	view = this.inflater.inflate(i, parent, false);
	      	int[] viewIds = this.toViewIds;
	      	int j = viewIds.length;
	      	View[] views = new View[j];
		    for (int k=0; k<j; ++k)
		    {
		       	View v = view.findViewById(viewIds[k]);
		       	views[k] = v;
		    }
	       	view.setTag(views);
	    }else{
	    	view = convertView;
	    }
	   	// A null item leaves the row's views untouched.
	   	Object item = this.data.get(position);
	    if (item != null ){
	      	View[] holder = (View[])view.getTag();
	      	String[] keys = this.fromKeys;
	      	int viewBoundCount = this.toViewIds.length;
		  	for (int i2=0; i2 < viewBoundCount; ++i2){
		      	View v = holder[i2];
		      	// Null slots are skipped.
		      	if (v != null){
		        	String str;
		        	if ((v instanceof ImageView)){
		        		// Example: city_code c1 gives <external
		        		// dir>/obnolia/data/0086/c1/img/c1.jpg.
		        		String city = ((Map)item).get("city_code").toString();
			          	str = AppConfig.getExternalDir()+"/obnolia/data/0086"+File.separator+city+File.separator+"img"+File.separator+city+".jpg";
			          	Bitmap bmpDraw = BitmapFactory.decodeFile(str);
			          	if (((Object)bmpDraw instanceof Integer))
			          	{
			            	setViewImage((ImageView)v, ((Integer)(Object)bmpDraw).intValue());
			            	continue;
			          	}	
			          	// A missing picture clears the image a recycled row still shows.
			          	if (bmpDraw == null || (bmpDraw instanceof Bitmap))
			          	{
			            	((ImageView)v).setImageBitmap(bmpDraw);
			            	continue;
			          	}
		        	}else if (v instanceof TextView){
		          		// The key at the same index as the view id supplies the text; a key
		          		// missing from the map throws NullPointerException.
		          		setViewText((TextView)v, ((Map)item).get(keys[i2]).toString());
		        	}
		      	}
		  	}
	    }
	    return view;

	}

	/**
	 * Sets the image from a drawable resource id, replacing SimpleAdapter's version.
	 */
	public void setViewImage(ImageView v, int value){
		v.setImageResource(value);
	}


}
