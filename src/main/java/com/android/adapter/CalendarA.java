/*
 * Turns a list of calendar weeks into list rows with three text lines. A view passed in is reused,
 * and every line is rewritten from the item at that position. The adapter holds the caller's list
 * rather than a copy.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.model.CalendarUtil;
import com.android.oa.pa.R;

import java.util.List;

/** Rows of the school calendar: the week, its dates and its main agenda. */
public class CalendarA extends BaseAdapter {
	private Context context;
	private List<CalendarUtil> list;

	public CalendarA(Context context, List<CalendarUtil> list) {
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
		if (convertView == null) {
			// The parent is passed with attachToRoot false, so the row takes the list's layout
			// params without being added twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.calendarm, parent, false);
		}
		// The week number is wrapped as 第…周; for example, week "3" shows as 第3周. The dates and
		// agenda lines are shown exactly as stored.
		CalendarUtil c = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText("第" + c.getWeek() + "周");
		((TextView) convertView.findViewById(R.id.textView2)).setText(c.getDates());
		((TextView) convertView.findViewById(R.id.textView3)).setText(c.getMain_agenda());
		return convertView;
	}
}
