/*
 * Shows the details of one photo, whose file path, place, time, description and praise status come
 * as Intent extras, and lets the user praise or share it. onCreate fills the views from the extras
 * and loads the image through ImageLoader. A tap on the praise button runs zan, which starts a
 * worker thread for zanPicture. zanPicture sends the request and posts a Runnable to the
 * main-looper handler, which sets the button from the reply. Sharing sends a fixed text line
 * through the system chooser.
 */
package com.android.activity.ye.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.wrapper.LayoutAnimal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class Album_Detail extends Activity{
	private ImageView album_photo_details_photo_view,photo_share;
	private TextView album_photo_details_photo_time_tv,album_baby_one;
	private TextView album_photo_details_photo_description;
	private Button album_photo_detail_praise;
	LayoutAnimal title;
	/**
	 * Application object cast from getApplicationContext(); supplies the JsonUtil request helper
	 * and the student id used in the praise request.
	 */
	MobileOAApp appState;
	DisplayImageOptions options;
	/**
	 * Photo id from the "upload_id" extra, sent by zanPicture; it is null when the extra is
	 * absent.
	 */
	private String upload_id;
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.album_detail);
		appState =(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Shows the empty drawable while loading and on failure, caches on disc but not in memory,
		// and decodes as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888).
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty)
				.showImageOnFail(R.drawable.empty)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Must follow setContentView, because initTitle looks up R.id.top in the inflated layout.
		initTitle();
		String file_name=getIntent().getStringExtra("file_name");//文件路径
		String school=getIntent().getStringExtra("school");		//学校
		String record_addr=getIntent().getStringExtra("record_addr");//拍摄地点
		String category=getIntent().getStringExtra("category");//照片属性
		String face=getIntent().getStringExtra("face");
		String record_time=getIntent().getStringExtra("record_time");//时间
		String desc=getIntent().getStringExtra("desc");//描述
		String status=getIntent().getStringExtra("status");
		upload_id=getIntent().getStringExtra("upload_id");
		album_photo_details_photo_time_tv=(TextView) findViewById(R.id.album_photo_details_photo_time_tv);
		album_baby_one=(TextView) findViewById(R.id.album_baby_one);
		album_photo_details_photo_view=(ImageView) findViewById(R.id.album_photo_details_photo_view);
		album_photo_details_photo_description=(TextView) findViewById(R.id.album_photo_details_photo_description);
		album_photo_detail_praise=(Button) findViewById(R.id.album_photo_detail_praise);
		photo_share=(ImageView) findViewById(R.id.photo_share);
		// Category and face are joined in unchecked, so a missing extra prints as "null" in the
		// text.
		if(desc!=null&&!desc.equals("")){
			album_photo_details_photo_description.setText("该图描述:"+desc+",其属性为："+category+
					"心情："+face);
		}else{
			album_photo_details_photo_description.setText("该图无描述...");
		}
		// School and place are joined with no separator, and either one prints "null" if its extra
		// is missing.
		album_baby_one.setText("该图拍摄于"+school+record_addr);
		album_photo_details_photo_time_tv.setText("拍摄时间为"+record_time);
		ImageLoader.getInstance().displayImage(file_name, album_photo_details_photo_view,options);
		// In the incoming extra, "1" means already praised.
		if(status!=null&&"1".equals(status)){
			album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan);
			album_photo_detail_praise.setText("已赞");
		}else{
			album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan_no);
			album_photo_detail_praise.setText("未赞");
		}
	}
	public void initTitle(){
	      title=new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("图片详情");
    }
	public void back(View v){
		finish();
	}
	
	
	/**
	 * Each tap starts a new thread, so repeated taps send repeated requests.
	 */
	public void zan(View v){
		new Thread() {
			public void run() {
				zanPicture();
			}
		}.start();
	}
	/**
	 * Bound to the main looper, so Runnables posted from the worker thread run on the UI thread,
	 * where the button may be changed; MESSAGE_START does nothing.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MESSAGE_START:
				
				break;
			}
		}
	};
	/**
	 * Sends the praise request on the calling thread (a worker, from zan) and sets the button from
	 * the reply on the UI thread.
	 */
	public void zanPicture(){
		// Any exception, such as a failed request or a reply without "status", ends in the empty
		// catch, and the button keeps its old state.
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			jsonUtil.head("save_favourite_readily_beat");
			JSONObject hash=new JSONObject();
			hash.put("upload_id", upload_id);
			hash.put("user_id", appState.getStudent_id());

			String json=jsonUtil.cond(hash).requestApi();
			System.out.println("json"+json);
			JSONObject obj=new JSONObject(json);
			final String status=obj.getString("status");
			// In the reply, status "0" means praised, unlike the extra in onCreate, where "1"
			// does.
			handler.post(new Runnable() {
				public void run() {
					if(status!=null&&"0".equals(status)){
						album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan);
						album_photo_detail_praise.setText("已赞");
					}else{
						album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan_no);
						album_photo_detail_praise.setText("未赞");
					}
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * Only fixed subject and text strings are shared, with no image; the chooser title is the
	 * activity title.
	 */
	public void share(View v){
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.setType("text/plain");
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
	    sendIntent.putExtra(Intent.EXTRA_TEXT, "看看我家宝宝!!!");
	    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(Intent.createChooser(sendIntent, getTitle()));
	}
	
}
