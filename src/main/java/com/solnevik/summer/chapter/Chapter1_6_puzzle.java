/*
 * Four-piece drag puzzle in which each draggable piece has a matching target slot view at the same
 * index in a second id array. When a drag starts, every piece is tagged with its slot's left/top
 * as a Point. While dragging, movement is limited by this view's own edges. After each settle, the
 * piece image is swapped and a counter rises. When the counter reaches the number of draggable
 * ids, the finish listener receives this view.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

public class Chapter1_6_puzzle extends ChapterDragView {

    /**
     * Paired by index with pieceBatIds: piece i belongs in slot i, so both arrays must keep the
     * same length and order.
     */
    private static final int pieceIds[] = {
            R.id.chapter1_6_pt_1, R.id.chapter1_6_pt_2,
            R.id.chapter1_6_pt_3, R.id.chapter1_6_pt_4,
    };

    private static final int[] pieceBatIds = {
            R.id.chapter1_6_pt_1_bat, R.id.chapter1_6_pt_2_bat,
            R.id.chapter1_6_pt_3_bat, R.id.chapter1_6_pt_4_bat,
    };

    /**
     * Counts settles only; it is never decremented or reset, so it also counts a piece that
     * settles more than once.
     */
    private int placedCount = 0;

    public Chapter1_6_puzzle(Context context) {
        super(context);
    }

    public Chapter1_6_puzzle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter1_6_puzzle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Whatever id array is set here is walked alongside pieceBatIds in onDragStart, so it must
        // not be longer than that array.
        setCanDragChildrenIds(pieceIds);
    }

    @Override
    protected void onDragStart() {
        // Recomputed on every drag start, so a slot that moves after layout still gives the
        // current position.
        if (canDragChildrenIds != null
                && canDragChildrenIds.length > 0) {
            final int count = canDragChildrenIds.length;
            for (int i = 0; i < count; i++) {
                // Each draggable piece remembers the position of its target slot
                Point point = new Point();
                View placeholder = findViewById(pieceBatIds[i]);
                // A missing slot leaves the Point at (0, 0), and the piece still gets that tag.
                if (null != placeholder) {
                    // getLeft/getTop are relative to the slot's parent, not to the screen.
                    point.x = placeholder.getLeft();
                    point.y = placeholder.getTop();
                }

                View dragView = findViewById(canDragChildrenIds[i]);
                if (null != dragView) {
                    dragView.setTag(point);
                }
            }
        }
    }

    /**
     * The bounds are this view's getLeft/getRight, which are in its parent's coordinates, compared
     * with the piece's left.
     */
    @Override
    protected boolean canDragHorizontally(float deltaX, float left, float top, int dragWidth, int dragHeight) {
        // At or past the left edge, only a non-negative deltaX passes. At the right edge, only a
        // non-positive deltaX passes. Strictly inside, any value passes.
        if (left <= getLeft() && deltaX >= 0) {
            return true;
        }

        if (left + dragWidth >= getRight() && deltaX <= 0) {
            return true;
        }
        if (left > getLeft() && left + dragWidth < getRight()) {
            return true;
        }
        // Reached only when none of the three cases match, and the base class then decides.
        return super.canDragHorizontally(deltaX, left, top, dragWidth, dragHeight);
    }

    @Override
    protected boolean canDragVertically(float deltaY, float left, float top, int dragWidth, int dragHeight) {
        // The bottom test uses strict >, so a piece exactly touching the bottom falls through. For
        // example, with getTop 0, getBottom 1000, dragHeight 200 and top 800, the sum is 800 + 200
        // = 1000, which is neither > nor < 1000, so super decides.
        if (top <= getTop() && deltaY >= 0) {
            return true;
        }
        if (top + dragHeight > getBottom() && deltaY <= 0) {
            return true;
        }
        if (top > getTop() && top + dragHeight < getBottom()) {
            return true;
        }
        return super.canDragVertically(deltaY, left, top, dragWidth, dragHeight);
    }

    @Override
    protected void onDragSettled(View dragView) {
        // Swaps the settled piece's image using the piece/slot id pairs before the count is
        // updated.
        swapDragImage(dragView, pieceIds, pieceBatIds);
        placedCount++;
        int total = canDragChildrenIds.length;
        // With four pieces, the fourth settle notifies the listener. Because the test is >=, any
        // later settle notifies it again.
        if (placedCount >= total) {
            if (onDragFinishListener != null) {
                onDragFinishListener.onDragFinished(this);
            }
        }
    }
}
