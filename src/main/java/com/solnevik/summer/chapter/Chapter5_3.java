/*
 * A chapter scene that plays a timed light show and moves on when the player taps a single image.
 * onShown starts the looping music and the frame animations of the face and hand images. It makes
 * the first light visible at 2 s and the second at 2.2 s, then pulses both lights' alpha without
 * end. The click listener that runs the transition is attached only in onShown, so taps on that
 * image before the screen is shown do nothing.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter5_3 extends BaseChapterView {

    private ImageView handView;
    private ImageView tellView;
    private ImageView personFaceView;
    private ImageView lightView;
    private ImageView secondLightView;

    public Chapter5_3(Context context) {
        this(context, null);
    }

    public Chapter5_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void bindNextButton() {
        super.bindNextButton();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_3_layout, this);
        handView = findViewById(R.id.chapter5_3_hand_iv);
        personFaceView = findViewById(R.id.chapter5_3_person_face_iv);
        lightView = findViewById(R.id.chapter5_3_light);
        secondLightView = findViewById(R.id.chapter5_3_light1);
        tellView = findViewById(R.id.chapter5_3_tell_iv);
    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((AnimationDrawable) personFaceView.getDrawable()).start();
        ((AnimationDrawable) handView.getDrawable()).start();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                lightView.setVisibility(VISIBLE);
            }
        }, 2000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                secondLightView.setVisibility(VISIBLE);
                // Each pulse runs alpha 1 → 0 → 0.5 → 1 over one second and repeats indefinitely.
                // Both animators start together, so the two lights pulse in step.
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(lightView, "alpha", 1f, 0f, .5f, 1f).setDuration(1000);
                alpha1.setRepeatCount(ValueAnimator.INFINITE);
                alpha1.start();
                ObjectAnimator alpha2 = ObjectAnimator.ofFloat(secondLightView, "alpha", 1f, 0f, .5f, 1f).setDuration(1000);
                alpha2.setRepeatCount(ValueAnimator.INFINITE);
                alpha2.start();
            }
        }, 2200);
        tellView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runTransition();
            }
        });
    }

}
