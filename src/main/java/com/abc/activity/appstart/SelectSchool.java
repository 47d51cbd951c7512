/*
 * Lists the schools passed in through the list intent extra. Each row shows a name, a logo loaded
 * by ImageLoader from logoUrl plus the school id and ".png", and a choose button. Tapping the
 * button stores the choice in the sp_demo preferences and opens Login with the school name, school
 * id and incoming xuehao extra. It then finishes this screen and records the school id on the
 * application object.
 */
package com.abc.activity.appstart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectSchool extends BaseActivity {
	MobileOAApp appState;

	private ListView selectlist;
	private List<SchoolUtil> listSchoolUtil = new ArrayList<SchoolUtil>();


	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectschool);

		appState = ((MobileOAApp)getApplicationContext());
		// 将当前Activity添加到List集合
		appState.addActivity(this);

		// The adapter is set before the list arrives, but it reads listSchoolUtil on every call,
		// so it sees the list assigned on the next line.
		init();
		listSchoolUtil = (List<SchoolUtil>) getIntent().getSerializableExtra("list");

		// Shows default_log while a logo loads and when it fails, caches on disk only and decodes
		// as RGB_565.
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.default_log) 
		.showImageOnFail(R.drawable.default_log)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 

	}

	private void init() {

		TextView title = (TextView) findViewById(R.id.title);

		title.setText("选择学校");

		selectlist = (ListView) findViewById(R.id.selectlist);


		selectlist.setAdapter(schoolAdapter);
	}


	BaseAdapter schoolAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// position comes from getCount, so it is always within listSchoolUtil.
			final SchoolUtil k = (SchoolUtil) listSchoolUtil
					.get(position);
			ViewHolder holder = null;

			// Rows are inflated and their views looked up only once; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(SelectSchool.this)
						.inflate(R.layout.first_school, null);

				holder.school_name = (TextView) convertView
						.findViewById(R.id.dhrxmTV);

				holder.addBtn = (Button) convertView
						.findViewById(R.id.qiehuanandchazhao);

				holder.head = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();

			holder.school_name.setText(k.getSchool_name());

			String logoUrl = getResources().getString(R.string.logoUrl).toString();

			// The logo address is the logoUrl resource with the school id and ".png" appended.
			ImageLoader.getInstance().displayImage(logoUrl+k.getSchool_id()+".png",
					holder.head, options);

			holder.addBtn.setText("选择");
			// A new listener is attached on every bind so a recycled row acts on its current
			// school k.
			holder.addBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					SharedPreferences sp = SelectSchool.this.getSharedPreferences(
							"sp_demo", Context.MODE_PRIVATE);
					// Each value is committed in its own edit, one write per key.
					sp.edit().putString("name", "王五").commit();
					sp.edit().putString("school_id", k.getSchool_id()).commit();
					sp.edit().putString("schoolname", k.getSchool_name()).commit();
					sp.edit().putString("xuehao",getIntent().getStringExtra("xuehao")).commit();

					Intent intent = new Intent(SelectSchool.this,Login.class);
					intent.putExtra("schoolname", k.getSchool_name());
					intent.putExtra("school_id", k.getSchool_id());
					intent.putExtra("xuehao", getIntent().getStringExtra("xuehao"));
					startActivity(intent);
					finish();
					// Still runs after finish, because finish only schedules the activity to close
					// and does not end this method.
					appState.setSchool_id(k.getSchool_id());

				}
			});

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as its id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return listSchoolUtil.get(position);
		}

		@Override
		public int getCount() {
			return listSchoolUtil.size();
		}

		class ViewHolder {
			public Button addBtn;
			public TextView school_name;
			public ImageView head;
		}

	};

}
