package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.Student;

import java.util.List;

/**
 * Adapter over StudentList. lettes maps each first letter to a position, and getItemViewType
 * compares that position with the row's own to find where a letter group starts.
 */
public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.Holder> implements View.OnClickListener {
    private List<Student> StudentList;
    private OnItemClick onItemClick;
    private ArrayMap<String,Integer> lettes;

    public StudentAdapter(List<Student> studentList, ArrayMap<String, Integer> lettes) {
        StudentList = studentList;
        this.lettes = lettes;
    }

    public void setLettes(ArrayMap<String,Integer> lettes){
        this.lettes=lettes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_student, null);
        view.setOnClickListener(this);
        // The view type is fixed here, and Holder sets visibility only once. This holds because
        // RecyclerView reuses a holder only for items of the same view type.
        return new Holder(view,viewType);
    }

    /**
     * 1: first item of a letter group, 2: last item of a letter group,
     * 3: both first and last, 0: otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        Student student = StudentList.get(position);
        // lettes must hold every first letter in the list, or unboxing the missing value throws
        // NullPointerException. The list must also be grouped by letter, since only the next item
        // is compared. For letters A, A, B with A→0 and B→2, the types are 1, 2, 3: the last
        // position always counts as a group end.
        if (lettes.get(student.getFirstLetter()) == position && (position == StudentList.size() - 1 || !StudentList.get(position).getFirstLetter().equals(StudentList.get(position + 1).getFirstLetter()))) {
            return 3;
        } else if (lettes.get(student.getFirstLetter()) == position) {
            return 1;
        } else if (position == StudentList.size() - 1 || !StudentList.get(position).getFirstLetter().equals(StudentList.get(position + 1).getFirstLetter())) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.heard.setText(StudentList.get(position).getFirstLetter());
        holder.name.setText(StudentList.get(position).getStudent_name());
        // onClick reads this tag back as the clicked position, so it must stay an Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return StudentList.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View view) {
        if (onItemClick != null) {
            onItemClick.setOnItemClick(view, (int) view.getTag());
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private final TextView heard;
        private final TextView name;
        int viewType;

        public Holder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.heard = (TextView) itemView.findViewById(R.id.heard);
            View view = itemView.findViewById(R.id.view);
            if (viewType==1||viewType==3){
                heard.setVisibility(View.VISIBLE);
            }else {
                heard.setVisibility(View.GONE);
            }
            if (viewType == 2 || viewType == 3) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }


    public interface OnItemClick {
        public void setOnItemClick(View view, int i);
    }
}
