/*
 * Shows a fixed message saying that no scenic area or spot matched the search and asking the user
 * to try other criteria; either button simply closes the activity.
 */
package com.obnolia.oneByone.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.nanjing.R;

public class DialogActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogactivity);
		
		TextView textview=(TextView)this.findViewById(R.id.textview);
		textview.setText("很抱歉，没有找到与搜索条件相匹配的景区或景点，请更换搜索条件再次尝试！");
		Button button_yes=(Button)this.findViewById(R.id.button_yes);
		Button button_no=(Button)this.findViewById(R.id.button_no);
		button_yes.setOnClickListener(clickListener);
		button_no.setOnClickListener(clickListener);
		
	}
	private OnClickListener clickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Both buttons share one listener; any other view id falls through and does nothing.
			switch (v.getId()) {
			case R.id.button_yes:
				finish();
				break;
				
			case R.id.button_no:
				finish();
				break;

			default:
				break;
			}
			
		}
		
	};	
	
}
