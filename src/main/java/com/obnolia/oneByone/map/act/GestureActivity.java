/*
 * Sets up the map screen's layout and zoom buttons, and turns touches on touchLayout into panning
 * and pinch zoom. onTouch handles two-finger events itself and hands every other event to a
 * GestureDetector, whose onScroll drags the map. The two paths share three flags. onDown sets
 * capturePending so the first move of a gesture records its start. A pinch sets scrolling, which
 * stops dragging for the rest of the gesture, and pinchArmed allows only one zoom step per pinch.
 */
package com.obnolia.oneByone.map.act;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obnolia.map.model.MapConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.map.audio.SceneryMap;

public class GestureActivity extends BaseAct implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private ImageButton largeButton;
    private GestureDetector gestureDetector;
    private float firstX;
    private float firstY;
    private float secondX;
    private float secondY;
    private int startOffsetX;
    private int startOffsetY;
    private ImageButton smallButton;
    private double currentSpan;
    private boolean capturePending = false;
    private boolean pinchArmed = false;
    private boolean scrolling = false;
    /**
     * Span between the two fingers when the pinch began; -1 means this pinch cannot zoom.
     */
    private double lastSpan = -1.0;
    public RelativeLayout touchLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.maplayout);
        touchLayout = (RelativeLayout) findViewById(R.id.linearLayout);
        gestureDetector = new GestureDetector(this);
        touchLayout.setOnTouchListener(this);
        // Being long-clickable makes the layout's own touch handling claim the down event even
        // though onDown returns false, so later move events still reach onTouch.
        touchLayout.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        largeButton = (ImageButton) findViewById(R.id.largebutton);
        largeButton.setBackgroundResource(R.drawable.largeselector);
        largeButton.setOnClickListener(new ZoomInClickListener(this));
        smallButton = (ImageButton) findViewById(R.id.smallbutton);
        smallButton.setBackgroundResource(R.drawable.smallselector);
        smallButton.setOnClickListener(new ZoomOutClickListener(this));
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        capturePending = true;
        scrolling = false;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        try {
            MapConfig config = MapConfig.getInstance();
            if (!scrolling) {
                // Remember the map offset at the start of the drag
                if (capturePending) {
                    startOffsetX = config.getOffsetX();
                    startOffsetY = config.getOffsetY();
                    capturePending = false;
                }
                // The new offset is the drag's start offset plus the finger's movement since the
                // down event: start 100, down at x 50 and now at x 80 gives 80 - (50 - 100) = 130.
                SceneryMap.setMapOffset(((int) motionEvent2.getX()) - (((int) motionEvent.getX()) - startOffsetX), ((int) motionEvent2.getY()) - (((int) motionEvent.getY()) - startOffsetY));
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result;
        int pointerCount = 0;
        // Up to this API level there is no multi-touch call, so the count stays 0 and every event
        // goes to the detector; a failing call leaves the count at 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
            pointerCount = 1;
            try {
                pointerCount = motionEvent.getPointerCount();
            } catch (Exception e) {
            }
        }
        // Two fingers: pinch zoom by the change of the distance between them
        if (pointerCount >= 2) {
            if (capturePending) {
                firstX = motionEvent.getX(0);
                firstY = motionEvent.getY(0);
                secondX = motionEvent.getX(1);
                secondY = motionEvent.getY(1);
                lastSpan = Math.hypot((double) (firstX - secondX), (double) (firstY - secondY));
                // Fingers closer than 70 pixels at the start disable zooming for this pinch, since
                // -1 fails the lastSpan > 0 check below.
                if (lastSpan < 70.0) {
                    lastSpan = -1.0;
                }
                capturePending = false;
                scrolling = true;
                pinchArmed = true;
            } else {
                firstX = motionEvent.getX(0);
                firstY = motionEvent.getY(0);
                secondX = motionEvent.getX(1);
                secondY = motionEvent.getY(1);
                currentSpan = Math.hypot((double) (firstX - secondX), (double) (firstY - secondY));
                // The span is compared with the starting span, not the previous event: start 200
                // and now 320 gives 120 > 100, so one zoomIn. pinchArmed then blocks further steps
                // until the next onDown.
                if (lastSpan > 0.0 && pinchArmed) {
                    if (currentSpan - lastSpan > 100.0) {
                        SceneryMap.zoomIn();
                        pinchArmed = false;
                    } else if (lastSpan - currentSpan > 100.0) {
                        SceneryMap.zoomOut();
                        pinchArmed = false;
                    }
                }
            }
            // Two-finger events are consumed here and never reach the gesture detector.
            result = true;
        } else {
            result = gestureDetector.onTouchEvent(motionEvent);
        }
        return result;
    }
}
