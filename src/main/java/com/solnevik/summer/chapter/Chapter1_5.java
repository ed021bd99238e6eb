/*
 * Picture-swiping page with six pictures. Like and close both advance; each step slides a snapshot
 * of the old picture off to the left while the next picture and a higher progress value are set
 * underneath. Clicking either button on the sixth picture fills the bar, disables both buttons and
 * calls runTransition after 500 ms. Looping chapter music starts when the page is shown.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;

import unnamed.BitmapUtils;
import unnamed.ClickHelper;

public class Chapter1_5 extends BaseChapterView {

    private TaskProgress progress;
    private ImageView contentImage;
    private ImageView shotImage;
    private View likeButton;
    private View closeButton;

    /**
     * Index of the picture shown, 0 to 5; it only increases.
     */
    private int stage = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ClickHelper.animateClick(view);
            switch (view.getId()) {
                case R.id.like:
                case R.id.close:
                    // On the last picture both buttons are disabled, so further taps cannot
                    // schedule a second runTransition.
                    if (stage == 5) {
                        likeButton.setEnabled(false);
                        closeButton.setEnabled(false);
                        progress.setProgress(100);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runTransition();
                            }
                        }, 500);
                    } else {
                        stage++;
                        showStage();
                    }
                    break;
            }
        }
    };

    public Chapter1_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }

    public Chapter1_5(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter1_5_layout, this);
        contentImage = findViewById(R.id.image_content);
        shotImage = findViewById(R.id.shot);
        progress = findViewById(R.id.progress);
        likeButton = findViewById(R.id.like);
        closeButton = findViewById(R.id.close);
        likeButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void onShown() {
        try {
            // Loop is true, so once the story has advanced, this music keeps playing after the
            // page hides.
            playBgm("chapt1_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the constructor, so stage 0 is drawn without the slide-out snapshot.
     */
    @Override
    protected void bindNextButton() {
        super.bindNextButton();
        showStage();
    }

    private void showStage() {
        // The snapshot must be taken before contentImage gets its new resource below; otherwise it
        // would copy the new picture instead of the old one.
        if (stage != 0) {
            // slide a snapshot of the previous picture out to the left
            Bitmap snapshot = BitmapUtils.fromView(contentImage);
            // If no bitmap could be made, shotImage keeps whatever it showed before.
            if (snapshot != null) {
                shotImage.setImageBitmap(snapshot);
            }
            shotImage.setVisibility(VISIBLE);
            shotImage.setX(0);
            // Moves the copy 50 px past its own width to the left, clear of where it started; each
            // call replaces the listener, which hides the copy when the slide ends.
            shotImage.animate().setDuration(300).translationX(-shotImage.getWidth() - 50).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shotImage.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
        // Progress is the stage as a fraction of six, truncated: 1/6 of 100 is 16.67, giving 16,
        // and 5/6 gives 83; the final 100 is set by the click handler.
        if (stage == 0) {
            contentImage.setImageResource(R.drawable.chapter1_fj1);
            progress.setProgress(0);
        } else if (stage == 1) {
            contentImage.setImageResource(R.drawable.chapter1_fj2);
            progress.setProgress(16);
        } else if (stage == 2) {
            contentImage.setImageResource(R.drawable.chapter1_fj3);
            progress.setProgress(33);
        } else if (stage == 3) {
            contentImage.setImageResource(R.drawable.chapter1_fj4);
            progress.setProgress(50);
        } else if (stage == 4) {
            contentImage.setImageResource(R.drawable.chapter1_fj5);
            progress.setProgress(66);
        } else if (stage == 5) {
            contentImage.setImageResource(R.drawable.chapter1_fj6);
            progress.setProgress(83);
        }
    }
}
