/*
 * Drag puzzle in which nine shoe views are moved into a box. Setup registers the shoe ids and side
 * margins; each drag start reads the box top and tags every shoe with a target rectangle; the two
 * drag checks limit moves depending on whether a shoe sits wholly above the box; and each settled
 * drop adds to a count that, at nine, runs the parent chapter's transition.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

public class Chapter3_2_puzzle extends ChapterDragView {

    private static final int[] shoeIds = new int[]{
            R.id.chapter3_2_shoes_1,
            R.id.chapter3_2_shoes_2,
            R.id.chapter3_2_shoes_3,
            R.id.chapter3_2_shoes_4,
            R.id.chapter3_2_shoes_5,
            R.id.chapter3_2_shoes_6,
            R.id.chapter3_2_shoes_7,
            R.id.chapter3_2_shoes_8,
            R.id.chapter3_2_shoes_9
    };

    public Chapter3_2_puzzle(Context context) {
        super(context);
    }

    public Chapter3_2_puzzle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chapter3_2_puzzle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int boxTop;
    private int leftMargin;
    private int rightMargin;

    @Override
    protected void init(Context context) {
        super.init(context);
        setCanDragChildrenIds(shoeIds);
        // The 30 dp left and 60 dp right margins narrow the sides once a shoe is level with the
        // box.
        leftMargin = dpToPx(30);
        rightMargin = dpToPx(60);
    }

    @Override
    protected void onDragStart() {
        View boxView = findViewById(R.id.chapter3_2_box);
        View box2View = findViewById(R.id.chapter3_2_box2);
        // If either box is missing, the method returns and leaves boxTop and the tags as they
        // were.
        if (boxView == null || box2View == null) {
            return;
        }
        // boxTop is written only here and read by both drag checks; it stays 0 until a drag start
        // finds both boxes.
        boxTop = boxView.getTop();
        if (canDragChildrenIds != null && canDragChildrenIds.length > 0) {
            int top = boxTop;
            int bottom = box2View.getBottom() ;
            int left = dpToPx(40);
            int right = getWidth() - dpToPx(70);
            for (int id : canDragChildrenIds) {
                View shoeView = findViewById(id);
                if (shoeView != null) {
                    // Each shoe gets its own Rect, running from 40 dp in from the left to 70 dp
                    // short of the width, and from the box top to box2's bottom.
                    shoeView.setTag(new Rect(left, top, right, bottom));
                }
            }
        }
    }


    @Override
    protected boolean canDragHorizontally(float dx, float ivLeft, float ivTop, int width, int height) {
        // A shoe is above the box only when its bottom edge is above boxTop: with boxTop 800 and
        // height 100, top 650 is above, top 720 is not.
        boolean aboveBox = ivTop < (boxTop - height);
        if (aboveBox) {  //在 容器内
            if (ivLeft <= getLeft() && dx >= 0) {          //向右  到达 逻辑最左边
                return true;
            }
            if (ivLeft + width >= getRight() && dx <= 0) {  //向左  到达 逻辑最右边
                return true;
            }
            // Strictly inside the edges any horizontal move passes; at an edge only a move back
            // inward passes.
            if (ivLeft > this.getLeft() && (ivLeft + width < this.getRight())) {
                return true;
            }
        } else { // 非 容器内
            if (ivLeft <= getLeft() + leftMargin && dx >= 0) {          //向右  到达 逻辑最左边
                return true;
            }
            if (ivLeft + width >= getRight() - rightMargin && dx <= 0) {  //向左  到达 逻辑最右边
                return true;
            }
            // Level with the box, the same rule applies with the edges pulled in by leftMargin and
            // rightMargin.
            if (ivLeft > this.getLeft() + leftMargin && (ivLeft + width < this.getRight() - rightMargin)) {
                return true;
            }
        }
        // When no case matches, the base class decides.
        return super.canDragHorizontally(dx, ivLeft, ivTop, width, height);
    }

    @Override
    protected boolean canDragVertically(float dy, float ivLeft, float ivTop, int width, int height) {
        boolean aboveBox = ivTop < (boxTop - height);
        if (aboveBox) {             //在 容器内
            if (ivTop <= getTop() && dy >= 0) {         //到达最上方
                return true;
            }
            if (ivTop > this.getTop() && ivTop < (boxTop - height)) {
                return true;
            }
        } else {                //非 容器内
            if (ivTop + height >= getBottom() && dy <= 0) {//到达最下方
                return true;
            }
            // In the side strips outside the margins, a shoe whose bottom reaches the box top may
            // move up; between the margins it may move freely while strictly inside the view's top
            // and bottom.
            if ((ivLeft < getLeft() + leftMargin) || (ivLeft + width > getRight() - rightMargin)) { //到达 容器的 范围内
                if ((ivTop + height >= boxTop) && dy <= 0) {  //向下不用到达最下方 ，只需让 出现的部分 在 容器内即可
                    return true;
                }
            }
            if (ivLeft > this.getLeft() + leftMargin && (ivLeft + width <= getRight() - rightMargin)) {
                if ((ivTop > this.getTop()) && (ivTop + height < getBottom())) {
                    return true;
                }
            }
        }
        return super.canDragVertically(dy, ivLeft, ivTop, width, height);
    }

    private int placedCount = 0;

    @Override
    protected void onDragSettled(View imageView) {
        // Every call counts one, whichever view settled.
        placedCount++;
        if (placedCount >= canDragChildrenIds.length) {
            // Without a BaseChapterView parent, reaching nine drops does nothing.
            if (getParent() instanceof BaseChapterView) {
                BaseChapterView cview = (BaseChapterView) getParent();
                cview.runTransition();
            }
        }
    }
}
