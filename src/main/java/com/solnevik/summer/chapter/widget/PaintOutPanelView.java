/*
 * Draws an opaque white panel over the view and cuts transparent lines through it along one shared
 * strokePath. The path starts with a short scripted stroke and then takes the user's finger
 * strokes. The view also reports a quick tap inside a small target near the bottom. onMeasure
 * stores the size, and onSizeChanged uses it to build both bitmaps, the overlay canvas and the
 * target rect. Each frame, onDraw repaints the panel and then the whole accumulated path. Touches
 * draw nothing until startAnimation's animator has ended.
 */
package com.solnevik.summer.chapter.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.DensityUtils;

/**
 * 动画抠图  - 画笔遮罩
 */
public class PaintOutPanelView extends View {

    /**
     * 自适应宽度
     */
    private int viewWidth;


    /**
     * 自适应高度
     */
    private int viewHeight;


    /**
     * Gets at most one onHit per view; when no listener is set, a qualifying tap isn't recorded
     * and hitDone stays false.
     */
    private OnHitListener hitListener;
    /**
     * Stays all zeros until onSizeChanged fills it, and the strict checks in isInHitRect then
     * match no point.
     */
    private final Rect hitRect = new Rect();

    /**
     * Set by the first hit; it blocks further onHit calls and also keeps touch drawing enabled.
     */
    private boolean hitDone = false;


    /**
     * 底层图像
     */
    private Bitmap baseBitmap;


    /**
     * 渲染目标
     */
    private Bitmap overlayBitmap;


    /**
     * 遮罩画布
     */
    private Canvas overlayCanvas;

    /**
     * 渲染画笔
     */
    private Paint bitmapPaint;

    /**
     * 总体背景画笔
     */
    private Paint fillPaint;

    /**
     * 笔画的画笔
     */
    private Paint erasePaint;

    /**
     * 触发最小移动距离
     */
    private int touchSlop;


    /**
     * 触摸坐标信息.
     */
    private float lastX;
    /**
     * Last point added to strokePath; moves within touchSlop of it are dropped, so segments join
     * only at accepted points.
     */
    private float lastY;
    /**
     * Where the current gesture began; a hit needs both this point and the lift point inside
     * hitRect.
     */
    private float downX, downY;
    /**
     * Never reset, so every frame redraws the scripted stroke and every touch stroke made so far.
     */
    private final Path strokePath = new Path();


    /**
     * 命中区域的底部偏移
     */
    private int bottomOffset;

    /**
     * Wall-clock time of the last ACTION_DOWN; a hit must lift less than 1000 ms later.
     */
    private long downTime;

