/*
 * Loads an image into an ImageView on a background thread, trying three sources in turn: the
 * memory cache, then the photoImage database, then the network. The network step also fills the
 * first two. The first hit is sent to a Handler that sets it on the view. If the network returns
 * nothing or any step throws, the default bitmap is shown instead. The constructor gives the
 * network helper the same memory and local caches, so images it stores are found by later lookups.
 */
package com.android.oa.pa.utils.ImageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageCacheProxy {

    private LocalCacheUtils localCacheUtils;
    private MemoryCacheUtils memoryCacheUtils;
    private NetCatchUtils netUtils;

    /**
     * 用户加载缓存图片工具类
     */
    public ImageCacheProxy(){
        localCacheUtils = new LocalCacheUtils();
        memoryCacheUtils = new MemoryCacheUtils();
        netUtils = new NetCatchUtils(localCacheUtils,memoryCacheUtils);
    }

    /**
     * 异步加载缓存
     * @param imageView 要显示的控件
     * @param url  url图片地址
     * @param bitmap 默认显示图片
     */
    public void imageLoader(ImageView imageView, final String url, final Bitmap bitmap , final String key , final Context context){

        // Built on the calling thread, so it binds to that thread's Looper. imageLoader must be
        // called from a thread that has a Looper, normally the main thread, and setImageBitmap
        // then runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    Bitmap bitmap1 = (Bitmap) msg.obj;
                    if( imageView!= null && url != null) {
                        imageView.setImageBitmap(bitmap1);
                    }
                }
            }
        };

        Runnable runnable = () ->{
            try {
                //从内存中读取图片
                String jpg = key + ".png";
                Bitmap bitmap2 = (Bitmap) memoryCacheUtils.getBitmapFromUril(jpg);
                if (bitmap2 != null){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bitmap2;
                    handler.sendMessage(message);
                    return ;
                }

                //从本地io读区数据
                bitmap2 = (Bitmap) LocalCacheUtils.getBitmapFromUrl(jpg,context);
                if (bitmap2 != null){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bitmap2;
                    handler.sendMessage(message);
                    return ;
                }

                //从网络中读区数据
                bitmap2 = (Bitmap) netUtils.getBitmapFromUrl(url,bitmap,jpg,context);
                if (null != bitmap2){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bitmap2;
                    handler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = 1;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(1, bitmap).sendToTarget();
            }

        };
        new Thread(runnable).start();
    }
}
