package com.android.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * Asks what to do with the colleague in the title: dial the number (doGoToImg), write a message
 * (doGoToPhone) or see the colleague's timetable (doGoToKe).
 */
public abstract class TongKeDialog extends TongXunDialog {

	private Button timetableBtn;

	public TongKeDialog(Context context) {
		super(context);
		timetableBtn = new Button(context);
		timetableBtn.setText("查看课表");
		timetableBtn.setOnClickListener(this);
		layout.addView(timetableBtn, 2);
	}

	@Override
	public void onClick(View v) {
		if (v == timetableBtn) {
			doGoToKe();
		} else {
			super.onClick(v);
		}
	}

	public abstract void doGoToKe();
}
