/*
 * Back action of the scenic detail header, which starts ScenicAct from ScenicDetailAct with no
 * intent flags.
 */
package com.obnolia.oneByone.act.scenic;

import android.content.Intent;
import android.view.View;

import com.obnolia.oneByone.act.ScenicAct;

/**
 * 简介界面跳转到ScenicAct的点击事件。
 * ScenicDetailAct
 *
 */
final class ToScenicClickListener implements View.OnClickListener {
	private ScenicDetailAct detailAct;
	ToScenicClickListener(ScenicDetailAct detailAct) {
		this.detailAct = detailAct;
	}
	
	public final void onClick(View v) {
		Intent intent = new Intent(detailAct, ScenicAct.class);
		detailAct.startActivity(intent);
	}
}
