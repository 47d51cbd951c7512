/*
 * Lists attendance records, each showing the student's name and punch-in date and time. A details
 * button opens KaoQinDesc with a title and file name, and a notify button, shown only when
 * getIsCheck() is 1, opens FaXin with a prefilled message. Each button carries its row's record as
 * a tag, and the listeners read that tag, so recycled rows act on the record bound last.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.hudong.FaXin;
import com.android.activity.ye.life.KaoQinDesc;
import com.android.model.KaoQinUtil;

import java.util.List;

public class KaoQinA extends BaseAdapter {
	private List<KaoQinUtil> message;
	private Context context;

	public KaoQinA(Context context, List<KaoQinUtil> message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the list supplies its own layout params when it adds
			// the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.banjikaoqinm, null);
			holder.text1 = (TextView) convertView.findViewById(com.abc.oa.R.id.textView1);
			holder.button1 = (Button) convertView.findViewById(R.id.button1);
			holder.text4 = (TextView) convertView.findViewById(R.id.textView4);
			holder.button2 = (Button) convertView.findViewById(R.id.button2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final KaoQinUtil rkbj=message.get(position);
		holder.text1.setText(rkbj.getStudent_name());
		holder.text4.setText("签到时间：" + rkbj.getPunchCard_date() + " "
				+ rkbj.getPunchCard_time() + "  ");
		// The tag is reset on every bind, so a recycled button opens the details of its current
		// row, not of an earlier one.
		holder.button2.setTag(rkbj);
		holder.button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KaoQinUtil rkbj=(KaoQinUtil)v.getTag();
				// Starting an activity from this context works without FLAG_ACTIVITY_NEW_TASK only
				// when the adapter was built with an Activity context.
				Intent intent = new Intent(context, KaoQinDesc.class);
				intent.putExtra("action",
						rkbj.getStudent_name()+"宝宝于"+rkbj.getPunchCard_date()+"考勤情况");
				intent.putExtra("file_name", rkbj.getFile_name());
				context.startActivity(intent);
			}
		});
			
			// Any value other than 1 hides the button with GONE, so the row's layout closes the
			// gap.
			if(rkbj.getIsCheck()==1){
				holder.button1.setVisibility(View.VISIBLE);
				holder.button1.setTag(rkbj);
				holder.button1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						KaoQinUtil rkbj=(KaoQinUtil)v.getTag();
						Intent intent = new Intent(context, FaXin.class);
						intent.putExtra("Type", "class_to_parents");
						intent.putExtra("teacher_id", rkbj.getUser_id());
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi", "考勤通知");
						intent.putExtra("teacher_name", rkbj
								.getStudent_name());
						// A record for "Wang" with date "D", time "T" and action "X" becomes
						// "Wang同学在D T  X".
						intent.putExtra("context", rkbj
								.getStudent_name()
								+ "同学在" + rkbj.getPunchCard_date()
								+ " "
								+ rkbj.getPunchCard_time()
								+ "  " + rkbj.getAction());
						context.startActivity(intent);
					}
					
				});
				
			} else {
				holder.button1.setVisibility(View.GONE);
			}
		return convertView;
	}

	/**
	 * Holds the two buttons and two text views of one inflated row, so findViewById runs only once
	 * per row.
	 */
	public class ViewHolder {
		public Button button1, button2;
		public TextView text1, text4;
	}
}
