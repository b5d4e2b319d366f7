/*
 * Cancel listener for a CommendwayDialog. When the dialog is cancelled, by a touch outside it or
 * by cancel(), it calls the dialog's onStop.
 */
package com.obnolia.map.dialog;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {
    private CommendwayDialog dialog;

    CancelListener(CommendwayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.onStop();
    }
}
