/*
 * A chapter screen that inflates its layout and binds the next button when it is constructed.
 * onShown starts the looping chapter music, printing the stack trace if playback throws. 2.7 s
 * later, showNextButton hands the next button to ClickHelper.show with 300.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

import unnamed.ClickHelper;

public class Chapter5_5 extends BaseChapterView {

    public Chapter5_5(Context context) {
        this(context, null);
    }

    public Chapter5_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindNextButton();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_5_layout, this);
        nextButton = findViewById(R.id.next);
    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postDelayed(this::showNextButton, 2700);
    }

    private void showNextButton() {
        ClickHelper.show(nextButton, 300);
    }

}
