/*
 * Five-bubble drag puzzle for the second chat, working the same way as the first one. Starting a
 * drag tags each bubble with its paired slot's left/top, read by index from the slot id array.
 * Drag limits are tested against 0 and the screen size read once in init. Every settle swaps the
 * bubble image and raises a counter. The finish listener is told about this view once the counter
 * reaches the number of draggable ids.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter1_7_chatTwo extends ChapterDragView {

    /**
     * Index i here pairs with bubbleBatIds[i], so both arrays need five entries in matching order.
     */
    private static final int[] bubbleIds = {
            R.id.chapter1_7_chat2_t1, R.id.chapter1_7_chat2_t2, R.id.chapter1_7_chat2_t3,
            R.id.chapter1_7_chat2_t4, R.id.chapter1_7_chat2_t5,
    };

    private static final int[] bubbleBatIds = {
            R.id.chapter1_7_chat2_t1_bat, R.id.chapter1_7_chat2_t2_bat, R.id.chapter1_7_chat2_t3_bat,
            R.id.chapter1_7_chat2_t4_bat, R.id.chapter1_7_chat2_t5_bat,
    };

    /**
     * Rises once per settle and is never lowered.
     */
    private int placedCount = 0;
    /**
     * Screen size captured in init and used as the fixed drag bounds.
     */
    private int screenWidth, screenHeight;

    public Chapter1_7_chatTwo(Context context) {
        super(context);
    }

    public Chapter1_7_chatTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter1_7_chatTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The ids set here are walked in onDragStart against bubbleBatIds, which has only five
        // entries.
        setCanDragChildrenIds(bubbleIds);
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
    }

    @Override
    protected void onDragStart() {
        if (canDragChildrenIds != null
                && canDragChildrenIds.length > 0) {
            final int count = canDragChildrenIds.length;
            for (int i = 0; i < count; i++) {
                // Each draggable bubble remembers the position of its target slot
                Point point = new Point();
                // A missing slot view leaves the tag at (0, 0) rather than skipping the bubble.
                View placeholder = findViewById(bubbleBatIds[i]);
                if (null != placeholder) {
                    point.x = placeholder.getLeft();
                    // Coordinates are relative to the slot's parent.
                    point.y = placeholder.getTop();
                }

                View dragView = findViewById(canDragChildrenIds[i]);
                if (null != dragView) {
                    dragView.setTag(point);
                }
            }
        }
    }

    @Override
    protected boolean canDragHorizontally(float deltaX, float left, float top, int dragWidth, int dragHeight) {
        // At or left of 0, only a non-negative deltaX passes. At or past screenWidth, only a
        // non-positive deltaX passes. Fully inside, any value passes.
        if (left <= 0 && deltaX >= 0) {
            return true;
        }

        // Example: screenWidth 1080, dragWidth 200 and left 880 put the right edge at 1080. A
        // negative deltaX passes here. A positive one fails this test and the next one (880 + 200
        // < 1080 is false), so super decides.
        if (left + dragWidth >= screenWidth && deltaX <= 0) {
            return true;
        }
        if (left > 0 && left + dragWidth < screenWidth) {
            return true;
        }
        return super.canDragHorizontally(deltaX, left, top, dragWidth, dragHeight);
    }

    @Override
    protected boolean canDragVertically(float deltaY, float left, float top, int dragWidth, int dragHeight) {
        if (top <= 0 && deltaY >= 0) {
            return true;
        }
        // Strict >, unlike the >= on the right edge, so a bottom that exactly equals screenHeight
        // goes to super.
        if (top + dragHeight > screenHeight && deltaY <= 0) {
            return true;
        }
        if (top > 0 && top + dragHeight < screenHeight) {
            return true;
        }
        return super.canDragVertically(deltaY, left, top, dragWidth, dragHeight);
    }

    @Override
    protected void onDragSettled(View dragView) {
        // The image swap happens before the count is taken.
        swapDragImage(dragView, bubbleIds, bubbleBatIds);
        placedCount++;
        int total = canDragChildrenIds.length;
        // With five bubbles, the fifth settle notifies the listener, and every later settle
        // notifies it again.
        if (placedCount >= total) {
            if (onDragFinishListener != null) {
                onDragFinishListener.onDragFinished(this);
            }
        }
    }
}
