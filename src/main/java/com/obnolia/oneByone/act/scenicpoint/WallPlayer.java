/*
 * Shows the audio screen for GlobalApp.curAttCode with its explanation text and player panel. Each
 * resume rebuilds the header and resets PlayerStatus only when the point differs from
 * PlayerStatus.currentCode. It then rebinds the shared static panel and starts a
 * PlayerPreloadThread, which sends the icon and audio requests through the handler to
 * PlayerHandler.
 */
package com.obnolia.oneByone.act.scenicpoint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.base.BaseAct;
import com.obnolia.oneByone.act.media.PlayerPanelView;
import com.obnolia.oneByone.act.media.PlayerStatus;

/**
 * Audio screen for the current point. The header and map button follow the same rules as
 * WallAct.
 */
public class WallPlayer extends BaseAct {

	/**
	 * Static so that PlayerHandler can reach it, reassigned on every resume, and null until the
	 * first resume.
	 */
	public static PlayerPanelView panel;
	private GlobalApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(this.getClass().getSimpleName(), "onCreate is called");
		this.setContentView(R.layout.audio);
		app = (GlobalApp) this.getApplication();
	}

	/**
	 * Created during construction on the main thread, so PlayerHandler handles the preload
	 * thread's messages on that thread.
	 */
	protected Handler handler = new PlayerHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this.getClass().getSimpleName(), "onResume is called");

		// 设置标题
		currLabel = GlobalApp.curScenicName;
		preLabel = GlobalApp.curAttName;
		nextLabel = "";

		// The second bindHeader call below is the one that sees the map label and the click
		// listeners chosen in between.
		bindHeader((RelativeLayout) this.findViewById(R.id.headerLayout));
		// 默认隐藏地图按钮
		nextView.setVisibility(Button.INVISIBLE);
		nextView.setEnabled(false);
		
		
		if(GlobalApp.curScenicHasMap) {
			nextView.setEnabled(true);
			nextLabel = "地图";
			nextView.setVisibility(Button.VISIBLE);
			nextClickListener = new OpenMapListener(this);
		}
		preClickListener = new OpenWallListener(this);

		bindHeader((RelativeLayout) this.findViewById(R.id.headerLayout));

		String scenicPointInfo = GlobalApp.curAttInfo;
		
		Log.i(this.getClass().getSimpleName(), "updateScenicPointInfo is called");
		((TextView) findViewById(R.id.picWallPlayText)).setText(scenicPointInfo);
		
		//说明原来的景点已经改变了
		//不同景点
		if (!GlobalApp.curAttCode
				.equalsIgnoreCase(PlayerStatus.currentCode)) {
			// A different code clears the finished and paused marks, the time text and both
			// percentages, and the explanation scrolls back to the top. The same code keeps its state.
			PlayerStatus.isFinished = false;
			PlayerStatus.isPaused = false;
			
			PlayerStatus.timeText = "缓冲中...";
			PlayerStatus.playedPercent = 0;
			PlayerStatus.downloadPercent = 0;
			ScrollView scroll = (ScrollView) this
					.findViewById(R.id.explanationScroll);
			scroll.scrollTo(0, 0);
		}

		// Looked up again on each resume before PlayerPreloadThread starts, so the preload
		// messages reach the current panel.
		panel = (PlayerPanelView) findViewById(R.id.player_panellayout);
		panel.bindExplanationScroll(this.getWindow());
		Drawable imgDrawable = this.getResources().getDrawable(
				R.drawable.picwall_big);
		panel.initPlayerPanel(this.getWindow(), imgDrawable);

		// Started last, after panel is set, because the messages it sends call methods on panel.
		new PlayerPreloadThread(this).start();

	}

}
