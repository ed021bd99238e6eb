/*
 * Runs a two-step chat scene built from two drag puzzles. One second after the view is shown, a
 * female chat box pops in; when that pop ends, the first chat slides in from the right and a male
 * box pops in. Finishing the first chat pulses it and replays the sequence, this time sliding the
 * first chat out to the left and the second in. Finishing the second chat pulses it and calls
 * runTransition.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.solnevik.summer.R;

public class Chapter1_7 extends BaseChapterView implements ChapterDragView.OnDragFinishListener {

    /**
     * Cached once in initView so that dpToPx does not have to query display metrics on each call.
     */
    private float density;

    public Chapter1_7(Context context) {
        super(context);
        initView(context);
    }

    public Chapter1_7(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Set before anything else in initView so that later dpToPx calls never use 0.
        density = getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chapter1_7_layout, this);

        Chapter1_7_chatOne chatOne = findViewById(R.id.chapter1_7_chat1);
        Chapter1_7_chatTwo chatTwo = findViewById(R.id.chapter1_7_chat2);
        // Listeners are attached here. showChats re-attaches them only if hasDragFinishListener
        // reports none.
        chatOne.setOnDragFinishListener(this);
        chatTwo.setOnDragFinishListener(this);
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapt1_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The 1000 ms delay is counted from onShown, and the runnable runs on this view's message
        // queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showChats(true);
            }
        }, 1000);
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 250 dp at density
        // 2.75 gives 687.5 + 0.5 = 688.0, which becomes 688 px.
        return (int) (dp * this.density + 0.5f);
    }

    private void showChats(final boolean isChatOne) {
        final AppCompatImageView femaleIcon = findViewById(R.id.chapter1_7_female_chat_box);

        // The chat slides wait for the female box's pop to end. The male box then pops at the same
        // time as the slides.
        Animator animator = showWithScale(femaleIcon);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppCompatImageView maleIcon = findViewById(R.id.chapter1_7_male_chat_box);
                Chapter1_7_chatOne chat1 = findViewById(R.id.chapter1_7_chat1);
                if (!chat1.hasDragFinishListener()) {
                    chat1.setOnDragFinishListener(Chapter1_7.this);
                }
                // true only for the first call from onShown. The call after the first chat is
                // finished passes false.
                if (isChatOne) {
                    slideIn(chat1);
                } else {
                    Chapter1_7_chatTwo chat2 = findViewById(R.id.chapter1_7_chat2);
                    // The first chat leaves over 200 ms while the second arrives over 300 ms, so
                    // their movements overlap.
                    slideOut(chat1);
                    slideIn(chat2);
                    if (!chat2.hasDragFinishListener()) {
                        chat2.setOnDragFinishListener(Chapter1_7.this);
                    }
                }
                showWithScale(maleIcon);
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
     * Pops the view in by scaling it from 0.1 to 1 with an overshoot.
     */
    private Animator showWithScale(final View target) {
        // Forces the view visible so the scale animation can be seen even if the layout starts it
        // hidden.
        if (target.getVisibility() != View.VISIBLE) {
            target.setVisibility(View.VISIBLE);
        }
        // The overshoot takes the scale briefly above 1 before it settles at 1.
        ValueAnimator anim = ValueAnimator.ofFloat(0.1f, 1f);
        anim.setDuration(500);
        anim.setInterpolator(new OvershootInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                target.setScaleX(value);
                target.setScaleY(value);
            }
        });
        anim.start();
        // Returned after it has been started so the caller can attach an end listener and chain
        // the next step.
        return anim;
    }

    private void slideIn(final View chatLayout) {
        if (chatLayout.getVisibility() != View.VISIBLE) {
            chatLayout.setVisibility(View.VISIBLE);
        }
        // Starts 250 dp right of its laid-out position and slides to it over 300 ms. This also
        // resets a chat that slideOut left at -250 dp.
        ObjectAnimator anim = ObjectAnimator.ofFloat(chatLayout, "translationX", dpToPx(250), 0f).setDuration(300);
        anim.start();
    }

    private void slideOut(final View chatLayout) {
        if (chatLayout.getVisibility() != View.VISIBLE) {
            chatLayout.setVisibility(View.VISIBLE);
        }
        // Slides 250 dp to the left over 200 ms. The end listener then sets it GONE so it no
        // longer takes touches.
        ObjectAnimator anim = ObjectAnimator.ofFloat(chatLayout, "translationX", 0f, -dpToPx(250)).setDuration(200);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chatLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onDragFinished(View view) {
        int viewId = view.getId();
        // The two chat views share this listener, so the view id tells which step has just been
        // finished.
        if (viewId == R.id.chapter1_7_chat1) {
            pulse(view);
            showChats(false);
        } else if (viewId == R.id.chapter1_7_chat2) {
            pulse(view);
            runTransition();
        }
    }

    private void pulse(View view) {
        // A view animation that changes only how the view is drawn, not its layout. The anticipate
        // curve dips below 0.9 before growing back to full size in 200 ms.
        ScaleAnimation anim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 0.5f, 0.5f);
        anim.setInterpolator(new AnticipateInterpolator());
        anim.setDuration(200);
        view.startAnimation(anim);
    }
}
