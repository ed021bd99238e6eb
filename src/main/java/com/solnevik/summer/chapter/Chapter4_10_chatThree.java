/*
 * Adds no behaviour of its own: the single constructor forwards the context and XML attributes to
 * Chapter4_10_chatOne.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The third chat of 第四章第10节. Its bubbles and slots carry chat one's ids inside this panel, so chat one's
 * rule drives it.
 */
public class Chapter4_10_chatThree extends Chapter4_10_chatOne {

    public Chapter4_10_chatThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