    /**
     * XOR leaves nothing where an opaque stroke meets the opaque white panel, which is what cuts
     * the strokes out.
     */
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);


    public PaintOutPanelView(Context context) {
        super(context);
        initPaints(context);
    }

    public PaintOutPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PaintOutPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Every constructor calls this, so the paints and dp sizes exist before any measure or draw.
     */
    private void initPaints(Context context) {
        bitmapPaint = new Paint();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setStrokeWidth(DensityUtils.dpToPx(context, 30));
        erasePaint.setXfermode(xfermode);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // 40 dp, used both as the target's distance from the bottom edge and as the sideways shift
        // of the scripted stroke.
        bottomOffset = DensityUtils.dpToPx(getContext(), 40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onSizeChanged sizes both bitmaps from viewWidth and viewHeight, not from its w and h
        // arguments.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        baseBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        // onDraw returns early while this canvas is null, so nothing is drawn before the first
        // size change.
        overlayCanvas = new Canvas(overlayBitmap);

        final int centerX = viewWidth / 2;
        final int rectBottom = viewHeight - bottomOffset;
        final int halfSize = DensityUtils.dpToPx(getContext(), 30);
        // A 60 dp square centred horizontally with its bottom edge bottomOffset above the view's
        // bottom; at 1080 x 1920 px and 3 px per dp, halfSize 90 and bottomOffset 120 give left
        // 450, top 1620, right 630, bottom 1800.
        hitRect.set(centerX - halfSize, rectBottom - halfSize * 2, centerX + halfSize, rectBottom);
    }


    public void startAnimation() {
        int length = DensityUtils.dpToPx(getContext(), 100);

        // 起始点
        int startX = viewWidth / 2;
        int startY = viewHeight / 2 - length;

        // 把起始 Path 移入.
        strokePath.moveTo(startX, startY);
        invalidate();

        // The animator yields only 1 and 2 over 300 ms, so each frame picks one of two end points;
        // a frame repeating a value adds a zero-length segment.
        ValueAnimator animator = ValueAnimator.ofInt(1, 2);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            updatePath(length, animation);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled animation
                // enables touch as well.
                animationDone = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * At 3 px per dp with the centre at (540, 960), length 300 and bottomOffset 120: the stroke
     * starts at (540, 660), value 1 draws to (420, 885), and value 2 draws to (540, 810). moveTo
     * after lineTo opens a new contour at the same point.
     */
    private void updatePath(int length, ValueAnimator animation) {
        int endX;
        int endY;
        if ((int) animation.getAnimatedValue() == 1) {
            endX = viewWidth / 2 - bottomOffset;
            endY = viewHeight / 2 - length / 4;
        } else {
            endX = viewWidth / 2;
            endY = viewHeight / 2 - length / 2;
        }
        strokePath.lineTo(endX, endY);
        strokePath.moveTo(endX, endY);
        invalidate();
    }

    private boolean animationDone = false;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the scripted stroke ends, every event goes to View.onTouchEvent and nothing is
        // drawn.
        if (animationDone || hitDone) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    float x = event.getX();
                    float y = event.getY();
                    downX = x;
                    downY = y;
                    lastX = x;
                    lastY = y;
                    // A new contour keeps this gesture from joining the previous stroke; returning
                    // true keeps the rest of the gesture coming here.
                    strokePath.moveTo(lastX, lastY);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float cX = event.getX();
                    float cY = event.getY();
                    // With a slop of 24, a move of (15, 20) is 25 away and is added, while (12,
                    // 16) is 20 away and is dropped.
                    if (isBeyondTouchSlop(cX - lastX, cY - lastY)) {
                        strokePath.lineTo(cX, cY);
                        strokePath.moveTo(cX, cY);
                        lastX = cX;
                        lastY = cY;
                        invalidate();
                        return true;
                    }
                    // A short move leaves the switch and goes to View.onTouchEvent below.
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();
                    long now = System.currentTimeMillis();

                    // The points between down and up aren't checked; only the start, the end and
                    // the duration count.
                    if (!hitDone && isInHitRect(downX, downY) && isInHitRect(endX, endY) && (now - downTime) < 1000) {
                        if (hitListener != null) {
                            hitDone = true;
                            hitListener.onHit();
                            return true;
                        }
                    }

                // No break above: an ACTION_UP that isn't a hit falls through to here.
                case MotionEvent.ACTION_CANCEL:
                default:
                    return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isInHitRect(float x, float y) {
        // Points lying exactly on an edge of hitRect don't count.
        return x > hitRect.left && x < hitRect.right && y > hitRect.top && y < hitRect.bottom;
    }

    private boolean isBeyondTouchSlop(final float dx, final float dy) {
        // Euclidean distance; dx 3 and dy 4 give 5.
        return Math.sqrt(dx * dx + dy * dy) > touchSlop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The panel is refilled before the path is drawn, so the cutout is rebuilt from strokePath
        // every frame rather than built up on the overlay.
        if (null == overlayCanvas) return;

        // 白色面板
        overlayCanvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        // 渲染回放过程中的笔画路线
        overlayCanvas.drawPath(strokePath, erasePaint);
        // 绘制底图与遮罩
        canvas.drawBitmap(baseBitmap, 0f, 0f, null);
        // The overlay is drawn last, so its cut lines show what lies below it.
        canvas.drawBitmap(overlayBitmap, 0F, 0F, bitmapPaint);
    }

    /**
     * Replaces any earlier listener; null stops hits from being recorded.
     */
    public void setOnTouchNextRectListener(OnHitListener listener) {
        this.hitListener = listener;
    }

    public interface OnHitListener {
        void onHit();
    }


}
