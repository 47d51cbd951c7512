/*
 * Binds a list of TongShiBean entries to rows of the tongshim layout, showing each teacher name
 * and a portrait. The XinXi string passed at construction selects the portrait source. For XYTXL
 * it is a signed URL loaded through ImageDownLoader, and for KCB, JSHC, HKYY or DXQF the same
 * signed URL goes through Universal Image Loader. Otherwise the row shows a teacher picture under
 * the student pictures URL or a sex-based placeholder tinted by the check flag. Rows are recycled
 * through a ViewHolder stored as each view's tag.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.TongShiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class TongShiA extends BaseAdapter {
	private Context context;
	/**
	 * Compared with Info_show_type values in getView by calling equals on it, so it must be
	 * non-null.
	 */
	private String XinXi;
	private List<TongShiBean> message;
	/**
	 * getView assigns the current row's bean here and reads it for the rest of the call; it is a
	 * field shared across calls, not a local.
	 */
	private TongShiBean bean;
	/**
	 * Appended to the school and account ids before the inner hash of the request signature.
	 */
	private String signSalt = "YOUR_SIGN_SALT";

	public TongShiA(Context context, List<TongShiBean> message, String XinXi) {
		this.context = context;
		this.message = message;
		this.XinXi = XinXi;
		// The application object supplies the school id, account id, head-display flag and student
		// pictures URL.
		appState = (MobileOAApp) context.getApplicationContext();
		loader = new ImageDownLoader(context);
		imageLoader = ImageLoader.getInstance();
		// The portrait drawable is shown while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel instead of four.
		OptionsWithCache = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait).showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int item) {
		return message.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	private ImageDownLoader loader;
	private ImageLoader imageLoader;
	private DisplayImageOptions OptionsWithCache;
	/**
	 * Holds the last request timestamp. The += 380 in getView is overwritten in both signed-URL
	 * branches and unused in the others.
	 */
	private int timestamp;
	private MobileOAApp appState;

	// 重写getView()并加载布局view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		bean = message.get(position);
		// Only a fresh inflation looks up the three child views; a recycled view reuses the holder
		// in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tongshim, null);
			// 控件图标
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			// 控件文字
			holder.checkbox = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		holder.checkbox.setText(bean.getTeacher_name());
		timestamp += 380;
		if (XinXi.equals(Info_show_type.XYTXL.value())) {
			holder.image.setTag(appState.getSchool_id() + "" + appState.getAccount_id() + "" + bean.getTeacher_id());
			// Milliseconds since the epoch narrowed to int keep only the low 32 bits, so the value
			// can be negative; the same value goes into both the URL and the signature.
			timestamp = (int) new Date().getTime();
			// The sign is Md5Utils.encrypt of the timestamp followed by
			// Md5Utils.encrypt(schoolId+accountId+signSalt); teacher_id is sent but not included
			// in the signature.
			String imageUrl = "http://203.0.113.10:20001/api/userpic?" + "school_id=" + appState.getSchool_id()
					+ "&account_id=" + appState.getAccount_id() + "&teacher_id=" + bean.getTeacher_id() + "&timestamp="
					+ timestamp + "&sign=" + Md5Utils.encrypt(timestamp + Md5Utils.encrypt(
							(String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()))
									+ signSalt));
			// A non-null result is shown at once; otherwise the view is cleared, and the callback
			// sets the bitmap it receives on the ImageView it is handed.
			Bitmap bm = loader.downLoader(context, holder.image, imageUrl,
					new ImageDownLoader.ImageLoaderlistener() {

						@Override
						public void onImageLoader(Bitmap bitmap, ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bm != null)
				holder.image.setImageBitmap(bm);
			else
				holder.image.setImageDrawable(null);
		} else if (XinXi.equals(Info_show_type.KCB.value()) || XinXi.equals(Info_show_type.JSHC.value())
				|| XinXi.equals(Info_show_type.HKYY.value()) || XinXi.equals(Info_show_type.DXQF.value())) {
			// These four types never show the check marker.
			holder.image1.setVisibility(View.GONE);
			timestamp = (int) new Date().getTime();
			String imageUrl = "http://203.0.113.10:20001/api/userpic?" + "school_id=" + appState.getSchool_id()
					+ "&account_id=" + appState.getAccount_id() + "&teacher_id=" + bean.getTeacher_id() + "&timestamp="
					+ timestamp + "&sign=" + Md5Utils.encrypt(timestamp + Md5Utils.encrypt(
							(String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()))
									+ signSalt));
			imageLoader.displayImage(imageUrl, holder.image, OptionsWithCache);
		} else {
			if (appState.isShowHead()) {
				// Replaces any background drawable a recycled view kept from the placeholder
				// branch.
				holder.image.setBackgroundColor(Color.TRANSPARENT);
				// Drops the last 8 characters of the student pictures URL and appends
				// teacherpics/, so a/b/12345678 becomes a/b/teacherpics/. The URL must therefore
				// be at least 8 characters long.
				String teachersIcon = appState.getStuPicsUrl().substring(0, appState.getStuPicsUrl().length() - 8);
				teachersIcon += "teacherpics/";
				String mImageUrl = teachersIcon + bean.getPic_name();
				if (bean.getPic_name() == null) {
					// Cancels any load still bound to this recycled view so that a previous row's
					// picture cannot land over the empty image.
					imageLoader.cancelDisplayTask(holder.image);
					holder.image.setImageResource(R.drawable.empty);
				} else {
					holder.image.setTag(mImageUrl);
					imageLoader.displayImage(mImageUrl, holder.image, OptionsWithCache);
				}
				// The marker in image1 shows for any non-zero isCheck.
				if (bean.getIsCheck() == 0) {
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image1.setVisibility(View.VISIBLE);
				}
			} else {
				// Without head pictures a sex-specific silhouette is used, green when checked and
				// grey otherwise. Any value other than 男 or 女, null included, gets the generic
				// profile.
				if ("男".equals(bean.getSex())) {
					if (bean.getIsCheck() == 0) {
						holder.image.setBackgroundResource(R.drawable.man_slim_grey);
						holder.image1.setVisibility(View.GONE);
					} else {
						holder.image.setBackgroundResource(R.drawable.man_slim_green);
						holder.image1.setVisibility(View.VISIBLE);
					}
				} else if ("女".equals(bean.getSex())) {
					if (bean.getIsCheck() == 0) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
						holder.image1.setVisibility(View.GONE);
					} else {
						holder.image.setBackgroundResource(R.drawable.woman_slim_green);
						holder.image1.setVisibility(View.VISIBLE);
					}
				} else {
					if (bean.getIsCheck() == 0) {
						holder.image.setBackgroundResource(R.drawable.profle_grey);
						holder.image1.setVisibility(View.GONE);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_green);
						holder.image1.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return convertView;
	}

	// 内部类
	public class ViewHolder {
		public ImageView image;
		/**
		 * Despite its name this is the TextView holding the teacher name.
		 */
		public TextView checkbox;
		public ImageView image1;
	}
}
