/*
 * Fills a photo grid from a list of PictureUtil items. Each cell is inflated once with a
 * ViewHolder kept in its tag. On every call, the cell hands the item's file name to the shared
 * Universal Image Loader instance and rewrites the caption. The display options are built once in
 * the constructor and reused for every cell.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.model.PictureUtil;
import com.android.oa.pa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Photo grid of the albums: each cell loads the thumbnail at getFile_name() and shows the
 * description and the like count. Reads the activity's list, so changes show after
 * notifyDataSetChanged.
 */
public class PicturesA extends BaseAdapter {
	private Context context;
	private GridView gridView;
	private List<PictureUtil> list;
	private DisplayImageOptions options;

	public PicturesA(Context context, GridView gridView, List<PictureUtil> list) {
		this.context = context;
		this.gridView = gridView;
		this.list = list;
		// The empty drawable is shown while loading and on failure. Bitmaps are cached on disk but
		// not in memory, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving
		// the memory each thumbnail uses.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.abc.wechat.R.drawable.empty)
				.showImageOnFail(com.abc.wechat.R.drawable.empty)
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder holder;
		if (convertView == null) {
			// The inflate call has no parent, so any layout params on the XML root are dropped and
			// the grid sets the cell's size.
			convertView = LayoutInflater.from(context).inflate(R.layout.pictures_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.picture_image);
			holder.text = (TextView) convertView.findViewById(R.id.picture_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PictureUtil p = list.get(position);
		// The loader is given the holder's ImageView on each call, so a recycled cell is pointed
		// at the new item's file name rather than keeping its old picture.
		ImageLoader.getInstance().displayImage(p.getFile_name(), holder.image, options);
		// The caption is the description, two spaces, then 赞 and the count; for example, "Sunset"
		// with 5 likes shows "Sunset  赞5".
		holder.text.setText(p.getDesc() + "  赞" + p.getFavour_count());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView text;
	}
}
