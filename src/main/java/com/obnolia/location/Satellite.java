/*
 * Plain holder for one satellite's id, signal strength, elevation and azimuth, filled in by
 * LocationTracker from location extras.
 */
package com.obnolia.location;

public final class Satellite {
	
	public int satelliteId ;
	
	public int signalStrength ;
	
	public int elevation ;
	
	public int azimuth ;

}
