/*
 * Fetches images over the network and stores each result in both the memory cache and the
 * photoImage database under the given cache key. getBitmapFromUrl downloads from a plain URL
 * synchronously and returns the bitmap, so it must run off the main thread. getBitmapFromUrl1
 * calls the attachment_download interface through Retrofit and posts the result to the ImageView
 * itself. On a download error, both methods fall back to the caller's default bitmap, cache its
 * raw pixel bytes, and then show or return it. The shared OkHttpClient is built once and is used
 * only by downloadFile.
 */
package com.android.oa.pa.utils.ImageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetCatchUtils {
    private LocalCacheUtils localCacheUtils;
    private MemoryCacheUtils memoryCacheUtils;
    private static OkHttpClient okHttpClient;

    static {

        // 30 * 1000 ms gives 30-second connect and read timeouts, and failed connections are not
        // retried.
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    NetCatchUtils(LocalCacheUtils localCacheUtils, MemoryCacheUtils memoryCacheUtils){
        this.localCacheUtils = localCacheUtils;
        this.memoryCacheUtils = memoryCacheUtils;
    }

    /**
     * Uril is the cache key and bitmap is the fallback. A null url returns the fallback without
     * touching either cache.
     */
    Bitmap getBitmapFromUrl(String url, Bitmap bitmap, String Uril, Context context){
        if (url != null){
            InputStream input = null;
            try {
                URL url1 = new URL(url);
                // Copies the stream into memory in 1024-byte chunks, then decodes the whole array
                // at once.
                input = new BufferedInputStream(url1.openStream(), 2048);
                ByteArrayOutputStream
                        dataStream = new ByteArrayOutputStream();
                BufferedOutputStream out =
                        new BufferedOutputStream(dataStream, 2048);
                byte[] data = new byte[1024];
                int len;
                while ((len = input.read(data)) != -1) {
                    out.write(data, 0, len);
                }
                out.flush();
                byte[] b = dataStream.toByteArray();
                // The encoded bytes b, not the decoded pixels, go into the database, so
                // LocalCacheUtils can decode them again.
                bitmap = BitmapFactory.decodeByteArray(b,0,b.length);
                //通过内存中换存图片
                memoryCacheUtils.putBitmap2Memory(Uril,bitmap);
                //本地io存储图片
                localCacheUtils.putBitmap2Local(Uril,b,context);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                memoryCacheUtils.putBitmap2Memory(Uril,bitmap);
                //本地io存储图片
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);
                byte[] b1 = buffer.array();
                localCacheUtils.putBitmap2Local(Uril,b1,context);
                return bitmap;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }else{
         return bitmap;
        }
    }

    void getBitmapFromUrl1(String url, Bitmap bitmap,String Uril,final Context context, ImageView imageView){

            // Builds the attachment_download header with attachment_id set to url. It passes the
            // current time and the combined JSON to DataUtils.setCommondSigns, then sends the
            // JSON, a time and that result as three text/plain parts.
            JSONObject head = DataUtils.head("attachment_download");
            JSONObject params1 = DataUtils.stringToJson("attachment_id", url);

            String NetworkType = "";
            NetworkType = DataUtils.setCommondSigns(DataUtils.getTime(), DataUtils.cond(head, params1));
            Call<ResponseBody> getFile = NetStringTool.getInstance().getInterfaceUtils().getFile(RequestBody.create(MediaType.parse("text/plain"), DataUtils.cond(head, params1).toString()), RequestBody.create(MediaType.parse("text/plain"), DataUtils.getTime()), RequestBody.create(MediaType.parse("text/plain"), NetworkType));
            // enqueue is asynchronous, so this method returns at once. The view is changed through
            // imageView.post, which runs setImageBitmap on the UI thread.
            getFile.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Only status 200 counts as success, and its received bytes are cached as
                        // they are. Any other code shows and caches the fallback the same way
                        // onFailure does.
                        if (response.code() == 200) {
                            byte[] bytes = response.body().bytes();
                            Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Action action = new Action(photo,imageView);
                            imageView.post(action);
                            //通过内存中换存图片
                            memoryCacheUtils.putBitmap2Memory(Uril,photo);
                            //本地io存储图片
                            localCacheUtils.putBitmap2Local(Uril,bytes,context);
                        }else{
                            Action action = new Action(bitmap,imageView);
                            imageView.post(action);
                            //通过内存中换存图片
                            memoryCacheUtils.putBitmap2Memory(Uril,bitmap);
                            //本地io存储图片
                            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                            bitmap.copyPixelsToBuffer(buffer);
                            byte[] b1 = buffer.array();
                            localCacheUtils.putBitmap2Local(Uril,b1,context);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Action action = new Action(bitmap,imageView);
                        imageView.post(action);
                        //通过内存中换存图片
                        memoryCacheUtils.putBitmap2Memory(Uril, bitmap);
                        //本地io存储图片
                        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                        bitmap.copyPixelsToBuffer(buffer);
                        byte[] b1 = buffer.array();
                        localCacheUtils.putBitmap2Local(Uril,b1,context);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Action action = new Action(bitmap,imageView);
                        imageView.post(action);
                        //通过内存中换存图片
                        memoryCacheUtils.putBitmap2Memory(Uril, bitmap);
                        //本地io存储图片
                        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                        bitmap.copyPixelsToBuffer(buffer);
                        byte[] b1 = buffer.array();
                        localCacheUtils.putBitmap2Local(Uril,b1,context);
                }
            });
    }

    /**
     * Enqueues the request on the shared client; OkHttp runs the callback on a background thread.
     */
    private static void downloadFile(Request request, okhttp3.Callback callback){
        okHttpClient.newCall(request).enqueue(callback);
    }
    /**
     * Carries the bitmap and the view together so that one object can be handed to imageView.post.
     */
    static class Action implements Runnable{
        private Bitmap bitmap;
        private ImageView imageView;

        public Action(Bitmap bitmap, ImageView imageView){
            this.bitmap = bitmap;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            imageView.setImageBitmap(bitmap);
        }
    }

}
