/*
 * A lazily created singleton over one SharedPreferences file, summer_progress. Every getter reads
 * the file afresh and every setter writes a single key with apply, so the store holds no values of
 * its own. The saved answer strings are the only source of the chat and action states: each
 * derived getter returns 1 when its answer is non-empty and 0 otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnevik.summer.SummerApp;

/**
 * The player's progress, settings and chat answers, kept in the app's SharedPreferences so they
 * survive a restart. No caller passes a Context, so the store reaches the app through
 * SummerApp.getInstance().
 */
public class ChapterProgressStore {

    /**
     * Created on the first getInstance, with no locking. The object has no fields, so a second
     * instance would behave the same.
     */
    private static ChapterProgressStore instance;

    public static ChapterProgressStore getInstance() {
        if (instance == null) {
            instance = new ChapterProgressStore();
        }
        return instance;
    }

    /**
     * Nothing sets the channel from the manifest alone, so the channel file is always tried.
     */
    public static boolean isChannelFromMetaData() {
        return false;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call. Android caches SharedPreferences by name, so
        // repeated calls return the same object.
        return SummerApp.getInstance().getSharedPreferences("summer_progress", Context.MODE_PRIVATE);
    }

    public String getChannel() {
        // null until setChannel stores a value, so a caller can tell an unset channel from one
        // that was read.
        return prefs().getString("channel", null);
    }

    public void setChannel(String channel) {
        prefs().edit().putString("channel", channel).apply();
    }

    /**
     * The chapter GameActivity.finish stored last, 1 before anything is stored.
     */
    public int getChapter() {
        return prefs().getInt("chapter", 1);
    }

    public void setChapter(int chapter) {
        // apply writes to disk in the background, but a later get in the same process already sees
        // the new value.
        prefs().edit().putInt("chapter", chapter).apply();
    }

    public int getChapterChild() {
        // Also defaults to 1, so with nothing stored the position is chapter 1, child 1.
        return prefs().getInt("chapter_child", 1);
    }

    public void setChapterChild(int chapterChild) {
        prefs().edit().putInt("chapter_child", chapterChild).apply();
    }

    /**
     * Keeps the highest chapter reached. A lower one, such as the 0 of the to-be-continued page,
     * changes nothing.
     */
    public void unlockChapter(int chapter) {
        // For example, with 3 stored, unlockChapter(2) and unlockChapter(0) keep 3, and
        // unlockChapter(4) stores 4.
        if (chapter > prefs().getInt("unlocked_chapter", 0)) {
            prefs().edit().putInt("unlocked_chapter", chapter).apply();
        }
    }

    /**
     * The highest chapter's position in the chapter-select list: that chapter minus 1, or 0 before
     * any is unlocked.
     */
    public int getCurrentChapter() {
        // For example, 3 unlocked gives 2. Nothing unlocked gives max(-1, 0) = 0, the same result
        // as chapter 1 unlocked.
        return Math.max(prefs().getInt("unlocked_chapter", 0) - 1, 0);
    }

    /**
     * The music switch: 0 is on (the default) and 1 is off.
     */
    public int getBgMusicState() {
        // AudioPlayer compares this with 0, so any stored value other than 0 counts as off.
        return prefs().getInt("bg_music_state", 0);
    }

    public void setBgMusicState(int state) {
        prefs().edit().putInt("bg_music_state", state).apply();
    }

    /**
     * The sound-effects switch: 0 is on (the default) and 1 is off.
     */
    public int getTempMusicState() {
        return prefs().getInt("temp_music_state", 0);
    }

    public void setTempMusicState(int state) {
        prefs().edit().putInt("temp_music_state", state).apply();
    }

    /**
     * The ALEX answers as "first#second", or "" before they are saved.
     */
    public String getAlexAnswer() {
        return prefs().getString("alex_answer", "");
    }

    public void saveAlexAnswer(String answer) {
        prefs().edit().putString("alex_answer", answer).apply();
    }

    /**
     * Nonzero once the ALEX answers are saved, so ChatActivity replays them.
     */
    public int getAlexChatState() {
        // The state is derived, not stored, so saving an empty answer sets it back to 0.
        return getAlexAnswer().isEmpty() ? 0 : 1;
    }

    /**
     * Action one is read once ALEX is answered; Chapter6_6 then shows its next button.
     */
    public int getActionOneState() {
        return getAlexChatState();
    }

    public String getOtherAnswer() {
        return prefs().getString("other_answer", "");
    }

    public void saveOtherAnswer(String answer) {
        prefs().edit().putString("other_answer", answer).apply();
    }

    public int getOtherChatState() {
        return getOtherAnswer().isEmpty() ? 0 : 1;
    }

    /**
     * Action two is read once the other contact is answered; Chapter6_7 then shows its next
     * button.
     */
    public int getActionTwoState() {
        return getOtherChatState();
    }

    /**
     * Nonzero once the other contact is answered, so it stays in the message list.
     */
    public int getStoryTwoProgress() {
        return getOtherChatState();
    }
}
