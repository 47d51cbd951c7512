package com.android.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks what to do with the 家长's number in the title: dial it (doGoToImg) or write a message
 * (doGoToPhone).
 */
public abstract class TongXunDialog extends Dialog implements View.OnClickListener {

	private Button dialBtn;
	private Button messageBtn;
	/** The buttons, top to bottom: dial, message, cancel. */
	protected final LinearLayout layout;

	public TongXunDialog(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		dialBtn = new Button(context);
		dialBtn.setText("拨打电话");
		dialBtn.setOnClickListener(this);
		messageBtn = new Button(context);
		messageBtn.setText("发送信息");
		messageBtn.setOnClickListener(this);
		Button cancelBtn = new Button(context);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		layout.addView(dialBtn);
		layout.addView(messageBtn);
		layout.addView(cancelBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == dialBtn) {
			doGoToImg();
		} else if (v == messageBtn) {
			doGoToPhone();
		} else {
			dismiss();
		}
	}

	public abstract void doGoToImg();

	public abstract void doGoToPhone();
}
