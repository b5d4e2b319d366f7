/*
 * Shows the player controls inside a RelativeLayout and binds its views by id from the hosting
 * Window. initPlayerPanel or initPanelViews must run before clicks are handled, since they bind
 * the views and listeners and restore the cover, button icon and progress from PlayerStatus.
 * playMedia plays a local copy if one exists, and otherwise streams the URL through a
 * BufferedMediaPlayer. Clicks slide the panel, toggle the images and pause or resume, writing each
 * choice back to PlayerStatus so a later bind can restore it.
 */
package com.obnolia.oneByone.act.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolia.config.AppConfig;
import com.obnolia.nanjing.R;

import java.io.File;

public class PlayerPanelView extends RelativeLayout implements
		android.view.View.OnClickListener {
	/**
	 * These controls are static, so each bind from any window replaces them for every panel, while
	 * a BufferedMediaPlayer keeps the views it was built with.
	 */
	private static SeekBar progressBar = null;
	private static TextView positionText = null;
	private static ImageButton playButton = null;
	private ImageView spotView = null;
	ImageView overrideView = null;
	private ImageButton spotButton = null;
	private ImageButton anchorButton = null;
	ImageButton setsailButton = null;
	ScrollView explanationScroll = null;
	/**
	 * Replaced on each playMedia and after a finished track; the shared MediaPlayer itself lives
	 * in BufferedMediaPlayer.
	 */
	private static BufferedMediaPlayer bufferedPlayer;
	private Window window = null;
	private TranslateAnimation slideAnimation = null;

	public PlayerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * When paused or finished the button offers play, otherwise pause.
	 */
	private static void updatePlayButton() {
		if (PlayerStatus.isPaused || PlayerStatus.isFinished) {
			playButton.setBackgroundResource(R.drawable.ppanelplayselector);
		} else {
			playButton.setBackgroundResource(R.drawable.ppanelpauseselector);
		}
	}

	/**
	 * Stores the cover in PlayerStatus as well as showing it in both views.
	 */
	private void applyDrawable(Drawable drawable) {
		spotView.setImageDrawable(drawable);
		spotButton.setImageDrawable(drawable);
		PlayerStatus.coverDrawable = drawable;
	}

	// Shows or hides the panel and moves the explanation text to fit.
	static void setPanelVisible(PlayerPanelView view, boolean visible) {
		if (view.explanationScroll != null) {
			LayoutParams lParams = (LayoutParams) view.explanationScroll
					.getLayoutParams();
			if (visible) {
				view.setVisibility(View.VISIBLE);
				// overrideView must already be bound. The margin is 220 when overrideView is shown
				// and 100 otherwise; hiding the panel uses 50.
				if (view.overrideView.isShown()) {
					lParams.topMargin = 220;
				} else {
					lParams.topMargin = 100;
				}
				view.explanationScroll.setLayoutParams(lParams);
			} else {
				view.setVisibility(View.GONE);
				lParams.topMargin = 50;
				view.explanationScroll.setLayoutParams(lParams);
			}
		} else if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the bar and text from PlayerStatus so a newly bound panel shows the player's last
	 * state. playedPercent goes to primary and downloadPercent to secondary progress.
	 */
	private static void refreshProgress() {
		progressBar.setSecondaryProgress(PlayerStatus.downloadPercent);
		progressBar.setProgress(PlayerStatus.playedPercent);
		positionText.setText(PlayerStatus.timeText);
	}

	/**
	 * Must run before any other method that touches the views; initPlayerPanel and initPanelViews
	 * call it first.
	 */
	private void bindViews(Window window) {
		playButton = (ImageButton) window.findViewById(R.id.player_playbtn);
		progressBar = (SeekBar) window
				.findViewById(R.id.player_progresslayout);
		positionText = (TextView) window.findViewById(R.id.player_nowpostxt);
		spotButton = (ImageButton) window.findViewById(R.id.player_spotbtn);
		anchorButton = (ImageButton) window.findViewById(R.id.player_anchorbtn);
		setsailButton = (ImageButton) window
				.findViewById(R.id.player_setsailbtn);
		spotView = (ImageView) window.findViewById(R.id.player_spotview);
		overrideView = (ImageView) window.findViewById(R.id.player_override);

	}

	/**
	 * isImageHidden true collapses both images (height 0 and GONE) and moves the explanation up to
	 * 100. False restores them at height 125 and moves it down to 220.
	 */
	private void toggleImageViews() {
		if (PlayerStatus.isImageHidden) {
			Log.i(this.getClass().getSimpleName(), "hiddenImageView is called");
			LayoutParams lParams1 = (LayoutParams) spotView.getLayoutParams();
			LayoutParams lParams2 = (LayoutParams) overrideView
					.getLayoutParams();
			lParams1.height = 0;
			lParams2.height = 0;
			spotView.setLayoutParams(lParams1);
			overrideView.setLayoutParams(lParams2);
			spotView.setVisibility(View.GONE);
			overrideView.setVisibility(View.GONE);
			if (explanationScroll != null) {
				LayoutParams lParams3 = (LayoutParams) explanationScroll
						.getLayoutParams();
				lParams3.topMargin = 100;
				explanationScroll.setLayoutParams(lParams3);
			}
		} else {
			Log.i(this.getClass().getSimpleName(), "showImageView is called");
			LayoutParams lParams1 = (LayoutParams) spotView.getLayoutParams();
			LayoutParams lParams2 = (LayoutParams) overrideView
					.getLayoutParams();
			lParams1.height = 125;
			lParams2.height = 125;
			spotView.setLayoutParams(lParams1);
			overrideView.setLayoutParams(lParams2);
			spotView.setVisibility(View.VISIBLE);
			overrideView.setVisibility(View.VISIBLE);
			if (explanationScroll != null) {
				LayoutParams lParams3 = (LayoutParams) explanationScroll
						.getLayoutParams();
				lParams3.topMargin = 220;
				explanationScroll.setLayoutParams(lParams3);
			}
		}
	}

	/**
	 * Slides the panel right by the full screen width over 500 ms. PanelSlideOutListener receives
	 * the animation end.
	 */
	private void slideOut(Window window) {
		Log.i(this.getClass().getSimpleName(), "hiddenPanel is called");

		// The screen width in pixels is the slide distance.
		int w_screen = window.getWindowManager().getDefaultDisplay().getWidth();
		slideAnimation = new TranslateAnimation(0, w_screen, 0, 0);
		slideAnimation.setDuration(500);
		slideAnimation.setAnimationListener(new PanelSlideOutListener(this));
		this.startAnimation(slideAnimation);
	}

	private void bindClickListeners() {
		playButton.setOnClickListener(this);
		spotButton.setOnClickListener(this);
		anchorButton.setOnClickListener(this);
		setsailButton.setOnClickListener(this);
	}

	/**
	 * Shows the panel, clears the right margin, then slides in from screen width to 0 over 500 ms.
	 * The set-sail button is swapped for the anchor button.
	 */
	private void slideIn(Window window) {
		Log.i(this.getClass().getSimpleName(), "showPanel is called");
		setPanelVisible(this, true);

		int w_screen = window.getWindowManager().getDefaultDisplay().getWidth();

		android.widget.RelativeLayout.LayoutParams rParams = (LayoutParams) this
				.getLayoutParams();
		rParams.rightMargin = 0;
		this.setLayoutParams(rParams);
		slideAnimation = new TranslateAnimation(w_screen, 0, 0, 0);
		slideAnimation.setDuration(500);
		slideAnimation.setAnimationListener(new PanelSlideInListener(this));
		this.startAnimation(slideAnimation);
		setsailButton.setVisibility(View.GONE);
		anchorButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Optional; until it is called, explanationScroll stays null and every margin change is
	 * skipped.
	 */
	public final void bindExplanationScroll(Window window) {
		explanationScroll = (ScrollView) window
				.findViewById(R.id.explanationScroll);
	}

	/**
	 * Also restores the slide position and image visibility from PlayerStatus; initPanelViews does
	 * the same binding without those two steps.
	 */
	public final void initPlayerPanel(Window window, Drawable drawable) {
		Log.i(this.getClass().getSimpleName(), "initPlayerPanel is called");
		this.window = window;
		bindViews(window);
		bindClickListeners();
		Log.i(this.getClass().getSimpleName(), "initPanelViews is called");
		applyDrawable(drawable);
		updatePlayButton();
		refreshProgress();
		if (PlayerStatus.isPanelHidden) {
			slideOut(window);
		} else {
			slideIn(window);
		}

		toggleImageViews();

		anchorButton.setBackgroundResource(R.drawable.ppanelanchorselector);
		setsailButton.setBackgroundResource(R.drawable.ppanelsetsailselector);
	}

	public final void playMedia(Window window, String mediaFileURL) {
		Log.i(this.getClass().getSimpleName(), "initMediaPlay is called");
		Log.i(this.getClass().getSimpleName(), "mediaFileURL=" + mediaFileURL);
		File mediaFile;

		// A null or empty URL does nothing. The URL must contain /0086, since indexOf returns -1
		// otherwise and substring throws; the rest of the URL becomes the file path under
		// obnolia/data.
		if (mediaFileURL != null && !"".equals(mediaFileURL)) {
			String mediaFileName = mediaFileURL.substring(mediaFileURL
					.indexOf("/0086"));

			String titleMediaFilePath = AppConfig.getExternalDir()
					+ "/obnolia/data" + mediaFileName;
			mediaFile = new File(titleMediaFilePath);
			// For the trial city the local copy is looked for in the private directory instead
			// of the external one.
			if (AppConfig.curCityCode.equals("00863299")) {
				titleMediaFilePath = AppConfig.getPrivateDir() + "/obnolia/data"
						+ mediaFileName;
				mediaFile = new File(titleMediaFilePath);
			}

			// The old wrapper's download loop is told to stop before a new wrapper is built over
			// the same static views.
			if (bufferedPlayer != null)
				bufferedPlayer.pauseDownload();
			bufferedPlayer = new BufferedMediaPlayer(window.getContext(),
					positionText, playButton, progressBar, window.getContext()
							.getResources());
			// A local copy plays at once with the bar shown fully downloaded. Otherwise the URL is
			// streamed, and mediaFile is where the finished download is saved.
			if (mediaFile.exists()) {
				Log.i(this.getClass().getSimpleName(),
						"startLocalMedia is called");
				progressBar.setSecondaryProgress(100);
				bufferedPlayer.startLocalMedia(mediaFile);
			} else {
				Log.i(this.getClass().getSimpleName(),
						"startStreamingMedia is called");
				bufferedPlayer.startDownloading(mediaFileURL, mediaFile);
			}
		}
	}

	/**
	 * Hides the given panel, but the set-sail button of this panel.
	 */
	public final void hidePanelView(PlayerPanelView ppanel) {
		ppanel.setVisibility(View.INVISIBLE);
		if (setsailButton != null) {
			setsailButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Rebinds and restores state without animating or changing image visibility.
	 */
	public final void initPanelViews(Window window, Drawable drawable) {
		Log.i(this.getClass().getSimpleName(), "initPlayerPanel is called");
		this.window = window;
		Log.i(this.getClass().getSimpleName(), "initPanelViews is called");
		bindViews(window);
		bindClickListeners();
		applyDrawable(drawable);
		updatePlayButton();
		refreshProgress();
		anchorButton.setBackgroundResource(R.drawable.ppanelanchorselector);
		setsailButton.setBackgroundResource(R.drawable.ppanelsetsailselector);
	}

	/**
	 * Set-sail and anchor keep PlayerStatus.isPanelHidden in step with the slide, so initPlayerPanel
	 * restores the same position later.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_setsailbtn: {
			Log.i(this.getClass().getSimpleName(),
					"mSetsailButtonClickListener is called");
			slideIn(window);
			PlayerStatus.isPanelHidden = false;
		}
		{
			break;
		}

		case R.id.player_playbtn: {
			Log.i("PlayerPanelView", "setOnClickListener");
			Log.i(this.getClass().getSimpleName(),
					"mPlayButtonClickListener is called");
			// With nothing loaded yet, the click is ignored.
			if (bufferedPlayer == null || BufferedMediaPlayer.getPlayer() == null)
				break;

			MediaPlayer player = BufferedMediaPlayer.getPlayer();

			// Clearing isStarted makes resumePlayback do nothing until startPlayback runs again.
			if (player.isPlaying()) {
				player.pause();
				playButton.setBackgroundResource(R.drawable.ppanelplayselector);
				PlayerStatus.isPaused = true;
				PlayerStatus.isStarted = false;

			} else {
				// After the last track finished, a fresh wrapper restarts the shared
				// player, and the file is fully local, so the bar is shown full.
				if (PlayerStatus.isFinished) {
					bufferedPlayer = new BufferedMediaPlayer(
							window.getContext(), positionText, playButton,
							progressBar, window.getContext().getResources());
					progressBar.setSecondaryProgress(100);
				}
				// Resumes from a pause, or restarts a finished track, and starts the refresh
				// chain.
				bufferedPlayer.startPlayback();
			}

			break;
		}
		case R.id.player_spotbtn: {
			Log.i(this.getClass().getSimpleName(),
					"mSpotButtonClickListener is called");

			// Flips the flag first, then toggleImageViews applies the new state.
			PlayerStatus.isImageHidden = !PlayerStatus.isImageHidden;

			toggleImageViews();

		}
			break;
		case R.id.player_anchorbtn: {
			Log.i(this.getClass().getSimpleName(),
					"mAnchorButtonClickListener is called");
			slideOut(window);
			PlayerStatus.isPanelHidden = true;
		}
			break;
		default:
			break;
		}

	}

}
