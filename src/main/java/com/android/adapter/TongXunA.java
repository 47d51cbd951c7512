/*
 * Turns a list of students into phone-book cells showing the student's name. A cell is inflated
 * only when no view is passed in, and only the name is rewritten on reuse.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.model.BanJiMingDanUtil;

import java.util.List;

/** The parents' phone book: one cell per student, with the student's name. */
public class TongXunA extends BaseAdapter {
	private Context context;
	private List<BanJiMingDanUtil> list;

	public TongXunA(Context context, List<BanJiMingDanUtil> list) {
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
			// The profile icon is the same for every cell, so it is set once when the cell is
			// inflated and reused views keep it.
			convertView = LayoutInflater.from(context).inflate(R.layout.banjimingdanm, null);
			((ImageView) convertView.findViewById(R.id.imageView1)).setBackgroundResource(R.drawable.profle_grey);
		}
		((TextView) convertView.findViewById(com.abc.oa.R.id.textView1)).setText(list.get(position).getStudent_name());
		return convertView;
	}
}
