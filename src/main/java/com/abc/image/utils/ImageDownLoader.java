/*
 * Loads an ImageView's picture keyed by its tag plus .jpg, trying an in-memory LruCache, then
 * FileUtils files, and otherwise downloading on a background pool. Results go to a Handler, then
 * to the listener if the tag is unchanged, and are stored in both caches. A failed download caches
 * the empty drawable instead.
 */
package com.abc.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.abc.oa.R;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageDownLoader {
	private LruCache<String,Bitmap> lruCache;
	private ThreadPoolExecutor executor;
	private FileUtils utils;
	private static final int LOAD_SUCCESS=1;
	private static final int LOAD_FAILE =0;
	public ImageDownLoader(Context context) {
		// With an unbounded queue the pool never grows past its one core thread, so downloads run
		// one at a time.
		executor = new ThreadPoolExecutor(1, 4, 2, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		int maxMemory =(int) Runtime.getRuntime().maxMemory();
		// The budget is half the maximum heap in bytes. For example, a 100 by 100 ARGB_8888 bitmap
		// counts 400 row bytes times 100, or 40,000.
		int maxSize = maxMemory/2;
		//创建Lru缓存图片
		lruCache= new LruCache<String,Bitmap>(maxSize){

			@Override
			protected int sizeOf(String key, Bitmap value) {
				//返回一个图片的字节数
				return value.getRowBytes()*value.getHeight();
			}
			
		};
		utils=new FileUtils(context);
	}
	public Bitmap downLoader(final Context mcon,final ImageView imageView,final String imageUrl,final ImageLoaderlistener loaderlistener){
		// A null tag loads nothing. A cache hit returns at once; a miss returns null and answers
		// through the listener. The tag is the cache key, while imageUrl only locates the
		// download.
		final Object tag=imageView.getTag();
		final String url=tag==null?null:(String) tag+".jpg";
		if(url!=null){
			Bitmap bitmap = showCacheBitmap(url);
			if(bitmap!=null){
				return bitmap;
			}else{
				// Created on the calling thread, which must have a Looper, and the listener runs
				// there.
				final Handler handler=new Handler(){

					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						// A reused row's view may show someone else by now: the picture is only theirs
						// while the tag is the same.
						if(tag.equals(imageView.getTag()))
							loaderlistener.onImageLoader((Bitmap)msg.obj, imageView);
					}
				};
				executor.execute(new Runnable() {
					
					@Override
					public void run() {
						Bitmap bitmap = HttpUtils.getBitmapFormUrl(imageUrl);
						if(bitmap!=null){
							Message obtainMessage = handler.obtainMessage();
							obtainMessage.obj=bitmap;
							obtainMessage.what=LOAD_SUCCESS;
							handler.sendMessage(obtainMessage);
							
							try {
								utils.savaBitmap(url, bitmap);
							} catch (IOException e) {
								e.printStackTrace();
							}
							lruCache.put(url, bitmap);
						}else{
							// The placeholder is cached under this key, so later calls get it
							// without retrying.
							bitmap = BitmapFactory.decodeResource(
									mcon.getResources(), R.drawable.empty);
							Message obtainMessage = handler.obtainMessage();
							obtainMessage.obj=bitmap;
							obtainMessage.what=LOAD_FAILE;
							handler.sendMessage(obtainMessage);
							try {
								utils.savaBitmap(url, bitmap);
							} catch (IOException e) {
								e.printStackTrace();
							}
							lruCache.put(url, bitmap);
						}
					}
				});
			}
		}
		return null;
	}
	public interface ImageLoaderlistener{
		void onImageLoader(Bitmap bitmap,ImageView imageView);
	}
	/**
	 * 需要先在内存中寻找是否存在要加载的图片，如果内存中没有，则在sd卡中寻找
	 * @param url
	 * @return
	 */
	public Bitmap showCacheBitmap(String url){
		Bitmap bitmap=null;
		bitmap=getMemoryBitmap(url);
		if(bitmap==null){
			if(utils.isFileExists(url)){
				// A zero-length file or one that fails to decode yields null; a decoded file is
				// promoted to memory.
				if (utils.getFileSize(url)<=0) {
					return null;
				}
				bitmap=  utils.getBitmap(url);
			if(bitmap!=null){
				lruCache.put(url, bitmap);
				return bitmap;
			}
			}
		}
		return bitmap;
	}
	/**
	 * 从内存中加载缓存图片
	 * @param url
	 * @return
	 */
	private Bitmap getMemoryBitmap(String url){
		return lruCache.get(url);
	}
	/**
	 * 取消所有下载任务
	 */
	public void cancelTask(){
		if(executor!=null){
			// Drops queued tasks and interrupts the running one, then starts a fresh pool for
			// later misses.
			executor.shutdownNow();
			executor = new ThreadPoolExecutor(1, 4, 2, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		}
	}
}
