/*
 * Lists RecordDetails rows, each showing a course name, score, average and percentage, and
 * forwards row clicks with the row position. The holder looks up its four text views once, and
 * each bind writes all four.
 */
package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.RecordDetails;

import java.util.List;

public class RecordDetailsAdapter extends RecyclerView.Adapter<RecordDetailsAdapter.Holder> implements View.OnClickListener {

    private List<RecordDetails> RecordDetailsList;

    public RecordDetailsAdapter( List<RecordDetails> RecordDetailsList) {
        this.RecordDetailsList = RecordDetailsList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_results_details, null);
        inflate.setOnClickListener(this);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.course_name.setText(RecordDetailsList.get(position).getCourse_name());
        holder.score.setText(RecordDetailsList.get(position).getScore());
        // getAverage() is written into the view whose id is class_rank.
        holder.class_rank.setText(RecordDetailsList.get(position).getAverage());
        // The percent sign is added by string concatenation, so a position_percent of 15 displays
        // as "15%".
        holder.grade_rank.setText(RecordDetailsList.get(position).getPosition_percent()+"%");
        // Position tag that onClick reads back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return RecordDetailsList.size();
    }

    /**
     * Views are looked up once per holder, so binding needs no findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder{

        private final TextView course_name;
        private final TextView score;
        private final TextView class_rank;
        private final TextView grade_rank;

        public Holder(View itemView) {
            super(itemView);
            course_name = (TextView) itemView.findViewById(R.id.course_name);
            score = (TextView) itemView.findViewById(R.id.score);
            class_rank = (TextView) itemView.findViewById(R.id.class_rank);
            grade_rank = (TextView) itemView.findViewById(R.id.grade_rank);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view and its bind-time position; with no listener set, the click is
        // ignored.
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }
}
