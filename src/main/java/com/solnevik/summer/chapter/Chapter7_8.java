/*
 * Chapter screen that inflates chapter7_8_layout and makes its own image button call showNext on
 * click. startChapter plays the looping chapter music.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter7_8 extends BaseChapterView {
    public Chapter7_8(Context context) {
        this(context,null);
    }

    public Chapter7_8(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    private void inflateViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter7_8_layout,this);
        // This local variable has the inherited field's name. This class never assigns nextButton
        // or calls setupNext, so only this listener advances the chapter.
        ImageView nextButton = findViewById(R.id.chapter7_8_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
