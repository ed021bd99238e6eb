/*
 * A single Robolectric test that walks the launcher flow. It builds GuideActivity, advances the
 * main looper past the splash delay, takes the intent the splash started, builds MainActivity from
 * it, and renders each screen to a PNG through show. NATIVE graphics mode produces real pixels,
 * and the qualifiers fix a 360x640dp screen at density 2.
 */
package com.solnevik.summer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn -Pstart test). Robolectric hosts the app: the manifest's launcher
 * activity runs with the real SummerApp, the splash's 3 s pass on Robolectric's clock, and each
 * activity started is printed and its screen written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        show(splash, "splash");
        // 3100 ms is just over the splash's 3 s, so its delayed start has already run.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is passed on unchanged, so MainActivity receives whatever extras the splash
        // set.
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(home, "home");
    }

    private static void show(Activity activity, String name) throws Exception {
        // Runs pending main-thread tasks so layout is finished before the decor view's size is
        // read for the bitmap.
        ShadowLooper.idleMainLooper();
        System.out.println("started " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first write and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
