/*
 * Drives the home screen through four behaviours: the play button, the back-key confirmation
 * dialog, the background music across lifecycle changes, and the banner page. Each test builds a
 * fresh MainActivity with setup() and acts through Play's helpers. It then checks the started
 * intents, the dialog's state or the MediaPlayer's state. setUp takes the players list before any
 * activity is built, so the music test can count how many players the home screen creates.
 */
package com.solnevik.summer;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.solnevik.summer.chapter.Play;
import com.solnevik.summer.ui.BannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.ChapterProgressStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Every MediaPlayer the app creates, in order. */
    private List<MediaPlayer> players;

    @Before
    public void setUp() {
        // Read before the activity is built, so index 0 is the first player the home screen makes.
        players = Play.players();
    }

    @Test
    public void playStartsTheGameAtChapterOneWhateverIsStored() {
        // A stored chapter of 4 must not carry into the game intent. The extras below expect
        // chapter 1 and child 1, with 0 as the fallback so that a missing extra fails.
        ChapterProgressStore.getInstance().setChapter(4);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.tap(home.findViewById(R.id.play));
        Intent game = Play.started(home, GameActivity.class);
        assertEquals(1, game.getIntExtra("chapter", 0));
        assertEquals(1, game.getIntExtra("chapterChild", 0));
    }

    @Test
    public void backAsksAndOnlyNoClosesHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each button is pinned by its label as well as its role, so swapped labels fail here and
        // not only swapped behaviour.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing by 0 ms lets posted work, such as the dialog's dismissal, run before its state
        // is read.
        Play.advance(0);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The same dialog reference shows again on the second back press, so the activity reuses
        // that dialog.
        assertTrue(dialog.isShowing());
        assertEquals("不", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Play.advance(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeMusicPlaysWhileShownAndPausesWhileHidden() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // One player after setup and still one after restart: resuming must restart this player,
        // not create a second one.
        assertEquals(1, players.size());
        MediaPlayer music = players.get(0);
        assertTrue(music.isPlaying());
        // Pause then stop, and later restart then resume, follow the order ActivityController
        // requires for these lifecycle steps.
        home.pause().stop();
        assertFalse(music.isPlaying());
        home.restart().resume();
        assertTrue(music.isPlaying());
        assertEquals(1, players.size());
    }

    @Test
    public void bannerOpensAndItsBackClosesIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.tap(home.findViewById(R.id.banner));
        // The banner is built from the intent home started, so any extras home put on it reach the
        // new activity.
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class,
                Play.started(home, BannerActivity.class)).setup().get();
        Play.tap(banner.findViewById(R.id.back));
        assertTrue(banner.isFinishing());
    }
}
