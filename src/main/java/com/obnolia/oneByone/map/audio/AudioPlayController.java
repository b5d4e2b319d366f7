/*
 * Creates one button per scenic point from LayerRegistry on an AbsoluteLayout, placed by the map
 * scale, and drives the playback display when a point is broadcast. createAudioButtons has to run
 * first: it stores the context used later by highlightButton and broadcastScenic, and links each
 * ButtonInfo to its Button, which updateButtonLayouts reads. window must be set before
 * broadcastScenic, which finds panel views through it. currentPlayButton, set by highlightButton,
 * holds the highlighted button, and GlobalApp static fields carry the current point's codes and
 * names.
 */
package com.obnolia.oneByone.map.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.obnolia.config.AppConfig;
import com.obnolia.loader.BitmapLoader;
import com.obnolia.map.model.LayerRegistry;
import com.obnolia.map.model.MapConfig;
import com.obnolia.nanjing.R;
import com.obnolia.oneByone.act.GlobalApp;
import com.obnolia.oneByone.act.media.PlayerPanelView;
import com.obnolia.oneByone.model.ButtonInfo;
import com.obnolia.oneByone.map.view.BroadcastView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * map 播放控制
 *
 */
public class AudioPlayController {
	static Context context;
	public static Window window;
	static PlayerPanelView playerPanel;
	public static GlobalApp globalApp;
	public static String longitude = "-1";
	public static String latitude = "-1";
	public static String mapScenicCode = "-1";
	/**
	 * One-shot flag: broadcastScenic resets it to false and skips starting the play thread for
	 * that call only.
	 */
	public static boolean skipNextBroadcast = false;
	
