/*
 * Turns numeric messages into UI steps of the update, on the thread that created it in onCreate,
 * the main thread. 0 dismisses the confirm dialog, shows the spinner and starts the background
 * download; 1 hides the spinner; 2 and 3 hide it and show a success or failure message whose
 * button finishes the activity. UpdateTask receives this same handler at step 0 and posts 2 or 3
 * back to it, so the flow runs start, download, then result; other codes are ignored.
 */
package com.obnolia.boot.activity;

import android.os.Handler;
import android.os.Message;

import com.obnolia.boot.update.UpdateStarter;
import com.obnolia.oneByone.act.MessageDialog;

final class UpdateHandler extends Handler {
  final BootActivity activity;
  UpdateHandler(BootActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (!Thread.currentThread().isInterrupted()) {
      switch (msg.what) {
        case 0: {
          if (activity.dialog != null) {
            activity.dialog.dismiss();
          }
          activity.progressDialog.show();
          UpdateStarter.startUpdate(activity, activity.downloadUrl,
              activity.fileName, activity.handler);
        }
        break;
        case 1:
          activity.progressDialog.hide();
          break;
        case 2: {
          activity.progressDialog.hide();
          MessageDialog mDialog = new MessageDialog(activity);
          mDialog.setYesListener(new SuccessDialogListener(this, mDialog));
          mDialog.setMessage("景区列表更新已成功,请确认,谢谢!");

          mDialog.show();
        }
        break;
        case 3: {
          activity.progressDialog.hide();
          MessageDialog mDialog = new MessageDialog(activity);
          mDialog.setYesListener(new FailureDialogListener(this, mDialog));
          mDialog.setMessage("下载失败!");
          mDialog.show();
        }
        break;
      }
    }
    super.handleMessage(msg);
  }
}
