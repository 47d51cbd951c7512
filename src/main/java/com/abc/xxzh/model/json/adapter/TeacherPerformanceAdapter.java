/*
 * Binds a list of TeacherPerformanceUtil rows to item_name_value views. It shows each row's name
 * and value in two text views and recycles views the list hands back.
 */
package com.abc.xxzh.model.json.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.TeacherPerformanceUtil;
import com.android.oa.pa.R;

import java.util.List;

/** Salary or performance rows: item name and value. */
public class TeacherPerformanceAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherPerformanceUtil> list;

	public TeacherPerformanceAdapter(Context context, List<TeacherPerformanceUtil> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is used as given, not copied, so changes to it appear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the right layout, so inflation happens only when none is
		// passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
		}
		TeacherPerformanceUtil item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.item_value)).setText(item.getValue());
		return convertView;
	}
}
