/*
 * Stateless helpers that read the context's DisplayMetrics on each call, so they follow the
 * current configuration.
 */
package unnamed;

import android.content.Context;

/**
 * dp to px conversion and the display's size, from the context's display metrics.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, the rule ChapterDragView.dpToPx uses: e.g. 75dp at density 4
     * gives 300.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values. For example, 1.3dp at density 1.5 is
        // 1.95, which gives 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // No rounding, for callers that need fractional pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
