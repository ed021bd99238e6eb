/*
 * Shows a thank-you image and then the next button, each fading in over 500 ms after the chapter
 * is shown.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter2_6 extends BaseChapterView {

    ImageView thankView;

    public Chapter2_6(Context context) {
        this(context, null);
    }

    public Chapter2_6(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter2_6_layout, this);
        thankView = findViewById(R.id.chapter2_6_thk_iv);
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    @Override
    public void onShown() {
        // Delays count from onShown: the image fades from 2000 to 2500 ms and the button from 3000
        // to 3500 ms, leaving a 500 ms gap.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                thankView.animate().alpha(1).setDuration(500).start();
            }
        }, 2000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Made visible before the alpha animation so the fade can be seen.
                nextButton.setVisibility(VISIBLE);
                nextButton.animate().alpha(1).setDuration(500).start();
            }
        }, 3000);
    }
}
