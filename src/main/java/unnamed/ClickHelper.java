/*
 * Fire-and-forget ViewPropertyAnimator helpers. Neither waits for its animation or reports when it
 * ends.
 */
package unnamed;

import android.view.View;

/**
 * View animations shared by the screens and pages.
 */
public class ClickHelper {

    /**
     * Shrinks the view a little and back over 100ms. It returns at once, so the caller may go on
     * to navigate.
     */
    public static void animateClick(View view) {
        // The grow-back is chained with withEndAction, so it starts only after the 50 ms shrink to
        // 90% ends.
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(50));
    }

    /**
     * Makes the view VISIBLE and fades it in from alpha 0 over duration ms.
     */
    public static void show(View view, int duration) {
        // Alpha is set to 0 before the view becomes visible, so it never appears at full opacity
        // before the fade.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration);
    }
}
