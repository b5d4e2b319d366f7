package com.obnolia.location;

/**
 * The latest fix's values, written by LocationTracker on each location change.
 */
public final class GpsInfo {
	
	/* 1 when more than 3 satellites were seen, else 0 */
	public int fixStatus ;
	
	public double altitude ;
	
	public double longitude ;
	
	public double latitude ;
	
	public double bearing ;
	
	public double speed ;
	
	public long time ;
	
	public int year ;
	
	public int month ;
	
	public int day ;
	
	public int hour ;
	
	public int minute ;
	
	public int second ;

}
