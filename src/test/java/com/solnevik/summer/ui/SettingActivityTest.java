/*
 * Tests the settings screen's music and effects switches, where selected means on. A tap turns a
 * switch off and stores 1 in ChapterProgressStore, and a second tap turns it back on and stores 0.
 * A new SettingActivity reads these values, so the switches keep their state after the screen is
 * reopened. With MainActivity playing music, turning both off while it is paused keeps the music
 * stopped on resume, and later play calls make no new players.
 */
package com.solnevik.summer.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.solnevik.summer.MainActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.chapter.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AudioPlayer;
import unnamed.ChapterProgressStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Every MediaPlayer the app creates, in order. */
    private List<MediaPlayer> players;

    private final ChapterProgressStore store = ChapterProgressStore.getInstance();

    @Before
    public void setUp() {
        // Play.players also releases the AudioPlayer singleton, so each test counts players from
        // zero.
        players = Play.players();
    }

    @Test
    public void eachSwitchFlipsIsStoredAndSurvivesReopening() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View music = settings.findViewById(R.id.bg_music_switch);
        View effects = settings.findViewById(R.id.temp_music_switch);
        // Both switches start on.
        assertTrue(music.isSelected() && effects.isSelected());
        Play.tap(music);
        assertFalse(music.isSelected());
        assertTrue(effects.isSelected());
        // Turning off one switch leaves the other untouched, and off is stored as 1.
        assertEquals(1, store.getBgMusicState());
        Play.tap(effects);
        assertFalse(effects.isSelected());
        assertEquals(1, store.getTempMusicState());
        Play.tap(settings.findViewById(R.id.back));
        // The back control finishes the screen.
        assertTrue(settings.isFinishing());

        // A new activity can take the switch states only from the store.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        music = settings.findViewById(R.id.bg_music_switch);
        assertFalse(music.isSelected());
        assertFalse(settings.findViewById(R.id.temp_music_switch).isSelected());
        Play.tap(music);
        assertTrue(music.isSelected());
        // Turning music back on stores 0.
        assertEquals(0, store.getBgMusicState());
    }

    @Test
    public void switchedOffMusicAndEffectsStaySilent() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity creates the first player, its music.
        MediaPlayer homeMusic = players.get(0);
        AudioPlayer.getInstance().playSound(home.get(), "camera.mp3");
        // Each playSound made its own player, so two exist now.
        assertEquals(2, players.size());

        // The home screen is paused as it would be when settings opens on top of it.
        home.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Play.tap(settings.findViewById(R.id.bg_music_switch));
        Play.tap(settings.findViewById(R.id.temp_music_switch));
        Play.tap(settings.findViewById(R.id.back));
        home.resume();
        // Resuming home with music off must not restart its player.
        assertFalse(homeMusic.isPlaying());

        AudioPlayer.getInstance().playMusic(home.get(), "chapt1_bgm.mp3", true);
        AudioPlayer.getInstance().playSound(home.get(), "camera.mp3");
        // Still two players: with both switches off, neither call creates one.
        assertEquals(2, players.size());
    }
}