	public static Button currentPlayButton = null; //当前选中播放按钮
	static String audioUrl;
	static boolean playbackLocked = false;
	private static int charWidth = 15; //中文字符宽度
	/**
	 * Height in pixels shared by every point button.
	 */
	private static int buttonHeight = 34;
	private static BitmapLoader imageLoader = null;
	static Drawable spotDrawable = null;
	private static ImageView spotView = null;
	/**
	 * Receives the message sent when the spot image is ready, either at once from a local file or
	 * through the loader callback.
	 */
	private static Handler handler = new MapMessageHandler();
	public static void createAudioButtons(Window window,
			AbsoluteLayout bright_layer) {
		
		Log.d(AudioPlayController.class.getSimpleName(),"creatAudioButtons is called");
		// Kept in a static field because highlightButton and broadcastScenic later need it to load
		// animations and resources.
		AudioPlayController.context = window.getContext();
		Button playButton = null;
		int buttonId;
		List scenicpoints = LayerRegistry.getLayers();
		Log.d(AudioPlayController.class.getSimpleName(),"scenicpoints="+scenicpoints);
		float scale = MapConfig.getInstance().getScale();
		for(Iterator iter = scenicpoints.iterator(); iter.hasNext();) {
			ButtonInfo b = (ButtonInfo)iter.next();
			playButton = new Button(AudioPlayController.context);
			buttonId = b.getButtonId();
			playButton.setBackgroundColor(Color.argb(155, 0, 0, 0));
			playButton.setBackgroundResource(R.drawable.audioplayselector);
			playButton.setText(b.getText());
			playButton.setTextColor(Color.argb(255, 255, 255, 255));
			playButton.setTextSize(12);
			// The point's id becomes the view id, so highlightButton can find the button through
			// findViewById with GlobalApp.curAttId.
			playButton.setId(buttonId);
			Log.d(AudioPlayController.class.getSimpleName(),"playButton's id = " + buttonId);
			int textLeng = b.getText().length();
           
			// Width is 15 px per character plus 20, e.g. 4 characters give 80 px; x and y are the
			// point's coordinates times the scale, rounded, e.g. 100 at scale 1.5 gives 150.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					(textLeng *charWidth )+10 +10, buttonHeight,
					Math.round(b.getWidth() * scale),
					Math.round(b.getHeight() * scale));
			playButton.setLayoutParams(lp);
			// The description joins the point's url and text with "_".
			playButton.setContentDescription(b.getUrl()+"_"+b.getText());
			bright_layer.addView(playButton);
			playButton.setOnClickListener(new AudioButtonListener());
			// Linking the Button to its ButtonInfo lets updateButtonLayouts move it later without
			// searching views.
			b.setButton(playButton);
		}
	}
	
	/**
	 * Recomputes every button's position for the current scale with the same width formula; each
	 * ButtonInfo must already hold its button from createAudioButtons.
	 */
	public static void updateButtonLayouts(){
		List scenicpoints = LayerRegistry.getLayers();
		float scale = MapConfig.getInstance().getScale();
		int playlength = scenicpoints.size();
		for(int c = 0; c < playlength; c++){
			ButtonInfo b = (ButtonInfo)scenicpoints.get(c);
			Button button = ((ButtonInfo)scenicpoints.get(c)).getButton();
			int textLeng = b.getText().length();             
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					textLeng * charWidth + 20, buttonHeight,
					Math.round(b.getWidth() * scale),
					Math.round(b.getHeight() * scale));
			button.setLayoutParams(lp);
		}
	}
	public static void clearCurrentButton(){
		if(currentPlayButton != null){
			Log.d(AudioPlayController.class.getSimpleName(), currentPlayButton.getText().toString());
			// Only the animation is stopped; the background is not reset here, unlike in
			// highlightButton.
			currentPlayButton.clearAnimation();
			currentPlayButton = null;
		}
	}
	// Marks the button of the point being broadcast and resets the previous one
	public static void highlightButton(BroadcastView broadcastView){
    	Button bcButton = null;
		Log.d(AudioPlayController.class.getSimpleName(), "GlobalApp.curBcPointSeq= "+GlobalApp.curBcPointSeq);
  	   
    	GlobalApp.preScenicCode = GlobalApp.curScenicCode;
    	// The button is looked up only when curAttCode starts with curScenicCode, using curAttId as
    	// the view id when it is positive.
    	if(GlobalApp.curAttCode != null && !"".equals(GlobalApp.curAttCode)
    			&& GlobalApp.curAttCode.startsWith(GlobalApp.curScenicCode)){
    		
    		if(GlobalApp.curAttId > 0){
    			bcButton = (Button)broadcastView.findViewById(GlobalApp.curAttId);
    		}
    	}
    	if(bcButton != null) {
    		Log.d(AudioPlayController.class.getSimpleName(), bcButton.getText().toString());
    		Log.i(AudioPlayController.class.getSimpleName(), "currentPlayButton= "+currentPlayButton);
	        // The previous button is reset only when it is a different button; the same button
	        // simply gets the animation again.
	        if(currentPlayButton != null && currentPlayButton.getId() != bcButton.getId()) {
	        	Log.d(AudioPlayController.class.getSimpleName(), currentPlayButton.getText().toString());
	        	currentPlayButton.clearAnimation();
	        	currentPlayButton.setBackgroundResource(R.drawable.audioplayselector);
	        }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha);
    		bcButton.setAnimation(anim);
    		bcButton.setBackgroundResource(R.drawable.audiopauseselector);
    		currentPlayButton = bcButton;
    		
    	} else {
    		Log.d(AudioPlayController.class.getSimpleName(), "bcButton is null");
    		// When no button matches, the previous button is reset but currentPlayButton keeps
    		// pointing at it.
    		if(currentPlayButton != null) {
    			Log.d(AudioPlayController.class.getSimpleName(), currentPlayButton.getText().toString());
                currentPlayButton.clearAnimation();
    			currentPlayButton.setBackgroundResource(R.drawable.audioplayselector);
    		}
    	}
	}
	
	
	public static void broadcastScenic(String id) {
	
		Log.i(AudioPlayController.class.getSimpleName(), "broadcastScenic is called");
		// Stored before the point lookup, so the sequence is set even if the lookup below fails.
		GlobalApp.curBcPointSeq = id;
		Log.e(AudioPlayController.class.getSimpleName(), "broadcastScenic:"+GlobalApp.curBcPointSeq);
        playerPanel = (PlayerPanelView) window.findViewById(R.id.player_panellayout);
    
		ButtonInfo point = LayerRegistry.findLayer(id);
		// The point's url serves as its code and forms both the image and audio file names.
		String code = point.getUrl();
		GlobalApp.curAttName = point.getText();
		GlobalApp.curAttInfo = point.getLabel();
		
	    if(skipNextBroadcast) {
			skipNextBroadcast = false;	
		} else {
			MapPlayThread playThread = new MapPlayThread(point);
			playThread.start();
		}
		
		final String pre = "http://www.guide-host.example:88/0086/"+AppConfig.curCityCode+File.separator;
		String bigImg = pre +"img/"+code+"_218-152.jpg";
		spotView = (ImageView) window.findViewById(R.id.player_spotview);
		imageLoader = BitmapLoader.getInstance();
		// Local image path: the host prefix is replaced with the external dir plus /obnolia/data/.
		// For server host "00863299" the private dir is used instead.
		File bigImgfile = new File(bigImg.replace("http://www.guide-host.example:88/", AppConfig.getExternalDir()+"/obnolia/data"+"/"));
		if(AppConfig.curCityCode.equals("00863299")) {
			bigImgfile = new File(bigImg.replace("http://www.guide-host.example:88/", AppConfig.getPrivateDir()+"/obnolia/data"+"/"));
		}
		// A local file is decoded and shown through the handler at once; otherwise the picwall_big
		// placeholder is used now while the loader fetches the remote image and reports through
		// SpotImageCallback.
		if(bigImgfile.exists()) {
			spotDrawable = BitmapDrawable.createFromPath(bigImgfile.getAbsolutePath());
			handler.sendEmptyMessage(2546);
		} else {
			spotDrawable = context.getResources().getDrawable(R.drawable.picwall_big);
			imageLoader.setCallback(new SpotImageCallback(), handler);
			imageLoader.load(bigImg);
		}
		// Initialised with whichever drawable is set at this moment, local image or placeholder.
		playerPanel.initPlayerPanel(window, spotDrawable);
		// currentPlayButton must already be set, normally by highlightButton, before this runs.
		currentPlayButton.setBackgroundResource(R.drawable.audiopauseselector);
		Log.i(AudioPlayController.class.getSimpleName(), "updateScenicPointBo is called");
		
		
		
		String mp3path = AppConfig.getExternalDir()+"/obnolia/data"+File.separator+"0086/"+AppConfig.curCityCode+File.separator;
		String audioPath = mp3path +"audio/";
		final String playPre = "http://www.guide-host.example:88/0086/"+AppConfig.curCityCode+File.separator;
		String playPreString = playPre +"audio/";
		File checkStringFile =  new File(audioPath+code+"_32Kbps.m4a");

		// The result is always a remote address; the local file only picks the format. City code
		// "00863299" always gets code_32Kbps.m4a; for other cities, an existing local m4a gives
		// the m4a address, else code_24Kbps.mp3.
		audioUrl = AppConfig.curCityCode.equals("00863299") ? playPreString + code + "_32Kbps.m4a" : (checkStringFile.exists()) ? playPreString + code + "_32Kbps.m4a" : playPreString + code + "_24Kbps.mp3"; 
		
	}
	
	
	
	
	
}
