/*
 * A plain story page. initView inflates the layout that getLayoutId names into this view, finds
 * the next button and binds it. onShown later fades that button in after a fixed delay. Subclasses
 * change only the layout id.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

/**
 * 第四章第2节. Chapter 4's other plain pages (4_3 to 4_7, 4_11) are this page with their own
 * layout.
 */

public class Chapter4_2 extends BaseChapterView {
    public Chapter4_2(Context context) {
        super(context);
    }

    public Chapter4_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The base setup runs before this page adds its own layout.
        super.initView();
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        // Every layout returned by getLayoutId needs a view with id next, or nextButton is null
        // here and the fade in onShown cannot run.
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    /**
     * Called from initView, inside the constructor, so an override returns a constant.
     */
    protected int getLayoutId() {
        return R.layout.chapter4_2_layout;
    }

    @Override
    public void onShown() {
        super.onShown();
        // The next button is revealed with a 300 ms animation, 2.7 s after the page is shown.
        postDelayed(() -> ClickHelper.show(nextButton, 300), 2700);
    }
}
