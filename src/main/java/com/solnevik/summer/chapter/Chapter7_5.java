/*
 * Chapter screen whose only way forward is its submit button. The click listener set at inflation
 * calls showNext, and startChapter just starts the looping chapter music.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;

public class Chapter7_5 extends BaseChapterView {

    private View submitButton;
    public Chapter7_5(Context context) {
        this(context,null);
    }

    public Chapter7_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    private void inflateViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter7_5_layout,this);
        submitButton = findViewById(R.id.chapter7_5_submit);
        // No timer or setupNext call is used here, so the chapter stays until this view is tapped.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
    }

    @Override
    public void startChapter() {
        try {
            playMusic("chapter7_bgm.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
