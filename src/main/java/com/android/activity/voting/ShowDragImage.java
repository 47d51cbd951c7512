/*
 * Full-screen viewer for the image named by the "path" extra. onCreate records the screen size,
 * builds display options and starts ImageLoader loading the image into the DragImageView. If
 * ImageLoaderBeanUtil already returns a cached bitmap, onCreate stops there. In that case the view
 * never receives the activity or the screen size. Otherwise a global layout listener measures the
 * status bar once the window is laid out, then gives the view the usable height and width.
 */
package com.android.activity.voting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.wrapper.ImageLoaderBeanUtil;
import com.android.wrapper.DragImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowDragImage extends Activity {
	MobileOAApp appState;
    /** 
     * 主显示view 
     */  
    private DragImageView dragImageView;  
    /**
     * The placeholder drawable is used both while loading and on failure. Images are cached on
     * disk but not in memory.
     */
    DisplayImageOptions options; 
    ImageLoaderBeanUtil mImageLoader = new ImageLoaderBeanUtil();
    /** 
     * 屏幕宽高 
     */  
    private int window_width, window_height;  
    /** 
     * 状态栏高度 
     */  
    private int state_height; 
    /**
     * Kept as a field only so the layout listener can be attached to it.
     */
    private ViewTreeObserver viewTreeObserver; 
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        // Must come before setContentView, which here follows super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);      
        setContentView(R.layout.dragimageview);  
        appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this); 
        /**************************** step 1、初始化变量 start **********************************/  
  
        // 获取窗口管理器  
        WindowManager windowManager   = getWindowManager();  
        // 获取屏幕宽度  
        window_width   = windowManager.getDefaultDisplay().getWidth();  
        // 获取屏幕高度  
        window_height  = windowManager.getDefaultDisplay().getHeight();  
        // 获取自定义view  
        dragImageView  = (DragImageView) findViewById(R.id.div_main);  
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
        // the cost of alpha.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_photo)
		.showImageOnFail(R.drawable.default_photo)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        String path = this.getIntent().getStringExtra("path");
        // The bitmap is used only as a null check; the display itself always goes through
        // ImageLoader on the line below.
        Bitmap bitmap = mImageLoader.getBitmapFromCachelog(path,this,R.drawable.default_photo);
        ImageLoader.getInstance().displayImage(path, dragImageView, options);
        
        // A cached hit skips setmActivity and the screen-size setup entirely.
        if(bitmap != null){
        	return;
        }
        dragImageView.setmActivity(this);  
        /**************************** step 2、获取状态栏高度 start ******************************/  
        viewTreeObserver = dragImageView.getViewTreeObserver();  
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
  
            @Override  
            public void onGlobalLayout() {  
  
                // state_height starts at 0, so only the first layout pass with a nonzero frame top
                // sets the size. If the top stays 0, the block runs again on every layout.
                if (state_height == 0) {  
                    // 获取状况栏高度  
                    Rect frame = new Rect();  
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
                    state_height = frame.top;  
                    // Usable height is screen height minus status bar, for example 1920 - 72 =
                    // 1848.
                    dragImageView.setScreen_H(window_height - state_height);  
                    dragImageView.setScreen_W(window_width);  
                }  
  
            }  
        });  
        /**************************** step 2、获取状态栏高度 end ********************************/  
    }  
}
