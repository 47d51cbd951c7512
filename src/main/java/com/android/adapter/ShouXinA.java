package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.model.ShouXinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShouXinA extends BaseAdapter {

	private Context context;
	private List<ShouXinUtil> message;
	MobileOAApp appState;
	DisplayImageOptions options;
	/** 是否要加载图片*/  
    String type;
	/**
	 * type must not be null, because getView calls equals on it when it inflates a row.
	 */
	public ShouXinA(Context context, List<ShouXinUtil> message,String type) {
		this.type=type;
		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context
				.getApplicationContext();
		// The empty drawable is shown both while loading and on failure. RGB_565 stores 2 bytes
		// per pixel instead of ARGB_8888's 4.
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


	@Override
	public View getView(final int position, View itemview, ViewGroup parent) {
		final ShouXinUtil m = message.get(position);
		ViewHolder vaHolder=null;
		if(itemview==null){
			vaHolder=new ViewHolder();
			itemview = LayoutInflater.from(context).inflate(
					R.layout.shouxinm, null);
			vaHolder.content=(TextView) itemview.findViewById(R.id.textView2);
			vaHolder.time=(TextView) itemview.findViewById(com.abc.oa.R.id.textView1);
	        
	        // In any other mode iv_showzuoyepic stays null, which is what turns off the image
	        // branch below.
	        if(type.equals("作业管理")){
	        	vaHolder.iv_showzuoyepic=(ImageView) itemview.findViewById(com.android.oa.pa.R.id.iv_showzuoyepic);
				vaHolder.iv_showzuoyepic.setVisibility(View.GONE);
				vaHolder.iv_showzuoyepic.setBackgroundResource(R.drawable.empty);
	        }
	        itemview.setTag(vaHolder);
	     
		}
		// Recovers the holder for both a new and a recycled view, because the tag was set when the
		// view was inflated.
		vaHolder=(ViewHolder)itemview.getTag();
		
		if(vaHolder.iv_showzuoyepic!=null && m.getMsg().contains("http://")){
			String picPath[]=m.getMsg().split("http://");
			ImageLoader.getInstance()
			.displayImage("http://"+picPath[1], vaHolder.iv_showzuoyepic, options);
		}
		String msgParts[]=m.getMsg().split(":");
		vaHolder.content.setText(m.getuName()+" 留言: "  +msgParts[0]);
		vaHolder.time.setText(m.getSend_time()+"("+m.getInfo_show_type()+")"+ "\n" +"标题:" +m.getMsg_title());
		System.out.println("当前位置"+position);
           
		return itemview;
	}
	static class ViewHolder {
		ImageView iv_showzuoyepic;
		TextView content;
		TextView time;
	}
}
