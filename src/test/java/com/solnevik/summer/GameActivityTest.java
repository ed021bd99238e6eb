/*
 * Robolectric tests of progress saving around GameActivity, driven through the Play helpers.
 * Leaving a page must store its position, Continue must reopen it, and the chapter list must
 * select only the highest chapter reached. The store keeps no fields, so Robolectric's per-test
 * reset of preferences gives each test a fresh start.
 */
package com.solnevik.summer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.summer.chapter.BaseChapterView;
import com.solnevik.summer.chapter.Play;
import com.solnevik.summer.ui.ChapterSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChapterProgressStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final ChapterProgressStore store = ChapterProgressStore.getInstance();

    @Test
    public void homeButtonClosesTheGameAndContinueReopensThatPage() {
        GameActivity game = Play.game(3, 1).get();
        BaseChapterView page = Play.page(game);
        // The test relies on the home button being the page's last child.
        Play.tap(page.getChildAt(page.getChildCount() - 1));
        assertTrue(game.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.tap(home.findViewById(R.id.continue_game));
        // The reopened intent must carry the position stored when the game finished: chapter 3,
        // child 1.
        Intent reopened = Play.started(home, GameActivity.class);
        assertEquals(3, reopened.getIntExtra("chapter", 0));
        assertEquals(1, reopened.getIntExtra("chapterChild", 0));
    }

    @Test
    public void backStoresThePageOnScreenNotTheOneFirstOpened() {
        GameActivity game = Play.game(1, 1).get();
        Play.advance(3100);
        assertEquals(2, Play.next(game).getChapterChild());
        // finish stores the page showing now, (1, 2), not the (1, 1) the activity was started
        // with.
        back(game);
        assertEquals(1, store.getChapter());
        assertEquals(2, store.getChapterChild());
    }

    @Test
    public void theHighestChapterReachedStaysOpen() {
        // Finishing at chapters 3, 2 and then 0 leaves 3 unlocked, because unlockChapter keeps
        // only the highest.
        back(Play.game(3, 1).get());
        back(Play.game(2, 1).get());
        // the to-be-continued page has no position: it stores chapter 0
        back(Play.game(-1, -1).get());
        RecyclerView list = Robolectric.buildActivity(ChapterSelectActivity.class).setup().get()
                .findViewById(R.id.act_chapter_select_list);
        // Lets the list lay out and bind its rows before they are read.
        Play.advance(20);
        // Chapter 3 unlocked gives getCurrentChapter 2, so row 2 is selected and row 3 is not.
        assertTrue(item(list, 2).isSelected());
        assertFalse(item(list, 3).isSelected());
    }

    private static View item(RecyclerView list, int position) {
        // Works only for a bound row. findViewHolderForAdapterPosition returns null for a row that
        // is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Back ends in Activity.finish(). Robolectric's ShadowActivity.onBackPressed only marks the
     * activity finished and skips the override, so this calls finish() as the framework does.
     */
    private static void back(GameActivity game) {
        game.finish();
    }
}
