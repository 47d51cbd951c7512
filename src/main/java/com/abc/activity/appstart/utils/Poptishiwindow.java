package com.abc.activity.appstart.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a tip to the user. It may be built in a field initializer (before onCreate): the context
 * is only used when basepop shows the tip.
 */
public class Poptishiwindow {
	private Context context;

	public Poptishiwindow(Context context) {
		this.context = context;
	}

	public void basepop(String text) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(text).setPositiveButton("确定", null).show();
	}
}
