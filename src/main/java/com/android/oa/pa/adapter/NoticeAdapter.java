/*
 * Shows Notice items in one layout, filling title, message, department name and send time, and
 * forwards row clicks with the row position. A view type derived from the notify id is computed
 * for each row and handed to each new Holder. Binding also sets the visibility of the arrow and
 * divider from the title.
 */
package com.android.oa.pa.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Holder> implements View.OnClickListener {

    private List<Notice> NoticeList;

    public NoticeAdapter( List<Notice> NoticeList) {
        this.NoticeList = NoticeList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_notice, null);
        inflate.setOnClickListener(this);
        // Both view types inflate the same item_notice layout; only the stored type differs.
        return new Holder(inflate,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null notify id gives type 0 and a null one gives 1; an empty string is still
        // non-null and gives 0.
        if (NoticeList.get(position).getNotify_id()!=null){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // All four text fields are set on every bind, so a recycled holder never shows the
        // previous notice's text.
        holder.title.setText(NoticeList.get(position).getMsg_title());
        holder.context.setText(NoticeList.get(position).getMsg());
        holder.name.setText(NoticeList.get(position).getDept_name());
        holder.time.setText(NoticeList.get(position).getSend_time());
        // An empty title hides the arrow and divider with INVISIBLE, which keeps their space so
        // rows stay aligned. MoreNoticeAct's trailing placeholder has a null title, which counts as empty.
        holder.to_right.setVisibility(TextUtils.isEmpty(NoticeList.get(position).getMsg_title())?View.INVISIBLE:View.VISIBLE);
        holder.view.setVisibility(TextUtils.isEmpty(NoticeList.get(position).getMsg_title())?View.INVISIBLE:View.VISIBLE);
        // Position tag that onClick reads back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return NoticeList.size();
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onClick(View v) {
        if (onItemClick != null) {
            onItemClick.setOnItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder{

        /**
         * The view type passed at creation; RecyclerView reuses a holder only for items of the
         * same type.
         */
        int viewType;
        private final TextView title;
        private final TextView context;
        private final TextView name;
        private final TextView time;
        private final ImageView to_right;
        private final View view;


        public Holder(View itemView, int viewType) {
            super(itemView);

            this.viewType=viewType;

            title = (TextView) itemView.findViewById(R.id.title);
            context = (TextView) itemView.findViewById(R.id.context);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            to_right = (ImageView) itemView.findViewById(R.id.to_right);
            // The cast target is plain View, so the element with this id may be any kind of view.
            view = (View) itemView.findViewById(R.id.view);

        }
    }
}
