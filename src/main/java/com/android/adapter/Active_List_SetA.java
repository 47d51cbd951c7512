/*
 * Turns a list of ActiveUtil activities into list rows. getView reuses a row when one is passed
 * in, sets the first line to the theme, and sets the second line to the period plus the sign-up
 * state. The adapter keeps the caller's list reference, so changes to that list show after a
 * data-set notification.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.model.ActiveUtil;
import com.android.oa.pa.R;

import java.util.List;

/**
 * Rows of Active_List in its 设置活动 mode: the activity's theme and period, and whether the user
 * has signed up (an empty user_id means not).
 */
public class Active_List_SetA extends BaseAdapter {
	private Context context;
	private List<ActiveUtil> list;

	public Active_List_SetA(Context context, List<ActiveUtil> list) {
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
			// The parent is passed with attachToRoot false, so the row gets the parent's layout
			// params, but the list view is still the one that adds it.
			convertView = LayoutInflater.from(context).inflate(R.layout.kaowu_itemm, parent, false);
		}
		// Only the empty string counts as not signed up; a null user_id shows 已报名. For example,
		// begin "A", end "B" and user_id "" give "A 至 B  未报名".
		ActiveUtil a = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(a.getTheme());
		((TextView) convertView.findViewById(R.id.textView2)).setText(a.getBegin_time() + " 至 " + a.getEnd_time()
				+ ("".equals(a.getUser_id()) ? "  未报名" : "  已报名"));
		return convertView;
	}
}
