/*
 * The second-round drag panel: five draggable children, each matched by index with a view from
 * batIds. init registers the ids and reads the screen width, and onDragStart tags each child with
 * its matched view's position. The canDrag overrides bound horizontal moves and allow any vertical
 * move. onDragSettled swaps images and counts settled drags, calling the listener with this panel
 * once the count reaches the number of registered ids.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

import unnamed.DensityUtils;

public class Chapter3_5_chatTwo extends ChapterDragView {

    /**
     * Index i here matches index i in batIds; onDragStart walks batIds up to the registered id
     * count, so the two arrays must stay the same length.
     */
    private static final int[] dragChildIds = {R.id.chapter3_chat2_1,
            R.id.chapter3_chat2_2,
            R.id.chapter3_chat2_3,
            R.id.chapter3_chat2_4,
            R.id.chapter3_chat2_5};

    private static final int[] batIds = {R.id.chapter3_chat2_1_bat,
            R.id.chapter3_chat2_2_bat,
            R.id.chapter3_chat2_3_bat,
            R.id.chapter3_chat2_4_bat,
            R.id.chapter3_chat2_5_bat};

    private int screenWidth;

    public Chapter3_5_chatTwo(Context context) {
        super(context);
    }

    public Chapter3_5_chatTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter3_5_chatTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context ctx) {
        super.init(ctx);
        setCanDragChildrenIds(dragChildIds);
        // Read after the ids are registered, in pixels, and used only by canDragHorizontally.
        screenWidth = DensityUtils.getScreenWidth(ctx);
    }

    @Override
    protected void onDragStart() {
        if (canDragChildrenIds == null || canDragChildrenIds.length <= 0) {
            return;
        }

        int len = canDragChildrenIds.length;
        for (int i = 0; i < len; i++) {
            Point p = new Point();
            View bat = findViewById(batIds[i]);
            if (bat != null) {
                // These are positions within the matched view's parent, not screen coordinates.
                p.x = bat.getLeft();
                p.y = bat.getTop();
            }
            View v = findViewById(canDragChildrenIds[i]);
            if (v != null) {
                v.setTag(p);
            }
        }
    }

    @Override
    protected boolean canDragHorizontally(float deltaX, float viewX, float viewY, int viewW, int viewH) {
        // At or left of the left edge, only rightward moves pass.
        if (viewX <= 0 && deltaX >= 0) {
            return true;
        }

        // right is the view's right edge. For example, viewW 1000 and viewX 100 give 1100, past
        // the edge of a 1080 px screen, so the move is allowed only if deltaX is at most 0.
        float right = viewW + viewX;
        if (right >= screenWidth && deltaX <= 0) {
            return true;
        }

        // Example: viewX 200 and viewW 800 give right 1000 on a 1080 px screen, so the view lies
        // fully inside and this test allows a move in either direction.
        if (viewX > 0 && right < screenWidth) {
            return true;
        }

        return super.canDragHorizontally(deltaX, viewX, viewY, viewW, viewH);
    }

    /**
     * Every settle call counts, including repeats; with five ids, the listener fires on the fifth
     * call and on each later one.
     */
    private int finishedCount = 0;

    @Override
    protected void onDragSettled(View view) {
        swapDragImage(view, dragChildIds, batIds);

        finishedCount++;
        if (finishedCount >= canDragChildrenIds.length && onDragFinishListener != null) {
            // This panel passes itself, so Chapter3_5 tells the rounds apart by its id.
            onDragFinishListener.onDragFinished(this);
        }
    }

    @Override
    protected boolean canDragVertically(float deltaY, float viewX, float viewY, int viewW, int viewH) {
        return true;
    }

}
