/*
 * Shows a chapter-six screen: initView inflates the layout and binds the next button, and onShown
 * runs the base onShown, loops chapter6_bgm.mp3 and hands the next button to ClickHelper.show
 * after 2700 ms.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter6_1 extends BaseChapterView {
    public Chapter6_1(Context context) {
        super(context);
    }

    public Chapter6_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The base initView runs before this layout is inflated into the view.
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter6_1_layout, this);
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    @Override
    public void onShown() {
        super.onShown();
        // A playBgm failure is only logged, so the next-button timer is still scheduled.
        try {
            playBgm("chapter6_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDelayed(() -> showNextButton(), 2700);
    }

    private void showNextButton() {
        ClickHelper.show(nextButton, 300);
    }
}
