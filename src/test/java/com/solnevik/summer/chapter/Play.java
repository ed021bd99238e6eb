/*
 * Drives GameActivity and the other screens under Robolectric the way a player would, for every
 * test in the suite. game starts the activity from the same intent extras the app uses and idles
 * the main looper, and page reads the page now on screen from the switcher. tap, drag and
 * dragAllOnto build synthetic MotionEvents and send each one through touch, which advances the
 * clock after every event so that handlers and animations started by the touch can run. players
 * hooks MediaPlayer creation before a test so that later players can be checked. All methods are
 * static and share only Robolectric's main-looper clock, so every wait in a test is a call to
 * advance.
 */
package com.solnevik.summer.chapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The one shared test helper: starts GameActivity at a page as GameActivity.start does, advances
 * Robolectric's clock, reads the page on screen, and taps or drags as a finger would.
 */
public final class Play {

    /**
     * Holds static helpers only; nothing creates an instance.
     */
    private Play() {
    }

    /** GameActivity at (chapter, chapterChild), set up, with the page's home button added. */
    public static ActivityController<GameActivity> game(int chapter, int chapterChild) {
        // ChapterSelectActivityTest reads these same two extra keys back from the intent the
        // select screen starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("chapter", chapter).putExtra("chapterChild", chapterChild);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // anything is read from it.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Idling 400 ms runs what the page posts once it is attached, such as the home button the
        // Javadoc names, before a test looks at the page.
        advance(400);
        return controller;
    }

    /** The screen `from` started last, checked to be `screen`. */
    public static Intent started(android.app.Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start. If nothing was started it returns null, and the next line then fails the test
        // with a NullPointerException instead of an assertion message.
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        // Only the class name of the target is compared; the extras are left for the caller to
        // check.
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Lets MediaPlayers play (Robolectric's needs media info) and starts the shared player afresh;
     * returns every MediaPlayer the app creates from now on, in order.
     */
    public static java.util.List<android.media.MediaPlayer> players() {
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // Every data source reports 5000 ms of media with no preparation delay, so prepare and
        // start succeed without real files.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        // The listener appends to the list this method returns, so players the app creates later
        // still show up in the caller's list, in creation order.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The AudioPlayer singleton outlives each test's activities, so anything it still holds
        // from an earlier test is released here.
        unnamed.AudioPlayer.getInstance().release();
        return players;
    }

    /**
     * Runs every main-looper task due within ms and moves the clock on by ms; every other wait in
     * this class is a call to this method.
     */
    public static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The page on screen: child 0 of the switcher's current view, as GameActivity reads it. */
    public static BaseChapterView page(GameActivity activity) {
        // Throws ClassCastException if the layout holds some other view under this id.
        ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.game_switcher);
        // Returns null when the current container is empty; StoryTableTest relies on this for a
        // position past a chapter's last page.
        return (BaseChapterView) ((ViewGroup) switcher.getCurrentView()).getChildAt(0);
    }

    /**
     * Set for every test in robolectric.properties, so that GameActivity's switcher turns pages as a device does.
     * Robolectric's own ViewAnimator shadow swaps pages without the in-animation and never wraps
     * round, so after a transition the page is not told it is shown and the one after is not preloaded.
     */
    @org.robolectric.annotation.Implements(android.widget.ViewAnimator.class)
    public static class RealSwitcher extends org.robolectric.shadows.ShadowViewGroup {
    }

    /** Taps the page's next button and lets the transition run; returns the page then shown. */
    public static BaseChapterView next(GameActivity activity) {
        // The page is read before the tap so that it is known which page's nextButton gets tapped.
        BaseChapterView page = page(activity);
        tap(page.nextButton);
        // Because tap has already waited 600 ms, this reads the page the transition left on
        // screen.
        return page(activity);
    }

    /** A finger tap (down and up at the view's centre), then 600 ms for what it starts. */
    public static void tap(View view) {
        // Window coordinates are used because the events go to the root view, so normal hit
        // testing picks the target just as it would for a real finger. A view lying on top of this
        // one would receive the tap instead.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // Gives a click, and the transition or animation it starts, 600 ms to finish.
        advance(600);
    }

    /** Drags piece, a child of panel, by (dx, dy) px: down on it, past the touch slop, in steps, up. */
    public static void drag(ViewGroup panel, View piece, float dx, float dy) {
        // getX and getY are relative to panel, and the events go straight to panel, so every
        // coordinate is in panel's space. For example, a piece at x 50 that is 40 wide is grabbed
        // at x 70.
        float x = piece.getX() + piece.getWidth() / 2f;
        float y = piece.getY() + piece.getHeight() / 2f;
        // One pixel more than the slop makes the first move count as a drag. With a slop of 8 the
        // finger first moves 9 px on each axis, and the whole path that follows starts from there,
        // so the finger ends slop + 1 px past (dx, dy) on each axis.
        int slop = ViewConfiguration.get(panel.getContext()).getScaledTouchSlop() + 1;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        x += slop;
        y += slop;
        touch(panel, MotionEvent.ACTION_MOVE, x, y);
        // Ten even steps; at i = 10 the finger is at the full offset.
        for (int i = 1; i <= 10; i++) {
            touch(panel, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        // The end point is sent once more as a move, so the last move and the up land on the same
        // spot.
        touch(panel, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(panel, MotionEvent.ACTION_UP, x + dx, y + dy);
        advance(600);
    }

    /** Drags piece onto slot, both children of panel. */
    public static void dragOnto(ViewGroup panel, View piece, View slot) {
        // The offset runs between the two top-left corners, so the piece's centre lands on the
        // slot's centre only when both are the same size.
        drag(panel, piece, slot.getX() - piece.getX(), slot.getY() - piece.getY());
    }

    /**
     * Drags each piece of a chat or puzzle panel onto its slot, the child named as the piece plus
     * "_bat", as a player watching the piece does: each move takes the finger half the way still left.
     */
    public static void dragAllOnto(ChapterDragView panel) {
        android.content.res.Resources res = panel.getResources();
        // canDragChildrenIds is read as the panel holds it; each piece is dragged and released in
        // turn, with 600 ms between pieces.
        for (int id : panel.canDragChildrenIds) {
            View piece = panel.findViewById(id);
            // getIdentifier returns 0 when no id is named piece plus "_bat", findViewById(0) then
            // gives null, and the loop below throws a NullPointerException.
            View slot = panel.findViewById(res.getIdentifier(res.getResourceEntryName(id) + "_bat", "id", panel.getContext().getPackageName()));
            float x = piece.getX() + piece.getWidth() / 2f;
            float y = piece.getY() + piece.getHeight() / 2f;
            touch(panel, MotionEvent.ACTION_DOWN, x, y);
            // Each move adds half of the gap between the slot and where the piece is now. If the
            // piece follows the finger, a 100 px gap goes 50, 25, 12.5 and so on, and after 12
            // moves less than 0.03 px is left. If the piece does not move, the finger goes on past
            // the slot by 50 px each move. No separate slop step is sent, so a gap smaller than
            // twice the slop may never count as a drag.
            for (int i = 0; i < 12; i++) {
                x += (slot.getX() - piece.getX()) / 2;
                y += (slot.getY() - piece.getY()) / 2;
                touch(panel, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(panel, MotionEvent.ACTION_UP, x, y);
            advance(600);
        }
    }

    /**
     * downTime is the current clock for every action, not the time of the earlier down, and meta
     * state is 0. After dispatch the event is recycled, and the 20 ms wait means a drag of 13
     * events takes 260 ms of clock before its final 600 ms.
     */
    public static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        advance(20);
    }
}
