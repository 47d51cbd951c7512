/*
 * Shows one photo: onCreate sets the layout, then init loads the image whose address comes in the
 * launching Intent's "url" extra into the single ImageView through the shared ImageLoader
 * instance.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.abc.wechat.R;
import com.abc.oa.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoDisplayActivity extends BaseActivity {

	private ImageView ivPhoto;
	private ImageLoader loader;
	private DisplayImageOptions OptionsWithCache;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodisplay);
		init();
	}

	public void init() {
		loader = ImageLoader.getInstance();
		// While loading, for an empty address and on failure the portrait drawable is shown;
		// loaded images are cached in memory and on disk and decoded as RGB_565.
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		String path = this.getIntent().getStringExtra("url");
		loader.displayImage(path, ivPhoto, OptionsWithCache);

	}

}
