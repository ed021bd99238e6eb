/*
 * Bobs a text image up and down in an endless loop once the chapter is shown, and moves on when
 * the person image is swiped vertically farther than the system touch slop. The touch listener
 * records the down position, compares it on up or cancel, then stops the loop and calls
 * runTransition. The chapter enters by sliding in from the top and leaves by sliding out at the
 * bottom.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter2_4 extends BaseChapterView {

    ImageView txtView;


    public Chapter2_4(Context context) {
        this(context, null);
    }

    public Chapter2_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter2_4_layout, this);
        ImageView personView = findViewById(R.id.chapter2_4_person_view);
        // Scaled touch slop in pixels for this device, read before the listener can see any touch.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        personView.setOnTouchListener(personTouchListener);
        txtView = findViewById(R.id.chapter2_4_txt_view);

    }

    @Override
    public void onShown() {
        startShake();
    }


    @Override
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
    }

    @Override
    protected Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
    }

    int touchSlop;
    private float downY;
    private ObjectAnimator shakeAnimator;

    View.OnTouchListener personTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every action keeps the gesture coming to this view, so the up
            // event arrives after the down.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Only vertical distance counts: down at y=100 and up at y=140 gives 40, which
                    // moves on if the slop is below 40; sideways motion is ignored.
                    float dist = Math.abs(event.getY() - downY);
                    if (dist > touchSlop) {
                        // shakeAnimator is still null if the swipe comes before onShown starts the
                        // loop.
                        if (shakeAnimator != null && shakeAnimator.isRunning()) {
                            shakeAnimator.cancel();
                        }
                        runTransition();
                    }
                    break;
            }
            return true;
        }
    };

    private void startShake() {
        // Moves -30, 0, 30, 0, -30 px each second, ending where it starts so the loop has no jump.
        // It repeats forever until the swipe cancels it.
        shakeAnimator = ObjectAnimator.ofFloat(txtView, "translationY", -30, 0, 30, 0, -30);
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();
    }


}
