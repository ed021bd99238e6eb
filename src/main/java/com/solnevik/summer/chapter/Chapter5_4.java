/*
 * A chat-style chapter scene: the player picks one of three emoji, then taps send to see the other
 * side's message, which leads to the next chapter. initViews inflates the layout, routes clicks
 * from the emoji views and the send button to onClick, and maps each emoji view to its drawable.
 * onShown starts the looping music and bounces a hint arrow that disappears after three seconds.
 * Choosing an emoji shows it both in the input field and as the other side's message icon. The
 * first send reveals the message layout and posts runTransition a second later.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solnevik.summer.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;

public class Chapter5_4 extends BaseChapterView implements View.OnClickListener {

    LinearLayout inputLayout;

    ImageView womanMsgIcon;
    ImageView arrowView;
    LinearLayout womanMsgLayout;
    RelativeLayout womanBqLayout;
    ImageView inputBqView;

    ImageView emojiView1;
    ImageView emojiView2;
    ImageView emojiView3;

    /**
     * Maps each emoji view to its drawable, keyed by the view objects themselves.
     */
    Map<View, Integer> emojiResIds = new HashMap<>();
    ImageView sendButton;

    public Chapter5_4(Context context) {
        this(context, null);
    }

    public Chapter5_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_4_layout, this);
        inputLayout = findViewById(R.id.chapter5_4_input_layout);
        womanMsgIcon = findViewById(R.id.chapter5_4_woman_msg_icon);
        womanMsgLayout = findViewById(R.id.chapter5_4_woman_msg_layout);
        womanBqLayout = findViewById(R.id.chapter5_4_woman_bq_layout);
        inputBqView = findViewById(R.id.chapter5_4_input_bq_iv);
        emojiView1 = findViewById(R.id.chapter5_4_bq_1);
        emojiView1.setOnClickListener(this);
        emojiView2 = findViewById(R.id.chapter5_4_bq_2);
        emojiView2.setOnClickListener(this);
        emojiView3 = findViewById(R.id.chapter5_4_bq_3);
        emojiView3.setOnClickListener(this);
        sendButton = findViewById(R.id.chapter5_4_send_msg);
        sendButton.setOnClickListener(this);
        arrowView = findViewById(R.id.chapter5_4_jiantou_iv);
        // fillEmojiResIds needs the three emoji views found above, since they are the map keys.
        fillEmojiResIds();
    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queued through the arrow's own post, so the bounce starts on the UI thread after onShown
        // returns.
        arrowView.post(new Runnable() {
            @Override
            public void run() {
                bounceArrow();
            }
        });
    }

    private void bounceArrow() {
        int offset = DensityUtils.dpToPx(getContext(), 20);
        // Moves the arrow up by 20 dp and back, twice, within 3 s. The task posted for the same 3
        // s mark then hides it.
        ObjectAnimator.ofFloat(arrowView, "translationY", 0f, -offset, 0, -offset, 0).setDuration(3000).start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                arrowView.setVisibility(GONE);
            }
        }, 3000);
    }

    private void fillEmojiResIds() {
        emojiResIds.put(emojiView1, R.drawable.chapter5_4_biaoqing1);
        emojiResIds.put(emojiView2, R.drawable.chapter5_4_biaoqing2);
        emojiResIds.put(emojiView3, R.drawable.chapter5_4_biaoqing3);

    }

    @Override
    public void onClick(View v) {
        if (v == emojiView1 || v == emojiView2 || v == emojiView3) {
            if (inputBqView.getVisibility() != View.VISIBLE) {
                inputBqView.setVisibility(View.VISIBLE);
            }
            // Only the three emoji views reach this line, and each is a key in the map, so the
            // lookup always finds a value before it is unboxed.
            int resId = emojiResIds.get(v);
            womanMsgIcon.setImageResource(resId);
            inputBqView.setImageResource(emojiResIds.get(v));
        } else if (v == sendButton) {
            // The visibility check makes send a one-time action. Once the message layout is shown,
            // further taps post no extra transition.
            if (womanMsgLayout.getVisibility() != View.VISIBLE) {
                womanMsgLayout.setVisibility(View.VISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runTransition();
                    }
                }, 1000);
            }
        }
    }
}
