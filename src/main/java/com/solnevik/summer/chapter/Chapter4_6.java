/*
 * Reuses all of Chapter4_2's page: the inflation in initView, the next button and its delayed
 * fade-in. Only the layout resource returned by getLayoutId changes.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;

import com.solnevik.summer.R;

/**
 * 第四章第6节
 */

public class Chapter4_6 extends Chapter4_2 {
    public Chapter4_6(Context context) {
        super(context);
    }

    public Chapter4_6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chapter4_6_layout;
    }
}
