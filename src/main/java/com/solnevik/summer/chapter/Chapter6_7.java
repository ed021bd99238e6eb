/*
 * Repeats the message-screen flow of Chapter6_6 for a second message. It swaps in its own
 * background and opens the message list with "action_two". It also shows the next button or the
 * red dot based on the action-two state rather than action one. Layout, field lookups and the
 * visibility hook come unchanged from the parent.
 */
package com.solnevik.summer.chapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.solnevik.summer.R;
import com.solnevik.summer.ui.MessageListActivity;

import unnamed.ChapterProgressStore;

public class Chapter6_7 extends Chapter6_6 {

    public Chapter6_7(Context context) {
        super(context);
    }

    public Chapter6_7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so it overrides the parent's chapter6_6 background.
        rootLayout.setBackgroundResource(R.drawable.chapter6_7);

    }

    @Override
    protected void openMessageList() {
        if(getContext() instanceof Activity){
            // Same Activity check as the parent, only the key differs, so the read state for this
            // screen is stored apart from action one.
            getContext().startActivity(MessageListActivity.newIntent(getContext(),"action_two"));
        }
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3",true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void updateMessageSpot(int visibility) {
        //刷新红点
        if( visibility == VISIBLE){
            // Checks action two only. A read first message does not reveal this screen's next
            // button.
            if( ChapterProgressStore.getInstance().getActionTwoState() != 0){
                //消息已经阅读
                nextButton.setVisibility(VISIBLE);
                messageSpot.setVisibility(INVISIBLE);
            }else{
                //消息未阅读
                nextButton.setVisibility(INVISIBLE);
                messageSpot.setVisibility(VISIBLE);
            }
        }
    }
}
