/*
 * Adapter that shows a strip of icons from an array of drawable resource ids. Each item view
 * forwards its taps to a BottomClickListener, passing the RecyclerView, the adapter position and
 * the item id. setIcons replaces the whole array and redraws every item.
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

import unnamed.BottomClickListener;

/**
 * 第五章 第九关 底部界面
 *
 */

public class Chapter5_9_BottomAdapter extends RecyclerView.Adapter {

    private BottomClickListener clickHandler;

    /**
     * Holds one resource id per item. A null array shows no items.
     */
    private int[] icons;
    private Context context;

    public void setIcons(int[] icons) {
        this.icons = icons;
        // The whole list is refreshed, because there is no per-item change tracking.
        notifyDataSetChanged();
    }

    public Chapter5_9_BottomAdapter(Context context, int[] icons, BottomClickListener clickHandler) {
        this.context = context;
        this.icons = icons;
        this.clickHandler = clickHandler;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chapter5_9_bottom_layout, parent, false);
        // Each holder gets the adapter's handler. When that handler is null, taps are ignored.
        return new ItemHolder(view, clickHandler);
    }

    public void bindHolder(@NonNull ItemHolder holder, int position) {
        // The position indexes straight into icons, and getItemCount keeps it within the array's
        // length.
        holder.iconView.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.length;
    }


    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private BottomClickListener clickHandler;

        public ItemHolder(@NonNull View itemView, BottomClickListener handler) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_chapter5_9_bottom_icon);
            // The whole item view receives taps, not just the icon.
            itemView.setOnClickListener(this);
            this.clickHandler = handler;
        }

        @Override
        public void onClick(View v) {
            if (clickHandler != null) {
                // The parent is the RecyclerView that attached the item. getAdapterPosition can be
                // -1 while the layout is changing. getItemId gives -1 here, because the adapter
                // does not turn on stable ids.
                clickHandler.onItemClick((RecyclerView) v.getParent(), getAdapterPosition(), getItemId());
            }
        }
    }
}
