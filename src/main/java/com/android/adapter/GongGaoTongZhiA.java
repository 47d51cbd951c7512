/*
 * Turns a list of notices into list rows. A row is inflated once and reused, and both text lines
 * are rewritten on each call from the item at that position. The adapter reads the caller's list
 * directly, not a copy.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.model.GongGaoTongZhiUtil;
import com.android.oa.pa.R;

import java.util.List;

/** Rows of the notices: title, then the sending department and time. */
public class GongGaoTongZhiA extends BaseAdapter {
	private Context context;
	private List<GongGaoTongZhiUtil> list;

	public GongGaoTongZhiA(Context context, List<GongGaoTongZhiUtil> list) {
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
			// The parent is given with attachToRoot false so the row gets list layout params,
			// while the list view stays the one that attaches it.
			convertView = LayoutInflater.from(context).inflate(R.layout.gonggaotongzhim, parent, false);
		}
		// The department and the time are joined by two spaces; for example, "Office" and "09:00"
		// give "Office  09:00".
		GongGaoTongZhiUtil g = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(g.getMsg_title());
		((TextView) convertView.findViewById(R.id.textView2)).setText(g.getDept_name() + "  " + g.getSend_time());
		return convertView;
	}
}
