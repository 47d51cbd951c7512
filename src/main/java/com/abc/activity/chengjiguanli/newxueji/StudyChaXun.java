/*
 * Shows the students of the class the logged-in user heads, as a grid of photos and details.
 * onCreate shows a spinner and starts a worker thread that calls getClassid and then, only if a
 * class id was found, GetBanjiStudent; both query the server through the app's JsonUtil. Results
 * reach the UI thread through handler: the student list is posted first, then initListView builds
 * MyAdapter over it and message 3 closes the spinner. The two tab buttons switch the row layout
 * through messages 1 and 2, and loadFailed, written by both requests, decides which toast appears.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.android.oa.pa.utils.Md5Utils;
import com.android.code.CaptureActivity;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class StudyChaXun extends BaseActivity implements View.OnClickListener {
	private MobileOAApp appState;
	private List<BanjidiandaoBean> mDatas;
	private MyAdapter mAdapter;
	private TextView fanhui;

	private TextView zhaopian;
	private TextView xingming;

	private ImageView erweima;

	private GridView gridView;
	private ProgressDialog pBar;
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loader;

	/**
	 * Milliseconds taken at the last row bind, used both as the URL's timestamp parameter and
	 * inside its sign.
	 */
	private long timestamp;
	/**
	 * Row layout read by getView: 1 shows the lnone block, 2 shows the single seat-and-name line;
	 * changed only by handler messages 1 and 2.
	 */
	private int biaoshi = 1;
	// 筛选标志位
	private int flagaa = 1;
	private ArrayList<String> listurl = new ArrayList<String>();
	ImageDownLoader imageDownLoader;
	private String classid;
	// Set by the worker when a request failed (no reply) or the student list could not be read.
	private boolean loadFailed;
	/**
	 * Appended after school id and account id in the inner hash of the photo request sign.
	 */
	private String yanba = "SIGN_SALT_PLACEHOLDER";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejichaxun);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		imageDownLoader = new ImageDownLoader(this);
		init();
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setCanceledOnTouchOutside(false);
		pBar.setMessage("加载中");
		pBar.show();
		// Network calls run off the UI thread; every UI change goes back through handler.
		new Thread() {
			public void run() {
				getClassid();
				if (!TextUtils.isEmpty(classid)) {
					GetBanjiStudent();
				}
				// Queued after the runnable that GetBanjiStudent posts, so mDatas is already set
				// when initListView builds the adapter; the handler runs posted work in order.
				handler.post(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(classid)) {
							initListView();
							handler.sendEmptyMessage(3);
							if (loadFailed) {
								Toast.makeText(StudyChaXun.this, "加载失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							// No class id means either the check request got an empty reply or the
							// user heads no class; loadFailed picks the matching toast.
							pBar.dismiss();
							Toast.makeText(StudyChaXun.this, loadFailed ? "加载失败" : "你不是班主任", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		fanhui = (TextView) findViewById(R.id.fanhui);
		zhaopian = (TextView) findViewById(R.id.zhaopian);
		xingming = (TextView) findViewById(R.id.xingming);

		erweima = (ImageView) findViewById(R.id.erweima);

		fanhui.setOnClickListener(this);
		erweima.setOnClickListener(this);

		zhaopian.setOnClickListener(this);
		xingming.setOnClickListener(this);
	}

	/**
	 * 班级学生信息
	 */
	private void initListView() {
		gridView = (GridView) findViewById(R.id.gridView);
		// The adapter keeps the list object current at this point.
		mAdapter = new MyAdapter(StudyChaXun.this, mDatas);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens PersonalInfo for the tapped student with its id and name; position indexes
				// mDatas directly.
				startActivity(new Intent(StudyChaXun.this, PersonalInfo.class)
				.putExtra("student_id", mDatas.get(position).getStudent_id()).putExtra("student_name", mDatas.get(position).getStudent_name()));
				 
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void resetStateaa() {
		switch (flagaa) {
		case 1:
			zhaopian.setBackgroundResource(R.drawable.g_whiteleft);
			xingming.setBackgroundResource(R.drawable.g_orangeright);

			zhaopian.setTextColor(getResources().getColor(R.color.orangea));
			xingming.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			zhaopian.setBackgroundResource(R.drawable.g_orangeleft);
			xingming.setBackgroundResource(R.drawable.g_whiteright);

			zhaopian.setTextColor(getResources().getColor(R.color.white));
			xingming.setTextColor(getResources().getColor(R.color.orangea));
			break;
		}
	}

	/**
	 * 分类点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhaopian) {
			// Sent only once students are loaded, since the handler redraws through mAdapter,
			// which initListView creates.
			if (mDatas != null && mDatas.size() > 0) {
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}
			// The tab style updates on every click, whether or not a list is loaded.
			flagaa = 1;
			resetStateaa();
		} else if (v.getId() == R.id.xingming) {
			if (mDatas != null && mDatas.size() > 0) {
				Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);
			}
			flagaa = 2;
			resetStateaa();
		} else if (v.getId() == R.id.erweima) {
			// Request code 306 pairs with the check in onActivityResult.
			startActivityForResult(new Intent(this, CaptureActivity.class)
					.putExtra("name", "扫码"), 306);
		} else if (v.getId() == R.id.fanhui) {
			finish();
		}

	}

	/**
	 * 二维码处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			// Only a scan returning result code 307 is read; its "RESULT" extra is logged.
			if (resultCode == 307) {
				String schoolNo = data.getStringExtra("RESULT");
				String contents = data.getStringExtra("contents");
				Log.i("info", schoolNo);
			}
			break;

		}

	}

	/**
	 * Binds each BanjidiandaoBean to a list_item_adata row; the constructor also sets the
	 * activity's loader and display options.
	 */
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<BanjidiandaoBean> mDatas;
		private LayoutInflater mInflater;

		public MyAdapter(Context mContext, List<BanjidiandaoBean> mDatas) {
			super();
			this.mContext = mContext;
			this.mDatas = mDatas;
			mInflater = LayoutInflater.from(mContext);
			loader = ImageLoader.getInstance();
			OptionsWithCache = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.portrait)
					.showImageForEmptyUri(R.drawable.portrait)
					.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			// Needs a non-null list; GetBanjiStudent always hands one over, empty when nothing was
			// read.
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;

			// Child views are looked up only for a new row; recycled rows reuse the ViewHolder
			// stored in the view's tag.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.list_item_adata, null);

				holder = new ViewHolder();

				holder.lnall = (RelativeLayout) convertView
						.findViewById(R.id.lnall);
				holder.lnone = (LinearLayout) convertView
						.findViewById(R.id.lnone);
				holder.tvseatnoandname = (TextView) convertView
						.findViewById(R.id.tvseatnoandname);
				holder.tvsex = (TextView) convertView.findViewById(R.id.tvsex);
				holder.tvname = (TextView) convertView
						.findViewById(R.id.tvname);
				holder.tvclassname = (TextView) convertView
						.findViewById(R.id.tvclassname);
				holder.tvclassnamea = (TextView) convertView
						.findViewById(R.id.tvclassnamea);
				holder.tvxuehaono = (TextView) convertView
						.findViewById(R.id.tvxuehaono);
				holder.student_img = (ImageView) convertView
						.findViewById(R.id.student_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag joins school id, account id and student id as text, e.g. 12, 34 and 56 give
			// "123456", and is reset on each bind because rows are recycled.
			holder.student_img.setTag(String.valueOf(appState.getSchool_id())
					+ appState.getAccount_id() + mDatas.get(position).getStudent_id());
			// The sign is MD5 of the timestamp followed by MD5 of school id, account id and yanba;
			// with timestamp 1000, school 12 and account 34 it is encrypt("1000" + encrypt("1234"
			// + yanba)).
			timestamp = new Date().getTime();
			String imageUrl = "http://203.0.113.10:20001/api/userpic?school_id="
					+ appState.getSchool_id()
					+ "&account_id="
					+ appState.getAccount_id()
					+ "&student_id="
					+ mDatas.get(position).getStudent_id()
					+ "&timestamp="
					+ timestamp
					+ "&sign="
					+ Md5Utils.encrypt(timestamp
							+ Md5Utils.encrypt(String.valueOf(appState
									.getSchool_id())
									+ String.valueOf(appState.getAccount_id())
									+ yanba));
			Bitmap bm = imageDownLoader.downLoader(mContext,
					holder.student_img, imageUrl,
					new ImageDownLoader.ImageLoaderlistener() {

						@Override
						public void onImageLoader(Bitmap bitmap,
								ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});

			// Without a bitmap returned at once the image is cleared, so a recycled row does not
			// keep the previous student's photo; the listener sets whatever bitmap it is given on
			// the view it is passed.
			if (bm != null) {
				holder.student_img.setImageBitmap(bm);
			} else {
				holder.student_img.setImageDrawable(null);
			}

			if (biaoshi == 1) {
				holder.lnone.setVisibility(View.VISIBLE);
				holder.tvseatnoandname.setVisibility(View.GONE);
			} else if (biaoshi == 2) {
				holder.lnone.setVisibility(View.GONE);
				holder.tvseatnoandname.setVisibility(View.VISIBLE);
			}
			holder.tvname.setText(mDatas.get(position).getStudent_name());
			holder.tvclassname.setText(mDatas.get(position).getClass_name());
			// tvclassnamea shows the seat number.
			holder.tvclassnamea.setText(mDatas.get(position).getSeat_no());
			holder.tvsex.setText(mDatas.get(position).getSex());
			// Seat number and name joined by a dash, e.g. seat "05" and name "A" give "05-A".
			holder.tvseatnoandname.setText(mDatas.get(position).getSeat_no()
					+ "-" + mDatas.get(position).getStudent_name());
			return convertView;
		}

		class ViewHolder {
			ImageView student_img;
			RelativeLayout lnall;
			LinearLayout lnone;
			TextView tvseatnoandname;
			TextView tvsex;
			TextView tvname;
			TextView tvxuehaono;
			TextView tvclassname;
			TextView tvclassnamea;

		}
	}

	/**
	 * Created with the activity, so messages and posted runnables run on the UI thread; 1 and 2
	 * switch the row layout and 3 closes the spinner, each then redrawing the grid.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				biaoshi = 1;
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				biaoshi = 2;
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				pBar.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * 获取该班级所有学生的信息
	 */
	private void GetBanjiStudent() {
		// Filled locally and handed over on the UI thread, so the grid never reads a list still
		// being filled; after an exception the rows read so far are still posted.
		final List<BanjidiandaoBean> rows = new ArrayList<BanjidiandaoBean>();

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("class_id", classid);
			String json = jsonUtil.head("getStudentsList", "student").cond(cond)
					.page().requestApi();
			// A failed request returns "", which resolveJson would read as no students.
			loadFailed = "".equals(json);
			jsonUtil.resolveJson(json);

			// Rows are read only for a zero code and a non-zero record_count; otherwise the list
			// stays empty.
			if (jsonUtil.getCode() == 0
					&& jsonUtil.getJsonObj().getJSONObject("results")
							.getInt("record_count") != 0) {
				@SuppressWarnings("unused")
				Map<String, String> map = new HashMap<String, String>();
				while (jsonUtil.moveToNext()) {
					// This local classid shadows the field; the field sent in the request is left
					// as it was.
					String classid = jsonUtil.getStringColumn("class_id");
					String classname = jsonUtil.getStringColumn("class_name");
					String seatno = jsonUtil.getStringColumn("seat_no");
					String studentid = jsonUtil.getStringColumn("student_id");
					String schoolno = jsonUtil.getStringColumn("school_no");
					String studentname = jsonUtil
							.getStringColumn("student_name");
					@SuppressWarnings("unused")
					String enterschooltime = jsonUtil
							.getStringColumn("enter_school_time");
					String sex = jsonUtil.getStringColumn("sex");
					BanjidiandaoBean bjddbean = new BanjidiandaoBean(classid,
							seatno, studentid, schoolno, studentname,
							classname, sex);
					rows.add(bjddbean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()), e);
			// Any exception, including a reply without a results object, marks the load as failed.
			loadFailed = true;
		}
		handler.post(new Runnable() {
			public void run() {
				// Replaces the activity's mDatas on the UI thread, ahead of the runnable onCreate
				// posts next.
				mDatas = rows;
			}
		});
	}

	/**
	 * 获取登录用户所带的class_id
	 */
	private void getClassid() {
		// classid stays null when results is empty; with several entries the last one's class_id
		// wins.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_id", appState.getUser_id());
			String json = jsonUtil.head("check_class_teacher").cond(cond)
					.requestApi();
			// A failed request returns "", which is not a teacher without a class.
			loadFailed = "".equals(json);
			// An empty reply makes this constructor throw, but loadFailed is already true, so
			// onCreate reports a failure instead of a missing class.
			JSONObject obj = new JSONObject(json);
			JSONArray jsonarray = obj.getJSONArray("results");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobja = (JSONObject) jsonarray.get(i);
				classid = jsonobja.getString("class_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()), e);
		}
	}

}
