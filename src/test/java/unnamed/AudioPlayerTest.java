/*
 * Tests the AudioPlayer singleton against Robolectric's MediaPlayer shadow, with made recording
 * each player the app creates and state reading a shadow's state. Music plays one track at a time:
 * playing the same name keeps or resumes one player, while another name ends the old player and
 * starts a new looping one. pause and stop act only when the name they are given matches the
 * current track. Switches stored as off stop any player from being made, and a missing asset is
 * logged under the tag AudioPlayer rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.solnevik.summer.chapter.Play;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioPlayer audio = AudioPlayer.getInstance();
    /** Every MediaPlayer made, in order. */
    private List<MediaPlayer> made;

    @Before
    public void setUp() {
        made = Play.players();
    }

    /**
     * i is the player's place in creation order; an index past the end throws.
     */
    private State state(int i) {
        return shadowOf(made.get(i)).getState();
    }

    @Test
    public void sameTrackGoesOnOrResumesAndOnlyItsOwnNamePausesOrStopsIt() {
        audio.playMusic(context, "home.mp3", true);
        // A second play of the same name makes no new player.
        audio.playMusic(context, "home.mp3", true);
        assertEquals(1, made.size());
        assertEquals(State.STARTED, state(0));
        // A name that is not playing changes nothing, for both pause and stop.
        audio.pause("chapt1_bgm.mp3");
        audio.stop("chapt1_bgm.mp3");
        assertEquals(State.STARTED, state(0));
        audio.pause("home.mp3");
        assertEquals(State.PAUSED, state(0));
        // Play after pause resumes the same player rather than making a new one.
        audio.playMusic(context, "home.mp3", true);
        assertEquals(1, made.size());
        assertEquals(State.STARTED, state(0));
        audio.stop("home.mp3");
        // END means the player was released, not just stopped.
        assertEquals(State.END, state(0));
    }

    @Test
    public void anotherTrackStopsTheCurrentAndLoopsTheNew() {
        audio.playMusic(context, "home.mp3", true);
        audio.playMusic(context, "chapt1_bgm.mp3", true);
        // Starting another track releases the first player.
        assertEquals(State.END, state(0));
        assertEquals(State.STARTED, state(1));
        assertTrue(made.get(1).isLooping());
    }

    @Test
    public void switchedOffMusicAndEffectsPlayNothing() {
        // 1 means off for both switches, as SettingActivityTest stores them.
        ChapterProgressStore.getInstance().setBgMusicState(1);
        ChapterProgressStore.getInstance().setTempMusicState(1);
        audio.playMusic(context, "home.mp3", true);
        audio.playSound(context, "camera.mp3");
        // No player is even created while a switch is off.
        assertTrue(made.isEmpty());
        ChapterProgressStore.getInstance().setTempMusicState(0);
        audio.playSound(context, "camera.mp3");
        // Turning effects back on lets a sound play, and a sound does not loop.
        assertEquals(State.STARTED, state(0));
        assertFalse(made.get(0).isLooping());
    }

    @Test
    public void missingAssetIsLoggedNotThrown() {
        audio.playMusic(context, "missing.mp3", true);
        audio.playSound(context, "missing.mp3");
        // One log entry for each call, and nothing is thrown.
        assertEquals(2, ShadowLog.getLogsForTag("AudioPlayer").size());
        assertTrue(made.isEmpty());
    }
}
