/*
 * Lists the schools passed in the launching intent's list extra and, when one is chosen, stores it
 * and opens the login screen. The adapter reads the listSchoolUtil field on every call, so the
 * list assigned after init still feeds the rows. Each row shows the school name and a logo loaded
 * by ImageLoader from the logoUrl string resource followed by the school id and .png. The choice
 * is written to the sp_demo preferences and also passed as extras to ZLogin, together with the
 * xuehao extra from this screen's intent, and this screen then finishes.
 */
package com.android.activity.appstart;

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

import com.abc.fjoa.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectSchool extends BaseActivity {
	MobileOAApp appState;
	private ListView selectlist;
	 DisplayImageOptions options;
	 /**
	  * Starts empty and is replaced in onCreate by the intent's list extra.
	  */
	 private List<SchoolUtil> listSchoolUtil=new ArrayList<SchoolUtil>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectschool);
        appState = (MobileOAApp)getApplicationContext();
		init();
		listSchoolUtil = (List<SchoolUtil>) getIntent().getSerializableExtra("list");
		 // Built after the adapter is attached; rows are laid out only after onCreate returns, so
		 // getView already sees these options.
		 options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_log)
		.showImageOnFail(R.drawable.default_log)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	private void init() {
		TextView title=(TextView) findViewById(com.android.oa.pa.R.id.title);
		title.setText("选择学校");
		selectlist = (ListView) this.findViewById(R.id.selectlist);
		selectlist.setAdapter(schoolAdapter);
	}

	// 学校列表
	BaseAdapter schoolAdapter = new BaseAdapter() {
		
		// Caches the three row views so recycled rows skip findViewById.
		class ViewHolder {
			public TextView  school_name;
			public ImageView head;
			public Button addBtn;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SchoolUtil k = listSchoolUtil.get(position);
			ViewHolder holder;
			// A null convertView means a new row is inflated and tagged with its holder; otherwise
			// the recycled row's holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectSchool.this).inflate(
						R.layout.first_school, null);
				holder.school_name = (TextView) convertView.findViewById(com.abc.oa.R.id
						.textView1);
				holder.addBtn = (Button) convertView.findViewById(R.id.button2);
				holder.head = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else { 
				holder = (ViewHolder) convertView.getTag();
			}
			holder.school_name.setText(k.getSchool_name());
			String logoUrl=getResources().getString(R.string.logoUrl).toString();
			// For school id 12 the logo address is the resource text followed by 12.png; the
			// default logo shows while loading and on failure.
			ImageLoader.getInstance().displayImage(logoUrl+k.getSchool_id()+".png", holder.head, options);
			holder.addBtn.setText("选择");

			// Set again on every getView because a recycled button must act on the school at its
			// current position.
			holder.addBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each value is committed with its own edit, so four separate writes happen;
					// userName is a fixed literal, not taken from the school.
					SharedPreferences sp=getSharedPreferences("sp_demo", MODE_PRIVATE);
					sp.edit().putString("userName", "李华").commit();
					sp.edit().putString("school_id", k.getSchool_id()).commit();
					sp.edit().putString("schoolname", k.getSchool_name()).commit();
					// Forwards the xuehao extra that launched this screen; it is null if the extra
					// was absent.
					sp.edit().putString("xuehao", getIntent().getStringExtra("xuehao")).commit();
					Intent intent=new Intent(SelectSchool.this, ZLogin.class);
					intent.putExtra("schoolname", k.getSchool_name());
					intent.putExtra("school_id", k.getSchool_id());
					intent.putExtra("xuehao", getIntent().getStringExtra("xuehao"));
					startActivity(intent);
					// Finishing removes the picker, so going back from ZLogin does not return to
					// this list.
					finish();
				}
			});

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, since the items expose no id of their own here.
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

	};

}
