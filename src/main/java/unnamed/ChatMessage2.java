package unnamed;

/**
 * A row of MessageListActivity. It is the MailData that ChatActivity receives.
 */
public class ChatMessage2 extends MailData {
}
