/*
 * Runs a two-round chat scene: two drag panels report completion through onDragFinished, and each
 * report pulses the chat container and starts a chain of upward bubble animations.
 * StepAnimationListener carries a step number, so each animation's end starts the next one. Steps
 * 1 and 2 raise the female bubble and then the male bubble, then swap panel one out for panel two.
 * Steps 3 to 5 raise the female, male and female bubbles in turn, then show the bottom layout and,
 * 100 ms later, lift the view held as bell by 60 dp.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.solnevik.summer.R;

import unnamed.AudioPlayer;
import unnamed.DensityUtils;

public class Chapter3_5 extends BaseChapterView implements ChapterDragView.OnDragFinishListener {

    /**
     * Both bubbles are reused for every rise: each run makes the bubble VISIBLE at its start and
     * GONE at its end.
     */
    private AppCompatImageView femaleBubble;
    private AppCompatImageView maleBubble;
    private FrameLayout chatContainer;

    public Chapter3_5(Context context) {
        super(context);
        initViews(context);
    }

    public Chapter3_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.chapter3_5_layout, this);
        // The layout must contain both panels under these ids; if one is missing, findViewById
        // returns null and the listener calls below throw.
        nextButton = findViewById(R.id.chapter3_5_next);
        maleBubble = findViewById(R.id.chapter3_chat_male_pop);
        femaleBubble = findViewById(R.id.chapter3_chat_female_pop);
        chatContainer = findViewById(R.id.chapter3_chat_one_two_container);
        Chapter3_5_chatOne chatOne = findViewById(R.id.chapter3_chat_one_layout);
        Chapter3_5_chatTwo chatTwo = findViewById(R.id.chapter3_chat_two_layout);
        chatOne.setOnDragFinishListener(this);
        chatTwo.setOnDragFinishListener(this);

        bindNextButton();
    }

    @Override
    public void onShown() {
        // Only audio starts here; every animation waits for a panel to report that its dragging is
        // finished.
        try {
            playBgm("chapter3_bg.mp3", true);
            AudioPlayer.getInstance().playSound(getContext(), "chapter3_bell.mp3");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDragFinished(View view) {
        switch (view.getId()) {
            case R.id.chapter3_chat_one_layout: {
                pulseChatContainer();
                Animation trans = createRiseAnimation();
                trans.setAnimationListener(new StepAnimationListener(femaleBubble, 1));
                femaleBubble.startAnimation(trans);
                break;
            }
            case R.id.chapter3_chat_two_layout: {
                pulseChatContainer();
                Animation trans = createRiseAnimation();
                trans.setAnimationListener(new StepAnimationListener(femaleBubble, 3));
                femaleBubble.startAnimation(trans);
                break;
            }
        }
    }

    /**
     * Each call makes a fresh animation because each one gets its own listener. It moves the view
     * 1000 px up (absolute pixels, not dp) over 800 ms, and without a fill the view snaps back
     * when it ends.
     */
    private Animation createRiseAnimation() {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -1000);
        translateAnimation.setDuration(800);
        return translateAnimation;
    }

    private void pulseChatContainer() {
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // AnticipateInterpolator dips below the starting scale of 0.9 before growing to full size,
        // which gives a short bounce about the centre.
        scale.setInterpolator(new AnticipateInterpolator());
        scale.setDuration(200);
        chatContainer.startAnimation(scale);
    }

    private void slideInView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Starts 250 dp to the right, converted to pixels, and slides back to its own position;
        // being a property animator, it leaves the final translation in place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", DensityUtils.dpToPx(getContext(), 250), 0);
        animator.setDuration(300);
        animator.start();
    }

    private void slideOutView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Slides 250 dp to the left in 200 ms; when it ends, the listener sets GONE, so the panel
        // stops taking space and touches.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -DensityUtils.dpToPx(getContext(), 250));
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

    /**
     * One link in the bubble chain: it holds the view it animates and the step that view's rise
     * completes, and onAnimationEnd starts the next link.
     */
    class StepAnimationListener implements Animation.AnimationListener {

        private View target;
        private int step;

        StepAnimationListener(View view, int step) {
            this.target = view;
            this.step = step;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The bubble may be GONE from an earlier link, so it is shown again before it rises.
            if (target.getVisibility() != VISIBLE) {
                target.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding the bubble at the end stops it from reappearing at its start, since the rise
            // keeps no fill.
            target.setVisibility(GONE);
            switch (step) {
                case 1: {
                    Animation trans = createRiseAnimation();
                    trans.setAnimationListener(new StepAnimationListener(maleBubble, 2));
                    maleBubble.startAnimation(trans);
                    break;
                }
                // End of round one: panel one leaves to the left while panel two enters from the
                // right.
                case 2: {
                    View chatFirst = findViewById(R.id.chapter3_chat_one_layout);
                    View chatSecond = findViewById(R.id.chapter3_chat_two_layout);
                    slideOutView(chatFirst);
                    slideInView(chatSecond);
                    break;
                }
                case 3: {
                    Animation trans = createRiseAnimation();
                    trans.setAnimationListener(new StepAnimationListener(maleBubble, 4));
                    maleBubble.startAnimation(trans);
                    break;
                }
                case 4: {
                    Animation trans = createRiseAnimation();
                    trans.setAnimationListener(new StepAnimationListener(femaleBubble, 5));
                    femaleBubble.startAnimation(trans);
                    break;
                }
                // End of round two; no further listener is attached, so the chain stops here.
                case 5: {
                    findViewById(R.id.chapter3_bottom_layout).setVisibility(View.VISIBLE);
                    postDelayed(bellHintAction, 100);
                    break;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * A reused Runnable posted from step 5. It looks the view up on each run and raises it 60 dp
     * over 500 ms, and the property animator keeps it there.
     */
    private Runnable bellHintAction = new Runnable() {
        @Override
        public void run() {
            View bell = findViewById(R.id.chapter3_hm3);
            int dis = -DensityUtils.dpToPx(getContext(), 60);
            ObjectAnimator anim = ObjectAnimator.ofFloat(bell, "translationY", 0f, dis);
            anim.setDuration(500);
            anim.start();
        }
    };

}
