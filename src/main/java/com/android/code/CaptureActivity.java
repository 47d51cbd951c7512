package com.android.code;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * QR scan: hands the scan to a barcode-scanner app (the ZXing SCAN intent). A code read gives
 * result 307 with the text in extras "RESULT" and "contents"; a cancelled scan, or no scanner app, gives
 * result 0.
 */
public class CaptureActivity extends Activity {

	public static final int RESULT_SCANNED = 307;
	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent scan = new Intent("com.google.zxing.client.android.SCAN");
			scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
			try {
				startActivityForResult(scan, REQUEST_SCAN);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "未找到扫描程序", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN) {
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
				Intent result = new Intent();
				result.putExtra("RESULT", data.getStringExtra("SCAN_RESULT"));
				result.putExtra("contents", data.getStringExtra("SCAN_RESULT"));
				setResult(RESULT_SCANNED, result);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}
