/*
 * A plain mutable bean filled through setters: the text, whether the player sent it, and an avatar
 * drawable id. The defaults are null, false and 0.
 */
package unnamed;

/**
 * One line of ChatActivity's transcript. self marks the player's own message.
 */
public class ChatMessage {

    private String content;
    private boolean self;
    private int iconRes;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
