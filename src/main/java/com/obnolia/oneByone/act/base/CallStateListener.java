package com.obnolia.oneByone.act.base;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obnolia.oneByone.act.media.BufferedMediaPlayer;
import com.obnolia.oneByone.act.media.PlayerStatus;

/**
 * 电话监听器
 */
public class CallStateListener extends PhoneStateListener
{
	
	private String className = "";
	
	public CallStateListener( String className )
	{
		this.className = className;
	}
	
	@Override
	public void onCallStateChanged( int state, String incomingNumber )
	{
		switch ( state )
		{
			case TelephonyManager.CALL_STATE_IDLE:
			
				Log.i( CallStateListener.class.getSimpleName(), "空闲状态 = " + PlayerStatus.isPaused );
				
				// PlayerStatus.isPausedByCall serves here as the mark for playback paused by a
				// ringing call. Only then does returning to idle resume it, for the screen named
				// className.
				if( PlayerStatus.isPausedByCall )
				{
					PlayerStatus.isPausedByCall = false;
					BufferedMediaPlayer.resumePlayback( className );
				}
				
				break;
				
			case TelephonyManager.CALL_STATE_RINGING: // 来电
				
				Log.i( CallStateListener.class.getSimpleName(), "来电状态 = " + PlayerStatus.isPaused );
				// Set before pausing so that the next idle state resumes playback.
				PlayerStatus.isPausedByCall = true;
				BufferedMediaPlayer.pausePlayback(); 

				break;
				
			case TelephonyManager.CALL_STATE_OFFHOOK:
				
				// Answering keeps playback paused. Resuming waits for the idle state.
				Log.i( CallStateListener.class.getSimpleName(), "摘机状态即接听状态 = " + PlayerStatus.isPaused );
				
				break;

			default:
				break;
		}
	}
}
