/*
 * Builds and draws a sign-in QR code. onCreate takes the meeting id from meetID, or else from id.
 * A worker thread then fetches the server time under the shared JsonUtil lock and posts the text
 * meeting#id#time to the main-looper handler, which prints it and renders it as a QR image. When
 * the request fails, the failure text is posted instead and is drawn as a QR code too.
 */
package com.abc.activity.huiyi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;
import com.android.oa.pa.R;
import com.android.oa.pa.constants.CMDConstant;
import com.android.wrapper.LayoutAnimal;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

/**
 * A meeting's sign-in QR code (extra meetID, or id; title extra name): "meeting#id#server time", the
 * form Huiyiguanli's scan reads (the third part is the time setMeetingQrcodeSign checks). The
 * time is the server's (get_serverTime).
 */
public class MybQR_Code extends Activity {

	private MobileOAApp appState;
	private String meetID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybqr_code);
		appState = (MobileOAApp) getApplicationContext();
		String name = getIntent().getStringExtra("name");
		new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle(name == null ? "签到二维码" : name);
		meetID = getIntent().getStringExtra("meetID");
		if (meetID == null) {
			meetID = getIntent().getStringExtra("id");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text;
				try {
					JsonUtil jsonUtil = appState.getJsonUtil();
					synchronized (jsonUtil) {
						String json = jsonUtil.head(CMDConstant.REQUESTCODETIME).requestApi();
						// A null meeting id becomes empty, giving meeting##time rather than the
						// word null.
						text = "meeting#" + (meetID == null ? "" : meetID) + "#" + new JSONObject(json).getString("time");
					}
				} catch (Exception e) {
					text = "二维码读取失败";
				}
				appState.sendMsg(handler, 0, text);
			}
		}).start();
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String text = (String) msg.obj;
			((TextView) findViewById(R.id.qr_text)).setText(text);
			try {
				// The writer may return a matrix larger than 480 when the code needs more room, so
				// the bitmap takes the matrix's own size.
				BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
				Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
				for (int x = 0; x < matrix.getWidth(); x++) {
					for (int y = 0; y < matrix.getHeight(); y++) {
						// Each set module becomes a black pixel and every other one white, with
						// one setPixel per cell.
						bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
					}
				}
				((ImageView) findViewById(R.id.qr_image)).setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	};
}
