/*
 * A chapter screen that waits for six different on-screen keys to be pressed and then moves on.
 * initView inflates the layout, sends every key's clicks to onClick and tags each key false to
 * mark it unpressed. onClick flips a key's tag to true on its first press and counts only that
 * first press, so tapping the same key again adds nothing. When the count reaches six, the root
 * view is disabled and runTransition is posted half a second later. onShown only starts the
 * looping chapter music.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;

public class Chapter4_8 extends BaseChapterView implements View.OnClickListener {

    private int pressCount = 0;

    public Chapter4_8(Context context) {
        super(context);
    }

    public Chapter4_8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter4_8_layout, this);
        View tabView = findViewById(R.id.chapter4_8_tab);
        View escView = findViewById(R.id.chapter4_8_esc);
        View enterView = findViewById(R.id.chapter4_8_enter);
        View powerView = findViewById(R.id.chapter4_8_power);
        View shiftView = findViewById(R.id.chapter4_8_shift);
        View spView = findViewById(R.id.chapter4_8_sp);
        tabView.setOnClickListener(this);
        escView.setOnClickListener(this);
        enterView.setOnClickListener(this);
        powerView.setOnClickListener(this);
        shiftView.setOnClickListener(this);
        spView.setOnClickListener(this);

        tabView.setTag(false);
        escView.setTag(false);
        enterView.setTag(false);
        powerView.setTag(false);
        shiftView.setTag(false);
        spView.setTag(false);
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter4_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Boolean) {
            if (!((Boolean) tag)) {
                pressCount++;
            }
            view.setTag(true);
        }
        // The root's enabled flag works as a one-shot latch. After the sixth key it is disabled,
        // so later clicks, with the count still at 6, don't post a second transition.
        if (pressCount == 6 && findViewById(R.id.chapter4_8_root).isEnabled()) {
            findViewById(R.id.chapter4_8_root).setEnabled(false);
            postDelayed(this::runTransition, 500);
        }
    }
}
