package com.android.wrapper;

import android.content.Context;

/**
 * Asks what to do with the 老师's number in the title: dial it (doGoToImg) or write a message
 * (doGoToPhone); the same choice as TongXunDialog's.
 */
public abstract class RenKeLaoShiDialog extends TongXunDialog {

	public RenKeLaoShiDialog(Context context) {
		super(context);
	}
}
