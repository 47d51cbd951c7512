/*
 * Shows one attendance record's detail: the image named by the file_name extra, loaded with
 * Universal Image Loader from the app's picture base URL, and the action text from the action
 * extra. A like button toggles between two drawables, and a share button opens a chooser to send a
 * fixed text.
 */
package com.android.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class KaoQinDesc extends Activity{
	MobileOAApp appState;
	private ImageView image;
	private ImageView image1;
	private TextView text;
	private TextView text1;
	/**
	 * Like state, kept only in memory; zan flips it and swaps image1's background to match.
	 */
	private boolean zan=false;
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqindesc);
		appState=(MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		image = (ImageView) findViewById(R.id.imageView1);
		image1 = (ImageView) findViewById(R.id.imageView2);
		
		
		String file_name = getIntent().getStringExtra("file_name");
		String action = getIntent().getStringExtra("action");
		

		text = (TextView) findViewById(com.abc.oa.R.id.textView1);
		text1 = (TextView) findViewById(R.id.textView2);
		text1.setText(action);
		
		// The same placeholder shows while loading and on failure; images are cached on disk but
		// not in memory and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty) // resource or drawable
				.showImageOnFail(R.drawable.empty) // resource or drawable
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// file_name is appended as is, so a missing extra puts "null" at the end of the URL.
		ImageLoader.getInstance().displayImage(appState.getPicKaoDscUrl() +file_name, image, options);
		text.setText("");
	   
		
	}

	public void back(View view) {
		this.finish();
	}
	//赞
	public void zan(View view) {
		if(!zan){
			this.image1.setBackgroundResource(R.drawable.album_ceshi09);
			this.zan=true;
		}else{
			this.image1.setBackgroundResource(R.drawable.album_ceshi08);
			this.zan=false;
		}
	}
	//分享
		public void share(View view) {
			Intent intent=new Intent(Intent.ACTION_SEND);  
	        intent.setType("text/plain");  
	        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");  
	        intent.putExtra(Intent.EXTRA_TEXT, "看看我家宝宝!!!");  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        // The chooser, titled with the activity title, lets the user pick the app that
	        // receives the text.
	        startActivity(Intent.createChooser(intent, getTitle()));
		}
}
