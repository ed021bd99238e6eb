/*
 * Gives five draggable pieces, each paired by array position with a target view; a piece's tag is
 * set to its target's top-left corner when a drag starts. Drag limits use the screen size as the
 * container. Each settled drag counts toward the five needed before the registered listener, which
 * Chapter4_10 sets to itself, is told this chat is finished.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter4_10_chatOne extends ChapterDragView {

    private static final int[] dragChildIds = {R.id.chapter4_10_chat1_t1, R.id.chapter4_10_chat1_t2,
            R.id.chapter4_10_chat1_t3, R.id.chapter4_10_chat1_t4, R.id.chapter4_10_chat1_t5};
    private static final int[] batIds = {R.id.chapter4_10_chat1_t1_bat, R.id.chapter4_10_chat1_t2_bat,
            R.id.chapter4_10_chat1_t3_bat, R.id.chapter4_10_chat1_t4_bat, R.id.chapter4_10_chat1_t5_bat};

    public Chapter4_10_chatOne(Context context) {
        super(context);
    }

    public Chapter4_10_chatOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter4_10_chatOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int containerWidth;
    private int containerHeight;

    @Override
    protected void init(Context context) {
        super.init(context);
        setCanDragChildrenIds(dragChildIds);
        // The bounds are the screen's width and height, not this view's measured size.
        containerWidth = DensityUtils.getScreenWidth(context);
        containerHeight = DensityUtils.getScreenHeight(context);
    }

    @Override
    protected void onDragStart() {
        // Positions are read at drag start, after layout. A missing target leaves the point at (0,
        // 0).
        if (canDragChildrenIds != null && canDragChildrenIds.length > 0) {
            for (int i = 0, size = canDragChildrenIds.length; i < size; ++i) {
                Point point = new Point();
                View target = findViewById(batIds[i]);
                if (target != null) {
                    point.x = target.getLeft();
                    point.y = target.getTop();
                }
                View view = findViewById(canDragChildrenIds[i]);
                if (view != null) {
                    view.setTag(point);
                }
            }
        }
    }

    @Override
    protected boolean canDragHorizontally(float deltaX, float viewX, float viewY, int viewW, int viewH) {
        // A piece may move right when at or past the left edge, left when its right side is at or
        // past the screen width, and any way when fully inside. Example: on a screen 1080 wide, a
        // piece 200 wide at x 900 reaches 1100, so a move of +10 falls to the base check.
        if (viewX <= 0 && deltaX >= 0) {
            return true;
        }
        float right = viewW + viewX;
        if (right >= containerWidth && deltaX <= 0) {
            return true;
        }
        if (viewX > 0 && right < containerWidth) {
            return true;
        }
        return super.canDragHorizontally(deltaX, viewX, viewY, viewW, viewH);
    }

    /**
     * Unlike the horizontal check, a bottom exactly at containerHeight with a positive viewY
     * matches no case here and falls through to the base check.
     */
    @Override
    protected boolean canDragVertically(float deltaY, float viewX, float viewY, int viewW, int viewH) {
        if (viewY <= 0 && deltaY >= 0) {
            return true;
        }
        float bottom = viewH + viewY;
        if (bottom > containerHeight  && deltaY <= 0) {
            return true;
        }
        if (viewY > 0 && bottom < containerHeight) {
            return true;
        }
        return super.canDragVertically(deltaY, viewX, viewY, viewW, viewH);
    }

    private int dragCount = 0;

    @Override
    protected void onDragSettled(View dragView) {
        // Settle events are counted, not distinct pieces, and the count is never reset, so the
        // finish call fires on the fifth settle and on every one after.
        swapDragImage(dragView, dragChildIds, batIds);

        ++dragCount;
        if (dragCount >= canDragChildrenIds.length && onDragFinishListener != null) {
            onDragFinishListener.onDragFinished(this);
        }
    }
}
