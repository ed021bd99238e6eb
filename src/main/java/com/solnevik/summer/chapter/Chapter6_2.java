/*
 * Shows a chapter screen whose panel view starts animating 500 ms after the screen is shown; when
 * the panel reports a touch on its next rectangle, the screen moves on by clicking the next button
 * in code.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.PaintOutPanelView;

public class Chapter6_2 extends BaseChapterView {
    private PaintOutPanelView panel;
    public Chapter6_2(Context context) {
        super(context);
    }

    public Chapter6_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext()).inflate(R.layout.chapter6_2_layout, this);
        panel = findViewById(R.id.chapter6_2_panel);
        nextButton = findViewById(R.id.next);
        // The next button is bound before the panel listener is set, so performClick reaches the
        // handler from bindNextButton.
        bindNextButton();
        panel.setOnTouchNextRectListener(() -> {
            performNext();
        });
    }

    private void performNext() {
        // performClick goes through the same click listener as a real tap, so both paths move on
        // the same way.
        nextButton.performClick();
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The panel animation starts 500 ms after the screen is shown, after the music call.
        postDelayed(() -> startPanelAnimation(), 500);
    }

    private void startPanelAnimation() {
        panel.startAnimation();
    }
}
