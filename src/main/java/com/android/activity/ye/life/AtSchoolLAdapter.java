/*
 * Renders each DeYuBean as one row with three text fields: display name joined with score,
 * evaluation date, and evaluator name. It keeps the caller's list by reference, so changes the
 * caller makes appear after notifyDataSetChanged. Rows reuse convertView, with a ViewHolderFather
 * stored as its tag, so the three findViewById lookups run only when a row is first inflated.
 */
package com.android.activity.ye.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.DeYuBean;
import com.android.oa.pa.R;

import java.util.List;

public class AtSchoolLAdapter extends BaseAdapter {
	Context mCon;
	List<DeYuBean> list;

	public AtSchoolLAdapter(Context mCon, List<DeYuBean> list) {
		this.mCon = mCon;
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderFather father_vh;
		if (convertView == null) {
			// Inflated with a null parent, so the item layout's own root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(mCon).inflate(
					R.layout.atschool_item, null);
			father_vh = new ViewHolderFather();
			father_vh.textView1 = (TextView) convertView
					.findViewById(com.abc.oa.R.id.textView1);
			father_vh.textView2 = (TextView) convertView
					.findViewById(com.abc.wechat.R.id.textView2);
			father_vh.textView3 = (TextView) convertView
					.findViewById(com.abc.wechat.R.id.textView3);
			convertView.setTag(father_vh);
		} else {
			father_vh = (ViewHolderFather) convertView.getTag();
		}
		// Name and score are joined with no separator; for example "Reading" and "5" show as
		// "Reading5".
		father_vh.textView1.setText(list.get(position).getDsp_name()+list.get(position).getScore());
		father_vh.textView2.setText(list.get(position).getEva_date());
		father_vh.textView3.setText(list.get(position).getEva_user_name());
		return convertView;
	}

	/**
	 * Holds the three views found once per inflated row; it is retrieved through the row's tag on
	 * reuse.
	 */
	class ViewHolderFather {
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

}
