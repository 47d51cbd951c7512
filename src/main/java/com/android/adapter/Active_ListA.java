/*
 * Shows one row per voting activity and turns each row's controls into navigation. The content
 * button opens the content screen and the voting button opens the participant screen. The report
 * label opens either the report or the upload screen, chosen by whether the row's user id is
 * empty. Rows read the list passed in by index and hold the same reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.voting.Active_Content;
import com.android.activity.voting.Active_Parter;
import com.android.activity.voting.Active_Report;
import com.android.activity.voting.Active_Upload;
import com.android.model.ActiveUtil;

import java.util.List;

public class Active_ListA extends BaseAdapter {
	private Context context;
	private List<ActiveUtil> message;
	
	public Active_ListA(Context context,List<ActiveUtil> message){
		this.context=context;
		this.message=message;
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
		 ActiveUtil item=message.get(position);
		 ViewHolder holder;
		 
		 if (convertView == null){
			 holder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(R.layout.active_listm, null);
	         holder.activity_name = (TextView)convertView.findViewById(R.id.activity_name);
	         holder.btn_Content=(Button) convertView.findViewById(R.id.btn_Content);
	         holder.btn_voting=(Button)convertView.findViewById(R.id.btn_voting);
	         // The report label is looked up with an id from another R class; it must exist in
	         // active_listm, or findViewById returns null and the next line throws.
	         holder.report=(TextView) convertView.findViewById(com.android.oa.pa.R.id.report);
	         // Keeps the label's layout text so a recycled row that once showed 查看 can be set back
	         // to it.
	         holder.reportText=holder.report.getText();
	         convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder) convertView.getTag();   
		 }
		 
		 holder.activity_name.setText(item.getTheme());
		 // The listener reads the id from the clicked button's tag, so a recycled button always
		 // carries the id of the row it now shows.
		 holder.btn_Content.setTag(item.getVoting_list_id());
		 holder.btn_Content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String id=(String) arg0.getTag();
				Intent i=new Intent(context,Active_Content.class);
				i.putExtra("voting_list_id", id);
				context.startActivity(i);
			}
		});
		 
		// Separate tag keys let one button carry list id, type id and user id; the listener casts
		// each back to String.
		holder.btn_voting.setTag(R.id.tag_first,item.getVoting_list_id());
		holder.btn_voting.setTag(R.id.tag_second,item.getType_id());
		holder.btn_voting.setTag(R.id.tag_three,item.getUser_id());
		 holder.btn_voting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String id=(String) arg0.getTag(R.id.tag_first);
				String type_id=(String) arg0.getTag(R.id.tag_second);
				String user_id=(String) arg0.getTag(R.id.tag_three);
				Intent i=new Intent(context,Active_Parter.class);
				i.putExtra("voting_list_id", id);
				i.putExtra("type_id", type_id);
				i.putExtra("user_id", user_id);
				context.startActivity(i);
			}
		});
		 
		// A non-empty user id sets the label to 查看, while an empty one restores the saved text;
		// null counts as non-empty because "".equals(null) is false.
		if(!"".equals(item.getUser_id())){
			holder.report.setText("查看");
		}else{
			holder.report.setText(holder.reportText);
		}
		 
 		holder.report.setTag(R.id.tag_first,item.getVoting_list_id());
		holder.report.setTag(R.id.tag_second,item.getUser_id());
		holder.report.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { 
				String voting_list_id=(String) arg0.getTag(R.id.tag_first);
				String user_id=(String) arg0.getTag(R.id.tag_second);
				// Same test as the label: an empty user id opens the report screen, and anything
				// else, null included, opens the upload screen; both get only voting_list_id.
				if("".equals(user_id)){
					Intent i=new Intent(context, Active_Report.class);
					i.putExtra("voting_list_id",voting_list_id);
					context.startActivity(i);	
				}else{
					Intent i=new Intent(context, Active_Upload.class);			
					i.putExtra("voting_list_id",voting_list_id);
					context.startActivity(i);
				}
			}
		});
		return convertView;
	}
	 public class ViewHolder    
     {    
		public TextView activity_name; 
		public Button btn_Content;
		public Button btn_voting;
		public TextView report;
		public CharSequence reportText;
     }    
}
