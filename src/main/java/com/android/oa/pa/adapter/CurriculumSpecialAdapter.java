/*
 * Shows a timetable as a RecyclerView grid built from a list of maps, one map per row. A row whose
 * "name" value equals the lunch-break string gets a plain layout with nothing bound into it. Every
 * other row shows its "name" in the first cell and up to seven Course cells read from the keys "1"
 * to "7". Each Holder colors one of its seven cells when it is created, based on
 * DateUtils.getNowWeekDay(), and clicks on data rows reach the registered OnItemClick with the
 * position stored in the row's tag.
 */
package com.android.oa.pa.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.Course;
import com.android.oa.pa.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CurriculumSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * One map per displayed row; the adapter only reads it, so the caller must notify the adapter
     * after changing the list.
     */
    private List<HashMap<String, Object>> mList;

    public CurriculumSpecialAdapter(List<HashMap<String, Object>> list) {
        mList=list;
    }

    /**
     * Returns 0 only for an exact match of the lunch-break string; a missing or null "name" yields
     * 1, because Objects.equals accepts null.
     */
    @Override
    public int getItemViewType(int position) {
        // the lunch break row uses its own layout
        if (Objects.equals(mList.get(position).get("name"), "午休时间")){
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets no click listener, so its view never gets a tag and never reaches onClick;
        // type 1 registers this adapter as the listener.
        if (viewType==0){
            View inflate = View.inflate(parent.getContext(), R.layout.item_wuxiu, null);
            return new Holder1(inflate);
        }else {
            View inflate = View.inflate(parent.getContext(), R.layout.item_curriculum, null);
            inflate.setOnClickListener(this);
            return new Holder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder1 rows fail this check, so binding them does nothing.
        if (holder instanceof Holder){
            Holder holder1= (Holder) holder;
            holder1.jieci.setText((String) mList.get(position).get("name"));
            // Each day has its own try so a missing key, a non-Course value or a null teacher name
            // skips only that cell. A skipped cell is left blank.
            holder1.zhou1.setText("");
            // The clear just above matters because holders are recycled: without it a failed
            // lookup would leave the previous row's text. Each cell appends a newline and the
            // teacher name only when that name is non-empty, so course name "Math" with teacher ""
            // shows "Math", and with teacher "T" shows "Math\nT".
            try {
                holder1.zhou1.setText(((Course)mList.get(position).get("1")).getCourse_name()
                        +(((Course)mList.get(position).get("1")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("1")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou2.setText("");
            try {
                holder1.zhou2.setText(((Course)mList.get(position).get("2")).getCourse_name()
                        +(((Course)mList.get(position).get("2")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("2")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou3.setText("");
            try {
                holder1.zhou3.setText(((Course)mList.get(position).get("3")).getCourse_name()
                        +(((Course)mList.get(position).get("3")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("3")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou4.setText("");
            try {
                holder1.zhou4.setText(((Course)mList.get(position).get("4")).getCourse_name()
                        +(((Course)mList.get(position).get("4")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("4")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou5.setText("");
            try {
                holder1.zhou5.setText(((Course)mList.get(position).get("5")).getCourse_name()
                        +(((Course)mList.get(position).get("5")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("5")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou6.setText("");
            try {
                holder1.zhou6.setText(((Course)mList.get(position).get("6")).getCourse_name()
                        +(((Course)mList.get(position).get("6")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("6")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            holder1.zhou7.setText("");
            try {
                holder1.zhou7.setText(((Course)mList.get(position).get("7")).getCourse_name()
                        +(((Course)mList.get(position).get("7")).getTeacher_name().isEmpty()?"":
                        "\n"+((Course)mList.get(position).get("7")).getTeacher_name()));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Stored as an Integer that onClick unboxes; it keeps the bind-time position until the
            // row is bound again.
            holder1.itemView.setTag(position);

        }

    }

    @Override
    public int getItemCount() {
        // Lunch-break rows are counted too, so a position indexes mList directly for both view
        // types.
        return mList.size();
    }

    /**
     * Holder for lunch-break rows; it keeps no view references because nothing is bound into them.
     */
    public static class Holder1 extends RecyclerView.ViewHolder{
        public Holder1(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for data rows: a cell for the row name plus seven day cells, looked up once so that
     * binding needs no findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder{


        private final TextView jieci;
        private final TextView zhou1;
        private final TextView zhou2;
        private final TextView zhou3;
        private final TextView zhou4;
        private final TextView zhou5;
        private final TextView zhou6;
        private final TextView zhou7;

        public Holder(View itemView) {
            super(itemView);

            jieci = (TextView) itemView.findViewById(R.id.jieci);
            zhou1 = (TextView) itemView.findViewById(R.id.zhou1);
            zhou2 = (TextView) itemView.findViewById(R.id.zhou2);
            zhou3 = (TextView) itemView.findViewById(R.id.zhou3);
            zhou4 = (TextView) itemView.findViewById(R.id.zhou4);
            zhou5 = (TextView) itemView.findViewById(R.id.zhou5);
            zhou6 = (TextView) itemView.findViewById(R.id.zhou6);
            zhou7 = (TextView) itemView.findViewById(R.id.zhou7);

            // highlight today's column
            switch (DateUtils.getNowWeekDay()){
                case "周一":zhou1.setTextColor(Color.parseColor("#2DA003"));break;
                case "周二":zhou2.setTextColor(Color.parseColor("#2DA003"));break;
                case "周三":zhou3.setTextColor(Color.parseColor("#2DA003"));break;
                case "周四":zhou4.setTextColor(Color.parseColor("#2DA003"));break;
                case "周五":zhou5.setTextColor(Color.parseColor("#2DA003"));break;
                case "周六":zhou6.setTextColor(Color.parseColor("#2DA003"));break;
                default:zhou7.setTextColor(Color.parseColor("#2DA003"));break;
            }
        }
    }

    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Only data rows carry this listener, and they get their position tag in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Receives the clicked row view and its bind-time index into mList.
     */
    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }

}
