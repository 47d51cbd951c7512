package com.android.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks what to do with the colleague in the title: dial the number (doGoToImg), write a message
 * (doGoToPhone) or see the colleague's timetable (doGoToKe).
 */
public abstract class TongKeDialog extends Dialog implements View.OnClickListener {

	private Button dialBtn;
	private Button messageBtn;
	private Button timetableBtn;

	public TongKeDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		dialBtn = new Button(context);
		dialBtn.setText("拨打电话");
		dialBtn.setOnClickListener(this);
		messageBtn = new Button(context);
		messageBtn.setText("发送信息");
		messageBtn.setOnClickListener(this);
		timetableBtn = new Button(context);
		timetableBtn.setText("查看课表");
		timetableBtn.setOnClickListener(this);
		Button cancelBtn = new Button(context);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		layout.addView(dialBtn);
		layout.addView(messageBtn);
		layout.addView(timetableBtn);
		layout.addView(cancelBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == dialBtn) {
			doGoToImg();
		} else if (v == messageBtn) {
			doGoToPhone();
		} else if (v == timetableBtn) {
			doGoToKe();
		} else {
			dismiss();
		}
	}

	public abstract void doGoToImg();

	public abstract void doGoToPhone();

	public abstract void doGoToKe();
}
