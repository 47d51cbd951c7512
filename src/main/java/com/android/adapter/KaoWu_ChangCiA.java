/*
 * Turns an exam's sessions into list rows, using the same row layout as the activity list. A row
 * is inflated only when no view is passed in, and both lines are rewritten each time from the item
 * at that position.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.model.Exam_InvigilateUtil;
import com.android.oa.pa.R;

import java.util.List;

/** Rows of an exam's sessions: the course, then its date and times. */
public class KaoWu_ChangCiA extends BaseAdapter {
	private Context context;
	private List<Exam_InvigilateUtil> list;

	public KaoWu_ChangCiA(Context context, List<Exam_InvigilateUtil> list) {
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
			// The parent is passed with attachToRoot false, so the row gets list layout params
			// without being attached here.
			convertView = LayoutInflater.from(context).inflate(R.layout.kaowu_itemm, parent, false);
		}
		// The second line is built as date, a space, then begin and end joined by a hyphen. For
		// example, date D, 08:00 and 10:00 give "D 08:00-10:00".
		Exam_InvigilateUtil e = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(e.getCourse_name());
		((TextView) convertView.findViewById(R.id.textView2))
				.setText(e.getExam_date() + " " + e.getExam_begin_time() + "-" + e.getExam_end_time());
		return convertView;
	}
}
