/*
 * Loads images into ImageViews, first from a local database cache keyed by URL and otherwise from
 * an HTTP download on a background task. Each load method asks a getBitmapFromCache method, which
 * opens a DBUtil, reads the "image" blob for the URL and decodes it. On a miss it shows a
 * placeholder drawable and starts one of three AsyncTasks. Each task downloads bytes with
 * loadImageFromInternet, decodes them through a Bytes2Bimap method that also stores the decoded
 * bitmap via saveImageSQL, and then sets the view on the UI thread. Decoding uses inSampleSize to
 * scale down: 2 halves each dimension, and 1 keeps full size.
 */
package com.android.wrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.abc.wechat.R;
import com.android.sql.DBUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {
	/**
	 * Chunk size in bytes for each read when copying a download stream into memory.
	 */
	static final int BUFFER_SIZE = 4096;

	/**
	 * Returns the decoded cached image for url, or null on a miss or on any exception. If several
	 * rows match, each is decoded and the last one wins. Decoding goes through Bytes2Bimap(byte[],
	 * Context), which halves width and height and does not write back to the cache.
	 */
	public Bitmap getBitmapFromCache(String url, Context context) {
		Bitmap bitmap = null;
		try {
			DBUtil dbHelper = new DBUtil(context);
			dbHelper.open();
			Cursor cursor = dbHelper.fetchAllPicture(url);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("image"));
					bitmap = Bytes2Bimap(blob, context);
				}
			}
			cursor.close();
			dbHelper.close();
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Decodes at full size (sample size 1) and passes default_log on as the fallback resource for
	 * a null or empty blob. A hit also calls saveImageSQL through Bytes2Bimaplog, which inserts
	 * nothing because a row for url already exists.
	 */
	public Bitmap getBitmapFromCachelog(String url, Context context,
			int default_log) {
		Bitmap bitmap = null;
		try {
			DBUtil dbHelper = new DBUtil(context);
			dbHelper.open();
			Cursor cursor = dbHelper.fetchAllPicture(url);
			if (cursor != null && cursor.getCount() > 0) {
				System.out.println("url:" + url);
				while (cursor.moveToNext()) {
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("image"));
					bitmap = Bytes2Bimaplog(blob, context, url, 1, default_log);
				}
			}
			cursor.close();
			dbHelper.close();
		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Same as the three-argument overload but with the caller's sampleSize; for example, 4 decodes
	 * a 400x400 image as 100x100.
	 */
	public Bitmap getBitmapFromCachelog(String url, Context context,
			int default_log, int sampleSize) {
		Bitmap bitmap = null;
		try {
			DBUtil dbHelper = new DBUtil(context);
			dbHelper.open();
			Cursor cursor = dbHelper.fetchAllPicture(url);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("image"));
					bitmap = Bytes2Bimaplog(blob, context, url, sampleSize,
							default_log);
				}
			}
			cursor.close();
			dbHelper.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * On a hit the cached logo is shown at full size. On a miss default_log is shown at once, and
	 * ImageLogTaskA replaces it when the download finishes.
	 */
	public void loadLog(String url, ImageView mImageView, Context context,
			int default_log) {
		Bitmap bitmap = getBitmapFromCachelog(url, context, default_log);
		if (bitmap == null) {
			mImageView.setImageResource(default_log);
			ImageLogTaskA imageLoadTask = new ImageLogTaskA();
			imageLoadTask.execute(url, mImageView, context, default_log);
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The cache lookup uses sampleSize, but a miss still downloads through ImageLogTaskA, which
	 * decodes at full size.
	 */
	public void loadPic(String url, ImageView mImageView, Context context,
			int default_log, int sampleSize) {
		Bitmap bitmap = getBitmapFromCachelog(url, context, default_log,
				sampleSize);
		if (bitmap == null) {
			mImageView.setImageResource(default_log);
			ImageLogTaskA imageLoadTask = new ImageLogTaskA();
			imageLoadTask.execute(url, mImageView, context, default_log);
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The download task decodes at half size and sets the view without any position check.
	 */
	public void loadImage(String url, ImageView mImageView, Context context) {
		Bitmap bitmap = getBitmapFromCache(url, context);
		if (bitmap == null) {
			mImageView.setImageResource(R.drawable.empty);
			ImageLoadTask imageLoadTask = new ImageLoadTask();
			imageLoadTask.execute(url, mImageView, context);
			System.out.println("\timageLoadTask.execute(url, adapter, holder);");
		} else {
			mImageView.setImageBitmap(bitmap);
		}

	}

	/**
	 * For recycled list rows the view's tag must hold an Integer row position, or the unboxing
	 * throws. A cached bitmap is set only if the tag still equals position, so a view reused for
	 * another row does not show a stale image. ImageLoadTaskA repeats the same check after its
	 * download.
	 */
	public void loadImage(String url, ImageView mImageView, Context context,
			int position) {
		Bitmap bitmap = getBitmapFromCache(url, context);
		System.out.println("position" + position);

		if (bitmap == null) {

			mImageView.setImageResource(R.drawable.empty);
			ImageLoadTaskA imageLoadTask = new ImageLoadTaskA();
			imageLoadTask.execute(url, mImageView, context, position);
			System.out.println("\timageLoadTask.execute(url, adapter, holder);");

		} else {
			int tag = (Integer) mImageView.getTag();
			if (tag == position) {
				System.out.println(position + "position" + tag);
				mImageView.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * Inserts the bitmap under url only when no row exists yet, so the first stored image for a
	 * url is kept. The bitmap is re-encoded by Bitmap2Bytes, so the stored bytes are the decoded,
	 * possibly downsampled pixels and not the downloaded file.
	 */
	public void saveImageSQL(String url, Context context, Bitmap b) {
		DBUtil dbHelper = new DBUtil(context);
		dbHelper.open();
		Cursor cursor = dbHelper.fetchAllPicture(url);
		try {
			if (cursor.getCount() <= 0) {
				dbHelper.createPicture(url, Bitmap2Bytes(b, url));
			}
		} finally {
			cursor.close();
			dbHelper.close();
		}
	}

	/**
	 * Encodes as PNG when the part of the URL after the last slash contains PNG in any case, and
	 * as JPEG otherwise, both at quality 100. Example: .../logo.png gives LOGO.PNG and PNG;
	 * .../photo.jpg gives JPEG.
	 */
	@SuppressLint("DefaultLocale")
	public byte[] Bitmap2Bytes(Bitmap bm, String url) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// With no slash, lastIndexOf returns -1 and the whole URL is tested.
		int i = url.lastIndexOf("/");
		String suffix = url.substring(i + 1).toUpperCase();
		if (!suffix.contains("PNG")) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else {
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		return baos.toByteArray();

	}

	/**
	 * Decodes downloaded bytes with the given sample size and caches the result only when decoding
	 * succeeds. Null or empty input gives the empty drawable, which is not cached.
	 */
	public Bitmap Bytes2Bimap(byte[] b, Context context, String url,
			int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Bitmap bitmap;
		if (b == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.empty, opts);
		} else {
			if (b.length != 0) {
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
				if (bitmap != null)
					saveImageSQL(url, context, bitmap);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.empty, opts);
			}
		}
		return bitmap;
	}

	/**
	 * The fallback here is default_log, decoded without options, so it stays at full size whatever
	 * sampleSize is.
	 */
	public Bitmap Bytes2Bimaplog(byte[] b, Context context, String url,
			int sampleSize, int default_log) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Bitmap bitmap;
		if (b == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					default_log);
		} else {
			if (b.length != 0) {
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, opts);
				saveImageSQL(url, context, bitmap);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						default_log);
			}
		}
		return bitmap;
	}

	/**
	 * Bytes转Bitmap
	 */
	public Bitmap Bytes2Bimap(byte[] b, Context context) {
		// Used for cache reads at half size; unlike the other decoders it never calls
		// saveImageSQL.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		if (b == null)
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.empty, opts);
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length, opts);
		} else {
			return BitmapFactory.decodeResource(context.getResources(),
					R.drawable.empty, opts);
		}

	}

	/**
	 * Returns the whole response body, or null on a non-200 status, a missing entity or a protocol
	 * or I/O error. A new client is created for each call and closed in the outer finally, so no
	 * connection outlives the call.
	 */
	public byte[] loadImageFromInternet(String url) {
		byte[] data = null;
		HttpGet get = null;
		AndroidHttpClient hc = (AndroidHttpClient) AndroidHttpClient
				.newInstance("Android");

		// 设置连接超时3秒
		HttpParams httpParameters = hc.getParams();
		// Connection timeout is 3000 ms; the next line sets a socket buffer size of 3000 bytes,
		// not a read timeout.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 3000);

		InputStream ins = null;
		try {
			get = new HttpGet(url);
			HttpResponse response = hc.execute(get);
			final int stateCode = response.getStatusLine().getStatusCode();
			// This early return still runs the outer finally, so the client is closed.
			if (stateCode != HttpStatus.SC_OK)
				return null;
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					ins = entity.getContent();
					data = InputStreamTOByte(ins);
				} finally {
					// Closing the stream and consuming the entity release the connection even when
					// reading fails partway.
					if (ins != null)
						ins.close();
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			// Aborting drops the connection; data stays null and is returned.
			if (get != null)
				get.abort();
			e.printStackTrace();
		} catch (IOException e) {
			if (get != null)
				get.abort();
			e.printStackTrace();
		} finally {
			// 释放连接
			hc.close();

		}

		return data;
	}

	/**
	 * 将InputStream转换成byte数组
	 * 
	 * @param in
	 *            InputStream
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		// Reads up to BUFFER_SIZE bytes per call until end of stream; a 10000-byte body is copied
		// in reads of 4096, 4096 and 1808 bytes. The stream is not closed here.
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);

		return outStream.toByteArray();
	}

	/**
	 * 将byte数组转换成InputStream
	 */
	public static InputStream byteTOInputStream(byte[] in) throws Exception {

		// Wraps the array without copying it, so later changes to the array show up in reads.
		ByteArrayInputStream is = new ByteArrayInputStream(in);
		return is;
	}

	// 异步加载图片
	class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * Filled from the execute arguments (url, ImageView, Context in that order) so
		 * onPostExecute can reach the target view.
		 */
		String url;
		ImageView mImageView;
		Context context;

		@Override
		protected Bitmap doInBackground(Object... arg0) {

			url = (String) arg0[0];
			mImageView = (ImageView) arg0[1];
			context = (Context) arg0[2];
			System.out.println(url);
			byte[] data = loadImageFromInternet(url);// 得到字节数组

			// A failed download gives null data, which becomes the empty drawable and is then set
			// on the view.
			return Bytes2Bimap(data, context, url, 2);// 字节数组转Bitmap

		}

		protected void onPostExecute(Bitmap bitmap) {

			// Runs on the UI thread; a null bitmap leaves the placeholder in place.
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
				System.out.println("图片设置了");
			}
		}
	}

	class ImageLoadTaskA extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView mImageView;
		Context context;
		/**
		 * Fourth execute argument, the row position, compared with the view tag before the image
		 * is set.
		 */
		int position;

		@Override
		protected Bitmap doInBackground(Object... arg0) {

			url = (String) arg0[0];
			mImageView = (ImageView) arg0[1];
			context = (Context) arg0[2];
			position = (Integer) arg0[3];
			byte[] data = loadImageFromInternet(url);
			return Bytes2Bimap(data, context, url, 2);

		}

		protected void onPostExecute(Bitmap bitmap) {

			if (bitmap != null) {
				// The tag is read again at this point because the view may have been rebound to
				// another row during the download.
				int tag = (Integer) mImageView.getTag();
				if (tag == position) {
					mImageView.setImageBitmap(bitmap);
					System.out.println("图片设置了");
				}
			}
		}
	}

	class ImageLogTaskA extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView mImageView;
		Context context;
		/**
		 * Fourth execute argument, an Integer resource id used as the fallback image; decoding
		 * here is at full size.
		 */
		int default_log;

		@Override
		protected Bitmap doInBackground(Object... arg0) {
			Bitmap bitmap;
			try {
				url = (String) arg0[0];
				mImageView = (ImageView) arg0[1];
				context = (Context) arg0[2];
				default_log = (Integer) arg0[3];
				System.out.println(url);
				byte[] data = loadImageFromInternet(url);// 得到字节数组

				bitmap = Bytes2Bimaplog(data, context, url, 1, default_log);// 字节数组转Bitmap
			} catch (Exception e) {
				// Any exception yields R.drawable.default_log rather than the id that was passed
				// in, and that bitmap is not cached.
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_log);
			}

			return bitmap;
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
				System.out.println("图片设置了");
			}
		}
	}

}
