/*
 * Adds a three-part navigation header to the screen chain. Subclasses set the previous, next and
 * current labels and the two click listeners. They then call bindHeader with the header layout,
 * which looks up the text views and applies those values.
 */
package com.obnolia.oneByone.act.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.nanjing.R;

/**
 * 请求Activity页面上的导航菜单类 
 */
public class HeaderAct extends SearchBoxAct
{
	protected TextView preView; 
	protected TextView nextView; 
	private TextView currView; 
	
	protected String preLabel; 
	protected String nextLabel; 
	protected String currLabel;
	
	protected View.OnClickListener preClickListener; 
	protected View.OnClickListener nextClickListener; 
	
	@Override
    public void onCreate ( Bundle savedInstanceState )
    {
		super .onCreate ( savedInstanceState );
	}
	
	/**
	 * Labels and listeners are read at call time, so set them first; later changes are not
	 * applied. The layout must hold the three text views, because a null layout leaves them unset.
	 */
	protected final void bindHeader( RelativeLayout layout )
	{
		findViews ( layout );
		
		preView .setText ( preLabel );
		nextView.setText ( nextLabel );
		currView.setText ( currLabel );
		
		preView .setOnClickListener ( preClickListener  );
		nextView.setOnClickListener ( nextClickListener  );
	}
	
	/**
	 * 查找布局中的控件 
	 */
	protected final void findViews ( RelativeLayout layout ) 
	{
		if( layout != null )
		{	
			preView  = ( TextView ) layout.findViewById ( R.id.preText );
			nextView = ( TextView ) layout.findViewById ( R.id.nextText );
			currView = ( TextView ) layout.findViewById ( R.id.currText );
		}
	}
}
