/*
 * A chapter screen with no interaction of its own. The constructor inflates the layout, finds the
 * next button and binds it, and onShown starts the looping chapter music, printing the stack trace
 * if playback throws.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.solnevik.summer.R;

public class Chapter5_12 extends BaseChapterView {

    public Chapter5_12(Context context) {
        this(context, null);
    }

    public Chapter5_12(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        bindNextButton();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter5_12_layout, this);
        nextButton = findViewById(R.id.next);
    }

    @Override
    public void onShown() {
        try {
            playBgm("music5.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
