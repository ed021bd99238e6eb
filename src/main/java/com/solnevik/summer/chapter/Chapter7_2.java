/*
 * Chapter screen that inflates chapter7_2_layout and hooks up the next button; startChapter starts
 * the looping chapter music and later fades that button in.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

import unnamed.ViewAnimator;

public class Chapter7_2 extends BaseChapterView {
    public Chapter7_2(Context context) {
        this(context,null);
    }

    public Chapter7_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
        setupNext();
    }

    private void inflateViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter7_2_layout,this);
        nextButton = findViewById(R.id.next);
    }
    @Override
    public void startChapter() {
        try {
            playMusic("chapter7_bgm.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button starts fading at 2700 ms and, with the 300 ms fade, is fully shown about 3000
        // ms after startChapter.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimator.fadeIn(nextButton,300);
            }
        },2700);
    }
}
