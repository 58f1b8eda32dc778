package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.HomeMsgListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The latest messages (最新消息) list the area's notices before the messages mentioning the
 * user; a message deleted from the list leaves it.
 */
@RunWith(StandIn.class)
public class LatestMessagesTest {

    private static String title(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void noticesThenMentionsAndADeletedOneLeaves() {
        waitForToken();
        UserSession.setUserId("10001");
        UserSession.setAreaId("430902100201");
        HomeMsgListActivity screen = Robolectric.buildActivity(HomeMsgListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("村委会通知", title(list, 0));
        assertEquals("@我的", title(list, 1));

        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.lanvatia.nflib.R.id.tv_confirm_ok).performClick();
        waitFor(() -> "@我的".equals(title(list, 0)));
        assertEquals("@我的", title(list, 0));
    }
}
