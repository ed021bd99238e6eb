package com.solnevik.summer.chapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.RealSwitcher.class)
public class Chapter3PuzzlesTest {

    /** Drops the nine shoes of the page's puzzle into the boxes; returns the page then shown. */
    private static BaseChapterView sortShoes(GameActivity a, int boxId) {
        ChapterDragView puzzle = (ChapterDragView) Play.page(a).getChildAt(0);
        View box = puzzle.findViewById(boxId);
        for (int id : puzzle.canDragChildrenIds) {
            View shoe = puzzle.findViewById(id);
            Play.drag(puzzle, shoe, box.getX() + box.getWidth() / 2f - shoe.getX() - shoe.getWidth() / 2f,
                    box.getY() - shoe.getY());
        }
        Play.advance(600);
        return Play.page(a);
    }

    @Test
    public void nineShoesIntoTheBoxesOn3_2And3_3() {
        GameActivity a = Play.game(3, 2).get();
        assertEquals(Chapter3_3.class, sortShoes(a, R.id.chapter3_2_box).getClass());
        assertEquals(Chapter3_4.class, sortShoes(a, R.id.chapter3_3_box).getClass());
    }

    static void dump(View v) { System.out.println("DBG " + v + " " + v.getParent()); if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) System.out.println("DBG   " + g.getChildAt(i) + " " + g.getChildAt(i).getTranslationX() + "," + g.getChildAt(i).getTranslationY()); } }

    @Test
    public void twoChatPanelsThenNextOn3_5() {
        GameActivity a = Play.game(3, 5).get();
        BaseChapterView page = Play.page(a);
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter3_chat_one_layout));
        // bubbles rise (steps 1-2), then chat two slides in
        Play.advance(2000);
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter3_chat_two_layout));
        Play.advance(2500);
        dump(page.findViewById(R.id.chapter3_chat_one_layout)); dump(page.findViewById(R.id.chapter3_chat_two_layout)); dump(page.findViewById(R.id.chapter3_bottom_layout));
        System.out.println("DBG " + page.findViewById(R.id.chapter3_chat_female_pop) + page.findViewById(R.id.chapter3_chat_male_pop));
        assertTrue(page.nextButton.isShown());
        assertEquals(Chapter3_6.class, Play.next(a).getClass());
    }

    @Test
    public void allSixCategoriesThenTheEnabledNextOn3_6() {
        GameActivity a = Play.game(3, 6).get();
        BaseChapterView page = Play.page(a);
        RecyclerView categories = page.findViewById(R.id.chapter3_bottom_tab);
        RecyclerView items = page.findViewById(R.id.chapter3_bottom_tab2);
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                // the last three categories are off screen: swipe the row to its end
                Play.drag(categories, categories.getChildAt(0), -600, 0);
                Play.advance(2000);
            }
            assertFalse(page.nextButton.isEnabled());
            Play.tap(categories.findViewHolderForAdapterPosition(i).itemView);
            Play.tap(items.getChildAt(0));
        }
        assertTrue(page.nextButton.isEnabled());
        assertEquals(Chapter4_1.class, Play.next(a).getClass());
    }
}
