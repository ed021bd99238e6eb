/*
 * fromView renders a laid-out view into an ARGB_8888 bitmap. saveBitmap writes such a bitmap as a
 * full-quality JPEG to one fixed external path, replacing the picture saved before.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap snapshots of views, and the picture file that Chapter5_9 saves and shares.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Draws the view's current content into a new bitmap of its size. Returns null while the view
     * has no size.
     */
    public static Bitmap fromView(View view) {
        // Before layout, width and height are 0, and createBitmap rejects a zero size, so the
        // caller gets null instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // The bitmap always matches the view's current size in pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG to <external storage>/Summer/temp.jpg, creating the folder.
     * It runs on a worker thread, so it touches no view; a null bitmap gives false.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Summer");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream throws
        // an IOException and the method returns false.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "temp.jpg"))) {
            // 100 is the highest JPEG quality. compress returns false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the picture", e);
            return false;
        }
    }
}
