/*
 * Adds the bottom popup menu and app-wide shutdown to the screen chain. onCreate records the
 * screen in the static openActivities list, inflates the menu and wires each row and its button to
 * one shared listener. The menu key toggles the popup; back, resume and touchListener close it.
 * killAll finishes every recorded screen, then ends the process.
 */
package com.obnolia.oneByone.act.base;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.PopupWindow;

import com.obnolia.nanjing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求Activity页面上的Popup页面类 
 */
public class PopupAct extends HeaderAct 
{	
	private View popupView;
	/**
	 * Read directly by the menu and touch listeners. It is null until onCreate runs.
	 */
	public PopupWindow popupWindow; 
	/**
	 * Protected so subclasses can attach it. It closes a showing popup and lets the touch
	 * continue.
	 */
	protected View.OnTouchListener touchListener = new PopupTouchListener ( this ); 
    
    /**
     * Each listener is created once per screen and holds that screen. A menu row and its button
     * share the same instance.
     */
    private View.OnClickListener exitClickListener    	 = new ExitClickListener     ( this );
    private View.OnClickListener historyClickListener     = new HistoryClickListener ( this );
    private View.OnClickListener downCityClickListener    = new DownCityClickListener( this );
    private View.OnClickListener accountClickListener    	 = new AccountClickListener ( this );
    private View.OnClickListener aboutClickListener    	 = new AboutClickListener( this );
    private View.OnClickListener mineClickListener    	 = new MineClickListener( this );
    
	/**
	 * Every PopupAct adds itself in onCreate and removes itself in onDestroy.
	 */
	public static List openActivities = new ArrayList();
	/**
	 * 关闭应用程序 
	 */
	public final void killAll()
	{		
		// 其余页面关闭
		int size = openActivities.size ();
		Log .e ( this .getClass () .getName () , "kill siz = " + size );
		
		// Finishes every other recorded screen, then this one after the loop. finish does not run
		// onDestroy at once, so the list keeps its size and indices while the loop runs.
		for ( int i = 0 ; i < size ; i++ )
		{
			if ( openActivities .get ( i ) != null )
			{
				Log .e ( this .getClass () .getName () , openActivities .get ( i ) .hashCode () + " ?= " + this .hashCode () );
				
				if ( ( ( PopupAct ) openActivities .get ( i ) ) != this )
				{
					( ( PopupAct ) openActivities .get ( i ) ) .finish ();
				}
				else
				{
					Log .e ( this .getClass () .getName () , openActivities .get ( i ) .hashCode () + " = " + this .hashCode () );
				}
			}
		}
		
		finish ();
		// Ends the process right after the finishes are requested. Static state such as
		// openActivities and the selection globals is lost with it.
		android.os.Process.killProcess( android.os.Process.myPid() );
		System.exit(0);
	}
	// ===========================================================
	// overridden methods
	// ===========================================================

	@Override
	public void onBackPressed() 
	{	
		Log.i( getClass().getName(), "back pressed" );
		
		if( popupWindow.isShowing() )
		{
			popupWindow.dismiss();
		}
		else
		{
			super.onBackPressed();
		}		
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();
		// Keeps openActivities to screens that are still alive, so killAll does not touch a
		// destroyed one.
		openActivities .remove ( this );
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{					
		super.onCreate( savedInstanceState );
		// Must come before any content is set. Subclasses therefore call setContentView only after
		// super.onCreate.
		requestWindowFeature ( Window.FEATURE_NO_TITLE );
		openActivities .add ( this );
		
		popupView = getLayoutInflater().inflate( R.layout.popup_menu, null );
		popupWindow = new PopupWindow( popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		popupWindow.setOutsideTouchable( true );
		
		popupView.findViewById( R.id.menuhistory ).setOnClickListener( historyClickListener ); 
		popupView.findViewById( R.id.menuhistorybutton ).setOnClickListener( historyClickListener ); 
		
		popupView.findViewById( R.id.menudown ).setOnClickListener( downCityClickListener ); 
		popupView.findViewById( R.id.menudownbutton ).setOnClickListener( downCityClickListener ); 
		popupView.findViewById( R.id.menuaccount ).setOnClickListener( accountClickListener ); 
		popupView.findViewById( R.id.menuaccountbutton ).setOnClickListener( accountClickListener ); 
		popupView.findViewById( R.id.menuabout ).setOnClickListener( aboutClickListener ); 
		popupView.findViewById( R.id.menuaboutbutton ).setOnClickListener( aboutClickListener ); 
		popupView.findViewById( R.id.menumine ).setOnClickListener( mineClickListener ); 
		popupView.findViewById( R.id.menuminebutton ).setOnClickListener( mineClickListener ); 
		
		popupView.findViewById( R.id.menuexit ).setOnClickListener( exitClickListener ); 
		popupView.findViewById( R.id.menuexitbutton ).setOnClickListener( exitClickListener ); 
	}
	
	@Override
	public boolean onPrepareOptionsMenu ( Menu menu )
	{
		Log.i( getClass().getSimpleName(), "onKeyDown is called" );
		
		// Acts as the menu-key toggle. Each call shows the popup at the bottom of the view with id
		// linearLayout, which the screen's layout must contain, or hides it if already showing.
		if( !popupWindow.isShowing() )
			popupWindow.showAtLocation( ( View ) findViewById( R.id.linearLayout ), Gravity.BOTTOM, 0, 0 );
		else
			popupWindow.dismiss();
		
		return true;
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume();
		// A screen coming back into view, for example after a menu entry opened another one,
		// starts with the popup closed.
		if( popupWindow.isShowing() )
			popupWindow.dismiss();
	}
	
}
