/*
 * Plays chapter 3's puzzles: shoe sorting on 3_2 and 3_3, two chat panels on 3_5, and category
 * picks and stickers on 3_6. sortShoes drags every draggable shoe so that its centre lines up with
 * the box's centre across and its top with the box's top. It then waits for the page to change.
 * The 3_6 tests read the category adapter and the StickerView's bank directly. They also count
 * bitmaps drawn through an overridden Canvas to see which stickers get drawn.
 */
package com.solnevik.summer.chapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.widget.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.StickerItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Chapter3PuzzlesTest {

    /** Drops the nine shoes of the page's puzzle into the boxes; returns the page then shown. */
    private static BaseChapterView sortShoes(GameActivity a, int boxId) {
        // The puzzle is the page's first child, and its canDragChildrenIds lists the shoes to
        // sort.
        ChapterDragView puzzle = (ChapterDragView) Play.page(a).getChildAt(0);
        View box = puzzle.findViewById(boxId);
        for (int id : puzzle.canDragChildrenIds) {
            View shoe = puzzle.findViewById(id);
            // The x offset moves the shoe's centre onto the box's centre. The y offset puts the
            // shoe's top at the box's top, so each shoe is let go above the box bottom it must
            // sink to.
            Play.drag(puzzle, shoe, box.getX() + box.getWidth() / 2f - shoe.getX() - shoe.getWidth() / 2f,
                    box.getY() - shoe.getY());
        }
        // 600 ms lets the last drop settle and the page move on before the page is read.
        Play.advance(600);
        return Play.page(a);
    }

    @Test
    public void nineShoesIntoTheBoxesOn3_2And3_3() {
        GameActivity a = Play.game(3, 2).get();
        ChapterDragView puzzle = (ChapterDragView) Play.page(a).getChildAt(0);
        // Taken before sorting so that its resting place can be checked after 3_2 has moved on.
        View shoe = puzzle.findViewById(puzzle.canDragChildrenIds[0]);
        assertEquals(Chapter3_3.class, sortShoes(a, R.id.chapter3_2_box).getClass());
        // a shoe let go past the box top sinks to the box bottom, no further
        assertEquals(((Rect) shoe.getTag()).bottom, shoe.getY() + shoe.getHeight(), 1);
        assertEquals(Chapter3_4.class, sortShoes(a, R.id.chapter3_3_box).getClass());
    }

    @Test
    public void twoChatPanelsThenNextOn3_5() {
        GameActivity a = Play.game(3, 5).get();
        BaseChapterView page = Play.page(a);
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter3_chat_one_layout));
        // bubbles rise (steps 1-2), then chat two slides in
        Play.advance(2000);
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter3_chat_two_layout));
        // 2.5 s for chat two to finish before next is expected to be shown.
        Play.advance(2500);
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
            // Next stays disabled until all six categories have had a pick.
            assertFalse(page.nextButton.isEnabled());
            Play.tap(categories.findViewHolderForAdapterPosition(i).itemView);
            // The first item of the chosen category's list is the pick.
            Play.tap(items.getChildAt(0));
        }
        assertTrue(page.nextButton.isEnabled());
        assertEquals(Chapter4_1.class, Play.next(a).getClass());
    }

    /** A second category tap before the list has laid out again is ignored; the first one's items show. */
    @Test
    public void aQuickSecondCategoryTapOn3_6() {
        BaseChapterView page = Play.page(Play.game(3, 6).get());
        RecyclerView categories = page.findViewById(R.id.chapter3_bottom_tab);
        View bed = categories.findViewHolderForAdapterPosition(2).itemView;
        // Two clicks back to back with no layout between them; the second must not undo the first.
        bed.performClick();
        bed.performClick();
        Play.advance(600);
        // The adapter still marks position 2 as selected, so the first tap's category stayed
        // picked.
        assertTrue(((Chapter3_6.CategoryAdapter) categories.getAdapter()).getItems().get(2).selected);
    }

    /** A sticker brought to the top by its rotate handle stays drawn when another is brought up. */
    @Test
    public void twoStickersBroughtToTheTopBothStayDrawnOn3_6() {
        BaseChapterView page = Play.page(Play.game(3, 6).get());
        RecyclerView categories = page.findViewById(R.id.chapter3_bottom_tab);
        StickerView stickers = page.findViewById(R.id.chapter3_6_sticker);
        final List<Bitmap> drawn = new ArrayList<>();
        // Records every bitmap drawn through the src and dst rect overload, the one counted for
        // stickers here.
        Canvas screen = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(bitmap);
            }
        };
        for (int category = 1; category <= 2; category++) {
            // a curtain, then a bed: select the new sticker, then press its rotate handle
            Play.tap(categories.findViewHolderForAdapterPosition(category).itemView);
            Play.tap(((RecyclerView) page.findViewById(R.id.chapter3_bottom_tab2)).getChildAt(0));
            // The bank's values in iteration order give this round's sticker at index category -
            // 1, so the test relies on the bank keeping insertion order.
            StickerItem sticker = new ArrayList<>(stickers.getBank().values()).get(category - 1);
            // A press at the sticker's centre selects it, and the draw after it stands for a frame
            // between touches before the rotate handle is pressed.
            press(stickers, sticker.dstRect.centerX(), sticker.dstRect.centerY());
            stickers.draw(screen);
            press(stickers, sticker.rotateRect.centerX(), sticker.rotateRect.centerY());
            stickers.draw(screen);
        }
        // Only the final draw is counted: the curtain and the bed must each be drawn once, 2
        // bitmaps in all.
        drawn.clear();
        stickers.draw(screen);
        assertEquals(2, drawn.size());
    }

    /**
     * A down and an up at the same point, with no move, is a tap at exact coordinates, which
     * Play.tap on a whole view cannot give.
     */
    private static void press(View view, float x, float y) {
        Play.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Play.touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
