// Stand-in for JMessage's client (served by no registry). No IM service can be reached from here,
// so the user has no conversations.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class JMessageClient {
    public static List<Conversation> getConversationList() {
        return new ArrayList<>();
    }
}
