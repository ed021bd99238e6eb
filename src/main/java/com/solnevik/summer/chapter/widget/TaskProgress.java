/*
 * Draws a rounded progress bar in three layers: a filled outer track, a white inner face inset by
 * edgeInset, and a fill whose width is progress percent of the inner width. setProgress either
 * animates progress from its current value to the new one over 300 ms, invalidating on every
 * frame, or sets it at once when autoAnim is off. onDraw simply reads whatever progress holds.
 */
package com.solnevik.summer.chapter.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class TaskProgress extends View {

    public TaskProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TaskProgress(Context context) {
        this(context, null);
    }


    private Paint trackPaint; // 边框

    private Paint innerPaint; // 内部底色

    private Paint progressPaint; // 进度条

    private float edgeInset;
    private float cornerRadius;


    private int progress = 0;


    /**
     * True by default, so setProgress animates unless this is turned off.
     */
    private boolean autoAnim = true;


    public void setAutoAnim(boolean autoAnim) {
        this.autoAnim = autoAnim;
    }


    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    /**
     * During an animation this returns the intermediate value last drawn, not the target.
     */
    public int getProgress() {
        return progress;
    }

    public void setStrokeColor(int color) {
        trackPaint.setColor(color);
    }


    /**
     * Set by the start callback and cleared by the end callback, which Android also calls after a
     * cancel.
     */
    private boolean animating = false;
    private ValueAnimator progressAnimator;

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Values outside 0 to 100 are ignored with no change; from 20 to 80 the animator passes the
     * integers 20 up to 80 over 300 ms.
     */
    public void setProgress(int progress) {
        if (progress < 0) return;
        if (progress > 100) return;
        if (autoAnim) {
            // A running animation is cancelled first, so only the newest one moves the progress.
            if (progressAnimator != null) progressAnimator.cancel();
            ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
            progressAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    TaskProgress.this.progress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });


            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


            animator.setDuration(300);
            animator.start();
        } else {
            this.progress = progress;
            this.invalidate();
        }
    }

    /**
     * Returns the same field as getProgress.
     */
    public int getCurrentProgress() {
        return progress;
    }

    private void initPaints(Context context) {
        // Converted from dp to pixels once, at construction.
        edgeInset = DensityUtils.dpToPxFloat(context, 3);
        cornerRadius = DensityUtils.dpToPxFloat(context, 10);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xFF1D3149);


        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(0xFFFFFFFF);


        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xFF4493FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景画布
        canvas.drawRoundRect(new RectF(0,0,getWidth(),getHeight()), cornerRadius, cornerRadius, trackPaint);
        // 绘制内容画布.
        canvas.drawRoundRect(new RectF(edgeInset, edgeInset, getWidth() - edgeInset, getHeight() - edgeInset), cornerRadius, cornerRadius, innerPaint);


        // With width 300 px and edgeInset 9 px, innerWidth is 282; at progress 50 fillWidth is
        // 141, so the fill spans x 9 to 150, and at 0 it has zero width.
        final float innerWidth = getWidth() - edgeInset * 2;

        float fillWidth = innerWidth * progress / 100f;

        canvas.drawRoundRect(new RectF(edgeInset, edgeInset,
                edgeInset + fillWidth, getHeight() - edgeInset), cornerRadius, cornerRadius, progressPaint);
    }
}
