/*
 * Plays no GIF animation, unlike the library's view, which animates GIFs.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView, whose GIF decoder is native Android code that
 * cannot load on the JVM. It is a plain ImageView: it shows the drawable its src or
 * setImageResource gives it.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
