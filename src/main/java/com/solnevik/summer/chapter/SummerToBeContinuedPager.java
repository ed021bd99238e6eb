/*
 * Shows the to-be-continued animated image across the whole page. Both constructors call
 * addGifView after the base constructor, which adds a GifImageView sized to match its parent and
 * then sets the drawable.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevik.summer.R;

import pl.droidsonroids.gif.GifImageView;

public class SummerToBeContinuedPager extends BaseChapterView {
    public SummerToBeContinuedPager(Context context) {
        super(context);
        addGifView(context);
    }

    public SummerToBeContinuedPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addGifView(context);
    }

    private void addGifView(Context context) {
        GifImageView gifImageView = new GifImageView(context);
        // Match-parent in both directions makes the image cover the page.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(layoutParams);
        addView(gifImageView);
        gifImageView.setImageResource(R.drawable.icon_to_be_continued);
    }
}
