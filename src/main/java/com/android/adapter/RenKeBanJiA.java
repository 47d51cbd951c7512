/*
 * Turns the user's classes into grid cells. A cell and its ViewHolder are created once and kept in
 * the view's tag, and every call resets the name, icon and tick from the item. Because the tick
 * comes only from the item's check flag, changing that flag and refreshing the grid keeps the
 * cells consistent.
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
import com.android.model.RenKeBanJiUtil;

import java.util.List;

/**
 * The user's classes as grid cells: icon, tick mark (shown while ticked) and class name.
 * RenKeBanJi toggles the tick of a tapped cell through its ViewHolder.
 */
public class RenKeBanJiA extends BaseAdapter {
	private Context context;
	private List<RenKeBanJiUtil> list;

	public RenKeBanJiA(Context context, List<RenKeBanJiUtil> list) {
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
		RenKeBanJiUtil item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflate call has no parent, so any layout params on the XML root are dropped and
			// the grid sizes the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.banjimingdanm, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.name = (TextView) convertView.findViewById(com.abc.oa.R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(item.getClass_name());
		// The icon is grey for every class whether ticked or not; only the tick mark shows the
		// state.
		holder.image.setBackgroundResource(R.drawable.bumen_grey);
		// Only isCheck 1 shows the tick; for example, 0 or any other value hides it with GONE, so
		// it takes up no space.
		holder.image1.setVisibility(item.getIsCheck() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * The holder is public so callers can reach the views through the cell's tag.
	 */
	public class ViewHolder {
		public ImageView image;
		public ImageView image1;
		public TextView name;
	}
}
