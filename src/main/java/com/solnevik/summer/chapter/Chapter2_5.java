/*
 * Plays a fixed, timed sequence scheduled from the constructor, not from onShown: the stars grow
 * at once, the boy and girl fade in at 2000 ms and then drift on their own paths, and at 9000 ms
 * yinheView grows in together with the next button. The delays and durations are shared fields, so
 * changing one shifts later steps; the last delay is summed from them so that it lands as the
 * figures stop moving.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter2_5 extends BaseChapterView {

    ImageView star1View, star2View, girlView, boyView, yinheView;

    private int starDelay = 2000;
    private int fadeDuration = 2000;
    private int moveDuration = 2000;

    public Chapter2_5(Context context) {
        this(context, null);
    }

    public Chapter2_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter2_5_layout, this);
        star1View = findViewById(R.id.chapter2_5_star1_iv);
        star2View = findViewById(R.id.chapter2_5_star2_iv);
        girlView = findViewById(R.id.chapter2_5_girl_iv);
        boyView = findViewById(R.id.chapter2_5_boy_iv);
        yinheView = findViewById(R.id.chapter2_5_yinhe_iv);
        nextButton = findViewById(R.id.chapter2_5_back_real);
        bindNextButton();
        // post defers the first step until the view's message queue runs it, after construction
        // has finished.
        post(new Runnable() {
            @Override
            public void run() {
                showStars();
            }
        });

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showFigures();
            }
        }, starDelay);

        // 2000 + 2000 + 2000 + 3000 = 9000 ms, the moment both the boy's last move and the girl's
        // path end.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Animates yinheView from whatever alpha and scale it has to full opacity and
                // scale 1 over 1000 ms.
                yinheView.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).start();
                // Made visible first, since animating alpha alone would not show a view that is
                // not VISIBLE.
                nextButton.setVisibility(VISIBLE);
                nextButton.animate().alpha(1).setDuration(1000).start();
            }
        }, starDelay + fadeDuration + moveDuration + 3000);
    }

    private void showStars() {
        star1View.setVisibility(VISIBLE);
        star2View.setVisibility(VISIBLE);
        // Both stars take starDelay as their duration, so they finish growing just as the figures
        // begin.
        star1View.animate().scaleX(1).scaleY(1).setDuration(starDelay).start();
        star2View.animate().scaleX(1).scaleY(1).setDuration(starDelay).start();
    }


    private void showFigures() {
        boyView.animate().alpha(1).setDuration(fadeDuration).start();
        girlView.animate().alpha(1).setDuration(fadeDuration).start();
        animateBoy();
        animateGirl();
    }

    private void animateBoy() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(boyView, "translationY", 0, DensityUtils.dpToPx(boyView.getContext(), 15));
        ObjectAnimator translationX = ObjectAnimator.ofFloat(boyView, "translationX", 0, -DensityUtils.dpToPx(boyView.getContext(), 25));
        // before() makes X start when Y ends, and setDuration gives each of them moveDuration.
        set.play(translationY).before(translationX);
        set.setDuration(moveDuration);
        // With this delay the boy, whose step begins at 2000 ms, moves down from 4000 to 6000 ms
        // and left from 6000 to 8000 ms.
        set.setStartDelay(fadeDuration);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The set's end values, 15 dp down and 25 dp left, are repeated as start values so
                // the follow-up moves begin without a jump, ending at 30 dp down and 20 dp left by
                // 9000 ms.
                ObjectAnimator.ofFloat(boyView, "translationY", DensityUtils.dpToPx(boyView.getContext(), 15), DensityUtils.dpToPx(boyView.getContext(), 30)).setDuration(1000).start();
                ObjectAnimator.ofFloat(boyView, "translationX", -DensityUtils.dpToPx(boyView.getContext(), 25), -DensityUtils.dpToPx(boyView.getContext(), 20)).setDuration(1000).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Y and X run together over fadeDuration + moveDuration = 4000 ms, starting 3000 ms after
     * showFigures. Keyframes are evenly spaced in time.
     */
    private void animateGirl() {
        AnimatorSet set = new AnimatorSet();
        // Y passes 0, -10, 20, -10 dp and X 0, 10, 20, -20 dp, each segment taking about 1333 ms
        // of the 4000.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(girlView, "translationY", 0, -DensityUtils.dpToPx(girlView.getContext(), 10), DensityUtils.dpToPx(girlView.getContext(), 20), -DensityUtils.dpToPx(girlView.getContext(), 10));
        ObjectAnimator translationX = ObjectAnimator.ofFloat(girlView, "translationX", 0, DensityUtils.dpToPx(girlView.getContext(), 10), DensityUtils.dpToPx(girlView.getContext(), 20), -DensityUtils.dpToPx(girlView.getContext(), 20));
        set.play(translationY).with(translationX);
        set.setDuration(fadeDuration + moveDuration);
        set.setStartDelay(3000);
        set.start();
    }


}
