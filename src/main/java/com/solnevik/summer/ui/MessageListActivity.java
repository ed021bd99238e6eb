/*
 * Shows a full-screen vertical list of chat entries and opens a chat screen for the entry the user
 * taps. newIntent carries a story key in the intent's action string. onCreate always adds one
 * fixed entry, and adds a second one when that action is "action_two" or the stored story-two
 * progress is nonzero. MessageAdapter keeps the entries in insertion order and passes each one to
 * a MessageViewHolder. The holder remembers its bound entry so that a click can build a
 * ChatActivity intent from it.
 */
package com.solnevik.summer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.summer.BaseActivity;
import com.solnevik.summer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChapterProgressStore;
import unnamed.ChatMessage2;

public class MessageListActivity extends BaseActivity {
    public static Intent newIntent(Context context, String story) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // The story key goes into the intent action rather than an extra, so onCreate reads it
        // back with getIntent().getAction().
        intent.setAction(story);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_msg_list);
        findViewById(R.id.act_msg_list_back).setOnClickListener(this::onBackClicked);
        RecyclerView recycler = findViewById(R.id.act_msg_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final MessageAdapter adapter = new MessageAdapter();
        recycler.setAdapter(adapter);
        {
            ChatMessage2 item = new ChatMessage2();
            item.setIconRes(R.drawable.chapter6_6_male_icon);
            item.setName("ALEX");
            item.setDesc("我在这里有两张周末的话剧票，要一起去看吗？");
            adapter.addItem(item);
        }
        // Either condition is enough on its own. For example, a launch with a null action but a
        // stored progress of 3 still shows both entries, and a launch with "action_two" shows both
        // even when the progress is 0.
        if ("action_two".equals(getIntent().getAction())
                || ChapterProgressStore.getInstance().getStoryTwoProgress() != 0) {
            ChatMessage2 item = new ChatMessage2();
            item.setIconRes(R.drawable.chapter6_6_ts_icon);
            item.setName("同事");
            item.setDesc("这次一起出差，请多关照哦~");
            adapter.addItem(item);
        }
        // addItem only appends to the list and sends no change notification, so this single call
        // is what makes the recycler show the entries added above.
        adapter.notifyDataSetChanged();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The adapter uses the raw Adapter type, so the holder has to be cast when binding. That cast
     * is sound because every holder comes from createItemViewHolder.
     */
    static class MessageAdapter extends RecyclerView.Adapter {
        private final List<ChatMessage2> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((MessageViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        void addItem(ChatMessage2 item) {
            items.add(item);
        }

        @NonNull
        public MessageViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_msg_list_recycler, parent, false);
            return new MessageViewHolder(itemView);
        }

        public void bindItem(@NonNull MessageViewHolder holder, int position) {
            // RecyclerView only asks for positions below getItemCount, so the index always lies
            // within items.
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView iconView;
        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private ChatMessage2 boundItem;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target, and the holder itself handles the click using its
            // bound entry.
            itemView.setOnClickListener(this);
            iconView = itemView.findViewById(R.id.item_msg_list_recycler_icon);
            nameView = itemView.findViewById(R.id.item_msg_list_recycler_name);
            descView = itemView.findViewById(R.id.item_msg_list_recycler_desc);
        }

        void bind(ChatMessage2 item) {
            // The reference is stored even when it is null, so a click on that row then does
            // nothing instead of opening an entry bound earlier.
            this.boundItem = item;
            if (item == null) {
                return;
            }
            iconView.setImageResource(item.getIconRes());
            nameView.setText(item.getName());
            descView.setText(item.getDesc());
        }

        @Override
        public void onClick(View v) {
            if (boundItem == null) {
                return;
            }
            // The chat screen is started only when the row's context is an Activity; with any
            // other context the click is ignored.
            if (v.getContext() instanceof Activity) {
                v.getContext().startActivity(ChatActivity.createIntent(v.getContext(), boundItem));
            }
        }
    }
}
