/*
 * Tests the message list and the chats it opens. A MessageListActivity built from newIntent with
 * an action string lists contacts, and tapping a row starts a ChatActivity, which is built from
 * that started intent. A round is a tap on a suggested answer, which copies its text into the edit
 * field, then a send that posts that text at once and the contact's reply 500 ms later. Answers
 * and completion live in the ChapterProgressStore singleton, so a chat reopened later replays its
 * full transcript with the edit box gone.
 */
package com.solnevik.summer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChapterProgressStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message list (MessageListActivity) and the chats it opens (ChatActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The same singleton the activities write to, so the test reads what they stored.
     */
    private final ChapterProgressStore store = ChapterProgressStore.getInstance();

    @Test
    public void alexIsAlwaysListedAndTheColleagueWithActionTwo() {
        // Under action_one only one contact is listed.
        assertEquals(Arrays.asList("ALEX"), names("action_one"));
        assertEquals(Arrays.asList("ALEX", "同事"), names("action_two"));
    }

    @Test
    public void alexTakesTwoRoundsAndTheAnswersReplay() {
        ChatActivity chat = open(list("action_one"), 0);
        // Tapping a suggestion fills the edit field with its text but sends nothing yet.
        Play.tap(chat.findViewById(R.id.act_chat_msg_content_1));
        assertEquals("哇，好想看，可是这周要出差呢！", ((TextView) chat.findViewById(R.id.act_chat_edit_msg)).getText().toString());
        send(chat, "哇，好想看，可是这周要出差呢！", "哦，真是太不巧了");
        // After only one of the contact's two rounds, the edit box stays and action one's state is
        // still 0.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.act_chat_edit_container).getVisibility());
        assertEquals(0, store.getActionOneState());

        Play.tap(chat.findViewById(R.id.act_chat_msg_content_2));
        send(chat, "作为补偿，回来给你买礼物哦！", "下次再约哦！");
        assertEquals(View.GONE, chat.findViewById(R.id.act_chat_edit_container).getVisibility());
        // Both answers are stored in one string, joined by '#'.
        assertEquals("哇，好想看，可是这周要出差呢！#作为补偿，回来给你买礼物哦！", store.getAlexAnswer());
        assertNotEquals(0, store.getActionOneState());

        // A new list and a new chat are built, so the transcript can only come from the store.
        ChatActivity replay = open(list("action_one"), 0);
        assertEquals(Arrays.asList("我在这里有两张周末的话剧票，要一起去看吗？", "哇，好想看，可是这周要出差呢！",
                "哦，真是太不巧了", "作为补偿，回来给你买礼物哦！", "下次再约哦！"), transcript(replay));
        assertEquals(View.GONE, replay.findViewById(R.id.act_chat_edit_container).getVisibility());
    }

    /** An empty second answer (send with nothing typed) replays as the empty text it was. */
    @Test
    public void anEmptySecondAnswerReplays() {
        ChatActivity chat = open(list("action_one"), 0);
        ((TextView) chat.findViewById(R.id.act_chat_edit_msg)).setText("first");
        // Typed text, not only a suggestion, is what send posts.
        send(chat, "first", "哦，真是太不巧了");
        ((TextView) chat.findViewById(R.id.act_chat_edit_msg)).setText("");
        // With the field cleared, send still posts a row and the reply still follows.
        send(chat, "", "下次再约哦！");
        // The stored answer ends in '#' with nothing after it, and it replays as an empty fourth
        // row.
        assertEquals(Arrays.asList("我在这里有两张周末的话剧票，要一起去看吗？", "first", "哦，真是太不巧了",
                "", "下次再约哦！"), transcript(open(list("action_one"), 0)));
    }

    @Test
    public void theColleagueTakesOneRoundAndThenStaysListed() {
        // Position 1 is the second row, listed under action_two.
        ChatActivity chat = open(list("action_two"), 1);
        Play.tap(chat.findViewById(R.id.act_chat_msg_content_3));
        send(chat, "应该是互相关照哦！", "嗯，周末再见！");
        assertEquals(View.GONE, chat.findViewById(R.id.act_chat_edit_container).getVisibility());
        assertNotEquals(0, store.getActionTwoState());
        // Once action two is done, the second contact is listed even under action_one.
        assertEquals(Arrays.asList("ALEX", "同事"), names("action_one"));
    }

    @Test
    public void aChatWithoutItsMailDataCloses() {
        // Built without extras, the chat has no data to show and finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ChatActivity.class).setup().get().isFinishing());
    }

    private static MessageListActivity list(String action) {
        return Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.newIntent(RuntimeEnvironment.getApplication(), action)).setup().get();
    }

    private static List<String> names(String action) {
        return lines(list(action), R.id.act_msg_list_recycler, R.id.item_msg_list_recycler_name);
    }

    /** Taps the row at position and opens the chat it starts. */
    private static ChatActivity open(MessageListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.act_msg_list_recycler);
        // A tap on the row only starts the chat; open builds it from the intent the list started.
        Play.tap(rows.findViewHolderForAdapterPosition(position).itemView);
        return Robolectric.buildActivity(ChatActivity.class, Play.started(list, ChatActivity.class))
                .setup().get();
    }

    /** Taps send: the field's text is posted at once and the contact's reply 500 ms later. */
    private static void send(ChatActivity chat, String sent, String reply) {
        // The raw Adapter type is enough here, since only the item count is read from it.
        RecyclerView.Adapter messages = ((RecyclerView) chat.findViewById(R.id.act_chat_recycler)).getAdapter();
        int before = messages.getItemCount();
        // performClick skips the 600 ms that Play.tap waits, so the clock starts right at the
        // send.
        chat.findViewById(R.id.act_chat_send).performClick();
        // Waiting 499 ms and then 1 ms pins the reply to exactly 500 ms: at 499 only the sent row
        // has been added.
        Play.advance(499);
        assertEquals(before + 1, messages.getItemCount());
        Play.advance(1);
        // Rows before and before + 1 must be the sent text and then the reply.
        assertEquals(Arrays.asList(sent, reply), transcript(chat).subList(before, before + 2));
    }

    private static List<String> transcript(ChatActivity chat) {
        return lines(chat, R.id.act_chat_recycler, R.id.item_chat_user_content);
    }

    /** The text of each row of a list, each scrolled into view. */
    private static List<String> lines(android.app.Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> lines = new ArrayList<>();
        // The item count is read on every pass, so rows added while the loop scrolls are still
        // read.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            Play.advance(20);
            // Scrolling to each row first keeps its view holder from being null in a long list.
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            lines.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return lines;
    }
}
