/*
 * An adapter that shows each RenKeBanJiUtil item as one text cell, styled by the flag given to the
 * constructor. With flag 2 the cell shows the item's count, and items whose isCheck is 1 are drawn
 * orange with white text while the rest are gray. With flag 1 the cell shows the class name,
 * always orange with white text.
 */
package com.abc.activity.jiaxiao;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.List;

public class RenKeBanJiA extends BaseAdapter {

	private Context                   context;
	private List<RenKeBanJiUtil>		renKeBanJiUtil;
    /**
     * Display mode: 2 is count mode with check highlighting and 1 is class-name mode. Any other
     * value sets no text, background or colour, so an inflated cell keeps its layout values and a
     * reused cell keeps the last ones set.
     */
    private int flag;
	public class ViewHolder {
		// 姓名
		TextView txtName;
		LinearLayout lnitemall;
		/**
		 * Captured once when the cell is inflated, so an unchecked cell can go back to the
		 * layout's colours after a reused view was set to white.
		 */
		ColorStateList defaultTextColors;
	}

	public RenKeBanJiA(Context context,List<RenKeBanJiUtil> renKeBanJiUtil,int flag) {
		this.context = context;
		this.renKeBanJiUtil=renKeBanJiUtil;
		this.flag=flag;
	}

	public int getCount() {
		return renKeBanJiUtil.size();
	}

	public Object getItem(int position) {
		return renKeBanJiUtil.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	
	public View getView(final int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view= LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.txtName = (TextView) view.findViewById(R.id.txtName);
			holder.defaultTextColors = holder.txtName.getTextColors();
			holder.lnitemall=(LinearLayout) view.findViewById(R.id.lnitemall);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each bind shows txtName and hides lnitemall, so a reused view never shows the nested
		// layout.
		holder.txtName.setVisibility(View.VISIBLE);
		holder.lnitemall.setVisibility(View.GONE);
		if(flag==2)
		{
			holder.txtName.setText(renKeBanJiUtil.get(position).getCount()+"");
			if(renKeBanJiUtil.get(position).getIsCheck()==1)
			{
				holder.txtName.setBackgroundResource(R.drawable.g_orangebtna);
				holder.txtName.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.txtName.setBackgroundResource(R.drawable.g_gray);
				holder.txtName.setTextColor(holder.defaultTextColors);
			}
		}else if(flag==1)
		{
			holder.txtName.setBackgroundResource(R.drawable.g_orangebtna);
			holder.txtName.setTextColor(context.getResources().getColor(R.color.white));
			holder.txtName.setText(renKeBanJiUtil.get(position).getClass_name());
		}
		return view;
	}
}
