/*
 * Plays a short chain when the bm button is tapped. The button slides down 70 dp in 300 ms, then
 * the bread image rises 50 dp in 300 ms, and 500 ms after that the next button is handed to
 * ClickHelper.show. Each step starts from the end listener of the one before, so the order is
 * fixed and the next button stays hidden until the chain ends.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.ClickHelper;
import unnamed.DensityUtils;

public class Chapter6_3 extends BaseChapterView {
    private View bmButton;
    private View breadView;

    public Chapter6_3(Context context) {
        super(context);
    }

    public Chapter6_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter6_3_layout, this);
        bmButton = findViewById(R.id.chapter6_3_bm_btn);
        breadView = findViewById(R.id.chapter6_3_bread);
        nextButton = findViewById(R.id.next);
        bindNextButton();
        bmButton.setOnClickListener(v -> onBmButtonClicked(v));
    }

    private void onBmButtonClicked(View v) {
        slideBmButtonDown();
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void slideBmButtonDown() {
        // Disabled at once so a second tap cannot restart the chain; nothing in this class enables
        // it again.
        bmButton.setEnabled(false);
        // The 70 goes through DensityUtils.dpToPx before use as the translation distance.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bmButton, "translationY", 0, DensityUtils.dpToPx(getContext(), 70));
        animator.setDuration(300);
        animator.start();
        // The listener is added after start(), so it misses onAnimationStart (which is empty), but
        // onAnimationEnd still fires when the slide finishes on a later frame.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                raiseBread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void raiseBread() {
        // A negative translationY moves the bread up from its laid-out place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(breadView, "translationY", 0, -DensityUtils.dpToPx(getContext(), 50));
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next button only appears 500 ms after the bread stops, so it cannot be
                // tapped mid-animation.
                postDelayed(() -> showNextButton(), 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showNextButton() {
        ClickHelper.show(nextButton, 300);
    }
}
