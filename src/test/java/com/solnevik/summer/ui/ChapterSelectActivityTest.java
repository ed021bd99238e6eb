/*
 * Tests the chapter list: after chapter 3 is unlocked, items 0 to 2 are selected and fully opaque,
 * while later chapters are dimmed to 0.6 and a tap on one starts nothing. A tap on a reached item
 * starts GameActivity at chapter position + 1, child 1, and finishes the list. The item after the
 * six chapters opens GameActivity at a position that shows the to-be-continued page.
 */
package com.solnevik.summer.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.chapter.Play;
import com.solnevik.summer.chapter.SummerToBeContinuedPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChapterProgressStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterSelectActivityTest {

    /**
     * Progress comes from the ChapterProgressStore singleton, so the unlock must happen before the
     * activity is built, since it reads the store when it is set up.
     */
    @Test
    public void reachedChaptersOpenTheirFirstPageAndDimmedOnesIgnoreTaps() {
        ChapterProgressStore.getInstance().unlockChapter(3);
        ChapterSelectActivity select = Robolectric.buildActivity(ChapterSelectActivity.class).setup().get();
        for (int p = 0; p < 6; p++) {
            // Position p stands for chapter p + 1, so unlocking chapter 3 selects positions 0, 1
            // and 2.
            assertEquals(p <= 2, item(select, p).isSelected());
            // The 0.01 tolerance allows for float rounding of the dimmed alpha.
            assertEquals(p <= 2 ? 1f : 0.6f, item(select, p).getAlpha(), 0.01f);
        }
        Play.tap(item(select, 3));
        // Null shows that the dimmed item's tap started no activity at all.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());

        Play.tap(item(select, 2));
        Intent game = Play.started(select, GameActivity.class);
        // Item 2 opens chapter 3, at its first child.
        assertEquals(3, game.getIntExtra("chapter", 0));
        assertEquals(1, game.getIntExtra("chapterChild", 0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void theLastItemOpensTheToBeContinuedPage() {
        ChapterSelectActivity select = Robolectric.buildActivity(ChapterSelectActivity.class).setup().get();
        // Position 6 is the seventh item, one past the six chapters.
        Play.tap(item(select, 6));
        // The started intent is replayed into a new GameActivity, because Robolectric does not
        // launch it by itself.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                Play.started(select, GameActivity.class)).setup().get();
        assertTrue(Play.page(game) instanceof SummerToBeContinuedPager);
    }

    /** The list item at position, scrolled into view as a player would. */
    private static View item(ChapterSelectActivity select, int position) {
        RecyclerView list = select.findViewById(R.id.act_chapter_select_list);
        // Scrolling and then idling lets the list lay out the row; a row that is not laid out has
        // no view holder, and the lookup would return null.
        list.scrollToPosition(position);
        Play.advance(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
