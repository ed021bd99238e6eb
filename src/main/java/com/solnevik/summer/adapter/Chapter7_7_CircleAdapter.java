/*
 * Binds friend-circle rows. loadItemTypes registers FriendCircleItem data with the
 * item_chapter7_7_friend_circle layout. createViewHolder wraps each inflated row in a
 * Chapter7_7_CircleHolder built from the view and context, whatever viewType is passed.
 */
package com.solnevik.summer.adapter;

import android.content.Context;
import android.view.View;

import com.solnevik.summer.R;
import com.solnevik.summer.holder.Chapter7_7_CircleHolder;
import com.solnevik.summer.widget.rv.adapter.NewRecyclerViewAdapter;
import com.solnevik.summer.widget.rv.adapter.NewRecyclerViewHolder;

import unnamed.FriendCircleItem;

public class Chapter7_7_CircleAdapter extends NewRecyclerViewAdapter {
    public Chapter7_7_CircleAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadItemTypes() {
        registerItemType(FriendCircleItem.class,R.layout.item_chapter7_7_friend_circle);
    }

    @Override
    public NewRecyclerViewHolder createViewHolder(View view, Context context, int viewType) {
        return new Chapter7_7_CircleHolder(view,context);
    }
}
