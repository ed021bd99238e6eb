/*
 * One stateless helper that applies the standard 2D rotation matrix about a centre point.
 */
package unnamed;

import android.graphics.Point;

/**
 * Plane geometry for the sticker view.
 */
public class GeometryUtils {

    /**
     * Rotates the point in place about (centerX, centerY), rounding to whole pixels. Positive
     * degrees turn clockwise on screen, as Canvas.rotate does.
     */
    public static void rotatePoint(Point point, float centerX, float centerY, float degrees) {
        double radians = Math.toRadians(degrees);
        double dx = point.x - centerX;
        double dy = point.y - centerY;
        // For example, (10, 0) turned 90 degrees about (0, 0) gives (0, 10). Because y points down
        // on screen, that turn is clockwise.
        point.set((int) Math.round(centerX + dx * Math.cos(radians) - dy * Math.sin(radians)),
                (int) Math.round(centerY + dx * Math.sin(radians) + dy * Math.cos(radians)));
    }
}
