/*
 * Backs a plain ListView with a list of TextMessage: the row count, item and id all come from the
 * list position, and each row shows the entry's text.
 */
package com.abc.activity.huiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.huiyi.bean.TextMessage;
import com.android.oa.pa.R;

import java.util.List;

/** Menu rows: one text each. */
public class BanKaoDA extends BaseAdapter {
	private Context context;
	private List<TextMessage> list;

	public BanKaoDA(Context context, List<TextMessage> list) {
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
		// A row handed back for reuse keeps its inflated layout and only its text is reset, so
		// scrolling inflates no new views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.row_text)).setText(list.get(position).getText());
		return convertView;
	}
}
