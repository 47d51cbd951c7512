/*
 * Fills a grid with one cell per student: the cell shows the name, plus either a downloaded head
 * picture or a placeholder drawable, depending on the app-wide isShowHead() flag. Head pictures
 * come from an ImageDownLoader through a signed URL built from school, account and student ids, a
 * timestamp and a salted double MD5. The second image view is a check marker, shown exactly when
 * getIsCheck() is non-zero. Inflated views are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.oa.pa.utils.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.model.BanJiMingDanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;
import java.util.List;

public class BanJiMingDanA extends BaseAdapter {
    private List<BanJiMingDanUtil> message;
    private Context context;
    /**
     * Overwritten at the start of every getView call, so it holds the row being bound right now,
     * not a user selection.
     */
    private BanJiMingDanUtil currentItem;
    /**
     * Recomputed for each cell that loads a picture, and used both as a query parameter and inside
     * the signature.
     */
    private int timestamp;
    /**
     * Appended after the school and account ids before the inner MD5 of the request signature.
     */
    private String signSalt = "YOUR_SIGN_SALT";
    private GridView mGridView;

    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    DisplayImageOptions options;
    MobileOAApp appState;
    private boolean isFirstEnter = true;
    ImageDownLoader loader;
    public BanJiMingDanA(Context context, GridView mGridView, List<BanJiMingDanUtil> message) {
        this.context = context;
        this.message = message;
        // The cast requires the application class to be MobileOAApp; any other application object
        // throws ClassCastException here.
        appState = ((MobileOAApp) context.getApplicationContext());
        this.mGridView = mGridView;
        // One loader per adapter, shared by every cell this adapter binds.
        loader=new ImageDownLoader(context);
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
        if(convertView==null){
            holder = new ViewHolder();
            // Inflated without a parent, so the grid applies its own layout params when it adds
            // the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.banjimingdanm, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);//图片
            holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);//图片
            holder.checkbox = (TextView) convertView.findViewById(com.abc.oa.R.id.textView1);//姓名
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkbox.setText(currentItem.getStudent_name());
        System.out.println(appState.isShowHead());
        if(appState.isShowHead()){
            // Clears any placeholder background a recycled cell got while pictures were hidden, so
            // only the loaded bitmap shows.
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            String picUrl=appState.getStuPicsUrl()+"/"; //获取学生图像url
            String headPicUrl=picUrl+currentItem.getSchool_no()+".jpg";
            // Re-tags the image view with a key derived from this row's school, account and
            // student ids, replacing the key of the row the recycled view showed before.
            holder.image.setTag(appState.getSchool_id()+appState.getAccount_id()+ message.get(position).getStudent_id());
            timestamp=(int) new Date().getTime();
            // The sign is MD5(timestamp + MD5(schoolId + accountId + salt)); with timestamp 12345
            // it is encrypt("12345" + encrypt(ids + salt)), so it changes with every request.
            String url="http://203.0.113.10:20001/api/userpic"+"?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+
                    "&student_id="+ message.get(position).getStudent_id()+"&timestamp="+timestamp+
                    "&sign="+ Md5Utils.encrypt(String.valueOf(timestamp)+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+signSalt));
            // A bitmap returned at once is set below; otherwise the callback puts the loaded
            // bitmap on the image view it is given.
            Bitmap bm=loader.downLoader(context,holder.image,url, new ImageDownLoader.ImageLoaderlistener() {
                @Override
                public void onImageLoader(Bitmap bitmap, ImageView imageView) {
                    imageView.setImageBitmap(bitmap);
                }
            });
            // Setting null when nothing is returned stops a recycled cell from briefly showing the
            // previous student's picture.
            if (bm != null) {
                holder.image.setImageBitmap(bm);
            } else {
                holder.image.setImageDrawable(null);
            }
            if(currentItem.getIsCheck()==0){
                holder.image1.setVisibility(View.GONE);
            }else{
                holder.image1.setVisibility(View.VISIBLE);
            }
        }else{
            System.out.println("不显示头像");
            // "男".equals(...) is null-safe, so a missing sex falls through to the generic profile
            // drawables, like any value other than the two checked.
            if("男".equals(currentItem.getSex())){
                if(currentItem.getIsCheck()==0){
                    holder.image.setBackgroundResource(R.drawable.man_slim_grey);
                    holder.image1.setVisibility(View.GONE);
                }else{
                    holder.image.setBackgroundResource(R.drawable.man_slim_green);
                    holder.image1.setVisibility(View.VISIBLE);
                }

            }else if("女".equals(currentItem.getSex())){
                if(currentItem.getIsCheck()==0){
                    holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
                    holder.image1.setVisibility(View.GONE);
                }else{
                    holder.image.setBackgroundResource(R.drawable.woman_slim_green);
                    holder.image1.setVisibility(View.VISIBLE);
                }
            }else{
                if(currentItem.getIsCheck()==0){
                    holder.image.setBackgroundResource(R.drawable.profle_grey);
                    holder.image1.setVisibility(View.GONE);
                }else{
                    holder.image.setBackgroundResource(R.drawable.profle_green);
                    holder.image1.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the three child views of one inflated cell, so findViewById runs only once per cell.
     */
    public class ViewHolder {
        public ImageView image,image1;
        public TextView checkbox;
    }

}
