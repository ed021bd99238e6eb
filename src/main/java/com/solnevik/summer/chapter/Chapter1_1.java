/*
 * First story page: inflates its layout, takes the next button from it, and reveals it through
 * ClickHelper.show 2.7 seconds after construction, leaving the click wiring to bindNextButton.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter1_1 extends BaseChapterView {

    public Chapter1_1(Context context) {
        this(context, null);
    }

    public Chapter1_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindNextButton();
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter1_1_layout, this);
        nextButton = findViewById(R.id.next);
        // The delay counts from construction, not from onShown, which this page does not override.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ClickHelper.show(nextButton, 300);
            }
        }, 2700);
    }
}
