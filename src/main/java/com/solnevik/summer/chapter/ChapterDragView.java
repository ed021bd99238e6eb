/*
 * Lets a user drag chosen child views of a RelativeLayout and drop them onto targets.
 * onInterceptTouchEvent hit-tests the down point against the ids given to setCanDragChildrenIds,
 * and once movement passes the touch slop it takes over the gesture so onTouchEvent moves
 * dragTarget by changing its translation. Subclasses decide per axis whether a move is allowed and
 * receive overlap, start and settle callbacks; the base versions allow no movement and do nothing.
 * On release, a Point or Rect stored as the target's tag decides whether it snaps, slides or
 * stays. The down, move and up handlers share the last touch position and the dragging and
 * touchingDraggable flags.
 */
package com.solnevik.summer.chapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ChapterDragView extends RelativeLayout {


    //拖拽的判定距离
    protected int touchSlop;
    //是否开始拖拽
    private boolean dragging = false;
    /**
     * True from a down event that landed on an enabled draggable child until up or cancel;
     * onTouchEvent ignores events while both this and dragging are false.
     */
    private boolean touchingDraggable = false;
    private boolean checkLimitOverlap = false;
    /**
     * Position of the previous handled event in this view's coordinates; each move adds only the
     * difference since it, and resetting it when the drag starts keeps the slop distance from
     * showing up as a jump.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * The child hit by the latest down event, or null; it stays set after the finger lifts so
     * handleRelease can act on it.
     */
    protected View dragTarget = null;

    protected float density;
    /**
     * Pixel distance between the target's position and its tag Point at or under which
     * onDragOverlapped fires; 40dp by default, while setOverlapLimit takes raw pixels.
     */
    protected int overlapLimit;

    /**
     * Ids are hit-tested from last to first, so where children overlap a later id wins.
     */
    protected int[] canDragChildrenIds;

    public ChapterDragView(Context context) {
        super(context);
        init(context);
    }

    public ChapterDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor, so slop, density and the default overlap limit are ready before
     * any touch event arrives.
     */
    protected void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        overlapLimit = dpToPx(40);
    }

    /**
     * Rounds to the nearest pixel: 20dp at density 1.5 gives 30 + 0.5 = 30.5, truncated to 30.
     */
    protected int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public void setOverlapLimit(int value) {
        overlapLimit = value;
    }

    /**
     * 是否监听拖动是否发生"覆盖"现象(拼图游戏中,当物体拖动到所在块中间时, overlap以及notOverlap回调)
     * 注,必须在dragTarget设置了tag为Point值时, 此监听才会生效
     */
    public void setCheckLimitOverlap(boolean checkLimitOverlap) {
        this.checkLimitOverlap = checkLimitOverlap;
    }

    /**
     * Copies the array, so later changes to the caller's array do not alter which children can be
     * dragged.
     */
    public void setCanDragChildrenIds(int[] ids) {
        int size = ids.length;
        canDragChildrenIds = new int[size];
        System.arraycopy(ids, 0, canDragChildrenIds, 0, size);
    }
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * ViewGroup的拖动逻辑放在这个方法里，判断是否应该自己处理(return true),
     * 还是应该交给child往下分发
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                touchingDraggable = false;
                return false;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                touchingDraggable = findDraggableChildAt(lastTouchX, lastTouchY);
                if (touchingDraggable) {
                    // Keeps ancestors, such as a pager, from intercepting the rest of a gesture
                    // that started on a draggable child.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Fires onDragStart on the first down event this view sees, whether or not it hit
                // a draggable child; dragStarted is never cleared, so this happens once per view.
                notifyDragStartOnce();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging, returning true makes the framework send the rest of the gesture
                // to onTouchEvent and cancel it for the child.
                if (dragging) {
                    return true;
                }
                if (touchingDraggable) {
                    float nowX = event.getX();
                    float nowY = event.getY();
                    float deltaX = nowX - lastTouchX;
                    float deltaY = nowY - lastTouchY;
                    // Either axis passing the slop starts the drag: with a slop of 16, a move of
                    // (17, 0) qualifies while (10, 10) does not.
                    if (isDragBeyondSlop(deltaX, deltaY)) {
                        // 移动超过判定距离, 开始拖动
                        dragging = true;
                        lastTouchX = nowX;
                        lastTouchY = nowY;
                    }
                } else {
                    dragging = false;
                }
                break;
        }
        // Down events return false here, so the child still receives them; only a move past the
        // slop starts interception.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture did not start on a draggable child the event is not consumed; an up
        // event still counts as a click on this layout.
        if (!touchingDraggable && !dragging) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return false;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                handleRelease();
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Repeats the slop test for events that reach here directly rather than through
                // interception, such as when no child consumed the down event.
                if (!dragging) {
                    float nowX = event.getX();
                    float nowY = event.getY();
                    float deltaX = nowX - lastTouchX;
                    float deltaY = nowY - lastTouchY;
                    if (isDragBeyondSlop(deltaX, deltaY)) {
                        // 移动超过判定距离, 开始拖动
                        dragging = true;
                        lastTouchX = nowX;
                        lastTouchY = nowY;
                    }
                }
                if (!dragging) {
                    break;
                }
                // 移动最前方的目标先
                float nowX = event.getX();
                float nowY = event.getY();
                float deltaX = nowX - lastTouchX;
                float deltaY = nowY - lastTouchY;
                // A missing or disabled target, such as one already settled, keeps tracking the
                // finger without moving anything.
                if (dragTarget == null || !dragTarget.isEnabled()) {
                    lastTouchX = nowX;
                    lastTouchY = nowY;
                    break;
                }
                float translationX = dragTarget.getTranslationX();
                float newTranslationX = translationX + deltaX;
                float translationY = dragTarget.getTranslationY();
                float newTranslationY = translationY + deltaY;

                // The overlap test below uses the position before this move's delta is applied, so
                // it lags the finger by one event.
                float viewX = dragTarget.getX();
                float viewY = dragTarget.getY();
                if (checkLimitOverlap) {
                    // 判断是否overlapped
                    Object tag = dragTarget.getTag();
                    if (tag instanceof Point) {
                        Point viewPosition = getViewPosition(dragTarget);
                        Point targetPosition = (Point) tag;
                        // With overlapLimit 80 px, a piece at (100, 100) whose tag is (160, 180)
                        // is 100 px away and reports not overlapped.
                        if (pointDistance(targetPosition, viewPosition) <= overlapLimit) {
                            // 判定为overlap教给外部实现来处理
                            onDragOverlapped(dragTarget);
                        } else {
                            onDragNotOverlapped(dragTarget);
                        }
                    }
                }

                // Each axis is gated separately by the subclass's rule, so a piece can slide along
                // one axis while the other is blocked; the base rules reject both.
                if (canDragHorizontally(deltaX, viewX, viewY, dragTarget.getWidth(), dragTarget.getHeight())) {
                    dragTarget.setTranslationX(newTranslationX);
                }
                if (canDragVertically(deltaY, viewX, viewY, dragTarget.getWidth(), dragTarget.getHeight())) {
                    dragTarget.setTranslationY(newTranslationY);
                }
                // Updated even when an axis is blocked, so blocked movement is dropped rather than
                // stored up for later.
                lastTouchX = nowX;
                lastTouchY = nowY;
                break;
        }
        return true;
    }



    /**
     * Uses getX and getY, which include translation, so a piece is hit where it is currently
     * drawn; bounds are inclusive on all four edges and disabled children are skipped. Sets
     * dragTarget as a side effect and returns whether one was found.
     */
    private boolean findDraggableChildAt(float x, float y) {
        if (canDragChildrenIds == null || canDragChildrenIds.length == 0) {
            dragTarget = null;
            return false;
        }

        for (int i = canDragChildrenIds.length - 1; i >= 0; i--) {
            View child = findViewById(canDragChildrenIds[i]);
            if (!child.isEnabled()) {
                continue;
            }
            int x1 = (int) child.getX();
            int y1 = (int) child.getY();
            int x2 = x1 + child.getWidth();
            int y2 = y1 + child.getHeight();
            if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
                // 在一个可拖动child范围内直接返回
                dragTarget = child;
                return true;
            }
        }

        dragTarget = null;
        return false;
    }

    protected boolean isDragBeyondSlop(float deltaX, float deltaY) {
        return Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;
    }

    /**
     * Top-left corner of the view in parent coordinates including translation, truncated to whole
     * pixels; a null view gives (0, 0).
     */
    private Point getViewPosition(View view) {
        Point res = new Point(0, 0);
        if (view == null) {
            return res;
        }

        int originLeft = (int) view.getX();
        int originTop = (int) view.getY();
        res.set(originLeft, originTop);

        return res;
    }

    /**
     * Same corner as getViewPosition, extended by the view's width and height; a null view gives
     * an empty rect.
     */
    private Rect getViewRect(View view) {
        Rect res = new Rect();
        if (view == null) {
            return res;
        }

        int originLeft = (int) view.getX();
        int originTop = (int) view.getY();
        res.set(originLeft, originTop, originLeft + view.getWidth(), originTop + view.getHeight());

        return res;
    }

    private void notifyDragStartOnce() {
        if (dragStarted) {
            return;
        }
        onDragStart();
        dragStarted = true;
    }

    /**
     * A Point tag is the spot the piece's top-left corner should reach, and a Rect tag is a region
     * it must cross downward; a target with neither tag, or one that misses, stays where it was
     * dropped.
     */
    private void handleRelease() {
        // Without a target the release is treated as a click on this layout.
        if (dragTarget == null) {
            performClick();
            return;
        }
        // Disabled targets have already settled, so releasing one again does nothing.
        if (!dragTarget.isEnabled()) {
            return;
        }

        Object tag = dragTarget.getTag();
        if (tag instanceof Point) {
            Point targetPosition = (Point) tag;
            Point viewPosition = getViewPosition(dragTarget);
            // Snapping happens within 20dp: a tag of (300, 500) and a piece at (290, 488) are
            // about 15.6 px apart, and adding (10, 12) to the translation puts getX and getY
            // exactly on the tag.
            if (pointDistance(targetPosition, viewPosition) <= dpToPx(20)) {
                // 足够近 自动填补空缺
                dragTarget.setEnabled(false);
                float deltaX = targetPosition.x - viewPosition.x;
                float deltaY = targetPosition.y - viewPosition.y;

                dragTarget.setTranslationX(deltaX + dragTarget.getTranslationX());
                dragTarget.setTranslationY(deltaY + dragTarget.getTranslationY());
                onDragSettled(dragTarget);
            }
        } else if (tag instanceof Rect) {
            Rect targetRect = (Rect) tag;
            Rect viewRect = getViewRect(dragTarget);
            // Only the bottom edge counts: the piece qualifies as soon as its bottom passes below
            // the target's top.
            if (viewRect.bottom > targetRect.top) {
                // 判定拖动超过了目标
                dragTarget.setEnabled(false);
                float distance = targetRect.bottom - viewRect.bottom;
                // When the piece's bottom is already at or past the target's bottom, a fixed 1000
                // px slide is used instead; target bottom 900 and piece bottom 850 slide 50 px,
                // but piece bottom 920 slides 1000 px.
                distance = distance <= 0 ? 1000 : distance;
                ValueAnimator animator = startSettleAnimator(dragTarget);
                // The update listener is attached after start and takes the translation at
                // construction, before the first frame, as its base.
                animator.addUpdateListener(new TranslateUpdateListener(dragTarget, distance));
            }
        }
    }

    /**
     * Runs a 0 to 1 animation over 100 ms and calls onDragSettled when it ends; callers attach
     * their own update listener to turn the fraction into movement.
     */
    private ValueAnimator startSettleAnimator(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onDragSettled(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.start();

        return animator;
    }

    /**
     * Euclidean distance in pixels: (0, 0) to (3, 4) gives 5.
     */
    protected float pointDistance(Point p1, Point p2) {
        float x = Math.abs(p1.x - p2.x);
        float y = Math.abs(p1.y - p2.y);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Set by the first notifyDragStartOnce call and never cleared.
     */
    private boolean dragStarted = false;

    /**
     * 拖动刚开始
     */
    protected void onDragStart() {
    }

    /**
     * 拖动结束并最终归位或是到达了指定位置
     */
    protected void onDragSettled(View view) {
    }

    /**
     * The base rule allows no horizontal movement, so subclasses must override it for a piece to
     * move; it receives the step and the piece's current bounds.
     */
    protected boolean canDragHorizontally(float deltaX, float viewX, float viewY, int viewW, int viewH) {
        return false;
    }

    protected void onDragOverlapped(View view) {
    }

    protected boolean canDragVertically(float deltaY, float viewX, float viewY, int viewW, int viewH) {
        return false;
    }

    protected void onDragNotOverlapped(View view) {
    }


    /**
     * Stored and exposed here but never invoked by this class; subclasses can read the protected
     * field.
     */
    interface OnDragFinishListener {
        void onDragFinished(View view);
    }

    protected OnDragFinishListener onDragFinishListener;

    public void setOnDragFinishListener(OnDragFinishListener onDragFinishListener) {
        this.onDragFinishListener = onDragFinishListener;
    }

    public boolean hasDragFinishListener() {
        return onDragFinishListener != null;
    }

    /**
     * Finds the index of the view's id in oldIds and moves its image to the ImageView whose id
     * sits at the same index in newIds, leaving the original empty. The view must be an ImageView,
     * and an id not in oldIds changes nothing.
     */
    protected void swapDragImage(View view, int[] oldIds, int[] newIds) {
        int viewId = view.getId();
        for (int i = 0; i < oldIds.length; i++) {
            if (viewId == oldIds[i]) {
                ImageView iv = (ImageView) view;
                ImageView newIv = findViewById(newIds[i]);
                newIv.setImageDrawable(iv.getDrawable());
                iv.setImageDrawable(null);
                break;
            }
        }
    }

     /**
      * Each frame sets translationY to its value at the start plus animatedValue × distance, so
      * the piece travels exactly distance in 100 ms however many frames run.
      */
     static class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final View target;
        float distance;
        final float startY;

        TranslateUpdateListener(View target, float distance) {
            this.target = target;
            this.distance = distance;
            // Captured once, so each frame's position is absolute rather than added to the
            // previous frame's.
            this.startY = target == null ? 0 : target.getTranslationY();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (target != null) {
                float v = (float) animation.getAnimatedValue();
                float newY = startY + v * distance;
                target.setTranslationY(newY);
            }
        }
    }
}
