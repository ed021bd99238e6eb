/*
 * Each test starts GameActivity at a chapter-5 child through Play.game and keeps it in a, which
 * tap uses to find views on whatever page is current. The dress-up test runs with native graphics
 * so the photo can be captured and written. It grants the storage permission partway through to
 * check both the refusal and the save. It then polls toasts while the worker thread writes. The
 * 5_9 and 5_13 tests also check what must not happen: early picks, locked tabs and short ticket
 * drags.
 */
package com.solnevik.summer.chapter;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.MainActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter-5 puzzles, each played by its own rule from GameActivity to the page that follows.
 * From Chapter5_11 on, a page sits at the child one below its class number.
 */
@RunWith(RobolectricTestRunner.class)
public class Chapter5PuzzlesTest {

    /**
     * Set at the start of each test; tap reads the current page from it on every call, so taps
     * follow the page as it changes.
     */
    private GameActivity a;

    private void tap(int id) {
        Play.tap(Play.page(a).findViewById(id));
    }

    @Test
    public void tellAdvances() {
        a = Play.game(5, 3).get();
        tap(R.id.chapter5_3_tell_iv);
        assertEquals(Chapter5_4.class, Play.page(a).getClass());
    }

    @Test
    public void emojiThenSendAdvancesASecondLater() {
        a = Play.game(5, 4).get();
        // The emoji shows in the input box before send. After send, the reply layout appears at
        // once, and the page moves on after 500 ms.
        tap(R.id.chapter5_4_bq_2);
        assertEquals(View.VISIBLE, Play.page(a).findViewById(R.id.chapter5_4_input_bq_iv).getVisibility());
        tap(R.id.chapter5_4_send_msg);
        assertEquals(View.VISIBLE, Play.page(a).findViewById(R.id.chapter5_4_woman_msg_layout).getVisibility());
        Play.advance(500);
        assertEquals(Chapter5_5.class, Play.page(a).getClass());
    }

    @Test
    public void helpAdvances() {
        a = Play.game(5, 8).get();
        tap(R.id.chapter5_8_help_iv);
        assertEquals(Chapter5_9.class, Play.page(a).getClass());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void dressUpThenPhotoSavedThenNext() {
        a = Play.game(5, 9).get();
        RecyclerView list = Play.page(a).findViewById(R.id.chapter_5_9_bottom_recycle);
        // The four tabs in turn, each with its first item. One pick adds 25, as the locked-tab
        // test shows, so four picks make 100.
        for (int tab : new int[] {R.id.chapter5_9_yf, R.id.chapter5_9_kz, R.id.chapter5_9_xz, R.id.chapter5_9_mz}) {
            tap(tab);
            Play.tap(list.getChildAt(0));
        }
        tap(R.id.chapter5_9_next_iv);
        // 5_10's layout appears inside the same page rather than as a new page class.
        assertEquals(View.VISIBLE, Play.page(a).findViewById(R.id.chapter5_10_root_layout).getVisibility());
        tap(R.id.chapter5_10_capture);
        // 500 ms for the capture to finish before saving.
        Play.advance(500);
        // Without the storage permission, save only asks for it.
        tap(R.id.chapter5_10_save);
        // Only the prefix of the latest toast is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u9700\u8981\u5b58\u50a8\u6743\u9650"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        // Two quick taps: each file is written on a worker thread, and its result comes back through the handler.
        Play.page(a).findViewById(R.id.chapter5_10_save).performClick();
        tap(R.id.chapter5_10_save);
        // Up to 50 rounds of 20 ms of real sleep plus 20 ms of clock time, about 1 s. The loop
        // waits for three toasts: the permission one, then one per save.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 3; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            Play.advance(20);
        }
        assertEquals(3, ShadowToast.shownToastCount());
        // Neither save may show the failure text, and the latest toast must be the success text.
        assertFalse(ShadowToast.showedToast("\u56fe\u7247\u4fdd\u5b58\u5931\u8d25"));
        assertEquals("\u56fe\u7247\u4fdd\u5b58\u6210\u529f", ShadowToast.getTextOfLatestToast());
        // The saved file must exist with some bytes in it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Summer/temp.jpg").length() > 0);
        tap(R.id.chapter5_10_next);
        assertEquals(Chapter5_11.class, Play.page(a).getClass());
        assertEquals(10, Play.page(a).getChapterChild());
    }

