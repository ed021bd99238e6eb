/*
 * A mutable contact bean holding a name, an icon drawable id and a description. Being Serializable
 * lets an Intent carry it as an extra. The subclass ChatMessage2 adds no fields.
 */
package unnamed;

import java.io.Serializable;

/**
 * A chat contact, handed to ChatActivity as a Serializable extra.
 */
public class MailData implements Serializable {

    private String name;
    private int iconRes;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
