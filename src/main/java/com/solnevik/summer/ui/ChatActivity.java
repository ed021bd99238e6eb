/*
 * Runs a scripted chat for one mail contact: the name "ALEX" gets a two-round exchange, and any
 * other name gets one round. Each round offers three canned replies, and tapping one fills the
 * input field. onCreate shows the contact's opening line; when ChapterProgressStore holds a saved
 * state and answer, it replays the finished chat and hides the input. Otherwise onClick adds the
 * player's message and posts the contact's scripted answer 500 ms later. After the last round it
 * hides the input and saves the answers. MessageAdapter only stores messages, so each caller
 * notifies the list after adding.
 */
package com.solnevik.summer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnevik.summer.BaseActivity;
import com.solnevik.summer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessage;
import unnamed.MailData;
import unnamed.ChapterProgressStore;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onCreate reads this back with getSerializableExtra under the same key and finishes if it is
     * missing or of another type.
     */
    public static Intent createIntent(Context context, MailData mailData) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("mail_data", mailData);
        return intent;
    }


    private RecyclerView messageList;
    private ViewGroup editContainer;

    private TextView inputField;
    private View sendButton;
    private TextView replyOne;
    private TextView replyTwo;
    private TextView replyThree;


    private MessageAdapter messageAdapter;


    /**
     * Index 0 opens the chat, 1 answers the first reply and 2 answers the second.
     */
    private final String[] alexLines = {
            "我在这里有两张周末的话剧票，要一起去看吗？",
            "哦，真是太不巧了",
            "下次再约哦！"
    };


    /**
     * Choices for the first Alex round; alexFollowUps replace them for the second.
     */
    private final String[] alexReplies = {
            "哇，好想看，可是这周要出差呢！",
            "刚接到通知，这周要出差，不能陪你了~",
            "不好意思哟，这周不行~"
    };

    private final String[] alexFollowUps = {
            "只有下次再约了",
            "作为补偿，回来给你买礼物哦！",
            "哎，真是可惜了~"
    };

    /**
     * Index 0 opens this chat and 1 answers the player's only reply.
     */
    private final String[] otherLines = {
            "这次一起出差，请多关照哦~",
            "嗯，周末再见！"
    };

    private final String[] otherReplies = {
            "好说好说",
            "记得把东西带齐，别落下什么",
            "应该是互相关照哦！"
    };


    /**
     * Chooses the script, the reply texts and the contact icon for every message this screen adds.
     */
    private boolean isAlex = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chat);


        MailData mailData = null;
        if (getIntent().getSerializableExtra("mail_data") instanceof MailData) {
            mailData = (MailData) getIntent().getSerializableExtra("mail_data");
        }
        // With no mail data, the screen closes before any view is set up.
        if (mailData == null) {
            finish();
            return;
        }
        AppCompatTextView title = findViewById(R.id.act_chat_title);
        title.setText(mailData.getName());
        AppCompatImageView back = findViewById(R.id.act_chat_back);
        back.setOnClickListener(view -> onBackClicked(view));
        editContainer = findViewById(R.id.act_chat_edit_container);
        messageList = findViewById(R.id.act_chat_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);

        // Only an exact, case-sensitive name match selects the Alex script.
        if ("ALEX".equals(mailData.getName())) {
            isAlex = true;
            messageAdapter.addMessage(maleMessage(alexLines[0]));
            String answer = ChapterProgressStore.getInstance().getAlexAnswer();
            // A replay needs both a non-zero saved state and a non-empty answer; otherwise the
            // chat starts again from the opening line.
            if (ChapterProgressStore.getInstance().getAlexChatState() != 0 && !TextUtils.isEmpty(answer)) {
                // Saved by onClick as "first#second", so [0] and [1] are the two answers sent. For
                // example, "A#B" replays A, then B; "A#" replays A, then an empty answer.
                String[] replies = answer.split("#", 2);
                messageAdapter.addMessage(femaleMessage(replies[0]));
                messageAdapter.addMessage(maleMessage(alexLines[1]));
                messageAdapter.addMessage(femaleMessage(replies[1]));
                messageAdapter.addMessage(maleMessage(alexLines[2]));
                messageAdapter.notifyDataSetChanged();
                // Returning here leaves the input views and their listeners unset, so a finished
                // chat can't be answered again.
                editContainer.setVisibility(View.GONE);
                return;
            }

        } else {
            isAlex = false;
            messageAdapter.addMessage(otherMessage(otherLines[0]));
            String answer = ChapterProgressStore.getInstance().getOtherAnswer();
            if (ChapterProgressStore.getInstance().getOtherChatState() != 0 && !TextUtils.isEmpty(answer)) {
                // This chat saves a single answer with no separator, so it is replayed whole.
                messageAdapter.addMessage(femaleMessage(answer));
                messageAdapter.addMessage(otherMessage(otherLines[1]));
                messageAdapter.notifyDataSetChanged();
                editContainer.setVisibility(View.GONE);
                return;
            }
        }
        // Covers the opening line added in either branch when nothing was replayed.
        messageAdapter.notifyDataSetChanged();

        inputField = findViewById(R.id.act_chat_edit_msg);
        sendButton = findViewById(R.id.act_chat_send);
        replyOne = findViewById(R.id.act_chat_msg_content_1);
        replyTwo = findViewById(R.id.act_chat_msg_content_2);
        replyThree = findViewById(R.id.act_chat_msg_content_3);

        sendButton.setOnClickListener(this);
        replyOne.setOnClickListener(this);
        replyTwo.setOnClickListener(this);
        replyThree.setOnClickListener(this);

        if (isAlex) {
            replyOne.setText(alexReplies[0]);
            replyTwo.setText(alexReplies[1]);
            replyThree.setText(alexReplies[2]);
        } else {
            replyOne.setText(otherReplies[0]);
            replyTwo.setText(otherReplies[1]);
            replyThree.setText(otherReplies[2]);
        }

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Self messages use the right-hand layout; maleMessage and otherMessage are not self and go on
     * the left.
     */
    private ChatMessage femaleMessage(String content) {
        ChatMessage message = new ChatMessage();
        message.setContent(content);
        message.setSelf(true);
        message.setIconRes(R.drawable.chapter6_6_female_icon);
        return message;
    }

    private ChatMessage maleMessage(String content) {
        ChatMessage message = new ChatMessage();
        message.setContent(content);
        message.setSelf(false);
        message.setIconRes(R.drawable.chapter6_6_male_icon);
        return message;
    }

    private ChatMessage otherMessage(String content) {
        ChatMessage message = new ChatMessage();
        message.setContent(content);
        message.setSelf(false);
        message.setIconRes(R.drawable.chapter6_6_ts_icon);
        return message;
    }

    /**
     * False until the first Alex reply is sent; the second send then ends the chat.
     */
    private boolean awaitingFollowUp = false;
    /**
     * Holds "first#second" for Alex or the single answer for the other chat until it is saved.
     */
    private final StringBuilder answerBuilder = new StringBuilder();


    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            // The text is sent as typed with no check, so an empty field adds an empty message.
            String content = inputField.getText().toString();
            messageAdapter.addMessage(femaleMessage(content));
            // Adding alone doesn't refresh the list, so the new last row is announced here.
            messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
            if (isAlex) {
                if (awaitingFollowUp) {
                    sendDelayed(alexLines[2]);
                    editContainer.setVisibility(View.GONE);
                    // A first send "X" and a second send "Y" save "X#Y", which onCreate splits
                    // back into two answers.
                    answerBuilder.append("#").append(content);
                    ChapterProgressStore.getInstance().saveAlexAnswer(answerBuilder.toString());
                } else {
                    replyOne.setText(alexFollowUps[0]);
                    replyTwo.setText(alexFollowUps[1]);
                    replyThree.setText(alexFollowUps[2]);
                    awaitingFollowUp = true;
                    sendDelayed(alexLines[1]);
                    answerBuilder.append(content);
                }
            } else {
                // One send ends this chat; its answer is saved without a separator.
                sendDelayed(otherLines[1]);
                editContainer.setVisibility(View.GONE);
                answerBuilder.append(content);
                ChapterProgressStore.getInstance().saveOtherAnswer(answerBuilder.toString());
            }

        } else if (view == replyOne) {
            // A canned reply only fills the field; the send button sends it.
            inputField.setText(replyOne.getText());
        } else if (view == replyTwo) {
            inputField.setText(replyTwo.getText());
        } else if (view == replyThree) {
            inputField.setText(replyThree.getText());
        }
    }


    /**
     * Posting on messageList runs the reply on the main thread 500 ms after the player's message.
     */
    private void sendDelayed(String message) {
        messageList.postDelayed(() -> {
            appendReply(message);
        }, 500);
    }

    private void appendReply(String message) {
        if (isAlex) {
            messageAdapter.addMessage(maleMessage(message));
        } else {
            messageAdapter.addMessage(otherMessage(message));
        }
        // The new reply is always the last item.
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
    }


    static class MessageAdapter extends RecyclerView.Adapter {

        private final List<ChatMessage> messages = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((MessageHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Only appends; the caller must notify the adapter.
         */
        void addMessage(ChatMessage msg) {
            messages.add(msg);
        }


        @NonNull
        public MessageHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {

            View view;
            // viewType 0 is the player's own message on the right and 1 a contact's message on the
            // left, as getItemViewType returns them.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_recycler, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_recycler, parent, false);
            }

            return new MessageHolder(view);
        }

        public void bindItemHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            boolean isLeft = !messages.get(position).isSelf();
            return isLeft ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }


    static class MessageHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon;
        private AppCompatTextView content;

        MessageHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_chat_user_icon);
            content = itemView.findViewById(R.id.item_chat_user_content);
        }

        void bind(ChatMessage msg) {
            // A null message leaves the recycled views showing what they held before.
            if (msg != null) {
                icon.setImageResource(msg.getIconRes());
                content.setText(msg.getContent());
            }
        }
    }

}
