/*
 * Overlay view that labels each route from RouteCatalog.getRoutes(): for every record it draws a
 * translucent dark box and then the record's name in white. Each label is placed at the record's
 * count and level multiplied by the current MapConfig scale, so labels follow the map zoom.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.obnolia.map.model.MapConfig;
import com.obnolia.map.model.RouteCatalog;
import com.obnolia.oneByone.model.SceneRecord;

import java.util.List;

public final class BroadcastDrawView extends View{
	private Paint textPaint;
	private Paint rectPaint;
	private Paint boxPaint;
	private BroadcastView broadcastView;
	/**
	 * Fixed per-character width and line height in pixels; the box width grows with the name's
	 * character count, not with its measured text width.
	 */
	private float textWidth = 12;
	private float textHeight = 13.5f;

	
	public BroadcastDrawView(BroadcastView view, Context context) {
		super(context);
		broadcastView = view; 
		rectPaint = new Paint();
		rectPaint.setColor(Color.argb(150, 155, 155, 155));
		rectPaint.setAntiAlias(true);
		
		textPaint = new Paint();		
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		
		boxPaint = new Paint();
		boxPaint.setColor(0x88111111);
		boxPaint.setAntiAlias(true);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = MapConfig.getInstance().getScale();
		// Each element is cast to SceneRecord, so a list holding any other type fails with
		// ClassCastException inside this loop.
		for(SceneRecord r : (List<SceneRecord>) RouteCatalog.getRoutes()){
			int tCount = r.getName().length();
			float left = r.getCount()*scale;
			float top = r.getLevel()*scale;
			// With scale 2, count 50, level 30 and a 4-character name: left 100, top 60, right
			// 100+4*12=148, and the box spans y 48.5 to 62 around the text baseline at 60.
			float right = left+tCount*textWidth;
			float bottom = top+2;
			
			canvas.drawRect(left, top-textHeight+2, right, bottom, boxPaint);
			canvas.drawText(r.getName(), left, top, textPaint);
		}
	}

}
