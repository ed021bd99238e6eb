package com.solnevik.summer;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.solnevik.summer.chapter.BaseChapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The one shared test helper: starts GameActivity at a page as GameActivity.start does, advances
 * Robolectric's clock, and reads the page on screen.
 */
public final class Play {

    private Play() {
    }

    public static ActivityController<GameActivity> game(int chapter, int chapterChild) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("chapter", chapter).putExtra("chapterChild", chapterChild);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        advance(400);
        return controller;
    }

    public static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The page on screen: child 0 of the switcher's current view, as GameActivity reads it. */
    public static BaseChapterView page(GameActivity activity) {
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.game_switcher);
        return (BaseChapterView) ((ViewGroup) switcher.getCurrentView()).getChildAt(0);
    }
}
