package com.obnolia.oneByone.act.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obnolia.location.GpsInfo;

final class LocationHandler extends Handler
{
	private GPSLocation location; 
	
	public LocationHandler( GPSLocation paramLocation, Looper paramLooper )
	{
		super( paramLooper );
		this.location = paramLocation;
	}

	@Override
	public final void handleMessage( Message message )
	{
		
		if( message != null )
		{
			switch( message.what )
			{
				// Only what 9000 with arg1 2 is acted on. Every other message goes straight to the
				// base handler.
				case 9000:
					
					switch( message.arg1 )
					{
						// 定位成功时显示坐标
						case 2:
							
							if ( location.locationHelper != null )
							{
								// The toast shows the longitude first, then the latitude.
								GpsInfo info = location.locationHelper.getLocationInfo();
								if( info != null )
									Toast.makeText( location, info.longitude + "," + info.latitude, Toast.LENGTH_SHORT).show();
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
