/*
 * Map screen for one scenic area. onCreate hands the window and application to AudioPlayController
 * and builds SceneryMap's views. onStart binds the best-route and my-location buttons. onResume
 * rebuilds the header and then either starts a MapLoadThread and a ScenicReportThread, or, for an
 * area already loaded, only refreshes the player panel. Load results come back through mainHandler
 * on the UI thread. loadingNewMap and the static scenicCode together carry the load state across
 * resumes, and onDestroy stops the GPS thread and releases the map.
 */
package com.obnolia.oneByone.map.act;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.map.dialog.RouteItemRegistry;
import com.obnolia.map.model.ImageViewHolder;
import com.obnolia.map.model.RouteParams;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.media.PlayerPanelView;
import com.obnolia.oneByone.act.media.PlayerStatus;
import com.obnolia.oneByone.map.audio.AudioPlayController;
import com.obnolia.oneByone.map.audio.SceneryMap;
import com.obnolia.oneByone.map.view.BroadcastView;

/**
 * On resume, compares GlobalApp.curScenicCode with the static scenicCode to decide whether to load a map.
 * MapLoadHandler receives the load results.
 */
public class MapAct extends LocationActivity {
    /**
     * Looked up in onResume and used by MapLoadHandler once the map has loaded.
     */
    BroadcastView broadcastView;
    private RouteParams mapController = null;
    private PlayerPanelView playerPanel = null;
    /**
     * Starts true so the first resume shows the loading views; only setDialogFalse clears it.
     */
    boolean loadingNewMap = true;
    /**
     * Created with the activity on the UI thread, so load messages are handled there.
     */
    Handler mainHandler = new MapLoadHandler(this);

    private void stopLoadThread(String scenicCode) {
        Thread loadThread = new MapLoadThread(this, scenicCode);
        loadThread.interrupt();
        if (Thread.State.RUNNABLE == loadThread.getState()) {
            loadThread.interrupt();
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (Thread.State.TERMINATED != loadThread.getState());
        }
    }

    /**
     * Without a cover drawable only the button highlight happens. With one, the panel is set up,
     * and playback resumes at currentPath unless it had finished.
     */
    final void refreshPlayerPanel() {
        AudioPlayController.highlightButton(broadcastView);
        if (PlayerStatus.coverDrawable != null) {
            playerPanel.initPlayerPanel(getWindow(), PlayerStatus.coverDrawable);
            if (!PlayerStatus.isFinished) {
                playerPanel.playMedia(getWindow(), PlayerStatus.currentPath);
            }
        }
    }

    /**
     * Ends the loading state, so the next resume of the same area refreshes the player panel
     * instead of loading again. MapLoadThread calls it, so it touches no views.
     */
    final void setDialogFalse() {
        loadingNewMap = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getSimpleName(), "onCreate is called");
        AudioPlayController.window = getWindow();
        AudioPlayController.globalApp = (GlobalApp) getApplication();
        SceneryMap.initViews(getWindow());
        SceneryMap.togglePanel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy has removed the GPS status listener, and blocks until the
        // signal thread ends.
        stopGpsThread();
        SceneryMap.release();
    }

    @Override
    protected void onPause() {
        Log.i(getClass().getSimpleName(), "onPause is called");
        Log.i(getClass().getSimpleName(), "GlobalApp.wallActIntent=" + GlobalApp.pendingIntent);
        // The pending intent is broadcast on every pause for as long as it is set.
        if (GlobalApp.pendingIntent != null) {
            sendBroadcast(GlobalApp.pendingIntent);
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        Log.i(getClass().getSimpleName(), "onResume is called");
        super.onResume();
        getApplication();
        currLabel = GlobalApp.cityName;
        preLabel = GlobalApp.curScenicName;
        nextLabel = "\u6587\u5b57\u4ecb\u7ecd";
        findViews((RelativeLayout) findViewById(R.id.headerLayout));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextView.getLayoutParams();
        // Fixed width of 80 pixels for the next-label view.
        layoutParams.width = 80;
        nextView.setLayoutParams(layoutParams);
        // Both listeners are assigned before bindHeader runs.
        nextClickListener = new WallClickListener(this);
        preClickListener = new ScenicListClickListener(this);
        bindHeader((RelativeLayout) findViewById(R.id.headerLayout));
        broadcastView = (BroadcastView) getWindow().findViewById(R.id.circle);
        playerPanel = (PlayerPanelView) getWindow().findViewById(R.id.player_panellayout);
        playerPanel.hidePanelView(playerPanel);
        getApplication();
        // Created on every resume but started only when a load is needed.
        Thread loadThread = new MapLoadThread(this, GlobalApp.curScenicCode);
        Log.d(getClass().getSimpleName(), "gApp.curScenicCode=" + GlobalApp.curScenicCode + " preScenicCode=" + scenicCode);
        // A different scenic area was chosen: release the previous map first
        if (!GlobalApp.curScenicCode.equals(scenicCode)) {
            Log.d(getClass().getSimpleName(), "loading new map");
            loadingNewMap = true;
            // The previous area's in-park flag and routes do not hold for the new one.
            inPark = false;
            RouteItemRegistry.getItems().clear();
            // With "-1" there is no previous map to release. Otherwise the current button, map,
            // loading, bitmaps and old load thread are ended in that order; the GPS thread keeps
            // running for the next map.
            if (!"-1".equals(scenicCode)) {
                AudioPlayController.clearCurrentButton();
                SceneryMap.release();
                SceneryMap.stopLoading();
                SceneryMap.recycleBitmaps();
                stopLoadThread(scenicCode);
            }
            // Updated only after the release above, which still used the old code.
            scenicCode = GlobalApp.curScenicCode;
        }
        // Also true when the same area resumes before MapLoadThread has called setDialogFalse;
        // that resume shows the loading views again and starts another load.
        if (loadingNewMap) {
            // Touch stays off until MapLoadHandler receives message 7.
            touchLayout.setEnabled(false);
            // The marker view may be null, so it is hidden only when present.
            if (ImageViewHolder.getInstance().getView() != null) {
                ImageViewHolder.getInstance().getView().setVisibility(View.INVISIBLE);
            }
            touchLayout.findViewById(R.id.mapload_prog).setVisibility(View.VISIBLE);
            touchLayout.findViewById(R.id.mapload_layout).setVisibility(View.VISIBLE);
            ((TextView) touchLayout.findViewById(R.id.mapload_action)).setText("载入...");
            String scenicName = GlobalApp.curScenicName;
            setTitle(GlobalApp.curScenicName);
            loadThread.start();
            new ScenicReportThread(this, scenicName).start();
            AudioPlayController.mapScenicCode = scenicCode;
        } else {
            refreshPlayerPanel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Stored under the keys curid and isLoadNewMap.
        bundle.putString("curid", scenicCode);
        bundle.putBoolean("isLoadNewMap", loadingNewMap);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        // The buttons are bound before super.onStart requests location updates.
        ImageButton bestRouteButton = (ImageButton) findViewById(R.id.bestRoute);
        bestRouteButton.setBackgroundResource(R.drawable.bestroutselector);
        bestRouteButton.setOnClickListener(new InfoDialogClickListener(this));
        ImageButton locationButton = (ImageButton) findViewById(R.id.mylocationbutton);
        locationButton.setBackgroundResource(R.drawable.wheremeselector);
        locationButton.setOnClickListener(new LocateClickListener(this, this));
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
