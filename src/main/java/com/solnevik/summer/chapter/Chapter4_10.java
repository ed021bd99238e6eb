/*
 * Plays a three-part chat scene. A female chat box pops in; then the current chat panel slides in
 * from the right while the previous one slides out to the left, and a male chat box pops in. Each
 * panel reports through onDragFinished when its drag task is done, which pulses that panel and
 * moves to the next one; the third panel triggers runTransition. Both chat boxes pop again on
 * every step, because switchChats always scales the female box first.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

/**
 * 第四章第10节
 */

public class Chapter4_10 extends BaseChapterView implements ChapterDragView.OnDragFinishListener {
    public Chapter4_10(Context context) {
        super(context);
    }

    public Chapter4_10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View maleChatBox;
    private View femaleChatBox;

    private Chapter4_10_chatOne chatOne;
    private Chapter4_10_chatTwo chatTwo;
    private Chapter4_10_chatThree chatThree;

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter4_10_layout, this);
        maleChatBox = findViewById(R.id.chapter1_7_male_chat_box);
        femaleChatBox = findViewById(R.id.chapter1_7_female_chat_box);
        chatOne = findViewById(R.id.chapter4_10_chat1);
        chatTwo = findViewById(R.id.chapter4_10_chat2);
        chatThree = findViewById(R.id.chapter4_10_chat3);
        chatOne.setOnDragFinishListener(this);
        chatTwo.setOnDragFinishListener(this);
        chatThree.setOnDragFinishListener(this);
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter4_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first chat comes 1000 ms after onShown and has no previous panel to slide out.
        this.postDelayed(this::showFirstChat, 1000);
    }


    private void showFirstChat() {
        switchChats(chatOne, null);
    }

    /**
     * Everything after the female box's pop waits for that animation's end callback, so the panel
     * moves and the male box start 500 ms later. Either panel may be null to skip its half.
     */
    private void switchChats(final View next, final View prev) {
        showWithScale(femaleChatBox).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (next != null) {
                    slideIn(next);
                }
                if (prev != null) {
                    slideOutAndHide(prev);
                }
                showWithScale(maleChatBox);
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
    public void onDragFinished(View chat) {
        // The 200 ms pulse on the finished panel has ended well before that panel slides out 500
        // ms later.
        pulse(chat);
        if (chat == chatOne) {
            switchChats(chatTwo, chatOne);
        } else if (chat == chatTwo) {
            switchChats(chatThree, chatTwo);
        } else if (chat == chatThree) {
            runTransition();
        }
    }

    /**
     * This is a view animation, not a property animator, so it changes only how the view is drawn.
     * AnticipateInterpolator first pulls the scale below 0.9 before it rises to full size.
     */
    private void pulse(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 0.5f, 0.5f);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        scaleAnimation.setDuration(200);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Returns the animator after starting it. A listener added by the caller still gets the end
     * callback, because that fires on a later frame. The overshoot lets the scale pass 1 briefly
     * before it settles.
     */
    private Animator showWithScale(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
        // ofFloat only produces values; the update listener applies each one as
        // both X and Y scale.
        ValueAnimator animator = ValueAnimator.ofFloat(0.1f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(animation -> {
            applyScale(v, animation);
        });
        animator.start();
        return animator;
    }

    private static void applyScale(View v, ValueAnimator animator) {
        float scale = (float) animator.getAnimatedValue();
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    /**
     * Starts the view 250 dp to the right, converted to pixels for the screen density, and moves
     * it back to its layout position in 300 ms.
     */
    private void slideIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                DensityUtils.dpToPx(getContext(), 250f), 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Mirrors slideIn, moving to -250 dp in 200 ms, then sets GONE at the end so the panel leaves
     * the layout. Forcing VISIBLE first makes the move visible even for a hidden panel.
     */
    private void slideOutAndHide(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                0, -DensityUtils.dpToPx(getContext(), 250f));
        animator.setDuration(200);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
