/*
 * Shows the disclaimer screen when the attached view is clicked, building a fresh AlertDialog from
 * the disclaimer layout each time with one back button and a cancel handler.
 */
package com.obnolia.oneByone.act;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.obnolia.nanjing.R;

final class DisclaimerClickListener implements View.OnClickListener {
	private RegAct activity;

	DisclaimerClickListener(RegAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View clickedView) {
		LayoutInflater factory = LayoutInflater.from(this.activity);
		// A null root inflates the layout detached, since the dialog adopts it through setView
		// below.
		View view = factory.inflate(R.layout.disclaimer, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("免责声明");
		builder.setView(view);
		// The button label comes from a string resource, and its empty listener relies on
		// AlertDialog closing itself after any button click.
		builder.setNegativeButton(R.string.menu_reback,
				new DisclaimerNegativeListener(this.activity));
		// This covers closing by back press or outside touch, which the button listener does not
		// see.
		builder.setOnCancelListener(new DisclaimerCancelListener(
				this.activity));
		builder.show();
	}
}