    /** A pick tapped before the list has laid out the tab's icons is ignored. */
    @Test
    public void aPickBeforeTheListRelaysOut() {
        a = Play.game(5, 9).get();
        // The tab and item clicks come with no layout between them, so the item click reaches the
        // list before it has laid out again.
        Play.page(a).findViewById(R.id.chapter5_9_yf).performClick();
        ((RecyclerView) Play.page(a).findViewById(R.id.chapter_5_9_bottom_recycle)).getChildAt(0).performClick();
        Play.advance(600);
        // Progress stays at 0, so the early pick was ignored.
        assertEquals(0, ((TaskProgress) Play.page(a).findViewById(R.id.chapter5_9_progress)).getProgress());
    }

    @Test
    public void lockedTabsAndNextWaitForTheirPicks() {
        a = Play.game(5, 9).get();
        TaskProgress progress = Play.page(a).findViewById(R.id.chapter5_9_progress);
        // One pick on kz counts 25, yet next still leaves 5_10's layout gone while the other picks
        // are missing.
        tap(R.id.chapter5_9_kz);
        Play.tap(((RecyclerView) Play.page(a).findViewById(R.id.chapter_5_9_bottom_recycle)).getChildAt(0));
        assertEquals(25, progress.getProgress());
        tap(R.id.chapter5_9_next_iv);
        assertEquals(View.GONE, Play.page(a).findViewById(R.id.chapter5_10_root_layout).getVisibility());
    }

    @Test
    public void threeGroupsAdvance() {
        // Child 10 shows Chapter5_11, whose three group layouts are tapped. 500 ms later the page
        // must be 5_12.
        a = Play.game(5, 10).get();
        tap(R.id.chapter5_11_sg_layout1);
        tap(R.id.chapter5_11_sg_layout2);
        tap(R.id.chapter5_11_sg_layout3);
        Play.advance(500);
        assertEquals(Chapter5_12.class, Play.page(a).getClass());
    }

    @Test
    public void ticketDraggedUpShowsNext() {
        a = Play.game(5, 12).get();
        ViewGroup root = Play.page(a).findViewById(R.id.chapter5_13_root_layout);
        // A drag upward by half the root's height sends the ticket off. It is then gone, and next
        // leads to 5_14.
        Play.drag(root, root.findViewById(R.id.chapter5_13_piao_iv), 0, -root.getHeight() / 2f);
        assertEquals(View.GONE, root.findViewById(R.id.chapter5_13_piao_iv).getVisibility());
        assertEquals(Chapter5_14.class, Play.next(a).getClass());
    }

    @Test
    public void ticketReleasedShortGoesBack() {
        a = Play.game(5, 12).get();
        ViewGroup root = Play.page(a).findViewById(R.id.chapter5_13_root_layout);
        View ticket = root.findViewById(R.id.chapter5_13_piao_iv);
        float x = ticket.getX() + ticket.getWidth() / 2f;
        float y = ticket.getY() + ticket.getHeight() / 2f;
        Play.touch(root, MotionEvent.ACTION_DOWN, x, y);
        Play.touch(root, MotionEvent.ACTION_MOVE, x, y - 30);
        // While the finger is still down after a 30 px lift, the ticket follows it upward.
        assertTrue(ticket.getTranslationY() < 0);
        Play.touch(root, MotionEvent.ACTION_UP, x, y - 30);
        // 600 ms for the short drag to slide the ticket back to zero translation. It stays visible
        // and next stays invisible.
        Play.advance(600);
        assertEquals(0f, ticket.getTranslationY(), 0.01f);
        assertEquals(View.VISIBLE, ticket.getVisibility());
        assertEquals(View.INVISIBLE, Play.page(a).nextButton.getVisibility());
    }

    @Test
    public void fourTapsAdvance() {
        a = Play.game(5, 13).get();
        // Four background taps finish 5_14 with no extra wait.
        for (int i = 0; i < 4; i++) {
            tap(R.id.chapter5_14_bg);
        }
        assertEquals(Chapter5_15.class, Play.page(a).getClass());
    }
}
