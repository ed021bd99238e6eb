/*
 * Draws falling flower bitmaps across the view. The constructor scatters an initial grid of
 * flowers and schedules two timer tasks; they run on the timer's thread and only post messages to
 * frameHandler, so spawning, moving and drawing all touch the flowers list on the thread that
 * created the view. Message 1 removes flowers below the view and adds one at the top, and message
 * 2 advances every flower; both then request a redraw. The timer is cancelled when the view leaves
 * the window.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.summer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Flower;
import unnamed.DensityUtils;

public class FlowerAnimationView extends View {

    /**
     * The cap is checked only when spawning, so the 24 flowers placed at start count toward it and
     * at most 6 more appear until some fall out.
     */
    private int maxFlowers = 30;


    /**
     * Grid for the initial scatter; only rowCount - 1 rows are filled, so 6 columns by 4 rows
     * gives 24 flowers.
     */
    private int columnCount = 6;
    private int rowCount = 5;

    /**
     * Decoded flower bitmaps keyed by the random index 0 to 7, so each image is decoded at most
     * once and flowers share them.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    // 当前在屏幕上显示的所有花朵的列表。
    private List<Flower> flowers = new ArrayList<>();

    // 定义一个用于动画更新的 Timer。
    private final Timer timer = new Timer();

    public FlowerAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // flowerPaint is declared further down, but field initializers run before the constructor
        // body, so it, the two tasks and the handler already exist here.
        flowerPaint.setAntiAlias(true);

        // 初始化花朵位置
        for (int i = 0; i < rowCount - 1; i++) {
            initRow(i);
        }

        // 定时触发花朵生成任务和花朵运动任务
        timer.schedule(flowerSpawnTask, 500, 500);
        timer.schedule(flowerMoveTask, 10L, 10L);

    }

    public FlowerAnimationView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimers();
    }

    /**
     * Cancels the timer and its tasks.
     */
    public void stopTimers() {
        timer.cancel();
    }

    // 花朵生成任务
    TimerTask flowerSpawnTask = new TimerTask() {
        @Override
        public void run() {
            frameHandler.sendEmptyMessage(1);
        }
    };

    // 花朵运动任务
    TimerTask flowerMoveTask = new TimerTask() {
        @Override
        public void run() {
            frameHandler.sendEmptyMessage(2);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, which is also where onDraw reads the list.
     */
    Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    addFlower();
                    FlowerAnimationView.this.invalidate();
                    break;
                case 2:
                    for (Flower flower : flowers) {
                        flower.move();
                    }
                    FlowerAnimationView.this.invalidate();
                    break;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn in list order, so later flowers paint over earlier ones.
        for (Flower p : flowers) {
            canvas.drawBitmap(p.bitmap, p.x, p.y, flowerPaint);
        }
    }

    private Paint flowerPaint = new Paint();


    private void addFlower() {
        // Flowers that have fallen below the view leave the list, and at maxFlowers none is added.
        for (Iterator<Flower> it = flowers.iterator(); it.hasNext(); ) {
            if (it.next().y > getHeight()) {
                it.remove();
            }
        }
        if (flowers.size() >= maxFlowers) {
            return;
        }
        // 创建新的 Flower 实例并将其添加到列表中。
        Flower f = new Flower();
        // 随机设置 X 坐标
        f.x = new Random().nextInt(DensityUtils.getScreenWidth(getContext()));
        // Y 坐标设置为负数，以模拟花朵从上方进入屏幕的效果。
        f.y = -4;
        //随机设置花的bitmap
        f.bitmap = randomFlowerBitmap();
        flowers.add(f);
    }

    private void initRow(int row) {
        // Each flower lands at a random point inside its own cell: on a 1080 by 1920 screen cells
        // are 180 by 384, so row 1, column 2 gives x from 360 to 539 and y from 384 to 767.
        int columnWidth = DensityUtils.getScreenWidth(getContext()) / columnCount;
        int rowHeight = DensityUtils.getScreenHeight(getContext()) / rowCount;
        for (int column = 0; column < columnCount; column++) {

            Flower flower = new Flower();
            flower.x = columnWidth * column + new Random().nextInt(columnWidth);
            flower.y = rowHeight * row + new Random().nextInt(rowHeight);
            flower.bitmap = randomFlowerBitmap();

            flowers.add(flower);
        }
    }

    /**
     * 随机的花朵
     */
    private Bitmap randomFlowerBitmap() {
        // Each value picks one of eight drawables with equal chance; 7 falls through to the last
        // branch.
        int random = new Random().nextInt(8);
        if (random == 0) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower1);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 1) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower2);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 2) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower3);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 3) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower4);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 4) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower5);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 5) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower6);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else if (random == 6) {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower7);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        } else {
            if (bitmapCache.containsKey(random)) {
                return bitmapCache.get(random);
            }
            Bitmap flowerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chapter1_flower8);
            bitmapCache.put(random, flowerBitmap);
            return flowerBitmap;
        }
    }

}
