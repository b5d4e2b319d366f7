/*
 * Two-button confirmation dialog using the R.style.dialog theme. The constructor installs
 * DismissClickListener and CancelClickListener as the yes and no actions, and the setters can
 * replace them. The message and both listeners are read only in onCreate, which Dialog runs on
 * first show, so the setters must be called before the dialog is first shown.
 */
package com.obnolia.oneByone.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.nanjing.R;

public class ConfirmDialog extends Dialog {
	private View.OnClickListener yesListener;
	private String message;
	private View.OnClickListener noListener;
	
	public ConfirmDialog(final Context context) {
		super(context, R.style.dialog);
		this.yesListener = new DismissClickListener(this);
		this.noListener = new CancelClickListener(this);
	}
	public final void setYesListener(final View.OnClickListener listener) {
		this.yesListener = listener;
	}
	public final void setMessage(final String message){
		this.message = message;
	}
	public final void setNoListener(final View.OnClickListener listener){
		this.noListener = listener;
	}
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or the three lookups return null.
        this.setContentView(R.layout.dialog);
        final TextView message = (TextView)this.findViewById(R.id.message);
        final Button yesButton = (Button)this.findViewById(R.id.button_yes);
        final Button noButton = (Button)this.findViewById(R.id.button_no);
        message.setText(this.message);
        yesButton.setOnClickListener(this.yesListener);
        noButton.setOnClickListener(this.noListener);
    }

}
