/*
 * Lists MoralEducation records, one row per record, showing a date text and a display name, and
 * forwards row clicks with the row position. Binding reads the list in place, so the caller must
 * notify the adapter after changing it.
 */
package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.MoralEducation;
import com.android.oa.pa.utils.DateUtils;

import java.util.List;

public class MoralEducationAdapter extends RecyclerView.Adapter<MoralEducationAdapter.Holder> implements View.OnClickListener {

    private List<MoralEducation> MoralEducationList;

    public MoralEducationAdapter( List<MoralEducation> MoralEducationList) {
        this.MoralEducationList = MoralEducationList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_moral_education_view, null);
        inflate.setOnClickListener(this);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // getCrtdate() goes through DateUtils.dste2date1 first, and the row shows that call's
        // result.
        holder.time.setText(DateUtils.dste2date1(MoralEducationList.get(position).getCrtdate()));
        holder.context.setText(MoralEducationList.get(position).getDspName());
        // Stored as an Integer; onClick unboxes it and passes it on unchanged.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return MoralEducationList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder{
        
        private final TextView time;
        private final TextView context;

        public Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            context = (TextView) itemView.findViewById(R.id.context);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setOnItemClick is called, or after it is given null, are dropped.
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }
    
}
