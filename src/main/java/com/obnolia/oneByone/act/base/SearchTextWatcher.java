/*
 * Keeps the search field to ten characters. afterTextChanged cuts longer text back to its first
 * ten, with the cursor at the end, and beforeTextChanged shows a titleless notice when a change
 * starts on text over ten.
 */
package com.obnolia.oneByone.act.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;

import com.obnolia.oneByone.act.ConfirmDialog;

/**
 * 搜索框输入字数限制 
 */
final class SearchTextWatcher implements TextWatcher
{
	// ===========================================================
	// Fields
	// ===========================================================

	private SearchBoxAct searchBox;

	// ===========================================================
	// Constructors
	// ===========================================================

	SearchTextWatcher( SearchBoxAct searchAct )
	{

		this.searchBox = searchAct;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void afterTextChanged( Editable s )
	{

		if( s.length() > 10 )
		{
			// setText re-enters this watcher. Its beforeTextChanged sees, say, the 11-character
			// text and shows the notice, and the nested afterTextChanged sees 10 characters and
			// stops, so no loop follows.
			searchBox.searchEdit.setText( s.subSequence( 0, 10 ) );
			searchBox.searchEdit.setSelection( 10 );
		}
	}

	@Override
	public final void beforeTextChanged( CharSequence s, int start, int count, int after )
	{

		// Usually reached during the cut-back above, while the old text is still the too-long one,
		// so the notice follows the truncation.
		if( s.length() > 10 )
		{
			ConfirmDialog dialog = new ConfirmDialog( searchBox );
			dialog.setMessage( "\u62b1\u6b49\uff1a\u60a8\u5728\u641c\u7d22\u6846\u4e2d\u8f93\u5165\u7684\u6587\u5b57\u5df2\u7ecf\u8fbe\u5230\u6700\u5927\u5b57\u6570\u9650\u5236\uff01" );
			dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			dialog.show();
		}
	}

	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count )
	{

	}
}
