/*
 * Plays chapter 1's puzzles, 1_2 to 1_7, and checks which page follows each one. The flower test
 * skips the timers: it stops them, feeds frameHandler its two message kinds by hand, then counts
 * bitmaps drawn by an overridden Canvas. The other tests tap, double-tap or drag through Play's
 * helpers. After each action they read Play.page to see whether the page class has moved on,
 * including when a tap arrives twice in quick succession.
 */
package com.solnevik.summer.chapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Chapter1PuzzlesTest {

    /** 1_2's falling flowers: those that have left the view are dropped, and no more than 30 fall at once. */
    @Test
    public void fallenFlowersLeaveOn1_2() {
        FlowerAnimationView flowers = new FlowerAnimationView(RuntimeEnvironment.getApplication());
        // With the timers stopped, only the hand-fed messages below move the flowers, so the count
        // is the same on every run.
        flowers.stopTimers();
        // Each spawn period is 50 steps of 2 px, or 100 px, so a flower starting at the top needs
        // about five periods to pass the 470 px height.
        flowers.layout(0, 0, 320, 470);
        // a minute as the timers run it: a flower every 500 ms, a 2 px step every 10 ms
        for (int spawn = 0; spawn < 120; spawn++) {
            flowers.frameHandler.handleMessage(Message.obtain(null, 1));
            for (int step = 0; step < 50; step++) {
                flowers.frameHandler.handleMessage(Message.obtain(null, 2));
            }
        }
        final int[] drawn = {0};
        // This Canvas counts drawBitmap calls instead of drawing; each call is taken as one flower
        // on screen.
        flowers.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[0]++;
            }
        });
        // Above zero shows flowers are still falling after a minute; at most 30 shows the cap
        // holds however many have spawned.
        assertTrue(drawn[0] > 0 && drawn[0] <= 30);
    }

    @Test
    public void answerAdvances1_3AndDeclineDoesNot() {
        GameActivity a = Play.game(1, 3).get();
        // Off is the declining answer and leaves 1_3 in place; on then moves to 1_4.
        Play.tap(Play.page(a).findViewById(R.id.off));
        assertEquals(Chapter1_3.class, Play.page(a).getClass());
        Play.tap(Play.page(a).findViewById(R.id.on));
        assertEquals(Chapter1_4.class, Play.page(a).getClass());
    }

    /** Four answers, two tapped twice within 500 ms: no step is skipped, no page flips back. */
    @Test
    public void fourAnswersFinish1_4() {
        GameActivity a = Play.game(1, 4).get();
        TextView first = Play.page(a).findViewById(R.id.first);
        // The six clicks make four answers: each performClick followed at once by Play.tap is one
        // answer tapped twice, and it must count as one step.
        first.performClick();
        Play.tap(first);
        assertEquals("再看房子呢", first.getText().toString());
        Play.tap(first);
        Play.tap(first);
        first.performClick();
        Play.tap(first);
        // After 500 ms the last answer has moved the page to 1_5. One more second with no change
        // shows the doubled taps queued no second flip.
        Play.advance(500);
        assertEquals(Chapter1_5.class, Play.page(a).getClass());
        Play.advance(1000);
        assertEquals(Chapter1_5.class, Play.page(a).getClass());
    }

    @Test
    public void sixLikeOrCloseTapsFinish1_5() {
        GameActivity a = Play.game(1, 5).get();
        View like = Play.page(a).findViewById(R.id.like);
        View close = Play.page(a).findViewById(R.id.close);
        // Five alternating taps (like, close, like, close, like) leave 1_5 in place; the sixth, of
        // either kind, finishes it.
        for (int i = 0; i < 5; i++) {
            Play.tap(i % 2 == 0 ? like : close);
        }
        assertEquals(Chapter1_5.class, Play.page(a).getClass());
        Play.tap(like);
        assertEquals(Chapter1_6.class, Play.page(a).getClass());
    }

    @Test
    public void fourPiecesThenTheCallButtonFinish1_6() {
        GameActivity a = Play.game(1, 6).get();
        BaseChapterView page = Play.page(a);
        // All four pieces are dropped in their slots, which shows next, and next leads to 1_7.
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter1_6_root));
        assertEquals(View.VISIBLE, page.nextButton.getVisibility());
        assertEquals(Chapter1_7.class, Play.next(a).getClass());
    }

    @Test
    public void aDropAwayFromItsSlotDoesNotSettle() {
        GameActivity a = Play.game(1, 6).get();
        BaseChapterView page = Play.page(a);
        ChapterDragView puzzle = page.findViewById(R.id.chapter1_6_root);
        View piece = puzzle.findViewById(R.id.chapter1_6_pt_1);
        // Dropped on piece 2's slot, piece 1 stays enabled. A settled piece is disabled, which is
        // how the later drop on its own slot is checked.
        Play.dragOnto(puzzle, piece, puzzle.findViewById(R.id.chapter1_6_pt_2_bat));
        assertTrue(piece.isEnabled());
        assertEquals(View.GONE, page.nextButton.getVisibility());
        Play.dragOnto(puzzle, piece, puzzle.findViewById(R.id.chapter1_6_pt_1_bat));
        assertFalse(piece.isEnabled());
    }

    @Test
    public void chatPanelsOf3And5Finish1_7() {
        GameActivity a = Play.game(1, 7).get();
        BaseChapterView page = Play.page(a);
        // 1.5 s lets chat one come in before its pieces are dragged.
        Play.advance(1500);
        ChapterDragView chat1 = page.findViewById(R.id.chapter1_7_chat1);
        Play.dragAllOnto(chat1);
        // A second later chat one is gone; finishing chat two then moves straight to 1_8.
        Play.advance(1000);
        assertEquals(View.GONE, chat1.getVisibility());
        Play.dragAllOnto((ChapterDragView) page.findViewById(R.id.chapter1_7_chat2));
        assertEquals(Chapter1_8.class, Play.page(a).getClass());
    }
}
