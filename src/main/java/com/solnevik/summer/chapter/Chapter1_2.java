/*
 * Page that starts the chapter music when shown. After 3 seconds it fades out the flower animation
 * and shows a framed photo with a camera sound, and one second later it swaps in the offer
 * background and picture and reveals the next button. The next button is bound at construction but
 * stays hidden until that last step.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

import unnamed.AudioPlayer;

public class Chapter1_2 extends BaseChapterView {

    private FlowerAnimationView flowerView;
    private ImageView photoImage;
    private ImageView bgImage;

    public Chapter1_2(Context context) {
        this(context, null);
    }

    public Chapter1_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter1_2_layout, this);
        flowerView = findViewById(R.id.flower);
        nextButton = findViewById(R.id.next);
        bgImage = findViewById(R.id.bg);
        photoImage = findViewById(R.id.photo);
    }

    @Override
    public void onShown() {
        try {
            // Loop is false, so this music stops when the window hides, even after the story has
            // advanced.
            playBgm("chapt1_bgm.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFlower();
                showPhoto();
            }
        }, 3000);
    }

    private void hideFlower() {
        // Stops the flower view's own timers first, then fades it to alpha 0 over 300 ms; the view
        // stays in the layout.
        flowerView.stopTimers();
        flowerView.animate().alpha(0).setDuration(300).start();
    }

    private void showPhoto() {
        try {
            AudioPlayer.getInstance().playSound(getContext(), "camera.mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoImage.setVisibility(VISIBLE);
        photoImage.setImageResource(R.drawable.kuang);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showOffer();
            }
        }, 1000);
    }

    private void showOffer() {
        bgImage.setImageResource(R.drawable.offer_bg);
        photoImage.setImageResource(R.drawable.offer);
        nextButton.setVisibility(VISIBLE);
    }
}
