/*
 * Feeds a RecyclerView with third-party login entries, one row per ThreeLogin showing its name and
 * an icon loaded through ImageCacheProxy. The adapter itself is every row's click listener:
 * onBindViewHolder tags each row view with its position, and onClick reads that tag back and
 * forwards the view and position to the registered OnItemClick.
 */
package com.android.oa.pa.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.bean.ThreeLogin;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;

import java.util.List;

public class ThridLoginAdapter extends RecyclerView.Adapter<ThridLoginAdapter.Holder> implements View.OnClickListener {

    private List<ThreeLogin> threeLoginList;
    private OnItemClick onItemClick;
    private ImageCacheProxy imageCacheProxy;
    Context context;

    public ThridLoginAdapter(Context context, List<ThreeLogin> threeLoginList) {
        this.context = context;
        this.threeLoginList = threeLoginList;
        // One proxy is created per adapter and shared by every row bind.
        imageCacheProxy=new ImageCacheProxy();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_three_login, null);
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(threeLoginList.get(position).getName());
        // The bitmap from R.drawable.new_logo is decoded on every bind and handed to imageLoader
        // together with the entry's icon, platform and the stored context.
        imageCacheProxy.imageLoader(holder.icon,threeLoginList.get(position).getIcon(), BitmapFactory.decodeResource(context.getResources(), R.drawable.new_logo),threeLoginList.get(position).getPlatform(),context);
        // onClick relies on this tag: it unboxes it with an int cast, so the tag must hold an
        // Integer whenever a click arrives.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return threeLoginList.size();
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

        private final TextView name;
        private final ImageView icon;

        public Holder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }


    public interface OnItemClick {
        public void setOnItemClick(View view, int i);
    }
}
