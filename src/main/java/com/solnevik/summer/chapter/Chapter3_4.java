/*
 * Builds one scene screen: it inflates its layout into this view, adds a hidden image button
 * pinned to the bottom centre, and wires that button through bindNextButton. When onShown runs, it
 * starts background music and a one-shot sound. It shakes the views held as car and exhaust after
 * 500 ms and reveals the button through ClickHelper.show after 3000 ms, so the button appears
 * after the shaking has ended.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.solnevik.summer.R;

import unnamed.AudioPlayer;
import unnamed.ClickHelper;
import unnamed.DensityUtils;

public class Chapter3_4 extends BaseChapterView {

    public Chapter3_4(Context context) {
        super(context);
        initViews(context);
    }

    public Chapter3_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context ctx) {
        // Inflating with this as root attaches the layout's children directly to this view, which
        // is where the findViewById calls in animateCar look for them.
        LayoutInflater.from(ctx).inflate(R.layout.chapter3_4_layout, this);
        nextButton = new AppCompatImageView(getContext());
        nextButton.setImageResource(R.drawable.anniu);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The 40 dp bottom margin is turned into pixels, because layout params take pixel values.
        params.bottomMargin = DensityUtils.dpToPx(getContext(),40);
        nextButton.setLayoutParams(params);
        // INVISIBLE keeps the button's space in the layout but hides it until the delayed show in
        // onShown; bindNextButton runs only after the field is set and the view is added.
        nextButton.setVisibility(View.INVISIBLE);
        addView(nextButton);

        bindNextButton();
    }

    @Override
    public void onShown() {
        // An audio failure is printed and swallowed, so the two delayed actions below are still
        // scheduled.
        try {
            playBgm("chapter3_bg.mp3", true);
            AudioPlayer.getInstance().playSound(getContext(), "chapter3_engine.wav");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateCar();
            }
        }, 500);

        postDelayed(new Runnable() {
            public void run() {
               ClickHelper.show(nextButton,300);
            }
        }, 3000);

    }


    private void animateCar() {
        View car = findViewById(R.id.chapter3_4_qiche);
        View exhaust = findViewById(R.id.chapter3_4_weiqi);

        if (car != null) {
            // Rocks between -2 and 2 degrees about the view's centre; 80 ms per pass with 12
            // repeats gives 13 passes, about 1040 ms. REVERSE alternates the direction and the
            // overshoot interpolator pushes past each end.
            RotateAnimation rotateAnimation = new RotateAnimation(-2, 2,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(80);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(12);
            rotateAnimation.setInterpolator(new OvershootInterpolator());
            car.startAnimation(rotateAnimation);
        }
        if (exhaust != null) {
            // Grows from nothing to full size, pivoting on the right edge and the top; 3 repeats
            // give 4 passes of 100 ms, the last one shrinking, and with setFillAfter(false) the
            // view is then drawn at full size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(3);
            exhaust.startAnimation(scaleAnimation);
        }
    }

}
