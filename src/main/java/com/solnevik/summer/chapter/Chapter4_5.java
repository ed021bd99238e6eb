/*
 * Reuses all of Chapter4_2's page: the inflation in initView, the next button and its delayed
 * fade-in. Only the layout resource returned by getLayoutId changes.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;

import com.solnevik.summer.R;

/**
 * 第四章第5节
 */

public class Chapter4_5 extends Chapter4_2 {
    public Chapter4_5(Context context) {
        super(context);
    }

    public Chapter4_5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chapter4_5_layout;
    }
}
