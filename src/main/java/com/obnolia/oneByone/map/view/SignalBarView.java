/*
 * View created by SignalStrengthView that, when constructed, decodes one bitmap per signal level,
 * nosignal and signal1 through signal4, from resources and keeps a reference to its parent
 * container.
 */
package com.obnolia.oneByone.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.obnolia.nanjing.R;

public final class SignalBarView extends View{
	private Paint paint = new Paint();
	/**
	 * Decoded once per instance, so each SignalBarView holds its own copies of the five images.
	 */
	private Bitmap noSignalBitmap;
	private Bitmap signal1Bitmap;
	private Bitmap signal2Bitmap;
	private Bitmap signal3Bitmap;
	private Bitmap signal4Bitmap;
	
	private SignalStrengthView signalView;
	 
	public SignalBarView(SignalStrengthView view, Context context) {
		super(context);
		noSignalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nosignal);
		signal1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signal1);
		signal2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signal2);
		signal3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signal3);
		signal4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signal4);
		signalView = view;
	}

	/**
	 * Drawing is left entirely to View's default onDraw.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
