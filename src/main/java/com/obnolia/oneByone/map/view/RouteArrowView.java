/*
 * Draws the route held by the owning CommendWayView as an orange polyline scaled by MapConfig.
 * Each vertex except the last gets a round dot, and every fifth segment gets a small arrow bitmap
 * rotated to point from its start toward its end.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.obnolia.map.model.MapConfig;
import com.obnolia.nanjing.R;

import java.util.List;

public final class RouteArrowView extends View {
	
	private CommendWayView wayView;
	private Paint linePaint;
	private int lineWidth = 0;
	
	private float scale;
	/**
	 * A segment gets an arrow when its start index is a multiple of this value: indices 0, 5, 10
	 * and so on.
	 */
	private int arrowInterval = 5;
	Bitmap arrowBitmap;
	private Paint arrowPaint = new Paint();

	
	public RouteArrowView(CommendWayView view, Context context) {
		super(context);
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.routearrow);
		wayView = view;
		linePaint = new Paint();
		lineWidth = 8;
		linePaint.setColor(Color.rgb(255, 144, 0));
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setAntiAlias(true);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		scale = MapConfig.getInstance().getScale();

		if(wayView.route != null){
			List<Point> toPointList = wayView.route.getPoints();			
			if(toPointList == null) return;
			// Each step joins point i to point i+1, so the loop stops one short of the end; an
			// empty or one-point list draws nothing.
			for(int i = 0; i < toPointList.size()-1; i++){			
				canvas.drawLine(toPointList.get(i).x*scale, toPointList.get(i).y*scale, 
						toPointList.get(i+1).x*scale, toPointList.get(i+1).y*scale, linePaint);
				
				// lineWidth/2 is integer division giving 4, so the dot is an 8-pixel circle
				// centred on the vertex.
				float left = toPointList.get(i).x*scale-lineWidth/2;
				float top = toPointList.get(i).y*scale-lineWidth/2;
				float right = toPointList.get(i).x*scale+lineWidth/2;
				float bottom = toPointList.get(i).y*scale+lineWidth/2;
		        canvas.drawArc(new RectF(left, top, right, bottom), 
		        		0, 360, true, linePaint);
		        
		        // Any exception while drawing an arrow, such as when clear has set arrowBitmap to
		        // null, is ignored and the loop moves on to the next segment.
		        try{
		        	//draw arrow
		        	if(i%arrowInterval == 0){
		        		double startX = toPointList.get(i).x*scale;
		    	        double startY = toPointList.get(i).y*scale;
		    	        
		    	        double endX = toPointList.get(i+1).x*scale;
		    	        double endY = toPointList.get(i+1).y*scale;
		    	        
		    	        // The arctangent of the slope's magnitude gives the angle to the x axis in
		    	        // 0 to pi/2; the branches below place it in the right quadrant, measured
		    	        // clockwise from +x because canvas y grows downward. Example: from (0,0)
		    	        // to (-3,3), k is pi/4 and the second branch gives 3pi/4, which is 135
		    	        // degrees. A vertical segment divides by zero to infinity, then its own
		    	        // branch sets pi/2 or 3pi/2; equal points give NaN, match no branch and
		    	        // keep 0.
		    	        double k = Math.abs(Math.atan((endY-startY)/(endX-startX)));
		    	        
		    	        double rotateValue = 0;
		    	        
		    	        if(endX > startX && endY > startY){
		    	        	rotateValue = k;
		    	        }
		    	        if(endX < startX && endY > startY){
		    	        	rotateValue = Math.PI-k;
		    	        }
		    	        if(endX < startX && endY < startY){
		    	        	rotateValue = Math.PI+k;
		    	        }
		    	        if(endX > startX && endY < startY){
		    	        	rotateValue = 2*Math.PI-k;
		    	        }
		    	        if(endX > startX && endY == startY){
		    	        	rotateValue = 0;
		    	        }
		    	        if(endX < startX && endY == startY){
		    	        	rotateValue = Math.PI;
		    	        }
		    	        if(endY > startY && endX == startX){
		    	        	rotateValue = Math.PI/2;
		    	        }
		    	        if(endY < startY && endX == startX){
		    	        	rotateValue = 3*Math.PI/2;
		    	        }
		    	        rotateValue = rotateValue/Math.PI*180;
		    	        
		                // save and restore bracket the translate and rotate so the following lines
		                // and dots are drawn in unrotated coordinates.
		                canvas.save();
		                canvas.translate((int) startX, (int) startY);
		                canvas.rotate((float) rotateValue);
		                
		                // 箭头的大小
		            	int arrowSize = 6;
		            	
		                Rect srcR = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
		                // The bitmap is scaled into a 12 by 12 square centred on the segment
		                // start, so the rotation turns it about its own centre.
		                Rect dstR = new Rect(-arrowSize, -arrowSize, arrowSize, arrowSize);

		                canvas.drawBitmap(arrowBitmap, srcR, dstR, arrowPaint);
		                canvas.restore();
			    	}
			    } catch (Exception e) {
				}		        
			}
		}
	}
}
