/*
 * Adds an optional search box to the screen chain. bindSearchBox finds the edit field and button
 * in a given layout, and attaches searchClickListener plus a watcher that keeps the text to ten
 * characters. onResume hides the box and the soft keyboard. SearchScrollListener shows the box
 * again when a list rests at its top.
 */
package com.obnolia.oneByone.act.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnolia.nanjing.R;

/**
 * 请求Activity页面上的搜索框导航菜单类 
 */
public class SearchBoxAct extends LocationAct
{
	public LinearLayout searchLayout; 
	public EditText searchEdit; 
	private Button searchButton;
	public View.OnClickListener searchClickListener;	
	
	protected AbsListView.OnScrollListener scrollListener = new SearchScrollListener( this );
	private TextWatcher textWatcher = new SearchTextWatcher( this ); 
	
	/**
	 * Set searchClickListener before calling, since a later change is not applied to the button. A
	 * null layout leaves everything as it was.
	 */
	public final void bindSearchBox( LinearLayout layout )
	{
		if( layout != null )
		{
			searchEdit = ( EditText )layout.findViewById( R.id.searchedit );
			searchButton = ( Button )layout.findViewById( R.id.searchbtn );
			searchButton.setOnClickListener( searchClickListener );
			searchEdit.addTextChangedListener( textWatcher );
		}
	}
	
	@Override
    public void onCreate ( Bundle savedInstanceState )
    {			
		super.onCreate( savedInstanceState );
    }
    
    @Override
	protected void onResume ()
	{
		super.onResume();
		
		if( searchLayout != null )
		{
			searchLayout.setVisibility( View.GONE );
			InputMethodManager imm = ( InputMethodManager )getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( searchLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
}
