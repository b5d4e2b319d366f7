/*
 * Receives messages for a LocationAct on that screen's looper. A message with what 9000 and arg1 2
 * makes it read the current GpsInfo from the screen's LocationService and show it as a short
 * toast. Every non-null message, including that one, is then passed to Handler's default handling.
 */
package com.obnolia.oneByone.act.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obnolia.location.GpsInfo;

final class LocationHandler extends Handler
{
	private LocationAct activity; 
	
	public LocationHandler( LocationAct activity, Looper looper )
	{
		super( looper );
		this.activity = activity;
	}

	@Override
	public final void handleMessage( Message message )
	{
		
		if( message != null )
		{
			switch( message.what )
			{
				case 9000:
					
					switch( message.arg1 )
					{
						// 定位成功时显示坐标
						case 2:
							
							if ( activity.locationHelper != null )
							{
								// The toast shows the longitude first, then the latitude.
								GpsInfo info = activity.locationHelper.getLocationInfo();
								if( info != null )
									Toast.makeText( activity, info.longitude + "," + info.latitude, Toast.LENGTH_SHORT).show();
							}
							break;
							
						default:
							break;
					}
					
					break;
				default:
					break;
			}
			super.handleMessage(message);
		}
	}
	
}
