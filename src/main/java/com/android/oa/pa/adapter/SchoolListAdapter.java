/*
 * Lists schools by name with a selected or unselected marker, and forwards row clicks with the row
 * position. The selection flag lives in each School and the adapter only reads it, so the caller
 * changes the flag and notifies the adapter to redraw.
 */
package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.School;

import java.util.List;

public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.Holder> implements View.OnClickListener {
    
    private List<School> schoolList;

    public SchoolListAdapter(List<School> schoolList) {
        this.schoolList = schoolList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_school, null);
        inflate.setOnClickListener(this);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.school_name.setText(schoolList.get(position).getSchool_name());
        // Both branches set a background, so a recycled holder never keeps the previous school's
        // marker; the marker is set as the background, not as the image source.
        holder.select_image.setBackgroundResource(
                schoolList.get(position).isSelect() ? R.drawable.select : R.drawable.noselect);
        // Read by onClick as the clicked position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return schoolList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder{
        
        
        private final TextView school_name;
        private final ImageView select_image;


        public Holder(View itemView) {
            super(itemView);

            school_name = (TextView) itemView.findViewById(R.id.school_name);
            select_image = (ImageView) itemView.findViewById(R.id.select_image);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }

}
