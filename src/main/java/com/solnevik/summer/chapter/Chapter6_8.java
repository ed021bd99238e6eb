/*
 * Plays a frame animation defined by the drawable of the layout's image view, then advances by
 * itself. onShown starts the looping music. After 1000 ms the animation starts, and the transition
 * runs 4500 ms after that, about 5500 ms from when the chapter is shown in total.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

public class Chapter6_8 extends BaseChapterView {


    /**
     * Stays null unless the layout's drawable is an AnimationDrawable. startFrameAnimation checks
     * for that before doing anything.
     */
    private AnimationDrawable mAnimation;

    public Chapter6_8(Context context) {
        super(context);
    }

    public Chapter6_8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext())
                .inflate(R.layout.chapter6_8_layout, this);
        AppCompatImageView animView = findViewById(R.id.chapter6_8_anim);
        Drawable drawable = animView.getDrawable();
        // If the drawable is not an AnimationDrawable, mAnimation stays null and
        // startFrameAnimation does nothing. The chapter then never advances by itself.
        if (drawable instanceof AnimationDrawable) {
            mAnimation = (AnimationDrawable) drawable;
             }
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3",true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Posting delays the start, so the animation begins 1000 ms after the chapter appears
        // rather than at once.
        postDelayed(() -> startFrameAnimation(), 1000);
    }

    private void startFrameAnimation() {
        if (mAnimation != null) {
            mAnimation.start();

            // Scheduled only after start has been called, so the 4500 ms wait is measured from the
            // first frame.
            postDelayed(() -> runTransition(), 4500);
        }

    }

}
