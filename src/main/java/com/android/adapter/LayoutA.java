/*
 * Binds a list of menu entries to rows that each show a label, an icon and an unread-count badge,
 * and turns a tap on the icon into a launch. A tap picks its route by the entry's permission
 * value. Value 1 matches the label against resource strings and fixed labels to fill intent
 * extras, then starts the entry's action. Value 5 opens the embedded web activity. Other values
 * run a background check that reports through the supplied Handler. A long press opens an in-row
 * panel that stores the entry in, or removes it from, a saved menu list, and a flag shared by all
 * rows blocks taps while that panel is open.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.fjoa.utils.QunUtil;
import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.android.wrapper.SysUpgradeConfig;
import com.abc.wechat.R;
import com.abc.xxzh.global.Info_show_type;
import com.android.sql.DBUtil;
import com.android.activity.appstart.WebAppQiaotaoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class LayoutA extends BaseAdapter{

	private Context context;
	private List<LayoutUtil> message;
	 protected String mtype;  
	 protected int newVerCode;  
	 protected String newVerName;
	private Handler handler;
	/**
	 * When true, the long-press panel deletes the entry instead of saving it, and its button gets
	 * the other label; it is read at each long press and each save, so a change takes effect
	 * without rebinding.
	 */
	public boolean selft = false;
	/**
	 * Shared by every row. A long press clears it, and only the panel's cancel or save button sets
	 * it again, so while a panel is open all icon taps are ignored, including the tap Android
	 * delivers after a long press whose listener returns false.
	 */
	private boolean onclick=true;
	/**
	 * Caches downloaded web-app icons in memory and on disk, so a row scrolled back into view
	 * reuses the image.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Keeps the list by reference, so a caller that changes it must call notifyDataSetChanged. The
	 * application context must be a MobileOAApp or the cast throws. The Handler receives the
	 * status messages that taps post.
	 */
	public LayoutA(Context context,List<LayoutUtil> message,Handler handler)
	{
		this.context = context;
		this.message = message;
		this.handler=handler;
		appState = (MobileOAApp) context.getApplicationContext();
	} 
	MobileOAApp appState ;
	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	/**
	 * The row id is just the position, so ids do not stay with an item when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final LayoutUtil m = message.get(position);
		ViewHolder holder = null;
		// A recycled row reuses the views stored in its tag; only a fresh row is inflated and
		// looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layoutm, null);
			holder.content = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.unread_msg_number = (TextView) convertView.findViewById(com.android.oa.pa.R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(m.getContext());
		// The bundled drawable is always set first. For web apps (either permission equal to 5) the
		// image loader replaces it with the downloaded icon once that has loaded; a recycled row's
		// earlier download is cancelled so it cannot land on this row.
		ImageLoader.getInstance().cancelDisplayTask(holder.image);
		holder.image.setImageDrawable(m.getPicture());

		if (m.getPermissions()==5||m.getPermissions2()==5){
			ImageLoader.getInstance().displayImage(m.getPicture2(), holder.image, options);
		}

		final View longView = convertView;
		// Both branches set visibility because a recycled row may still show the previous item's
		// badge; for example Mnum 3 shows "3", while 0 or less hides it.
		if(m.getMnum()>0)
		{
			holder.unread_msg_number.setVisibility(View.VISIBLE);
			holder.unread_msg_number.setText(new StringBuilder(String.valueOf(m.getMnum())).toString());
		}
		else
		{
			holder.unread_msg_number.setVisibility(View.GONE);
		}
		// The listeners read the item from the image's tag rather than capturing it, so they act
		// on whatever item was bound last to this recycled view.
		holder.image.setTag(m);
		holder.image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onclick = false;
				final LayoutUtil mm = (LayoutUtil)v.getTag();
				// The panel is looked up in the row that was bound when this listener was set. Its
				// two buttons get new listeners on every long press, replacing earlier ones.
				final LinearLayout showsaveLayout = (LinearLayout)longView.findViewById(R.id.showsaveLayout);
				showsaveLayout.setVisibility(View.VISIBLE);
				showsaveLayout.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onclick = true;
						showsaveLayout.setVisibility(View.GONE);
					}
				});
				Button saveTV = (Button)showsaveLayout.findViewById(R.id.saveTV);
				if(selft)
				{
					saveTV.setText("删除");
				}
				saveTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onclick = true;
						// Opens the database for this one action and closes it at the end; stored
						// entries are matched by label, action and school id.
						DBUtil dbUtil = new DBUtil(context);
						dbUtil.open();
						if(selft)
						{
							// Removes the matching stored entry, then broadcasts the menu action
							// so receivers can reload the menu.
							dbUtil.deleteMenuList(mm.getContext(), mm.getAction(),new StringBuilder(String.valueOf(appState.getSchool_id())).toString());
							Intent intnet = new Intent("com.abc.android.MENU_ACTION");
							context.sendBroadcast(intnet);
						}
						else
						{
							dbUtil.createMenuList();
							Cursor cursor = dbUtil.fetchMenuList(mm.getContext(), mm.getAction(),new StringBuilder(String.valueOf(appState.getSchool_id())).toString());
							// A match on label, action and school id means the entry is already
							// stored, so only a message is shown and nothing is inserted; this
							// keeps the stored list free of duplicates.
							if(cursor.getCount()!=0)
							{
								appState.makeText(context, "已存在");
							}
							else
							{
								// Stores rid and the first permission as strings along with label,
								// action and school id, then broadcasts the same action as the
								// delete path.
								dbUtil.createMenuList(mm.getContext(), new StringBuilder(String.valueOf(mm.getRid())).toString(), mm.getAction(), new StringBuilder(String.valueOf(mm.getPermissions())).toString(),new StringBuilder(String.valueOf(appState.getSchool_id())).toString());
								Intent intnet = new Intent("com.abc.android.MENU_ACTION");
								context.sendBroadcast(intnet);
							}
							cursor.close();
						}
						dbUtil.close();
						showsaveLayout.setVisibility(View.GONE);
					}
				});
				// Returning false lets the view go on to deliver a click, which the cleared
				// onclick flag then ignores.
				return false;
			}
		});
		holder.image.setTag(m);
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onclick){
					LayoutUtil m = (LayoutUtil)v.getTag();
					if(m.getMnum()>0)
					{
						// Only the item changes here; the badge on screen hides the next time this
						// row is bound.
						m.setMnum(0);
					}
						// Runs on every accepted tap, before any routing, with a type chosen by
						// the package name in the upgrade config.
						if ("com.android.oa.pa".equals(SysUpgradeConfig.pkg)) {
							QunUtil.backgroupQun(context, Info_show_type.JZQ_V.value());
						}else{
							QunUtil.backgroupQun(context, Info_show_type.XSQ_V.value());
						}
						// Labels are tested in order and the first match sets the extras. A label
						// that matches none still reaches the launch step below, with only the
						// action set.
						if(m.getPermissions() ==1)
					{
						Intent intent = new Intent();
						String kaoQinChaXun = context.getResources().getText(R.string.kaoQinChaXun).toString();
						String qianDaoQingKuang = context.getResources().getText(R.string.qianDaoQingKuang).toString();
						String gongKeAnPai = context.getResources().getText(R.string.gongKeAnPai).toString();
						String huoDongTongZhi = context.getResources().getText(R.string.huoDongTongZhi).toString();
						String tongShiHuDong = context.getResources().getText(com.android.oa.pa.R.string.tongShiHuDong).toString();
						String faXinXiang = context.getResources().getText(R.string.faXinXiang).toString();
						String shouXinXiang = context.getResources().getText(R.string.shouXinXiang).toString();
						String jiaZhangTongXunLu = context.getResources().getText(R.string.jiaZhangTongXunLu).toString();
						String geRenXiangCe = context.getResources().getText(com.android.oa.pa.R.string.geRenXiangCe).toString();
						String xueXi = context.getResources().getText(com.android.oa.pa.R.string.xueXi).toString();
						String zuoYe = context.getResources().getText(com.android.oa.pa.R.string.zuoYe).toString();
						String youXi = context.getResources().getText(com.android.oa.pa.R.string.youXi).toString();
						String ziPai = context.getResources().getText(com.android.oa.pa.R.string.ziPai).toString();
						String xueYeFanKui = context.getResources().getText(com.android.oa.pa.R.string.xueYeFanKui).toString();
						String puTongXinXi = context.getResources().getText(com.android.oa.pa.R.string.puTongXinXi).toString();
						String keChengBiao = context.getResources().getText(com.abc.oa.R.string.keChengBiao).toString();
						String xiaoMenKouKaoQin = context.getResources().getText(com.android.oa.pa.R.string.xiaoMenKouKaoQin).toString();
						String banJiKaoQin = context.getResources().getText(com.android.oa.pa.R.string.banJiKaoQin).toString();
						String deYuKaoHe = context.getResources().getText(com.android.oa.pa.R.string.deYuKaoHe).toString();

						if(kaoQinChaXun.equals(m.getContext()))
						{
							intent.putExtra("Type", kaoQinChaXun);
						}
						else if(qianDaoQingKuang.equals(m.getContext()))
						{
							intent.putExtra("Type", qianDaoQingKuang);
						}
						else if(tongShiHuDong.equals(m.getContext()))
						{
							intent.putExtra("info_show_type", "普通信息");
							intent.putExtra("XinXi", tongShiHuDong);
						}
                        else if(shouXinXiang.equals(m.getContext()))
                        {
                            intent.putExtra("info_show_type", "");
                            intent.putExtra("Type", shouXinXiang);
                        }
                        else if(gongKeAnPai.equals(m.getContext()))
                        {
                            // Several inbox categories share the same Type extra and differ only
                            // in info_show_type.
                            intent.putExtra("info_show_type", gongKeAnPai);
                            intent.putExtra("Type", shouXinXiang);
                        }
                        else if(huoDongTongZhi.equals(m.getContext()))
                        {
                            intent.putExtra("info_show_type", huoDongTongZhi);
                            intent.putExtra("Type", shouXinXiang);
                        }
                        else if(xueYeFanKui.equals(m.getContext()))
                        {
                            intent.putExtra("info_show_type", xueYeFanKui);
                            intent.putExtra("Type", shouXinXiang);
                        }
						else if("留校通知".equals(m.getContext()))
						{
							// This fixed label reuses the feedback category's info_show_type and
							// adds a notice extra.
							intent.putExtra("info_show_type", xueYeFanKui);
							intent.putExtra("notice", "留校通知");
							intent.putExtra("Type", shouXinXiang);
						}
                        else if(puTongXinXi.equals(m.getContext()))
                        {
                            intent.putExtra("info_show_type", puTongXinXi);
                            intent.putExtra("Type", shouXinXiang);
                        }
						else if(faXinXiang.equals(m.getContext()))
						{
							intent.putExtra("info_show_type", "");
							intent.putExtra("Type", faXinXiang);
						}
						else if(jiaZhangTongXunLu.equals(m.getContext()))
						{
							intent.putExtra("Type", m.getContext());
						}
						else if("寒窗剪影".equals(m.getContext()))
						{
							intent.putExtra("Type", xueXi);
						}
						else if("学习资料".equals(m.getContext()))
						{
							intent.putExtra("Type", zuoYe);
						}
						else if("赛场掠影".equals(m.getContext()))
						{
							intent.putExtra("Type", youXi);
						}
						else if("多彩生活".equals(m.getContext()))
						{
							intent.putExtra("Type", ziPai);
						}
						else if(geRenXiangCe.equals(m.getContext()))
						{
							intent.putExtra("Type", "");
						}
						else if((keChengBiao.equals(m.getContext())))
						{
							intent.putExtra("Type", "班级课程表");
						}
						else if((xiaoMenKouKaoQin.equals(m.getContext())))
						{
							intent.putExtra("Type", xiaoMenKouKaoQin);
						}
						else if((banJiKaoQin.equals(m.getContext())))
						{
							intent.putExtra("Type", banJiKaoQin);
						}
						else if((deYuKaoHe.equals(m.getContext())))
						{
							intent.putExtra("Type", deYuKaoHe);
						}
						else if("校长信箱".equals(m.getContext()))
						{
							intent.putExtra("Type", "校长信箱");
						}
						else if("功课请教".equals(m.getContext()))
						{
							intent.putExtra("Type", "功课请教");
						}
						else if("老师在线".equals(m.getContext()))
						{
							intent.putExtra("Type", "老师在线");
						}
						else if (Info_show_type.JZQ.value().equals(m.getContext())) {

							// Each group label records the label in mtype and gets session extras
							// from startQun; it then reaches the same launch step as the others.
							mtype = m.getContext();
								startQun(Info_show_type.JZQ_V.value(), intent);


						}
						else if (Info_show_type.JXQ.value().equals(m.getContext())) {
							mtype = m.getContext();

							startQun(Info_show_type.JXQ_V.value(), intent);


						}

						else if (Info_show_type.XSQ.value().equals(m.getContext())) {
							mtype = m.getContext();
							startQun(Info_show_type.XSQ_V.value(), intent);

						}
						else if (Info_show_type.XKQ.value().equals(m.getContext())) {

							mtype = m.getContext();
							startQun(Info_show_type.XKQ_V.value(), intent);
						}else if("校历".equals(m.getContext())) {
							intent.putExtra("Type", "校历");
						}else if("成绩查询".equals(m.getContext())) {
							intent.putExtra("Type", "成绩查询");
						}else if("考勤".equals(m.getContext())) {
							intent.putExtra("Type", "考勤");
						}else if("德育".equals(m.getContext())) {
							intent.putExtra("Type", "德育");
						}else if(Info_show_type.XYTXL.value().equals(m.getContext()))
						{
							intent.putExtra("XinXi", m.getContext());
						}
						else if(Info_show_type.JSHC.value().equals(m.getContext())){
							intent.putExtra("Type", m.getContext());
						}else if("作业管理".equals(m.getContext())){
							intent.putExtra("Type", m.getContext());
						}
						else if("在校表现".equals(m.getContext())){
							intent.putExtra("Type", m.getContext());
						}
						// An empty action shows a not-open message, plus a second message for one
						// fixed label. One other fixed label is held back with the same message,
						// and every other entry starts the activity named by its action.
						if("".equals(m.getAction()))
						{
							Toast.makeText(context, "功能暂未开放", Toast.LENGTH_SHORT).show();
							if("家庭问卷".equals(m.getContext()))
							{
								Toast.makeText(context, "目前暂无问卷。", Toast.LENGTH_SHORT).show();
							}
						}
						else if("成长记录".equals(m.getContext()))
						{
							Toast.makeText(context, "功能暂未开放", Toast.LENGTH_SHORT).show();
						}
						else
						{
							intent.setAction(m.getAction());
							context.startActivity(intent);
						}
					}
					else if(m.getPermissions() ==18000121)
					{
						// This permission value launches only when the school id equals "1", using
						// urltype "4"; otherwise the tap does nothing beyond the group call above.
						if("1".equals(appState.getSchool_id()))
						{
							Intent intent = new Intent();
							intent.putExtra("urltype","4");
							intent.setAction(m.getAction());
							context.startActivity(intent);
						}
					}
					else if(m.getPermissions()==5)
					{
						// Web apps open in the embedded web activity with urltype "2", the item's
						// web URL, and its label as the module name.
						Intent intent = new Intent(context,WebAppQiaotaoActivity.class);
						intent.putExtra("urltype", "2");
						intent.putExtra("appurl", m.getAppwebUrl());
						intent.putExtra("appmodulename", m.getContext());
						context.startActivity(intent);
					}
					else
					{
						// Posts 15 before the check thread starts. The thread later posts 17 if
						// the check fails, and posts 16 in every case as its last step.
						Message message = new Message();
						message.what = 15;
						handler.sendMessage(message);
						new Thread(new MyThread(m)).start();
					}
				}
			}

		});

		return convertView;
	}
	/**
	 * Adds session extras to the given intent in place. If a getter throws, the exception is
	 * swallowed and the intent keeps only the extras added before it. School type 1 gives pics_url
	 * as the picture head plus "/"; any other type uses the student picture URL unchanged.
	 */
	private void startQun(String appType,Intent intent){
		try {
			intent.putExtra("account_id", appState.getAccount_id());
			intent.putExtra("school_id", appState.getSchool_id());
			intent.putExtra("school_year", appState.getSchoolYear());
			intent.putExtra("school_term", new StringBuilder(String.valueOf(appState.getSchoolTerm())).toString());
			if(appState.getSchoolType()==1) {
				intent.putExtra("pics_url", new StringBuilder(String.valueOf(appState.getPicHead())).append("/").toString());
			}else{
				intent.putExtra("pics_url", appState.getStuPicsUrl());
			}
			intent.putExtra("app_type", appType);

		}catch(Exception e) {}
	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	static  class ViewHolder {
		TextView content;
		ImageView image;
		TextView unread_msg_number;

	}

	/**
	 * Runs the permission check for one item off the main thread, so the click handler returns at
	 * once.
	 */
	private class MyThread extends Thread
	{

		LayoutUtil item;

		public MyThread(LayoutUtil item)
		{
			this.item = item;
		}

		@Override
		public void run() {
			super.run();

			// A result of 1 allows the launch. A second permission of 5 opens the web activity;
			// otherwise the two known labels get their extras and the item's action is started.
			if(appState.CheckFunction(item.getPermissions()) == 1)
			{
				if (item.getPermissions2() == 5) {
					Intent intent = new Intent(context,WebAppQiaotaoActivity.class);
					intent.putExtra("urltype", "2");
					intent.putExtra("appurl", item.getAppwebUrl());
					intent.putExtra("appmodulename", item.getContext());
					context.startActivity(intent);
				}else {
					Intent intent = new Intent();
					String xiaoYuanTongXunLu = context.getResources().getText(R.string.xiaoYuanTongXunLu).toString();
					String chengJiChaXun= context.getResources().getText(R.string.chengJiChaX).toString();
					String geBanChengJi= context.getResources().getText(R.string.geBanChengJi).toString();
					if(xiaoYuanTongXunLu.equals(item.getContext()))
					{
						intent.putExtra("info_show_type","普通信息");
						intent.putExtra("XinXi", item.getContext());
					}
					else if(chengJiChaXun.equals(item.getContext())){
						intent.putExtra("Type",  chengJiChaXun);
					}
					intent.setAction(item.getAction());
					context.startActivity(intent);
				}
			}
			else
			{
				Message message1 = new Message();
				message1.what = 17;
				handler.sendMessage(message1);
			}

			// Sent after both outcomes, after 17 when the check is denied, so every check started
			// with 15 ends with 16.
			Message message2 = new Message();
			message2.what = 16;
			handler.sendMessage(message2);
		}
		
	}

	/**
	 * Downloads and decodes an image synchronously, with a 6000 ms connect timeout. Any failure in
	 * the URL, connection or decode is caught and returns null.
	 */
	public static Bitmap getHttpBitmap(String url){  
        URL myFileURL;  
        Bitmap bitmap=null;  
        HttpURLConnection conn=null;
        try{  
            myFileURL = new URL(url);  
           //获得连接  
            conn=(HttpURLConnection)myFileURL.openConnection();  
           //设置超时时间为6000毫秒  
            conn.setConnectTimeout(6000);  
           //连接设置获得数据流  
            conn.setDoInput(true);  
           //不使用缓存  
            conn.setUseCaches(false);  
          //得到数据流  
            InputStream is = conn.getInputStream(); 
           //解析得到图片  
            bitmap = BitmapFactory.decodeStream(is);  
           //关闭数据流  
            is.close();  
       }catch(Exception e){  
          e.printStackTrace();  
          if(conn!=null){
              conn.disconnect();
          }
       }  
           
       return bitmap;  
      }



}
