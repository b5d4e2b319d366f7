package com.obnolia.oneByone.act.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.obnolia.config.AppConfig;
import com.obnolia.oneByone.act.ConfirmDialog;
import com.obnolia.oneByone.act.GlobalApp;

/**
 * 请求Activity基类类 
 */
public class BaseAct extends PopupAct 
{
	private CallStateListener callStateListener = null;

	/**
	 * Fills each global that is still null or empty from the "conf" preferences, so a value
	 * already set in this process is never overwritten. A missing key gives an empty string.
	 */
	private void restoreSavedState()
	{
		SharedPreferences prefs = getSharedPreferences( "conf", MODE_PRIVATE );
		
		if( AppConfig.serverHost == null || "".equals( AppConfig.serverHost ) )
			AppConfig.serverHost = prefs.getString( "curCityCode", "" );
		
		if( GlobalApp.deviceImei == null || "".equals( GlobalApp.deviceImei ) )
			GlobalApp.deviceImei = prefs.getString( "curAttCode", "" );
		
		if( GlobalApp.cityName == null || "".equals( GlobalApp.cityName ) )
			GlobalApp.cityName = prefs.getString( "curCityName", "" );
		
		if( GlobalApp.cityId == null || "".equals( GlobalApp.cityId ) )
			GlobalApp.cityId = prefs.getString( "curScenicName", "" );
		
		if( GlobalApp.language == null || "".equals( GlobalApp.language ) )
			GlobalApp.language = prefs.getString( "curTalkPointId", "" );
		
		if( GlobalApp.userId == null || "".equals( GlobalApp.userId ) )
			GlobalApp.userId = prefs.getString( "curBcPointSeq", "" );
			
		if( GlobalApp.sessionToken == null || "".equals( GlobalApp.sessionToken ) )
			GlobalApp.sessionToken = prefs.getString( "curBcAttCode", "" );
		
		if( GlobalApp.channel == null || "".equals( GlobalApp.channel ) )
			GlobalApp.channel = prefs.getString( "curAttName", "" );
		
		if( GlobalApp.channelId == null || "".equals( GlobalApp.channelId ) )
			GlobalApp.channelId = prefs.getString( "curAttInfo", "" );
		
			
		// The stored map key is taken only when it starts with AppConfig.serverHost, so this must
		// run after serverHost is restored above.
		if( GlobalApp.mapKey == null || "".equals( GlobalApp.mapKey ) )
		{
			String tkey = prefs.getString( "curScenicCode", "" );
			if( tkey.startsWith( AppConfig.serverHost ) )
				GlobalApp.mapKey = prefs.getString( "curScenicCode", "" );
		}
	}

	@Override
    public void onBackPressed()
	{
    	// At the task root, Back first closes an open popup menu. Otherwise it asks for
    	// confirmation before exiting rather than closing the last screen.
    	if( isTaskRoot() )
    	{
			if( popupWindow.isShowing() )
			{
				popupWindow.dismiss();
			}
			else
			{
				ConfirmDialog dialog = new ConfirmDialog( BaseAct.this );
				dialog.setYesListener( new BackExitListener( BaseAct.this ) );
				dialog.setMessage( "\u63d0\u793a:\u786e\u8ba4\u9000\u51fa\u81ea\u52a9\u5bfc\u6e38\u5417\uff1f" );
				dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
				dialog.show();
			}
    	}
    	else
    	{
    		final String clsName = getClass().getName();
    		Log.i( "-getClass--", clsName );

    		// Matched by fully qualified name, so moving or renaming ScenicAct changes this path.
    		// From that screen Back shuts the whole app down.
    		if( "com.obnolia.oneByone.act.ScenicAct".equals( clsName ) )
    			super.killAll();
    		else
    			super.onBackPressed();
    	}
	}
    
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Runs after super.onCreate, by which point the popup is built and this screen is
        // registered.
        restoreSavedState();
    }
    
    @Override
	protected void onResume ()
	{
		super.onResume();
		
		// Only non-empty globals are written, so an empty value never erases a stored one.
		SharedPreferences.Editor editor = getSharedPreferences( "conf", MODE_PRIVATE ).edit();
		
		if( AppConfig.serverHost != null && !"".equals( AppConfig.serverHost ) )
			editor.putString( "curCityCode", AppConfig.serverHost );
		
		if( GlobalApp.mapKey != null && !"".equals( GlobalApp.mapKey ) )
			editor.putString( "curScenicCode", GlobalApp.mapKey );			
		
		if( GlobalApp.deviceImei != null && !"".equals( GlobalApp.deviceImei ) )
			editor.putString( "curAttCode", GlobalApp.deviceImei );
		
		if( GlobalApp.cityName != null && !"".equals( GlobalApp.cityName ) )
			editor.putString( "curCityName", GlobalApp.cityName );
		
		if( GlobalApp.cityId != null && !"".equals( GlobalApp.cityId ) )
			editor.putString( "curScenicName", GlobalApp.cityId );
		
		if( GlobalApp.language != null && !"".equals( GlobalApp.language ) )
			editor.putString( "curTalkPointId", GlobalApp.language );
		
		if( GlobalApp.userId != null && !"".equals( GlobalApp.userId ) )
			editor.putString( "curBcPointSeq", GlobalApp.userId );
			
		if( GlobalApp.sessionToken != null && !"".equals( GlobalApp.sessionToken ) )
			editor.putString( "curBcAttCode", GlobalApp.sessionToken );
		
		if( GlobalApp.channel != null && !"".equals( GlobalApp.channel ) )
			editor.putString( "curAttName", GlobalApp.channel );
		
		if( GlobalApp.channelId != null && !"".equals( GlobalApp.channelId ) )
			editor.putString( "curAttInfo", GlobalApp.channelId );
		
		// screenWidth is always written, even when it is zero.
		editor.putInt( "curAttId", GlobalApp.screenWidth );
		
		editor.commit();
		
		// Re-reads the preferences so any global still empty picks up what an earlier run stored.
		restoreSavedState();
		
		Log.i ( this.getClass() .getSimpleName () , "name = " + this .getLocalClassName () );
		
		final String acName = this .getLocalClassName ();
		
		// Each screen registers one listener, on its first resume, and removes it in onDestroy. It
		// carries this screen's local class name, which is used to resume playback.
		TelephonyManager telephonyManager = ( TelephonyManager ) this .getSystemService ( Context.TELEPHONY_SERVICE );
		if ( callStateListener == null )
			callStateListener = new CallStateListener ( acName );
		// 监听通话
		telephonyManager .listen ( callStateListener , PhoneStateListener.LISTEN_CALL_STATE );
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
		if ( callStateListener != null )
			( ( TelephonyManager ) this .getSystemService ( Context.TELEPHONY_SERVICE ) ) .listen ( callStateListener , PhoneStateListener.LISTEN_NONE );
	}
    
}
