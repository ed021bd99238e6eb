/*
 * Keeps one sticker's geometry: dstRect holds the unrotated, scaled bitmap bounds, and rotateAngle
 * holds the turn applied at draw time. setBitmap and scaleAndRotate recompute dstRect around a
 * fixed centre through place, and move shifts it. draw also refreshes the handle rects, so hit
 * tests reflect the last frame drawn, not changes made since.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

/**
 * One sticker of StickerView: a bitmap drawn into dstRect, turned by rotateAngle degrees about
 * its centre. While selected it draws a frame and four corner handles, whose rects StickerView
 * hit-tests; they are empty while not selected, so hidden handles catch no touch.
 */
public class StickerItem {

    /**
     * These are unrotated bounds. The shape on screen is this rect turned by rotateAngle about its
     * centre.
     */
    public RectF dstRect = new RectF();
    /**
     * Only draw writes the handle rects: around the turned corners while selected, emptied
     * otherwise.
     */
    public RectF deleteRect = new RectF();
    public RectF rotateRect = new RectF();
    public RectF flipRect = new RectF();
    public RectF scaleRect = new RectF();
    public float rotateAngle;
    public boolean selected;
    public boolean onTop;

    private Bitmap bitmap;
    private Object tag;
    /**
     * dstRect is the bitmap's size times scale.
     */
    private float scale = 1f;
    /**
     * The handle's side in px, fixed at 24dp when the item is constructed.
     */
    private float handleSize;
    private Paint framePaint = new Paint();
    /**
     * handlePaint keeps Paint's default FILL style, so handles are solid dots. Its colour is
     * changed for each handle.
     */
    private Paint handlePaint = new Paint();
    /**
     * A reused scratch point for drawHandle, so drawing allocates no new Point.
     */
    private Point corner = new Point();

    public StickerItem(Context context) {
        handleSize = DensityUtils.dpToPx(context, 24);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
        framePaint.setColor(Color.WHITE);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The first bitmap is centred in the parent. A later one replaces it in place, keeping the
     * centre and scale.
     */
    public void setBitmap(Bitmap bitmap, View parent) {
        // this.bitmap is still the old bitmap here, so null means this is the first placement.
        float centerX = this.bitmap == null ? parent.getWidth() / 2f : dstRect.centerX();
        float centerY = this.bitmap == null ? parent.getHeight() / 2f : dstRect.centerY();
        this.bitmap = bitmap;
        place(centerX, centerY);
    }

    private void place(float centerX, float centerY) {
        // Needs a bitmap to be set. For example, 200x100 at scale 1.5 around (300, 300) gives
        // (150, 225, 450, 375).
        float halfWidth = bitmap.getWidth() * scale / 2;
        float halfHeight = bitmap.getHeight() * scale / 2;
        dstRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public void move(float dx, float dy) {
        dstRect.offset(dx, dy);
    }

    /**
     * Follows a drag of the scale handle from (lastX, lastY) by (dx, dy): the distance from the
     * centre sets the scale and the turn about the centre sets the angle.
     */
    public void scaleAndRotate(float lastX, float lastY, float dx, float dy) {
        float centerX = dstRect.centerX();
        float centerY = dstRect.centerY();
        float oldX = lastX - centerX;
        float oldY = lastY - centerY;
        float newX = oldX + dx;
        float newY = oldY + dy;
        // Scale follows the ratio of the distances from the centre. For example, moving from 50 px
        // to 75 px away multiplies scale by 1.5.
        scale *= (float) (Math.hypot(newX, newY) / Math.hypot(oldX, oldY));
        // atan2 works in screen coordinates with y down, so a positive difference is clockwise,
        // matching canvas.rotate. For example, moving from (50, 0) to (0, 50) adds 90.
        rotateAngle += (float) Math.toDegrees(Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
        // Re-placed around the centre read before scale changed, so the sticker grows and shrinks
        // about its centre.
        place(centerX, centerY);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Only the bitmap and frame are drawn on the rotated canvas. restore comes before the
        // handles because drawHandle turns their corners itself with GeometryUtils.
        canvas.rotate(rotateAngle, dstRect.centerX(), dstRect.centerY());
        canvas.drawBitmap(bitmap, null, dstRect, null);
        if (selected) {
            canvas.drawRect(dstRect, framePaint);
        }
        canvas.restore();
        if (selected) {
            drawHandle(canvas, deleteRect, dstRect.left, dstRect.top, Color.RED);
            drawHandle(canvas, rotateRect, dstRect.right, dstRect.top, Color.BLUE);
            drawHandle(canvas, flipRect, dstRect.left, dstRect.bottom, Color.GREEN);
            drawHandle(canvas, scaleRect, dstRect.right, dstRect.bottom, Color.YELLOW);
        } else {
            // The rects are cleared only here, so after deselection they keep their old positions
            // until the next redraw.
            deleteRect.setEmpty();
            rotateRect.setEmpty();
            flipRect.setEmpty();
            scaleRect.setEmpty();
        }
    }

    /**
     * Centres the handle on the corner (x, y) of dstRect, turned with the sticker, and draws it as
     * a dot.
     */
    private void drawHandle(Canvas canvas, RectF handle, float x, float y, int color) {
        // The corner is truncated to int before rotating, and rotatePoint rounds, so a handle
        // centre can be off by about a pixel.
        corner.set((int) x, (int) y);
        GeometryUtils.rotatePoint(corner, dstRect.centerX(), dstRect.centerY(), rotateAngle);
        float half = handleSize / 2;
        handle.set(corner.x - half, corner.y - half, corner.x + half, corner.y + half);
        handlePaint.setColor(color);
        canvas.drawOval(handle, handlePaint);
    }
}
