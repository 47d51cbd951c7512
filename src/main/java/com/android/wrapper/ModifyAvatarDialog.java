package com.android.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Asks where a picture comes from: the album (doGoToImg) or the camera (doGoToPhone).
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

	private Button albumBtn;
	private Button cameraBtn;

	public ModifyAvatarDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		albumBtn = new Button(context);
		albumBtn.setText("从相册选择");
		albumBtn.setOnClickListener(this);
		cameraBtn = new Button(context);
		cameraBtn.setText("拍照");
		cameraBtn.setOnClickListener(this);
		Button cancelBtn = new Button(context);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		layout.addView(albumBtn);
		layout.addView(cameraBtn);
		layout.addView(cancelBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == albumBtn) {
			doGoToImg();
		} else if (v == cameraBtn) {
			doGoToPhone();
		} else {
			dismiss();
		}
	}

	public abstract void doGoToImg();

	public abstract void doGoToPhone();
}
