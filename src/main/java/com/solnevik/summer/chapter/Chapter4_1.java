/*
 * Shows a scene from its layout and, once it is on screen, reveals the next button through
 * ClickHelper after a fixed delay.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

/**
 * 第四章第1节
 */

public class Chapter4_1 extends BaseChapterView {
    public Chapter4_1(Context context) {
        super(context);
    }

    public Chapter4_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter4_1_layout, this);
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    @Override
    public void onShown() {
        super.onShown();
        // The delay is posted on this view, so the reveal runs 2700 ms after onShown on the UI
        // thread.
        postDelayed(this::showNextButton, 2700);
    }


    private void showNextButton() {
        ClickHelper.show(nextButton, 300);
    }
}
