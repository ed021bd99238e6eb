/*
 * Shows a message screen whose next button stays hidden until a message has been read. Tapping the
 * message view opens MessageListActivity with the key "action_one". Whenever the window becomes
 * visible again, for example on returning from that list, the read state from ChapterProgressStore
 * decides which is shown: the next button or the red-dot message spot. The fields and the two hook
 * methods are protected, so a subclass can reuse this flow with another key.
 */
package com.solnevik.summer.chapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.summer.R;
import com.solnevik.summer.ui.MessageListActivity;

import unnamed.ChapterProgressStore;

public class Chapter6_6 extends BaseChapterView {

    protected ViewGroup rootLayout;
    protected View messageView;
    protected View messageSpot;

    
    
    public Chapter6_6(Context context) {
        super(context);
    }

    public Chapter6_6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext())
                .inflate(R.layout.chapter6_6_layout, this);

        nextButton = findViewById(R.id.next);
        rootLayout = findViewById(R.id.chapter6_6_root);
        messageView = findViewById(R.id.chapter6_6_message);
        messageSpot = findViewById(R.id.chapter6_6_message_spot);
        // The background is set in code rather than left to the layout, so a subclass can replace
        // it after calling super.initView.
        rootLayout.setBackgroundResource(R.drawable.chapter6_6);
        bindNextButton();

        messageView.setOnClickListener((v)-> onMessageClicked(v));

    }

    private void onMessageClicked(View v) {
        openMessageList();
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3",true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void openMessageList() {
        // The list is only started from an Activity context. With any other context, a tap on the
        // message does nothing.
        if(getContext() instanceof Activity){
            getContext().startActivity(MessageListActivity.newIntent(getContext(),"action_one"));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on every window visibility change, so the read state is checked again each time the
        // screen comes back into view.
        updateMessageSpot(visibility);
    }
        //刷新红点
    protected void updateMessageSpot(int visibility){
        // Changes to GONE or INVISIBLE leave both views as they were.
        if( visibility == VISIBLE){
            // Any non-zero action-one state counts as read. Only 0 keeps the next button hidden.
            if( ChapterProgressStore.getInstance().getActionOneState() != 0){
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
