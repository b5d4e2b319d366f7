/*
 * Checks the account update form on click and, when every check passes, shows a progress dialog
 * and starts UpdateAccountThread with the email, new password, phone number and nickname. The
 * checks run in a fixed order and only the first failure is shown as a toast: empty nickname,
 * empty old password, old password not equal to the stored one, empty new password, then a
 * confirmation that differs. The phone number is not checked, so it may be empty.
 */
package com.obnolia.oneByone.act;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.download.DialogUtils;

final class PasswordChangeListener implements View.OnClickListener
{
	private final TextView oldPwdView;
	private final TextView newPwdView;
	private final TextView confirmPwdView;
	private final TextView telView;
	private final String oldPassword;
	private final TextView nickView;
	private final String email; 
	
	/**
	 * Read by UpdateAccountThread and the runnables it posts to reach the dialog's handler,
	 * context and progress dismissal.
	 */
	final AccountUpdateDialog owner;
	PasswordChangeListener(AccountUpdateDialog owner,
			TextView oldPwdView, TextView newPwdView,
			TextView confirmPwdView, TextView telView,TextView nickView, String oldPassword, String email)
	{
		this.owner = owner;
		this.oldPwdView = oldPwdView;
		this.newPwdView = newPwdView;
		this.confirmPwdView = confirmPwdView;
		this.telView = telView;
		this.nickView = nickView;
		this.oldPassword = oldPassword;
		this.email = email;
	}

	public void onClick(View v) 
	{
		// Every field is trimmed, so input made only of spaces counts as empty.
		String oldPwd = oldPwdView.getEditableText().toString().trim();
		String newPwd = newPwdView.getEditableText().toString().trim();
		String confirm = confirmPwdView.getEditableText().toString().trim();
		String telNumber = telView.getEditableText().toString().trim();
		String nickName = nickView.getEditableText().toString().trim();
		
		if(nickName.trim().equals("")){
			Toast.makeText(owner.getContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
		}else if(oldPwd.equals(""))
		{
			Toast.makeText(owner.getContext(), "原始密码不能为空", Toast.LENGTH_LONG).show();
		}
		else if(!oldPwd.equals(oldPassword))
		{
			Toast.makeText(owner.getContext(), "原始密码输入不正确", Toast.LENGTH_LONG).show();
		}
		else if (newPwd.equals(""))
		{
			Toast.makeText(owner.getContext(), "新密码不能为空", Toast.LENGTH_LONG).show();
		}
		else if(!confirm.equals(newPwd))
		{
			Toast.makeText(owner.getContext(), "新密码输入不一致", Toast.LENGTH_LONG).show();
		}
		else 
		{
			// The progress dialog is kept on the owner so the update thread's callbacks can
			// dismiss it later.
			owner.progressDialog = DialogUtils.showProgressDialog(owner.getContext(), "修改中");
			UpdateAccountThread thread = new UpdateAccountThread(this,email,newPwd,telNumber,nickName);
			thread.start();
		}
	}	
}
