/*
 * Draws a stack of bitmap stickers and lets the user select, drag, scale, delete or raise them by
 * touch. Stickers live in a LinkedHashMap keyed by an increasing counter, so iteration order is
 * drawing order and a higher key draws above a lower one. On ACTION_DOWN, onTouchEvent hit-tests
 * each sticker's handle rectangles and body and sets touchMode. ACTION_MOVE then applies move or
 * scaleAndRotate to the selected sticker. A sticker whose rotate handle is hit gets marked onTop;
 * onDraw draws it last and gives it a new key at the end of the map.
 */
package com.solnevik.summer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.GeometryUtils;
import unnamed.StickerItem;

/**
 * 贴纸控件
 */
public class StickerView extends View {

    /**
     * touchMode holds one of these values. Delete, rotate and flip are reset to MODE_NONE within
     * the same ACTION_DOWN, so only move and scale last into ACTION_MOVE.
     */
    private static int MODE_NONE = 0x000000;
    private static int MODE_MOVE = 0x000001;
    private static int MODE_DELETE = 0x000002;
    private static int MODE_SCALE = 0x000003;
    private static int MODE_ROTATE = 0x000004;
    private static int MODE_FLIP = 0x000005;

    private Paint borderPaint = new Paint();
    private Paint sidePaint = new Paint();

    //按照放入顺序存放
    private LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();

    /**
     * A single reused point serves every hit test in isPointInSticker, so no new object is
     * allocated per touch.
     */
    private Point tempPoint = new Point(0, 0);

    private int touchMode;

    private StickerItem selectedSticker;

    private float lastX;
    private float lastY;

