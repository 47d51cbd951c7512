/*
 * Lists students with a picture and a "name(count)" label. Pictures go through the Universal Image
 * Loader singleton, using display options built once in the constructor. Inflated rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.model.BanJiMingDanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChengZDAA extends BaseAdapter {
    private List<BanJiMingDanUtil> message;
    private Context context;
    private BanJiMingDanUtil currentItem;
    DisplayImageOptions options;

    MobileOAApp appState;

    public ChengZDAA(Context context, List<BanJiMingDanUtil> message) {
        this.context = context;
        this.message = message;
        appState = ((MobileOAApp) context.getApplicationContext());

        // The empty drawable shows while loading and on failure. There is no memory cache, so each
        // bind reloads from the disk cache, and RGB_565 uses 2 bytes per pixel, half of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty)
                .showImageOnFail(R.drawable.empty)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = message.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.android.oa.pa.R.layout.album_growthm, null);
            holder.textview1 = (TextView) convertView.findViewById(R.id.textView100);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears any background left on a recycled row, so only the displayed image shows.
        holder.image.setBackgroundColor(Color.TRANSPARENT);
        // The school number field is used as the image URI. The loader singleton must have been
        // initialised with a configuration before the first bind.
        ImageLoader.getInstance().displayImage(currentItem.getSchool_no(), holder.image, options);


        {
            // The flag is set on the shared model object the first time its row is bound and stays
            // true for later binds.
            if (!currentItem.getIsLoad())
                currentItem.setIsLoad(true);
            // A student "Li" with count 3 is shown as "Li(3)".
            holder.textview1.setText(currentItem.getStudent_name() + "(" + currentItem.getCount() + ")");
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView textview1;
    }

}
