/*
 * Adapts two parallel lists to an expandable list: group position g reads info.get(g) for the
 * grade row and groupInfo.get(g) for its class rows, so both lists must be in the same order. Ids
 * are plain positions and hasStableIds is false. Each class row's click listener is set at bind
 * time and carries the bound class into a DeYu_Result intent.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.android.model.RenKeBanJiUtil;
import com.android.oa.pa.R;

import java.util.List;

/**
 * The user's classes by grade: group i is grade info[i], its children the classes of
 * groupInfo[i]. A class opens its class assessment (DeYu_Result).
 */
public class NDYExAdapter extends BaseExpandableListAdapter {
	/** Assessment scheme of the class assessment (get_bangui_detail bangui_id). */
	public static final String CLASS_KAOHE_ID = "4";

	private Context context;
	private List<BanjiInfo> info;
	private List<List<RenKeBanJiUtil>> groupInfo;

	public NDYExAdapter(Context context, List<BanjiInfo> info, List<List<RenKeBanJiUtil>> groupInfo) {
		this.context = context;
		this.info = info;
		this.groupInfo = groupInfo;
	}

	@Override
	public int getGroupCount() {
		return info.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// When groupInfo is shorter than info, the extra grades report no children instead of
		// failing; with three grades and two class lists, group 2 returns 0.
		return groupPosition < groupInfo.size() ? groupInfo.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return info.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupInfo.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Rows are reused when the list passes one back; only the text is reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.row_text)).setText(info.get(groupPosition).getGrade_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_row, parent, false);
		}
		final RenKeBanJiUtil banji = groupInfo.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.row_text)).setText(banji.getClass_name());
		// The listener is replaced on every bind because convertView may be a recycled row; the
		// final banji captured here is the class this row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DeYu_Result.class);
				intent.putExtra("id", CLASS_KAOHE_ID);
				intent.putExtra("class_id", banji.getClass_id());
				// school_no is sent as an empty string, and Type as the fixed label for class
				// assessment.
				intent.putExtra("school_no", "");
				intent.putExtra("Type", "班级考核");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
