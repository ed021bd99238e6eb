/*
 * A mutable sprite: public bitmap and position fields that the owner draws, with move adding 2 to
 * y on each call.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One falling flower of FlowerAnimationView, drawn at (x, y).
 */
public class Flower {

    public Bitmap bitmap;
    public int x;
    public int y;

    /**
     * Steps the flower 2px down. FlowerAnimationView calls this every 10 ms.
     */
    public void move() {
        y += 2;
    }
}
