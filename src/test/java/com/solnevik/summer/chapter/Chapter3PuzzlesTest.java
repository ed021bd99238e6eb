package com.solnevik.summer.chapter;

import android.view.View;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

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
}
