/*
 * A chapter screen that pops in one image and then reveals the next button on a fixed timeline.
 * initView inflates the layout, finds the image and the next button, and binds that button.
 * onShown starts the looping chapter music and calls startAnimationSequence a second later. The
 * image scales in, and its animation listener chains a one-second wait into the button's fade-in.
 * The button therefore starts fading about 2.5 s after the screen is shown and is fully visible at
 * about 3 s.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.solnevik.summer.R;

public class Chapter4_9 extends BaseChapterView {

    View tqView;

    public Chapter4_9(Context context) {
        super(context);
    }

    public Chapter4_9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter4_9_layout, this);
        tqView = findViewById(R.id.chapter4_9_tq);
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter4_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDelayed(this::startAnimationSequence, 1000L);
    }

    private void startAnimationSequence() {
        scaleInTqView();
    }

    private void scaleInTqView() {
        tqView.setVisibility(VISIBLE);
        Animation animation = createScaleInAnimation();
        tqView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is chained from the end of the scale, so the one-second pause counts from
                // when the image is fully grown, not from when it started.
                postDelayed(Chapter4_9.this::fadeInNextButton, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private Animation createScaleInAnimation() {
        // Scales both axes from 0 to full size over 500 ms. With no pivot given, the image grows
        // from the view's top-left corner.
        ScaleAnimation animation = new ScaleAnimation(
                0, 1.0f,
                0, 1.0f);
        animation.setDuration(500);
        return animation;
    }

    private void fadeInNextButton() {
        nextButton.setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(500);
        nextButton.startAnimation(animation);
    }

}
