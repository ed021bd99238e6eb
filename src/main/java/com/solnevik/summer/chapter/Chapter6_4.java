/*
 * Runs a tap-to-finish task with two images, a sandwich and milk. Each image moves through three
 * more picture stages on successive taps. Every stage change adds 17 to a shared progress bar,
 * capped at 100. Each view keeps its own tap count in its view tag, which initView seeds at 0.
 * Once both images reach their last stage, the chapter transition is posted 500 ms later. Taps are
 * ignored while the progress bar animates.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;

public class Chapter6_4 extends BaseChapterView implements View.OnClickListener {

    //三明治
    private AppCompatImageView mSandwich;
    //牛奶
    private AppCompatImageView mMilk;
    private TaskProgress mProgressView;

    /**
     * Set by the milk's third counted tap (tag 2). Together with sandwichDone it gates the
     * transition, so finishing one item alone never advances the chapter.
     */
    private boolean milkDone;
    private boolean sandwichDone;

    public Chapter6_4(Context context) {
        super(context);
    }

    public Chapter6_4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext())
                .inflate(R.layout.chapter6_4_layout, this);


        mSandwich = findViewById(R.id.chapter6_4_sandwich);
        mMilk = findViewById(R.id.chapter6_4_milk);
        mProgressView = findViewById(R.id.chapter6_4_progress);
        mSandwich.setOnClickListener(this);
        mMilk.setOnClickListener(this);
        // Seeds each view's tap counter. onClick only acts when the tag is an Integer, so without
        // these seeds every tap would be ignored.
        mSandwich.setTag(0);
        mMilk.setTag(0);
    }

    @Override
    public void onShown() {
        // Any exception from playBgm is caught and printed, so onShown still returns normally if
        // the track fails to play.
        try {
            playBgm("chapter6_bgm.mp3",true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        //进度动画中不响应点击
        if (mProgressView.isAnimating()) {
            // Returns before the tag is incremented, so a tap dropped during the animation does
            // not use up a stage.
            return;
        }
        Object tag = v.getTag();
        //处理状态
        if( tag instanceof  Integer){
            // Maps the count to the next picture: 0 shows stage 2, 1 shows stage 3, and 2 shows
            // stage 4, the last one.
            Integer tapCount = (Integer) tag;
            int milkRes = 0;
            int sandwichRes = 0;
            // A tag of 3 or more leaves both milkRes and sandwichRes at 0, so neither branch below
            // runs.
            if(tapCount == 0){
                milkRes = R.drawable.chapter6_4_milk2;
                sandwichRes = R.drawable.chapter6_4_sandwich2;
            }else if( tapCount == 1){
                milkRes = R.drawable.chapter6_4_milk3;
                sandwichRes = R.drawable.chapter6_4_sandwich3;
            }else if( tapCount == 2){
                milkRes = R.drawable.chapter6_4_milk4;
                sandwichRes = R.drawable.chapter6_4_sandwich4;
            }
            if( v == mSandwich && sandwichRes != 0){
                if (tapCount == 2){
                    sandwichDone = true;
                }
                mSandwich.setImageResource(sandwichRes);
                //每次加17，最多100
                int progress = mProgressView.getProgress() + 17;
                if (progress > 100) {
                    progress = 100;
                }
                mProgressView.setProgress(progress);
            }else if( v == mMilk && milkRes != 0){
                if (tapCount == 2){
                    milkDone = true;
                }
                mMilk.setImageResource(milkRes);
                //每次加17，最多100
                int progress = mProgressView.getProgress() + 17;
                if (progress > 100) {
                    progress = 100;
                }
                mProgressView.setProgress(progress);
            }
            // Only the tap that finishes both posts the transition. Its tag then moves past 2, so
            // later taps change nothing.
            if( milkDone && sandwichDone && tapCount == 2){
                postDelayed(()-> runTransition(),500);
            }
            // Incremented on every tap that passes the animation check, including taps past 2, so
            // the tag keeps growing while nothing else changes.
            v.setTag(tapCount + 1);
        }
    }

}
