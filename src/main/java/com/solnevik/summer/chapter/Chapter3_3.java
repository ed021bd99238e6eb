/*
 * Inflates the chapter3_3 layout and starts the chapter3_bg.mp3 track through playBgm each time
 * the chapter is shown.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

public class Chapter3_3 extends BaseChapterView {

    public Chapter3_3(Context context) {
        super(context);
        initViews(context);
    }

    public Chapter3_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter3_3_layout, this);
    }

    @Override
    public void onShown() {
        // Errors from starting the track are only printed; the chapter still shows, and nothing
        // retries.
        try {
            playBgm("chapter3_bg.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
