/*
 * Inflates a static scene, takes its next button from the layout and makes that button visible
 * three seconds after the view is built. Showing the view starts the chapter music with false as
 * the second argument.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

public class Chapter1_8 extends BaseChapterView {

    public Chapter1_8(Context context) {
        // Delegates to the two-argument constructor so the layout is inflated only once.
        this(context, null);
    }

    public Chapter1_8(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Runs after initView has assigned nextButton from the layout.
        bindNextButton();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chapter1_8_layout, this);
        this.nextButton = findViewById(R.id.next);

        // The 3000 ms delay is counted from construction, not from onShown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                nextButton.setVisibility(VISIBLE);
            }
        }, 3000);
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapt1_bgm.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindNextButton() {
        // Adds nothing to the base behaviour.
        super.bindNextButton();
    }
}
