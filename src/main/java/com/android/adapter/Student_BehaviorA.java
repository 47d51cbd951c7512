/*
 * Turns a list of behaviour records into list rows. Each row is inflated once with a ViewHolder
 * kept in its tag, and both text lines are rewritten on every call from the record at that
 * position. The adapter holds the caller's list, not a copy.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.model.Student_BehaviorUtil;
import com.android.oa.pa.R;

import java.util.List;

/**
 * Behaviour records, one row each: kind and what happened, then date and time. Reads the
 * activity's list, so changes show after notifyDataSetChanged.
 */
public class Student_BehaviorA extends BaseAdapter {
	private Context context;
	private List<Student_BehaviorUtil> list;

	public Student_BehaviorA(Context context, List<Student_BehaviorUtil> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflate call has no parent, so any layout params on the XML root are dropped and
			// the list applies default ones.
			convertView = LayoutInflater.from(context).inflate(R.layout.student_behavior_item, null);
			holder = new ViewHolder();
			holder.action = (TextView) convertView.findViewById(R.id.behavior_action);
			holder.time = (TextView) convertView.findViewById(R.id.behavior_time);
			convertView.setTag(holder);
		} else {
			// A reused view keeps the holder set when it was inflated, so its lookups are not
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		Student_BehaviorUtil sb = list.get(position);
		// Kind and action are joined by a full-width colon; for example, kind "A" and action "B"
		// show "A：B". The next line joins date and time with a single space.
		holder.action.setText(sb.getType() + "：" + sb.getAction());
		holder.time.setText(sb.getDate() + " " + sb.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView action;
		TextView time;
	}
}
