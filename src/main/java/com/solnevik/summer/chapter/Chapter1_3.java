/*
 * Page whose content shakes until the user picks one of two buttons. Off stops the shaking and
 * restarts it half a second later; on stops it and moves to the next page through runTransition.
 * Shaking first starts 100 ms after construction, and the ringing sound starts in onShown without
 * looping.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.solnevik.summer.R;

public class Chapter1_3 extends BaseChapterView {

    /**
     * Shared by both buttons and dispatched on view id; the on button calls runTransition
     * directly, so it bypasses the base class's double-click guard.
     */
    View.OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.off:
                    contentView.clearAnimation();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startShaking();
                        }
                    }, 500);
                    break;
                case R.id.on:
                    contentView.clearAnimation();
                    runTransition();
                    break;
            }
        }
    };

    private View contentView;

    public Chapter1_3(Context context) {
        this(context, null);
    }

    public Chapter1_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter1_3_layout, this);
        contentView = findViewById(R.id.content);
        findViewById(R.id.on).setOnClickListener(toggleListener);
        findViewById(R.id.off).setOnClickListener(toggleListener);
    }

    @Override
    public void onShown() {
        try {
            playBgm("laidian.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This page never assigns nextButton, so the base call attaches nothing; the override is used
     * to start the first shaking.
     */
    @Override
    protected void bindNextButton() {
        super.bindNextButton();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startShaking();
            }
        }, 100);
    }

    private void startShaking() {
        // Rocks between minus and plus 5 degrees around the view's center, 100 ms each way,
        // reversing without end, so it stops only through clearAnimation.
        RotateAnimation animation = new RotateAnimation(-5, 5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
        contentView.startAnimation(animation);
    }
}
