/*
 * Runs once per row of pages(): it starts GameActivity at (chapter, child), checks that next is
 * hidden unless wait is 0, then lets wait ms pass in 16 ms frames and checks that the same page is
 * still on screen. Next it runs the row's hook, if any, against that page. A page with no next
 * button gets another 1000 ms to move on by itself; otherwise next must now be fully shown, and
 * tapping it must bring the page class in after. The Choreographer is paused before each run so
 * that animations advance only as the clock does.
 */
package com.solnevik.summer.chapter;

import android.view.View;
import android.widget.ImageView;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages whose next is revealed or timed, and the two that move on by themselves: each waits as
 * its code times it (ms after Play.game, when the page is attached and its timers start), shows its
 * next (0: shown from the start), and a tap on it brings the page the table names.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TimedPagesTest {

    /** 1_2: the flowers are gone and the offer letter is up when next shows. */
    private static final Consumer<BaseChapterView> OFFER = p -> {
        // A delta of 0 demands that the flower be fully transparent, not just nearly.
        assertEquals(0f, p.findViewById(R.id.flower).getAlpha(), 0f);
        ImageView photo = (ImageView) p.findViewById(R.id.photo);
        assertTrue(photo.isShown());
        // The shadow records the resource a drawable was decoded from, which shows that the photo
        // now holds R.drawable.offer.
        assertEquals(R.drawable.offer, shadowOf(photo.getDrawable()).getCreatedFromResId());
    };

    /** 2_2: the walk is over and the bookstore has faded in, just before the page moves on. */
    private static final Consumer<BaseChapterView> BOOKSTORE = p -> {
        // GONE, not just transparent, is required of the walking figure.
        assertEquals(View.GONE, p.findViewById(R.id.chapter_2_2_person_walk_iv).getVisibility());
        assertTrue(shown(p.findViewById(R.id.chapter_2_2_book_store_iv)));
    };

    /**
     * Each run is named by its position, for example (2,2).
     */
    @Parameters(name = "({0},{1})")
    public static Collection<Object[]> pages() {
        // Columns are chapter, child, wait in ms, the page class expected afterwards, and a hook
        // or null. A page with no next moves on by itself, as with (2, 2) to Chapter2_3.
        return Arrays.asList(new Object[][]{
                {1, 1, 3100, Chapter1_2.class, null},
                {1, 2, 4100, Chapter1_3.class, OFFER},
                {1, 8, 3100, Chapter2_1.class, null},
                {2, 1, 3100, Chapter2_2.class, null},
                {2, 2, 16500, Chapter2_3.class, BOOKSTORE},
                {2, 5, 10100, Chapter2_6.class, null},
                {2, 6, 3600, Chapter3_1.class, null},
                {3, 1, 0, Chapter3_2.class, null},
                {3, 4, 3400, Chapter3_5.class, null},
                {4, 1, 3100, Chapter4_2.class, null},
                {4, 9, 2600, Chapter4_10.class, null},
                {5, 1, 3100, Chapter5_2.class, null},
                {5, 2, 3100, Chapter5_3.class, null},
                {5, 5, 3100, Chapter5_6.class, null},
                {5, 6, 0, Chapter5_7.class, null},
                {5, 7, 3100, Chapter5_8.class, null},
                {5, 11, 0, Chapter5_13.class, null},
                {5, 14, 3100, Chapter6_1.class, null},
                {6, 1, 3100, Chapter6_2.class, null},
                {6, 5, 3100, Chapter6_6.class, null},
                {6, 8, 5200, Chapter6_9.class, null},
        });
    }

    /**
     * One row's values, passed in by the runner through the constructor.
     */
    private final int chapter;
    private final int child;
    private final int wait;
    private final Class<?> after;
    private final Consumer<BaseChapterView> hook;

    public TimedPagesTest(int chapter, int child, int wait, Class<?> after, Consumer<BaseChapterView> hook) {
        this.chapter = chapter;
        this.child = child;
        this.wait = wait;
        this.after = after;
        this.hook = hook;
    }

    /**
     * Frames wait for the clock. Otherwise Robolectric runs a running animation's frames at once and
     * moves the clock on with them, so that setting up 2_2 alone would pass its whole walk.
     */
    @Before
    public void realTime() {
        // Set anew before each run; without it, ObjectAnimator-style animations would jump ahead
        // in a single idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets ms pass in 16 ms frames, as the screen draws them. */
    private static void frames(int ms) {
        // Waits are rounded up to whole frames: 16500 ms runs 1032 frames, that is 16512 ms, and 0
        // runs none.
        for (int t = 0; t < ms; t += 16) {
            Play.advance(16);
        }
    }

    private static boolean shown(View view) {
        // Both conditions must hold, so a button still fading at alpha 0.5, or one inside a hidden
        // parent, counts as not shown.
        return view.isShown() && view.getAlpha() == 1f;
    }

    /** Next is hidden until its time (unless the layout shows it), then a tap on it moves on. */
    @Test
    public void revealedOrTimedThenNext() {
        GameActivity a = Play.game(chapter, child).get();
        BaseChapterView page = Play.page(a);
        View next = page.nextButton;
        // Pages that move on by themselves have no next to check.
        if (next != null) {
            // With wait 0 the layout shows next from the start; any other wait means it must still
            // be hidden.
            assertEquals(wait == 0, shown(next));
        }
        frames(wait);
        // Catches a page that moves on before its time is up.
        assertSame(page, Play.page(a));
        if (hook != null) {
            hook.accept(page);
        }
        if (next == null) {
            // The extra second covers the page's own transition after its timed content ends.
            frames(1000);
            assertEquals(after, Play.page(a).getClass());
        } else {
            assertTrue(shown(next));
            // Play.next taps the button and waits 600 ms, then returns whatever page is on screen.
            assertEquals(after, Play.next(a).getClass());
        }
    }
}
