/*
 * Inflates the chapter3_2 layout and, when the chapter is shown, starts chapter3_bg.mp3, the same
 * track Chapter3_3 uses.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.solnevik.summer.R;

public class Chapter3_2 extends BaseChapterView {

    public Chapter3_2(Context context) {
        super(context);
        initViews(context);
    }

    public Chapter3_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chapter3_2_layout, this);
    }

    @Override
    public void onShown() {
        // Any exception from playBgm is printed and dropped, so a failed track leaves the chapter
        // running without music.
        try {
            playBgm("chapter3_bg.mp3", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
