/*
 * Shows a grid of Function items, each with an image and a name, and reports clicks by position.
 * Items whose module type is "h5" show getModule_name() and either their own bitmap or an image
 * requested through one ImageCacheProxy shared by all rows. Other items show getName() and their
 * own bitmap directly.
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
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.bean.Function;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.Holder> implements View.OnClickListener {

    private List<Function> FunctionList;
    Context context;
    ImageCacheProxy imageCacheProxy;

    public FunctionAdapter(Context context,List<Function> FunctionList) {
        this.context=context;
        this.FunctionList = FunctionList;
        // One proxy per adapter, created here and reused for every bind.
        imageCacheProxy=new ImageCacheProxy();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_function, null);
        inflate.setOnClickListener(this);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The null check runs first, so an item with no module type goes to the else branch
        // instead of throwing.
        if (FunctionList.get(position).getModule_type() != null && FunctionList.get(position).getModule_type().equals("h5")) {
            if (FunctionList.get(position).getBitmap() != null) {
                holder.image.setImageBitmap(FunctionList.get(position).getBitmap());
            } else {
                // Passes the image view, the logo value, a placeholder decoded from
                // R.drawable.logo on each call, and a key made by concatenating the school id with
                // the logo value, so the same logo under two different school ids yields two
                // different keys.
                imageCacheProxy.imageLoader(holder.image, FunctionList.get(position).getModule_logo(), BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), MyApplication.getSchool().getSchool_id() + FunctionList.get(position).getModule_logo(), context);

            }
            holder.name.setText(FunctionList.get(position).getModule_name());
        } else {
            holder.image.setImageBitmap(FunctionList.get(position).getBitmap());
            holder.name.setText(FunctionList.get(position).getName());
        }
        // Position tag that onClick reads back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return FunctionList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder{

        private final ImageView image;
        private final TextView name;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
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
}
