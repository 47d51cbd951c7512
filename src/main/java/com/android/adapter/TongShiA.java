/*
 * Lists TongShiUtil entries in the tongshim layout, reusing rows through a ViewHolder kept as the
 * tag. Each row shows the teacher name and an avatar, plus an image1 marker that is visible only
 * when getIsCheck() is not 0. With a pic_name, the avatar is downloaded from a folder URL built
 * from the app's student picture URL. Without one, a built-in drawable is chosen by sex and shown
 * grey or green depending on the check state.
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
import com.android.model.TongShiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TongShiA extends BaseAdapter {

	private Context context;
	private List<TongShiUtil> message;
	MobileOAApp appState;
	DisplayImageOptions options;
	public TongShiA(Context context, List<TongShiUtil> message) {
		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context
				.getApplicationContext();
		// Loading and failure both show the empty drawable. Images are cached on disk, not in
		// memory, and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty)
		.showImageOnFail(R.drawable.empty)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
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


	/**
	 * Holds only the item being bound during the current getView call. Each call overwrites it.
	 */
	private TongShiUtil tsu;
	@Override
	public View getView(final int position, View itemview, ViewGroup parent) {
	    tsu = message.get(position);
		ViewHolder vaHolder=null;
		if(itemview==null){
			vaHolder=new ViewHolder();
			itemview = LayoutInflater.from(context).inflate(
					R.layout.tongshim, null);
			vaHolder.image=(ImageView) itemview.findViewById(R.id.imageView1);
			// The field named checkbox holds the TextView that shows the teacher name.
			vaHolder.checkbox=(TextView) itemview.findViewById(com.abc.oa.R.id.textView1);
			vaHolder.image1=(ImageView) itemview.findViewById(R.id.imageView2);
			itemview.setTag(vaHolder);
		}
		vaHolder=(ViewHolder)itemview.getTag();
		vaHolder.checkbox.setText(tsu.getTeacher_name());
		if(tsu.getPic_name()!=null){
			// Clears any gender drawable background left on a recycled row so the downloaded
			// avatar is not drawn over it.
			vaHolder.image.setBackgroundColor(Color.TRANSPARENT);
			// 教师头像目录与学生头像目录同级
			String picUrl=appState.getStuPicsUrl().substring(0, appState.getStuPicsUrl().length()-8)+"teacherpics/";
			// The last 8 characters of the student URL are cut off and "teacherpics/" is added.
			// For example, a URL ending in the 8-character "stupics/" becomes one ending in
			// "teacherpics/".
			String mImageUrl =picUrl+tsu.getPic_name() ;
			vaHolder.image.setTag(mImageUrl);
			ImageLoader.getInstance().displayImage(mImageUrl, vaHolder.image, options);
			if(tsu.getIsCheck()==0)
				vaHolder.image1.setVisibility(View.GONE);
			else
				vaHolder.image1.setVisibility(View.VISIBLE);
		}else{
			// Cancelling the pending download stops a late result for this view's previous row
			// from replacing the drawable set here. Removing the image drawable lets the
			// background show.
			ImageLoader.getInstance().cancelDisplayTask(vaHolder.image);
			vaHolder.image.setImageDrawable(null);
			// Calling equals on the constant handles a null sex, which falls through to the
			// generic profile drawable.
			if("男".equals(tsu.getSex())){
				// A check value of 0 means grey with the marker hidden. Any other value means
				// green with the marker shown.
				if(tsu.getIsCheck()==0){
					vaHolder.image.setBackgroundResource(R.drawable.man_slim_grey);
					vaHolder.image1.setVisibility(View.GONE);
				}else{
					vaHolder.image.setBackgroundResource(R.drawable.man_slim_green);
				vaHolder.image1.setVisibility(View.VISIBLE);
				}
			}
			else if("女".equals(tsu.getSex())){
				if(tsu.getIsCheck()==0){
					vaHolder.image.setBackgroundResource(R.drawable.woman_slim_grey);
					vaHolder.image1.setVisibility(View.GONE);
				}else{
					vaHolder.image.setBackgroundResource(R.drawable.woman_slim_green);
				vaHolder.image1.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(tsu.getIsCheck()==0){
					vaHolder.image.setBackgroundResource(R.drawable.profle_grey);
					vaHolder.image1.setVisibility(View.GONE);
				}else{
					vaHolder.image.setBackgroundResource(R.drawable.profle_green);
				vaHolder.image1.setVisibility(View.VISIBLE);
				}
		}}
           
		return itemview;
	}
	public class ViewHolder {
		public ImageView image1;
		public TextView checkbox;
		public ImageView image;
	}
}
