/*
 * Tests three small helpers: DensityUtils.dpToPx rounds dp times density to the nearest pixel, and
 * PermissionUtils.allGranted needs at least one result with no denial among them. For StickerView,
 * one sticker is dragged with events from Play.touch, and the view is drawn so that it lays out
 * its handle rectangles. Those rectangles must follow the moved sticker while it is selected and
 * be empty after deselection, so a tap where a handle used to be selects nothing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solnevik.summer.widget.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.solnevik.summer.chapter.Play.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToTheNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // hdpi density is 1.5, so 1 dp is 1.5 px and rounds to 2.
        assertEquals(2, DensityUtils.dpToPx(context, 1));
        // 0.3 dp is 0.45 px and rounds down to 0.
        assertEquals(0, DensityUtils.dpToPx(context, 0.3f));
    }

    @Test
    public void allGrantedNeedsOneResultAndNoDenial() {
        int granted = PackageManager.PERMISSION_GRANTED;
        // An empty result array, as when a request is cancelled, counts as not granted.
        assertFalse(PermissionUtils.allGranted(new int[0]));
        assertTrue(PermissionUtils.allGranted(new int[]{granted, granted}));
        assertFalse(PermissionUtils.allGranted(new int[]{granted, PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void stickerHandlesFollowItWhileSelectedAndHiddenOnesCatchNoTouch() {
        // The view is laid out by hand at 400 by 400, with no parent.
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // With a single sticker in the bank, the first value is the one just added.
        StickerItem item = view.getBank().values().iterator().next();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Select the sticker (centred at 200, 200) and drag it 10px right.
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 210, 200);
        touch(view, MotionEvent.ACTION_UP, 210, 200);
        // The handle rectangles are set while drawing, so they are read only after draw.
        view.draw(canvas);
        // The 24px scale handle is centred on the moved bottom-right corner (260, 250).
        assertEquals(new RectF(248, 238, 272, 262), item.scaleRect);
        // A tap on nothing deselects; a tap where the scale handle was then selects nothing.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Drawing again after the deselecting tap is what empties the rectangles.
        view.draw(canvas);
        assertTrue(item.scaleRect.isEmpty() && item.rotateRect.isEmpty()
                && item.flipRect.isEmpty() && item.deleteRect.isEmpty());
        // The point (266, 256) lies inside the old scale rectangle (248 to 272, 238 to 262), yet
        // it must neither hit the handle nor select the sticker.
        touch(view, MotionEvent.ACTION_DOWN, 266, 256);
        assertFalse(item.selected);
    }
}
