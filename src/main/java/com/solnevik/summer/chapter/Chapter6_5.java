/*
 * Shows a static chapter screen whose next button is revealed late. onShown starts the looping
 * chapter music and, 2700 ms later, hands the next button to ClickHelper.show.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter6_5 extends BaseChapterView {
    public Chapter6_5(Context context) {
        super(context);
    }

    public Chapter6_5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(getContext())
                .inflate(R.layout.chapter6_5_layout, this);
        // Assigned before bindNextButton, so the inherited field holds this layout's button when
        // the binding runs.
        nextButton = findViewById(R.id.next);
        bindNextButton();
    }

    @Override
    public void onShown() {
        try {
            playBgm("chapter6_bgm.mp3",true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Waits 2700 ms after the chapter is shown, then passes the button to
        // ClickHelper.show with 300.
        postDelayed(()-> showNextButton(),2700);
    }

    private void showNextButton() {
        ClickHelper.show(nextButton,300);
    }

}
