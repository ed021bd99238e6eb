/*
 * Holds one shared MediaPlayer for background music, keyed by the asset name in currentMusic, and
 * creates throwaway players for sound effects. playMusic, pause and stop act only when the given
 * name matches the loaded track, so a call naming another track leaves the current one alone. Both
 * switches are read from ChapterProgressStore on every call. start is the one place that opens an
 * asset and begins playback.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The one music player: a single track at a time, by asset name, plus one-shot sound effects.
 * Asset and player failures are logged, never thrown.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /**
     * Created on the first getInstance and kept for the life of the process. getInstance has no
     * locking.
     */
    private static AudioPlayer instance;

    /**
     * Non-null exactly while currentMusic is non-null: playMusic sets both only after a successful
     * start, and release clears both. That is why player can be used without a null check once a
     * name matches.
     */
    private MediaPlayer player;

    /**
     * The asset the player holds, or null when it holds none.
     */
    private String currentMusic;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Does nothing for a null name or while the music switch is off. The current track goes on,
     * or resumes when paused; another track replaces it.
     */
    public void playMusic(Context context, String name, boolean loop) {
        if (name == null || ChapterProgressStore.getInstance().getBgMusicState() != 0) {
            return;
        }
        // Same name as the loaded track: the player is kept, so a paused track resumes where it
        // stopped instead of restarting.
        if (name.equals(currentMusic)) {
            if (!player.isPlaying()) {
                player.start();
            }
            return;
        }
        // The old player is freed first. If start then fails, no music plays and currentMusic
        // stays null, so the next call with the same name tries again.
        release();
        try {
            player = start(context, name, loop);
            currentMusic = name;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + name, e);
        }
    }

    public void pause(String name) {
        if (currentMusic != null && currentMusic.equals(name)) {
            player.pause();
        }
    }

    public void stop(String name) {
        if (currentMusic != null && currentMusic.equals(name)) {
            release();
        }
    }

    /**
     * Frees the player. A later playMusic starts a new one.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentMusic = null;
    }

    /**
     * Plays an effect once over the music, unless the sound-effects switch is off. Its player is
     * released when it completes.
     */
    public void playSound(Context context, String name) {
        if (ChapterProgressStore.getInstance().getTempMusicState() != 0) {
            return;
        }
        try {
            // No field keeps this player; only its completion listener releases it. Each effect
            // therefore plays over the music and over other effects.
            start(context, name, false).setOnCompletionListener(MediaPlayer::release);
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + name, e);
        }
    }

    private static MediaPlayer start(Context context, String name, boolean loop) throws IOException {
        // openFd works only on assets stored uncompressed. Otherwise it throws an IOException,
        // which both callers log. prepare is synchronous, so start runs as soon as the track is
        // ready.
        try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            return mediaPlayer;
        }
    }
}
