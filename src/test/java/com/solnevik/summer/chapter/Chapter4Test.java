/*
 * Plays chapter 4: the six keys of 4_8, the three chat panels of 4_10, and a full run from 4_1 to
 * 5_1. KEYS and CHATS list the views in the order they are used. chats waits for each panel to
 * slide in before finishing it. The full run waits 3.1 s on every plain page before tapping next,
 * and 1 s after every page for the transition.
 */
package com.solnevik.summer.chapter;

import android.view.MotionEvent;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Chapter4Test {

    private static final int[] KEYS = {R.id.chapter4_8_tab, R.id.chapter4_8_esc, R.id.chapter4_8_enter,
            R.id.chapter4_8_power, R.id.chapter4_8_shift, R.id.chapter4_8_sp};

    private static final int[] CHATS = {R.id.chapter4_10_chat1, R.id.chapter4_10_chat2, R.id.chapter4_10_chat3};

    /** Finishes 4_10's chats in turn, each once it has slid in. */
    private static void chats(BaseChapterView page) {
        for (int id : CHATS) {
            ChapterDragView chat = page.findViewById(id);
            // 1.5 s before each panel: it must be shown before it is dragged, so a shorter wait
            // fails at isShown.
            Play.advance(1500);
            assertTrue(chat.isShown());
            Play.dragAllOnto(chat);
        }
    }

    /** A key pressed again just after the sixth, as a quick finger would, moves the page on once. */
    @Test
    public void sixKeysOn4_8() {
        GameActivity a = Play.game(4, 8).get();
        BaseChapterView page = Play.page(a);
        for (int i = 0; i < 5; i++) {
            Play.tap(page.findViewById(KEYS[i]));
        }
        // After five keys the very same page instance is still shown.
        assertEquals(page, Play.page(a));
        for (int i = 0; i < 2; i++) {
            // Raw down and up pairs with no wait between them, so the second press comes right
            // after the sixth key.
            Play.touch(page.findViewById(KEYS[5]), MotionEvent.ACTION_DOWN, 1, 1);
            Play.touch(page.findViewById(KEYS[5]), MotionEvent.ACTION_UP, 1, 1);
        }
        // After 1.5 s the page is 4_9, so the doubled press moved it exactly once.
        Play.advance(1500);
        assertEquals(Chapter4_9.class, Play.page(a).getClass());
    }

    /** Chat two waits for chat one, chat three for chat two, and the page moves on after chat three. */
    @Test
    public void threeChatPanelsOn4_10() {
        GameActivity a = Play.game(4, 10).get();
        BaseChapterView page = Play.page(a);
        assertFalse(page.findViewById(R.id.chapter4_10_chat2).isShown());
        chats(page);
        // Chat one is hidden by the end, and 600 ms later 4_11 shows.
        assertFalse(page.findViewById(R.id.chapter4_10_chat1).isShown());
        Play.advance(600);
        assertEquals(Chapter4_11.class, Play.page(a).getClass());
    }

    @Test
    public void chapter4PlaysThroughToChapter5_1() {
        GameActivity a = Play.game(4, 1).get();
        for (int child = 1; child <= 11; child++) {
            BaseChapterView page = Play.page(a);
            // The child number matches the loop counter, so every step moved exactly one page.
            assertEquals(child, page.getChapterChild());
            if (child == 8) {
                for (int id : KEYS) {
                    Play.tap(page.findViewById(id));
                }
            } else if (child == 10) {
                chats(page);
            } else {
                // Plain pages get 3.1 s for their next button to be usable before Play.next taps
                // it.
                Play.advance(3100);
                Play.next(a);
            }
            Play.advance(1000);
        }
        assertEquals(Chapter5_1.class, Play.page(a).getClass());
    }
}
