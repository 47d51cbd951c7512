/*
 * Grid adapter that shows one photo per work item with its vote count, loaded through the shared
 * ImageLoader. Tapping a photo opens ShowDragImage with the image's URL. The URL is built by the
 * same relative-or-absolute rule as in Active_ParteA.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.voting.ShowDragImage;
import com.android.model.ActiveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Active_WorksA extends BaseAdapter {
	private Context context;
	private List<ActiveUtil> message;
	DisplayImageOptions options;
	private GridView mGridView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnter = true;
	MobileOAApp appState;
	/**
	 * Set at the start of each getView and read only within that call; the click listener reads
	 * the URL from the view tag instead.
	 */
	private ActiveUtil currentItem;
	
	public Active_WorksA(Context context,GridView mGridView,List<ActiveUtil> message){
		this.context=context;
		this.message=message;
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.default_photo) 		// 设置图片下载期间显示的图片    
        .showImageOnFail(R.drawable.default_photo)  	    // 设置图片Uri为空或是错误的时候显示的图片    
        .cacheInMemory(false)  							  	// 设置下载的图片是否缓存在内存中  
        .cacheOnDisc(true)  							  	// 设置下载的图片是否缓存在SD卡中 
        .bitmapConfig(Bitmap.Config.RGB_565)  			  	// 设置图片的解码类型  
        .build();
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.currentItem = message.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xpicturem, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = ((TextView) convertView.findViewById(R.id.baby_praise_num));
		    viewHolder.mTextView1 = ((TextView) convertView.findViewById(R.id.baby_name));
		    viewHolder.mTextView2 = ((TextView) convertView.findViewById(R.id.baby_photo_num));
			viewHolder.mImageView = ((ImageView) convertView.findViewById(R.id.photo));		    
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((ViewHolder) convertView.getTag());
		}
		
		String picUrl;

		// A path without http: or https: anywhere in it gets the base URL and a slash in front,
		// for example base B, path img/ and name a.jpg give B/img/a.jpg.
		if(!currentItem.getPhoto_path().contains("http:") && !currentItem.getPhoto_path().contains("https:"))
			picUrl = appState.getFamschinterUrl() + "/" + currentItem.getPhoto_path() + currentItem.getPhoto_name();
		else
			picUrl = currentItem.getPhoto_path() + currentItem.getPhoto_name();
		
		viewHolder.mImageView.setBackgroundColor(0);
		// The listener reads the URL back from this tag, so a recycled image opens the photo it
		// currently shows.
		viewHolder.mImageView.setTag(picUrl);
		ImageLoader.getInstance().displayImage(picUrl, viewHolder.mImageView,options);
		// The name field is cleared on every bind, so a recycled cell never keeps an old name.
		viewHolder.mTextView1.setText("");
		// The raw count string goes in unchanged; an empty count leaves the label blank, unlike
		// the participant list, which shows 0.
		viewHolder.mTextView.setText(currentItem.getCount()); 		
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path=(String) v.getTag();
				System.out.println("sss "+path);
				Intent i=new Intent(context,ShowDragImage.class);
				i.putExtra("path",path);
				context.startActivity(i); 
			}
		});
		return convertView;
	}

	/**
	 * Stored in each cell's tag so recycled cells skip the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView mImageView;
		public TextView mTextView;
		public TextView mTextView1;
		public TextView mTextView2;
	}
}
