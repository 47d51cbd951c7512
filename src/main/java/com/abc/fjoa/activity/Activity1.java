/*
 * Shows, as a grid, the entries of one tab of the application's tab list. onCreate builds a
 * spinner ProgressDialog, attaches a LayoutA adapter to the grid and then fills its backing list.
 * The list is filled with one LayoutUtil per module of the tab whose index arrives as the "tid"
 * intent extra. The handler passed to the adapter lets messages posted to it show or dismiss that
 * dialog, or show a toast.
 */
package com.abc.fjoa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.abc.fjoa.model.TabModel;
import com.abc.fjoa.model.TabModules;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * 类描述：以网格显示某个模块下的功能项
 *
 */ 
public class Activity1 extends Activity {
	private static final String TAG = Activity1.class.getSimpleName();
	private GridView grid;
	/**
	 * Built over lstlay, so the entries that initData adds later are the ones this adapter was
	 * given.
	 */
	private LayoutA layout;
	private List<LayoutUtil> lstlay;
	MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);
		appState = (MobileOAApp) getApplicationContext();// 得到应用程序
		// 设置ProgressDialog
		pBar = new ProgressDialog(Activity1.this);
		// 风格
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");

		lstlay = new ArrayList<LayoutUtil>();
		layout = new LayoutA(this, lstlay, handler);
		grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(layout);
		initData();
	}

	/**
	 * Created as the activity is constructed, so it is already non-null when onCreate hands it to
	 * LayoutA; pBar, which it uses, is only set in onCreate.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handler");
			// Code 15 shows the progress dialog, 16 dismisses it and 17 shows a short toast; any
			// other code is ignored.
			switch (msg.what) {
			case 15:
				pBar.show();
				break;

			case 16:
				pBar.dismiss();
				break;
			case 17:
				Toast.makeText(Activity1.this, "没有权限", Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}
	};

	public ProgressDialog pBar;

	private void initData() {
		Log.d(TAG, "initData");
		// A missing extra falls back to index 0; an index outside the tab list makes get throw.
		int tid = getIntent().getIntExtra("tid", 0);
		TabModel tab = (TabModel) appState.getTabList().get(tid);
		List<TabModules> tabMap = tab.getTabMap();
		for (int i = 0; i < tabMap.size(); i++) {
			lstlay.add(new LayoutUtil(tabMap.get(i).getModule_name(), tabMap
					.get(i).getModule_img(), tabMap.get(i).getModule_action(),
					tabMap.get(i).getPrivilege()));
		}
	}

}
