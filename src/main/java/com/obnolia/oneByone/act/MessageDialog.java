/*
 * Custom-styled dialog that shows one message and a yes button, built from the alert_dialog layout
 * in onCreate. Callers set the message and optionally replace the yes listener before the dialog
 * is first shown, because onCreate reads both fields only once.
 */
package com.obnolia.oneByone.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.nanjing.R;

public final class MessageDialog extends Dialog {

	private String message;
	/**
	 * Default handler used when setYesListener is never called.
	 */
	private View.OnClickListener yesListener = new DismissDialogListener(this);
	private View.OnClickListener noListener = new DialogDismissListener(this);

	public MessageDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Calls made after the dialog has been created do not reach the button, which keeps the
	 * listener bound in onCreate.
	 */
	public final void setYesListener(View.OnClickListener listener) {
		this.yesListener = listener;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		getWindow().getAttributes();
		TextView text = (TextView) findViewById(R.id.message);
		Button button = (Button) findViewById(R.id.button_yes);
		// A message left unset is null at this point.
		text.setText(this.message);
		button.setOnClickListener(this.yesListener);
	}
}