    /**
     * Keys are pre-incremented, so the first key is 1 and every key is positive. That leaves -1
     * free to mean "no sticker" in onDraw and onTouchEvent.
     */
    private int nextKey;
    private SaveClickListener saveClickListener;
    private DeleteClickListener deleteClickListener;
    private TopClickListener topClickListener;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchMode = MODE_NONE;
        //各种画笔初始化
        borderPaint.setColor(Color.RED);
        // An alpha of 100 out of 255 makes the red border paint partly transparent.
        borderPaint.setAlpha(100);
    }


    public void addSticker(Bitmap bitmap) {
        addSticker(bitmap, null);
    }

    public void addSticker(Bitmap bitmap, Object tag) {
        if (bitmap == null)
            return;
        StickerItem stickerItem = new StickerItem(getContext());

        if (tag != null) {
            stickerItem.setTag(tag);
        }

        stickerItem.setBitmap(bitmap, this);
        // Only the flag is cleared here; selectedSticker keeps its reference until a later
        // ACTION_DOWN changes it, and the new sticker starts unselected.
        if (selectedSticker != null) {
            selectedSticker.selected = false;
        }
        // The new key is the largest so far, so the new sticker draws above all existing ones.
        stickers.put(++nextKey, stickerItem);
        invalidate();
    }

    /**
     * The first sticker whose tag equals the given one gets the new bitmap and keeps its key and
     * stacking position. A null bitmap or tag does nothing, and when no tag matches, a new sticker
     * carrying that tag is added instead.
     */
    public void updateSticker(Bitmap bitmap, Object tag) {
        if (bitmap == null || tag == null)
            return;
        for (StickerItem item : stickers.values()) {
            if (tag.equals(item.getTag())) {
                item.setBitmap(bitmap, this);
                invalidate();
                return;
            }
        }
        addSticker(bitmap, tag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These remember the sticker marked onTop, so it can be drawn after the others and moved
        // once the iteration has finished.
        Integer deferKey = -1;
        StickerItem deferItem = null;
        Set<Integer> keySet = stickers.keySet();
        for (Integer key : keySet) {
            StickerItem stickerItem = stickers.get(key);
            if (stickerItem.onTop) {
                deferKey = key;
                deferItem = stickerItem;
                continue;
            }
            stickerItem.draw(canvas);
        }

        if (deferItem != null) {
            deferItem.draw(canvas);
            // The map is changed only after the loop, so the key set is not modified while it is
            // being iterated. Re-inserting under a new key moves the sticker to the end of the
            // order, so it stays on top in later frames. Clearing onTop makes this happen once per
            // mark.
            stickers.remove(deferKey);
            stickers.put(++nextKey, deferItem);
            deferItem.onTop = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // result starts from View's default handling and becomes true on a scale or body hit, so
        // the view keeps receiving the move events that follow.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Set<Integer> keys = stickers.keySet();
                Integer deferKey = -1;
                // The loop never breaks, so later stickers override earlier ones. For example, if
                // stickers with keys 1 and 2 both contain the point, selectedSticker ends up as
                // key 2, the one drawn on top. Within each sticker, the rotate, flip, delete and
                // scale handles are checked before the body.
                for (Integer key : keys) {
                    StickerItem stickerItem = stickers.get(key);
                    if (stickerItem.rotateRect.contains(x, y)) {
                        deferKey = key;
                        // Marking onTop makes the next onDraw draw this sticker last and re-key it
                        // to the end.
                        stickerItem.onTop = true;
                        stickerItem.selected = false;
                        touchMode = MODE_ROTATE;
                    } else if (stickerItem.flipRect.contains(x, y)) {
                        deferKey = key;
                        stickerItem.selected = false;
                        touchMode = MODE_FLIP;
                    } else if (stickerItem.deleteRect.contains(x, y)) {
                        deferKey = key;
                        touchMode = MODE_DELETE;
                    } else if (stickerItem.scaleRect.contains(x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                        }
                        selectedSticker = stickerItem;
                        selectedSticker.selected = true;
                        touchMode = MODE_SCALE;
                        result = true;
                        lastX = x;
                        lastY = y;
                    } else if (isPointInSticker(stickerItem, x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                        }
                        selectedSticker = stickerItem;
                        selectedSticker.selected = true;
                        touchMode = MODE_MOVE;
                        result = true;
                        lastX = x;
                        lastY = y;
                    }

                }

                // A tap that hits no handle or body, with nothing else consuming it, clears the
                // current selection.
                if (!result && selectedSticker != null) {
                    if (touchMode == MODE_NONE) {
                        selectedSticker.selected = false;
                        selectedSticker = null;
                        invalidate();
                    }
                }
                if (deferKey > 0) {
                    if (touchMode == MODE_DELETE) {
                        // Removal waits until after the loop so the key set is not changed while
                        // it is being iterated. deferKey is the last sticker whose handle was hit.
                        stickers.remove(deferKey);
                        touchMode = MODE_NONE;
                        invalidate();
                    } else if (touchMode == MODE_ROTATE) {
                        touchMode = MODE_NONE;
                        invalidate();
                    } else if (touchMode == MODE_FLIP) {
                        touchMode = MODE_NONE;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_MOVE) {
                    // Offsets are measured from the previous event, so each step moves the sticker
                    // only by the distance since the last move. For example, going from x 100 to x
                    // 104 moves it 4 pixels.
                    float xOffset = x - lastX;
                    float yOffset = y - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.move(xOffset, yOffset);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                } else if (touchMode == MODE_SCALE) {
                    float xOffset = x - lastX;
                    float yOffset = y - lastY;
                    if (selectedSticker != null) {
                        // scaleAndRotate receives the previous touch point as well as the offset
                        // from it.
                        selectedSticker.scaleAndRotate(lastX, lastY, xOffset, yOffset);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The gesture ends here, but the selection is kept so the selected sticker stays
                // highlighted.
                touchMode = MODE_NONE;
                result = false;
                break;
        }
        return result;
    }

    /**
     * 检查是否选中
     */
    private boolean isPointInSticker(StickerItem sticker, float x, float y) {
        // The touch point is truncated to ints, so 10.7 becomes 10. It is then rotated by the
        // negative of the sticker's angle around the sticker's centre, which puts it into the
        // sticker's unrotated frame so the axis-aligned dstRect test also works for rotated
        // stickers.
        tempPoint.set((int) x, (int) y);
        GeometryUtils.rotatePoint(tempPoint, sticker.dstRect.centerX(), sticker.dstRect.centerY(), -sticker.rotateAngle);
        return sticker.dstRect.contains(tempPoint.x, tempPoint.y);
    }

    /**
     * This returns the live map rather than a copy, so changes made by a caller alter what is
     * drawn and in what order.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return stickers;
    }

    interface TopClickListener {
    }

    interface SaveClickListener {
    }

    interface DeleteClickListener {
    }

    public void setTopClickListener(TopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public void setSaveClickListener(SaveClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
}
