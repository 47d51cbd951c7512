/*
 * Binds a list of teacher records to rows that show course and teacher name and an avatar. A
 * record with no picture name gets a silhouette background chosen by sex and by its check state. A
 * record with a picture name has its photo loaded from a URL built from the app's student-picture
 * URL. The second image is hidden in every case.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.model.RenKeLaoShiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RenKeLaoShiA extends BaseAdapter {

	private Context context;
	private List<RenKeLaoShiUtil> message;
	/**
	 * Overwritten on every getView call and read only within that call, so it holds the last bound
	 * row, not a selection.
	 */
	private RenKeLaoShiUtil currentTeacher;
	public RenKeLaoShiA(Context context, List<RenKeLaoShiUtil> message)
	{
		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context.getApplicationContext();
		// Shows the green profile image while loading and on failure, skips the memory cache but
		// caches on disk, and decodes as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.profle_green)
		.showImageOnFail(R.drawable.profle_green)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	MobileOAApp appState ;
	DisplayImageOptions options ;
	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		currentTeacher = message.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.banjimingdanm, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.checkbox = (TextView) convertView.findViewById(com.abc.oa.R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null course name into the text "null"; the teacher name is
		// appended as it is.
		holder.checkbox.setText(new StringBuilder(String.valueOf(currentTeacher.getCourse_name())).append(" ").append(currentTeacher.getTeacher_name()).toString());

		// Either an empty or a null name takes this path, and the empty test cannot throw on null.
		// Cancelling the pending load and clearing the drawable stop a recycled row from showing
		// an earlier teacher's photo over the silhouette.
		if("".equals(currentTeacher.getTea_picname())||currentTeacher.getTea_picname()==null)
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			// A sex value other than the two literals falls to the neutral profile. IsCheck 0
			// picks grey, and any other value picks green.
			if ("男".equals(currentTeacher.getSex()))
			{
				if(currentTeacher.getIsCheck()==0)
				{ 
					holder.image.setBackgroundResource(R.drawable.man_slim_grey);

					holder.image1.setVisibility(View.GONE);
				}
				else
				{
					holder.image.setBackgroundResource(R.drawable.man_slim_green); 

					holder.image1.setVisibility(View.GONE);
				}
			}
			else if("女".equals(currentTeacher.getSex())){
				if(currentTeacher.getIsCheck()==0)
				{ 
					holder.image.setBackgroundResource(R.drawable.woman_slim_grey); 

					holder.image1.setVisibility(View.GONE);
				}
				else
				{
					holder.image.setBackgroundResource(R.drawable.woman_slim_green); 
					holder.image1.setVisibility(View.GONE);
				}
			}
			else
			{
				if(currentTeacher.getIsCheck()==0)
				{ 
					holder.image.setBackgroundResource(R.drawable.profle_grey); 

					holder.image1.setVisibility(View.GONE);
				}
				else
				{
					holder.image.setBackgroundResource(R.drawable.profle_green); 
					holder.image1.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			// Clears a silhouette left by a recycled row. The URL drops the last 8 characters of
			// the student-picture URL, which must be at least 8 long, then adds "teacherpics/" and
			// the picture name; for example, a 30-character base keeps its first 22.
			holder.image.setBackgroundColor(Color.TRANSPARENT);
			String url = new StringBuilder(String.valueOf(appState.getStuPicsUrl().substring(0,appState.getStuPicsUrl().length()-8))).append("teacherpics/").toString();
			ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(url)).append(currentTeacher.getTea_picname()).toString(),holder.image,options);
			holder.image1.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView image;
		public TextView checkbox;  
		public ImageView image1;
	}
}
