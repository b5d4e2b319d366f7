/*
 * Base screen that keeps the static selection fields of AppConfig and GlobalApp in step with the
 * "conf" shared preferences, and links phone-call state to playback. onCreate fills any empty
 * field from preferences. onResume writes every non-empty field back, commits, then re-reads, so
 * fields still empty pick up stored values. A call-state listener is registered on resume and
 * unregistered on destroy. On the task's root screen, back closes the popup or asks before
 * exiting.
 */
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
	/**
	 * Created on the first onResume, so later resumes re-register the same instance. It stays null
	 * until then, which onDestroy checks.
	 */
	private CallStateListener callStateListener = null;

	/**
	 * Fills only fields that are null or empty, so a value already in memory wins over the stored
	 * one. A missing key yields the getString default.
	 */
	private void restoreSavedState()
	{
		SharedPreferences prefs = getSharedPreferences( "conf", MODE_PRIVATE );
		
		if( AppConfig.curCityCode == null || "".equals( AppConfig.curCityCode ) )
			AppConfig.curCityCode = prefs.getString( "curCityCode", "" );
		
		if( GlobalApp.curAttCode == null || "".equals( GlobalApp.curAttCode ) )
			GlobalApp.curAttCode = prefs.getString( "curAttCode", "" );
		
		if( GlobalApp.cityName == null || "".equals( GlobalApp.cityName ) )
			GlobalApp.cityName = prefs.getString( "curCityName", "" );
		
		if( GlobalApp.curScenicName == null || "".equals( GlobalApp.curScenicName ) )
			GlobalApp.curScenicName = prefs.getString( "curScenicName", "" );
		
		if( GlobalApp.curTalkPointId == null || "".equals( GlobalApp.curTalkPointId ) )
			GlobalApp.curTalkPointId = prefs.getString( "curTalkPointId", "" );
		
		if( GlobalApp.curBcPointSeq == null || "".equals( GlobalApp.curBcPointSeq ) )
			GlobalApp.curBcPointSeq = prefs.getString( "curBcPointSeq", "" );
			
		if( GlobalApp.curBcAttCode == null || "".equals( GlobalApp.curBcAttCode ) )
			GlobalApp.curBcAttCode = prefs.getString( "curBcAttCode", "" );
		
		if( GlobalApp.curAttName == null || "".equals( GlobalApp.curAttName ) )
			GlobalApp.curAttName = prefs.getString( "curAttName", "" );
		
		if( GlobalApp.curAttInfo == null || "".equals( GlobalApp.curAttInfo ) )
			GlobalApp.curAttInfo = prefs.getString( "curAttInfo", "" );
		
			
		// The stored area code is taken only when it starts with AppConfig.curCityCode, so this must
		// run after curCityCode is restored above.
		if( GlobalApp.curScenicCode == null || "".equals( GlobalApp.curScenicCode ) )
		{
			String tkey = prefs.getString( "curScenicCode", "" );
			if( tkey.startsWith( AppConfig.curCityCode ) )
				GlobalApp.curScenicCode = prefs.getString( "curScenicCode", "" );
		}
	}

	@Override
    public void onBackPressed()
	{
    	// Only the bottom screen of the task asks before leaving. Deeper screens go back normally,
    	// apart from the one class checked below.
    	if( isTaskRoot() )
    	{
			// A first back press only closes an open popup. The exit confirmation appears on a
			// later press with the popup hidden.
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

    		// From this screen, when it is not the task root, back ends the whole app through
    		// killAll instead of returning to the previous screen.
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
        // Runs inside super.onCreate's chain before subclass code that follows it, so the globals
        // are filled before subclasses build their views.
        restoreSavedState();
    }
    
    @Override
	protected void onResume ()
	{
		super.onResume();
		
		// Empty fields are skipped so they never blank out a stored value. commit writes
		// synchronously, so the restore below reads what was just saved.
		SharedPreferences.Editor editor = getSharedPreferences( "conf", MODE_PRIVATE ).edit();
		
		if( AppConfig.curCityCode != null && !"".equals( AppConfig.curCityCode ) )
			editor.putString( "curCityCode", AppConfig.curCityCode );
		
		if( GlobalApp.curScenicCode != null && !"".equals( GlobalApp.curScenicCode ) )
			editor.putString( "curScenicCode", GlobalApp.curScenicCode );			
		
		if( GlobalApp.curAttCode != null && !"".equals( GlobalApp.curAttCode ) )
			editor.putString( "curAttCode", GlobalApp.curAttCode );
		
		if( GlobalApp.cityName != null && !"".equals( GlobalApp.cityName ) )
			editor.putString( "curCityName", GlobalApp.cityName );
		
		if( GlobalApp.curScenicName != null && !"".equals( GlobalApp.curScenicName ) )
			editor.putString( "curScenicName", GlobalApp.curScenicName );
		
		if( GlobalApp.curTalkPointId != null && !"".equals( GlobalApp.curTalkPointId ) )
			editor.putString( "curTalkPointId", GlobalApp.curTalkPointId );
		
		if( GlobalApp.curBcPointSeq != null && !"".equals( GlobalApp.curBcPointSeq ) )
			editor.putString( "curBcPointSeq", GlobalApp.curBcPointSeq );
			
		if( GlobalApp.curBcAttCode != null && !"".equals( GlobalApp.curBcAttCode ) )
			editor.putString( "curBcAttCode", GlobalApp.curBcAttCode );
		
		if( GlobalApp.curAttName != null && !"".equals( GlobalApp.curAttName ) )
			editor.putString( "curAttName", GlobalApp.curAttName );
		
		if( GlobalApp.curAttInfo != null && !"".equals( GlobalApp.curAttInfo ) )
			editor.putString( "curAttInfo", GlobalApp.curAttInfo );
		
		// curAttId is always written, even when it is zero.
		editor.putInt( "curAttId", GlobalApp.curAttId );
		
		editor.commit();
		
		// Refills fields still empty. For example, a curAttCode cleared in memory but saved on an
		// earlier resume comes back here.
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
		// LISTEN_NONE stops the finished screen's listener from getting call events. It is skipped
		// when onResume never ran.
		if ( callStateListener != null )
			( ( TelephonyManager ) this .getSystemService ( Context.TELEPHONY_SERVICE ) ) .listen ( callStateListener , PhoneStateListener.LISTEN_NONE );
	}
    
}
