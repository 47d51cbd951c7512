/*
 * Shows one line of text per row, in one of two modes chosen by the constructor. One mode takes
 * plain strings; the other takes DeYuBean records when the type is "德育", formatted as score lines.
 * Only the list for the chosen mode is assigned, and the other stays null.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.DeYuBean;
import com.android.oa.pa.R;

import java.util.List;

public class CommonAdapter extends BaseAdapter {

	public static class ViewHolder {
		public TextView exam_process_name;
	}

	List<String> mObjects;
	List<DeYuBean> DeyumObjects;  
    private LayoutInflater mInflater;  
    private Context mContext;  
    /**
     * The empty default selects string mode. The three-argument constructor must get "德育", because
     * any other type makes the count and item methods read mObjects, which that constructor leaves
     * null.
     */
    String tpye="";
    
    public CommonAdapter(Context context, List<String> objects) {  
        init(context);  
        mObjects = objects;    
    }
    
    public CommonAdapter(Context context, List<DeYuBean> objects,String type) {  
        init(context);  
        DeyumObjects = objects;
        tpye=type;
    } 
    
    
  
    private void init(Context context) {  
        mContext = context;  
        // The inflater is fetched once and reused for every row inflated later.
        mInflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    }
  
    public int getCount() {  
        return tpye.equals("德育")?DeyumObjects.size():mObjects.size();  
    }  
  
    public Object getItem(int pos) {  
        return tpye.equals("德育")?DeyumObjects.get(pos):mObjects.get(pos);  
    }  
  
    public long getItemId(int pos) {  
        // Both branches give the position, so item ids are row positions in either mode.
        return tpye.equals("德育")?pos:pos;  
    }   
      
  public interface IOnItemSelectListener {   
      public void onItemClick(int pos);   
  }   
    
    public View getView(int pos, View convertView, ViewGroup arg2) {  
        ViewHolder viewHolder;   
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.kaoqin_pa_listview_item, null);  
            viewHolder = new ViewHolder();   
  
            viewHolder.exam_process_name= (TextView) convertView  
                    .findViewById(R.id.exam_process_name);  
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
  
        // A record with name "A", score 5, evaluator "B" and date "D" becomes "A5分(B)", then a new
        // line, then "D"; string mode shows the string unchanged.
        String Name = tpye.equals("德育")?DeyumObjects.get(pos).getDsp_name()+DeyumObjects.get(pos).getScore()+"分"+"("+DeyumObjects.get(pos).getEva_user_name()+")"+"\n"+DeyumObjects.get(pos).getEva_date():mObjects.get(pos);
        viewHolder.exam_process_name.setText(Name);  
       
        return convertView;  
    }  
  
  
}
