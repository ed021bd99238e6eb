package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter4_10_chatOne extends ChapterDragView {

    /**
     * Parallel to batIds: the i-th draggable view belongs to the i-th target view, so both arrays
     * need the same length and order.
     */
    private static final int[] canDragChildrenIds2 = {R.id.chapter4_10_chat1_t1, R.id.chapter4_10_chat1_t2,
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
        setCanDragChildrenIds(canDragChildrenIds2);
        // The drag limits below are checked against the screen size, not this view's size.
        containerWidth = DensityUtils.getScreenWidth(context);
        containerHeight = DensityUtils.getScreenHeight(context);
    }

    /**
     * Before a drag, each draggable is tagged with its target's left/top as a Point. If the target
     * is missing, the tag is (0, 0).
     */
    @Override
    protected void onDragStart() {
        if (canDragChildrenIds != null && canDragChildrenIds.length > 0) {
            for (int i = 0, size = canDragChildrenIds.length; i < size; ++i) {
                Point point = new Point();
                View flower = findViewById(batIds[i]);
                if (flower != null) {
                    point.x = flower.getLeft();
                    point.y = flower.getTop();
                }
                View view = findViewById(canDragChildrenIds[i]);
                if (view != null) {
                    view.setTag(point);
                }
            }
        }
    }

    @Override
    protected boolean canDragHorizontally(float dragDirectionX, float deltaX, float deltaY, int l, int t) {
        if (deltaX <= 0 && dragDirectionX >= 0) {
            return true;
        }
        float right = l + deltaX;
        if (right >= containerWidth && dragDirectionX <= 0) {
            return true;
        }
        if (deltaX > 0 && right < containerWidth) {
            return true;
        }
        return super.canDragHorizontally(dragDirectionX, deltaX, deltaY, l, t);
    }

    /**
     * Unlike the horizontal check, a bottom exactly at containerHeight with a positive deltaY
     * matches no case here and falls through to the base check.
     */
    @Override
    protected boolean canDragVertically(float dragDirectionY, float deltaX, float deltaY, int l, int t) {
        if (deltaY <= 0 && dragDirectionY >= 0) {
            return true;
        }
        float bot = t + deltaY;
        if (bot > containerHeight  && dragDirectionY <= 0) {
            return true;
        }
        if (deltaY > 0 && bot < containerHeight) {
            return true;
        }
        return super.canDragVertically(dragDirectionY, deltaX, deltaY, l, t);
    }

    private int dragCount = 0;

    @Override
    protected void onDragSettled(View dragView) {
        swapDragImage(dragView, canDragChildrenIds2, batIds);

        ++dragCount;
        // This fires once the number of settles reaches the number of draggables, which is five.
        // Because the test is >=, it fires again on every settle after that.
        if (dragCount >= canDragChildrenIds.length && onDragFinishListener != null) {
            onDragFinishListener.onDragFinished(this);
        }
    }
}
