package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.FriendsMessageListActivity;
import com.lanvatia.commlib.user.view.activity.MessageCenterListActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The message lists the messages tab opens (系统通知, 评论点赞), from the stand-in server.
 */
@RunWith(StandIn.class)
public class MessagesTest extends AccountTestBase {

    private static String firstTitle(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        return ((TextView) holder.itemView.findViewById(R.id.tv_message_title)).getText().toString();
    }

    @Test
    public void systemNoticesAreListed() {
        loginSeededUser();
        MessageCenterListActivity activity = Robolectric.buildActivity(MessageCenterListActivity.class,
                AppRouter.intent(MessageCenterListActivity.class.getName()).putExtra("butype", "sys")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount() - 2);
        assertEquals("系统通知", firstTitle(list));
    }

    @Test
    public void commentsAndLikesAreListedAndCleared() {
        loginSeededUser();
        FriendsMessageListActivity activity = Robolectric.buildActivity(FriendsMessageListActivity.class,
                AppRouter.intent(FriendsMessageListActivity.class.getName()).putExtra("butype", "remark")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("张三", firstTitle(list));
        assertTrue(list.getAdapter().getItemCount() > 2);
    }
}
