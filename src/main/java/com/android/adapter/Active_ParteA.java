/*
 * Lists participants of a voting activity, each row showing motto, HTML description, name, vote
 * count and photo. Votes run on a background thread that reports to the caller's Handler through
 * appState.sendMsg codes. The codes are 15 before starting, 23 per returned count row, 200 with
 * the message on failure, then 16 whether or not it failed. When type_id is 2, the vote button,
 * like btn_instd, posts code 21 with the row position and starts CaptureActivity for a result.
 * That result flow needs the context to be an Activity.
 */
package com.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.android.activity.voting.Active_Works;
import com.android.activity.voting.ShowDragImage;
import com.android.code.CaptureActivity;
import com.android.model.ActiveUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class Active_ParteA extends BaseAdapter {
	private Context context;
	private List<ActiveUtil> message;
	private String type_id,user_id;
	DisplayImageOptions options;
	private ListView mGridView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnter = true;
	Handler handler;
	MobileOAApp appState;
	
	public Active_ParteA(Context context,ListView mGridView,List<ActiveUtil> message,Handler handler,String type_id,String user_id){
		this.context=context;
		this.message=message;
		this.handler=handler;
		this.type_id=type_id;
		this.user_id=user_id;
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		// RGB_565 decodes at two bytes per pixel, half of ARGB_8888, at the cost of no alpha
		// channel.
		options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.default_photo) 		// 设置图片下载期间显示的图片    
        .showImageOnFail(R.drawable.default_photo)  	    // 设置图片Uri为空或是错误的时候显示的图片    
        .cacheInMemory(false)  							  	// 设置下载的图片是否缓存在内存中  	
        .cacheOnDisc(true)  							  	// 设置下载的图片是否缓存在SD卡中 
        .bitmapConfig(Bitmap.Config.RGB_565)  			  	// 设置图片的解码类型  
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
		 // Final so the listeners below can capture it; each listener keeps the item that was at
		 // this position when getView ran.
		 final ActiveUtil item=message.get(position);
		 ViewHolder holder;
		
		 if (convertView == null){
			 holder = new ViewHolder();  
			 convertView = LayoutInflater.from(context).inflate(R.layout.active_parterm, null);
	         holder.activity_pic = (ImageView)convertView.findViewById(R.id.activity_pic);
	         holder.edit_maxim=(EditText) convertView.findViewById(R.id.edit_maxim);
	         holder.edit_pro=(EditText) convertView.findViewById(R.id.edit_pro);
	         holder.name=(TextView) convertView.findViewById(R.id.name);
	         holder.works=(TextView) convertView.findViewById(R.id.works);
	         holder.btn_zan=(Button)convertView.findViewById(R.id.btn_zan);
	         holder.btn_instd=(Button)convertView.findViewById(com.android.oa.pa.R.id.btn_instd);
	         convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder) convertView.getTag();   
		 }
		 
		holder.edit_maxim.setText(item.getMotto());
		// Parsed as HTML, so tags in the description are rendered rather than shown as text.
		holder.edit_pro.setText(Html.fromHtml(item.getDescription()));
		holder.name.setText(item.getReal_name());
		holder.activity_pic.setBackgroundColor(0);
		
		String picUrl;
		// The test uses contains, not startsWith, so http: anywhere in the path counts as
		// absolute. Otherwise the base and a slash go in front, so base B, path img/ and name
		// a.jpg give B/img/a.jpg.
		if(!item.getPhoto_path().contains("http:") && !item.getPhoto_path().contains("https:"))
			picUrl = appState.getFamschinterUrl() + "/" + item.getPhoto_path() + item.getPhoto_name();
		else
			picUrl = item.getPhoto_path() + item.getPhoto_name();  
		holder.activity_pic.setTag(picUrl);
		ImageLoader.getInstance().displayImage(picUrl, holder.activity_pic,options);
		// An empty count shows 投票：0; null is not caught here and would show 投票：null.
		if( "".equals(item.getCount()))
			holder.btn_zan.setText("投票：0");
		else
			holder.btn_zan.setText("投票："+item.getCount());
		 
		holder.works.setOnClickListener(new View.OnClickListener() {

	  	    @Override
	  	    public void onClick(View arg0) {
				Intent intent = new Intent(context, Active_Works.class);
				intent.putExtra("user_id", item.getUser_id());

				intent.putExtra("voting_list_id", item.getVoting_list_id());
				intent.putExtra("voting_user_id", item.getVoting_user_id());
				intent.putExtra("count", item.getCount());
				
				context.startActivity(intent);
			}
		});

		// The position rides on the tag for code 21; the direct-vote branch uses the captured item
		// instead.
		holder.btn_zan.setTag(Integer.valueOf(position));
		holder.btn_zan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Type 2 sends the position, then starts CaptureActivity with request code 306;
				// any other type posts waiting code 15 and votes on a new thread.
				if ("2".equals(type_id)) {
					int pos = (Integer)v.getTag();
					appState.sendMsg(handler, 21, Integer.valueOf(pos));
					System.out.println("发送："+pos);
		            Intent intent = new Intent(context,CaptureActivity.class);
		            ((Activity)context).startActivityForResult(intent, 306);
				} else {
					/// 加载等待窗口
					appState.sendMsg(handler, 15);
					new Thread(new VotingThread(item)).start();
				}
			}
		});
		
		holder.activity_pic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String picUrl;
				if(!item.getPhoto_path().contains("http:") && !item.getPhoto_path().contains("https:"))
					picUrl = appState.getFamschinterUrl() + "/" + item.getPhoto_path() + item.getPhoto_name();
				else
					picUrl = item.getPhoto_path() + item.getPhoto_name();
			     
				Intent i=new Intent(context,ShowDragImage.class);
				i.putExtra("path",picUrl);
				context.startActivity(i); 	
			}
		}) ;

		holder.btn_instd.setTag(Integer.valueOf(position));
	     // type_id is fixed for the adapter, so either every row hides btn_instd or none does.
	     if ("1".equals(type_id)) {
	    	holder.btn_instd.setVisibility(View.GONE);
		}
		holder.btn_instd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				int pos = (Integer)arg0.getTag();
				appState.sendMsg(handler, 21, Integer.valueOf(pos));	
				System.out.println("发送："+pos);
				Intent intent = new Intent(context,CaptureActivity.class);
				((Activity)context).startActivityForResult(intent,25);
			}
		});
		return convertView;
	}   
	 public class ViewHolder    
     {    
		public ImageView activity_pic; 
		public EditText edit_maxim;
		public EditText edit_pro;
		public TextView name;
		public TextView works;
		public Button btn_zan;
		public Button btn_instd;
     }    
	 
	 
		/**
		 * Sends one vote, then writes the returned count into the same item object the adapter's
		 * list holds, before posting 23.
		 */
		class VotingThread extends Thread {			
			ActiveUtil activeItem;
			
			public VotingThread(ActiveUtil activeItem){
				this.activeItem = activeItem;
			}
			
			@Override
			public void run() {
				try {
					JsonUtil tjson = appState.getJsonUtil();
					JSONObject hashmap=new JSONObject();		
					// Condition fields are the device IP and user phone from appState and the two
					// voting ids from the item; location and card_phone are sent empty.
					hashmap.put("ip",appState.getLocalIpAddress());
					hashmap.put("location", "");
					hashmap.put("voting_user_id", activeItem.getVoting_user_id());
					hashmap.put("voting_list_id", activeItem.getVoting_list_id());
					hashmap.put("account_user_code",appState.getUserPhone());
					hashmap.put("card_phone", "");
					
					String json = tjson.head("vote_h").cond(hashmap).requestApi();

					tjson.resolveJson(json);
					// Each returned row overwrites the count and posts 23, so with several rows
					// the last count wins; no rows leave the count unchanged.
					while(tjson.moveToNext()){
						String count=tjson.getString(tjson.getColumnIndex("count"));
						activeItem.setCount(count);
						appState.sendMsg(handler, 23);   //返回并拼接数据					
					}
				} catch (Exception e) {
					// Any exception posts 200 with its message, which can be null.
					appState.sendMsg(handler, 200, e.getMessage());
					e.printStackTrace();
				}
				
				// Posted after success or failure, ending the waiting state started with code 15.
				appState.sendMsg(handler, 16);
			}
		}  
}
