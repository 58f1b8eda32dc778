package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.common.view.fragment.CommentManagerFragment;
import com.lanvatia.commlib.user.view.activity.CommentManagerListActivity;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The comments of a post in the information management list (评论列表): a comment written
 * on the post is listed, and one deleted there is gone.
 */
@RunWith(StandIn.class)
public class CommentManagerTest extends AccountTestBase {

    private static ListView open(String postId) {
        AccountNavigator.openComments(null, postId, "评论列表", "xianfengluntan");
        CommentManagerListActivity screen = next(CommentManagerListActivity.class);
        return (ListView) fragment(screen, CommentManagerFragment.class).getView();
    }

    @Test
    public void commentIsListedAndDeleted() {
        loginSeededUser();
        AtomicBoolean written = new AtomicBoolean();
        NflibApi.addCircleRemark("说得好", UserSession.getUserId(), "30001", 1, "xianfengluntan", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                written.set(code == 0);
            }
        });
        waitFor(written::get);

        ListView comments = open("30001");
        waitFor(() -> comments.getCount() == 1);
        assertEquals("说得好", ((FriendListBean.CommentListBean) comments.getItemAtPosition(0)).content);
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        waitFor(() -> comments.getCount() == 0);

        java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(-1);
        NflibApi.getRegionPage("30001", "0", "20", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                left.set(data.getJSONArray("list").size());
            }
        });
        waitFor(() -> left.get() == 0);
    }
}
