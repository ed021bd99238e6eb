/*
 * Plays chapter 6's pages 6_2 to 6_9 and checks each by the page that follows. 6_2 is a wipe panel
 * whose cleared pixels are read from a bitmap in native graphics mode, and its hit counts only on
 * lift. 6_6 and 6_7 leave the game for MessageListActivity and ChatActivity, each built from the
 * intent the screen before it started. answer is the shared path through those screens and back.
 * 6_9 uses the chapter3 tab and goods list ids and checks the picks per category.
 */
package com.solnevik.summer.chapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.ui.ChatActivity;
import com.solnevik.summer.ui.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Chapter6PuzzlesTest {

    /** 6_2: after the demo stroke, a tap in the target box (where next lies, under the panel) advances. */
    @Test
    public void chapter6_2TapInTargetBox() {
        GameActivity game = Play.game(6, 2).get();
        // 600 ms lets the demo stroke run; next then leads to 6_3.
        Play.advance(600);
        assertEquals(Chapter6_3.class, Play.next(game).getClass());
    }

    /** 6_2: pressing in the box and wiggling within the slop is no hit; the hit comes with the lift. */
    @Test
    public void chapter6_2MoveWithoutLiftDoesNotCount() {
        GameActivity game = Play.game(6, 2).get();
        Play.advance(600);
        View next = Play.page(game).nextButton;
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // The centre of next in window coordinates, sent to the root view so the touch passes
        // through whatever lies over next.
        float x = at[0] + next.getWidth() / 2f;
        float y = at[1] + next.getHeight() / 2f;
        View root = next.getRootView();
        Play.touch(root, MotionEvent.ACTION_DOWN, x, y);
        Play.touch(root, MotionEvent.ACTION_MOVE, x + 1, y + 1);
        // 300 ms with the finger still down, after a 1 px move, must not change the page.
        Play.advance(300);
        assertEquals(Chapter6_2.class, Play.page(game).getClass());
        Play.touch(root, MotionEvent.ACTION_UP, x + 1, y + 1);
        Play.advance(600);
        assertEquals(Chapter6_3.class, Play.page(game).getClass());
    }

    /** 6_2: a stroke shows the panel wiped along it in the very draw that follows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chapter6_2StrokeShowsAtOnce() {
        View panel = Play.page(Play.game(6, 2).get()).findViewById(R.id.chapter6_2_panel);
        Play.advance(600);
        Bitmap screen = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(screen));
        // A stroke an eighth of the height down, across the middle half; the pixel at the centre
        // of that line is read.
        int y = panel.getHeight() / 8;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.getWidth() / 4f, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, panel.getWidth() * 3 / 4f, y, 0));
        // Cleared first so the alpha read comes only from the second draw; alpha 0 there means the
        // stroke wiped it.
        screen.eraseColor(Color.TRANSPARENT);
        panel.draw(new Canvas(screen));
        assertEquals(0, Color.alpha(screen.getPixel(panel.getWidth() / 2, y)));
    }

    /** 6_3: the bread machine, then next. */
    @Test
    public void chapter6_3BreadMachineThenNext() {
        GameActivity game = Play.game(6, 3).get();
        // The bread machine button, 600 ms for it to run, then next leads to 6_4.
        Play.tap(Play.page(game).findViewById(R.id.chapter6_3_bm_btn));
        Play.advance(600);
        assertEquals(Chapter6_4.class, Play.next(game).getClass());
    }

    /** 6_4: three taps on each item advance one page, also when one more tap comes before the transition. */
    @Test
    public void chapter6_4ThreeTapsOnEachItem() {
        GameActivity game = Play.game(6, 4).get();
        View sandwich = Play.page(game).findViewById(R.id.chapter6_4_sandwich);
        View milk = Play.page(game).findViewById(R.id.chapter6_4_milk);
        for (int i = 0; i < 3; i++) {
            Play.tap(sandwich);
        }
        Play.tap(milk);
        Play.tap(milk);
        milk.performClick(); // the finishing tap, then one more past the bar's 300 ms, within 500 ms
        // 350 ms clears the 300 ms bar, but the next tap still lands within the 500 ms before the
        // transition.
        Play.advance(350);
        Play.tap(milk);
        Play.advance(1000);
        // After 1 s the page is 6_5, one page on, so the extra tap started no second move.
        assertEquals(Chapter6_5.class, Play.page(game).getClass());
    }

    /** 6_6: ALEX answered in two rounds in the message list's chat; back on the page, next shows. */
    @Test
    public void chapter6_6MessageListChatAnswered() {
        // Child 6, the first row, answered in two rounds.
        assertEquals(Chapter6_7.class, answer(6, 0, 2).getClass());
    }

    /** 6_7: the colleague, listed second, answered in one round. */
    @Test
    public void chapter6_7MessageListChatAnswered() {
        assertEquals(Chapter6_8.class, answer(7, 1, 1).getClass());
    }

    /** Opens the page's message list, answers the chat in row with quick reply 1, goes back, taps next. */
    private BaseChapterView answer(int child, int row, int rounds) {
        ActivityController<GameActivity> controller = Play.game(6, child);
        GameActivity game = controller.get();
        // Next stays invisible until the chat has been answered.
        assertEquals(View.INVISIBLE, Play.page(game).nextButton.getVisibility());
        Play.tap(Play.page(game).findViewById(R.id.chapter6_6_message));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // 100 ms for the list to lay out its rows before getChildAt picks one.
        Play.advance(100);
        Play.tap(((RecyclerView) list.findViewById(R.id.act_msg_list_recycler)).getChildAt(row));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        for (int i = 0; i < rounds; i++) {
            // Quick reply 1 and then send make one round.
            Play.tap(chat.findViewById(R.id.act_chat_msg_content_1));
            Play.tap(chat.findViewById(R.id.act_chat_send));
        }
        Play.tap(chat.findViewById(R.id.act_chat_back));
        Play.tap(list.findViewById(R.id.act_msg_list_back));
        // Back on the game, its window is shown again (Robolectric adds it app-invisible).
        controller.pause().resume();
        // Without this the game window stays app-invisible after resume.
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Play.advance(100);
        // Play.next taps next and returns the page then shown, which the callers compare with the
        // expected class.
        return Play.next(game);
    }

    /** 6_9: a pick in each of the five categories enables next, which leads to the to-be-continued page. */
    @Test
    public void chapter6_9FiveCategoriesThenNext() {
        GameActivity game = Play.game(6, 9).get();
        RecyclerView tabs = Play.page(game).findViewById(R.id.chapter3_bottom_tab);
        RecyclerView goods = Play.page(game).findViewById(R.id.chapter3_bottom_tab2);
        for (int c = 0; c < 5; c++) {
            // Scrolling to c first makes sure its holder exists, and 100 ms lets the list lay out.
            tabs.scrollToPosition(c);
            Play.advance(100);
            Play.tap(tabs.findViewHolderForAdapterPosition(c).itemView);
            // Next stays disabled until the fifth category has a pick.
            assertFalse(Play.page(game).nextButton.isEnabled());
            // The second goods item, index 1, is the pick in each category.
            Play.tap(goods.getChildAt(1));
        }
        assertEquals(SummerToBeContinuedPager.class, Play.next(game).getClass());
    }

    /** 6_9: a second tab tap before the list has laid out again is ignored; the first one's tab stays picked. */
    @Test
    public void chapter6_9QuickSecondTabTap() {
        RecyclerView tabs = Play.page(Play.game(6, 9).get()).findViewById(R.id.chapter3_bottom_tab);
        View tab = tabs.findViewHolderForAdapterPosition(1).itemView;
        // Two back-to-back clicks on tab 1. After 600 ms the adapter must still mark it selected.
        tab.performClick();
        tab.performClick();
        Play.advance(600);
        assertTrue(((Chapter6_9.RoomAdapter) tabs.getAdapter()).getItems().get(1).selected);
    }
}
