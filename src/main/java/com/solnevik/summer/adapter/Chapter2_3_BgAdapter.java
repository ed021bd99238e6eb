/*
 * RecyclerView adapter that shows one image per BgItem, using a single view type. createHolder
 * inflates the item layout and binds the image view. bindHolder sets that view's image from the
 * item's resource id.
 */
package com.solnevik.summer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevik.summer.R;

import java.util.List;

import unnamed.BgItem;

/**
 * 第二章 第三关 背景图片列表
 */

public class Chapter2_3_BgAdapter extends RecyclerView.Adapter {

    /**
     * Only the reference is held and there is no setter that notifies, so callers who change the
     * list must call a notify method themselves.
     */
    private List<BgItem> items;
    private Context context;

    public Chapter2_3_BgAdapter(Context context, List<BgItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns ImageHolder.
        bindHolder((ImageHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ImageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chapter2_3_layout, parent, false);
        return new ImageHolder(view);
    }

    public void bindHolder(@NonNull ImageHolder holder, int position) {
        // The position comes from RecyclerView and lies within the list's range, because
        // getItemCount reports its size.
        holder.imageView.setImageResource(items.get(position).getImageRes());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }


    /**
     * An inner class; it keeps a reference to the enclosing adapter.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_chapter2_3_center_iv);
        }
    }
}
