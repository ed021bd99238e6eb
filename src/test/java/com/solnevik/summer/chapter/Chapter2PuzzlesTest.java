/*
 * Checks chapter 2's two puzzles by the page that follows: 2_3 moves on after seven button taps
 * once the hands meet, and 2_4 only after a vertical swipe on the person, not after a tap.
 */
package com.solnevik.summer.chapter;

import android.view.View;
import android.view.ViewGroup;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Chapter2PuzzlesTest {

    /** One tap on pre, like or next per illustration (7); the hands meet and 2_4 follows. */
    @Test
    public void browsingUntilTheHandsMeetFinishes2_3() {
        GameActivity a = Play.game(2, 3).get();
        BaseChapterView page = Play.page(a);
        int[] buttons = {R.id.chapter2_3_btn_pre, R.id.chapter2_3_btn_like, R.id.chapter2_3_btn_next};
        // Six taps cycle pre, like and next twice, and the page must still be 2_3 before the
        // seventh tap.
        for (int i = 0; i < 6; i++) {
            Play.tap(page.findViewById(buttons[i % 3]));
        }
        assertEquals(Chapter2_3.class, Play.page(a).getClass());
        Play.tap(page.findViewById(R.id.chapter2_3_btn_next));
        // 800 ms for the hands to meet; hand_man is then visible and 2_4 is shown.
        Play.advance(800);
        assertEquals(View.VISIBLE, page.findViewById(R.id.chapter2_3_hand_man).getVisibility());
        assertEquals(Chapter2_4.class, Play.page(a).getClass());
    }

    /** A tap on the person does nothing; a vertical swipe on it moves on to 2_5. */
    @Test
    public void aVerticalSwipeOnThePersonFinishes2_4() {
        GameActivity a = Play.game(2, 4).get();
        View person = Play.page(a).findViewById(R.id.chapter2_4_person_view);
        Play.tap(person);
        assertEquals(Chapter2_4.class, Play.page(a).getClass());
        // The drag goes to the person's parent, moving 0 px across and 100 px up, which makes it a
        // vertical swipe.
        Play.drag((ViewGroup) person.getParent(), person, 0, -100);
        assertEquals(Chapter2_5.class, Play.page(a).getClass());
    }
}
