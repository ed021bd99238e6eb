/*
 * Inflates the scene, takes its next button from the layout, and 2.7 seconds after construction
 * reveals it through ClickHelper.show with 300.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter2_1 extends BaseChapterView {

    public Chapter2_1(Context context) {
        this(context, null);
    }

    public Chapter2_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Called after initView so that nextButton has already been assigned from the layout.
        bindNextButton();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chapter2_1_layout, this);
        this.nextButton = findViewById(R.id.next);

        // The delay starts when the view is built, not when it is shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ClickHelper.show(nextButton, 300);
            }
        }, 2700);
    }
}
