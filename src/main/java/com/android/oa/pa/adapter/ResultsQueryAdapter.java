/*
 * Lists exam entries by name, one row per ResultsQuery, and forwards row clicks with the row
 * position.
 */
package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.ResultsQuery;

import java.util.List;

public class ResultsQueryAdapter extends RecyclerView.Adapter<ResultsQueryAdapter.Holder> implements View.OnClickListener {

    private List<ResultsQuery> ResultsQueryList;

    public ResultsQueryAdapter( List<ResultsQuery> ResultsQueryList) {
        this.ResultsQueryList = ResultsQueryList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_results_query, null);
        inflate.setOnClickListener(this);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only getStu_exam_name() is shown; the rest of each item's data stays with the caller,
        // who can look it up by the clicked position.
        holder.name.setText(ResultsQueryList.get(position).getStu_exam_name());
        // Read by onClick; it keeps the bind-time position until the row is bound again.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return ResultsQueryList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder{

        
        private final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);

        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is dropped.
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }
}
