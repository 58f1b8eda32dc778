// Stand-in for JMessage's Conversation (served by no registry): a chat with one target user.
package cn.jpush.im.android.api.model;

public class Conversation {
    private String targetId;
    private String title;

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }
}
