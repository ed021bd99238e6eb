/*
 * Inflates the chapter3_1 layout and hands its next button to bindNextButton; both constructors
 * run the same setup.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

public class Chapter3_1 extends BaseChapterView {

    public Chapter3_1(Context context) {
        // Calls super(context) directly instead of chaining to the two-argument constructor, so
        // initViews appears in each.
        super(context);
        initViews(context);
    }

    public Chapter3_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter3_1_layout, this);
        nextButton = findViewById(R.id.chapter3_1_next);
        bindNextButton();
    }
}
