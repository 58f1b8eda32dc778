package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity;
import com.lanvatia.commlib.village.view.activity.RemarkListActivity;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the village feed opens in its detail, and a comment written there is shown under
 * it and kept by the server (shown again when the post is reopened), as is one written on the comment
 * screen of the post's menu; the post's comment list takes comments too. A forum post shows its time and
 * its menu.
 */
@RunWith(StandIn.class)
public class PostDetailTest {

    @After
    public void signOut() {
        UserSession.setUserId("");
        UserSession.setNickname("");
    }

    @Test
    public void commentOnAPostIsShown() throws Exception {
        VIllageInfoActivity detail = openPost();
        assertEquals("村口的油菜花开了", ((TextView) detail.findViewById(R.id.txt_village_content)).getText().toString());
        assertEquals("张大伯", ((TextView) detail.findViewById(R.id.txt_village_name)).getText().toString());

        ((EditText) detail.findViewById(R.id.village_linear_edit)).setText("真好看");
        detail.findViewById(R.id.clicktxt_village_send).performClick();
        ListView comments = detail.findViewById(R.id.village_list);
        waitFor(() -> comments(comments).contains("真好看"));
        assertTrue(comments(comments).contains("真好看"));

        // reopened, the post shows the comment the server kept
        VIllageInfoActivity again = open(VIllageInfoActivity.class, detail.getIntent());
        ListView kept = again.findViewById(R.id.village_list);
        waitFor(() -> comments(kept).contains("真好看"));
        assertTrue(comments(kept).contains("真好看"));
    }

    @Test
    public void shareOnAPostNoLongerThereKeepsTheScreen() throws Exception {
        signedIn();
        AppRouter.openFriendDetail("f404");
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView empty = detail.findViewById(R.id.empty_text);
        waitFor(() -> !"正在加载中".equals(empty.getText().toString()));
        detail.findViewById(R.id.txt_header_right).performClick();
        assertFalse(detail.isFinishing());
    }

    /** The signed-in user opens post f1 by its id alone (as the feed does); its detail once loaded. */
    private static VIllageInfoActivity openPost() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
        AppRouter.openFriendDetail("f1");
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView content = detail.findViewById(R.id.txt_village_content);
        waitFor(() -> content.getText().length() > 0);
        return detail;
    }

    private static List<String> comments(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void commentFromThePostsMenuIsShown() throws Exception {
        VIllageInfoActivity detail = openPost();
        detail.findViewById(R.id.img_village_more).performClick();
        detail.mPop.getContentView().findViewById(R.id.clicktxt_village_comment).performClick();
        CommentPopupIndexActivity popup = openRouted(CommentPopupIndexActivity.class);
        ((EditText) popup.findViewById(R.id.tet_content).findViewById(R.id.tv_content)).setText("油菜花真香");
        popup.findViewById(R.id.txt_header_right).performClick();
        ListView comments = detail.findViewById(R.id.village_list);
        waitFor(() -> comments(comments).contains("油菜花真香"));
        assertTrue(comments(comments).contains("油菜花真香"));
    }

    @Test
    public void forumPostShowsItsTimeAndMenu() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        // the 动态 tab's row of the post
        MenuTaps.tapIn(2, "支部学习心得分享");
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView time = detail.findViewById(R.id.txt_village_time);
        waitFor(() -> time.getText().length() > 0);
        assertTrue(time.getText().toString().startsWith("2024-05-0"));
        detail.findViewById(R.id.img_village_more).performClick();
        assertTrue(detail.mPop.isShowing());
    }

    @Test
    public void commentListTakesAComment() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
        RemarkListActivity remarks = open(RemarkListActivity.class, new Intent()
                .putExtra("id", "f1").putExtra("themealias", "minqing").putExtra("userid", "10001"));
        ((TextView) remarks.findViewById(R.id.edit_content)).setText("路修好了出行方便多了");
        tapGuarded(remarks.findViewById(R.id.btn_reply));
        ListView list = remarks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0
                && "路修好了出行方便多了".equals(((com.lanvatia.commlib.village.model.RemarkListBean.Remark) list.getAdapter().getItem(0)).content));
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_content);
        assertEquals("路修好了出行方便多了", first.getText().toString());
    }

    @Test
    public void replyOnTheCommentListIsKeptAsAReply() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        UserSession.setNickname("测试用户");
        AppRouter.openCommentReply("f1", "minqing", "10001", "张大伯", "r1", "20001", "");
        RemarkListActivity remarks = openRouted(RemarkListActivity.class);
        ((TextView) remarks.findViewById(R.id.edit_content)).setText("谢谢张大伯提醒");
        tapGuarded(remarks.findViewById(R.id.btn_reply));
        ListView list = remarks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0
                && "谢谢张大伯提醒".equals(((com.lanvatia.commlib.village.model.RemarkListBean.Remark) list.getAdapter().getItem(0)).content));

        // the server keeps it as a reply (remarktype 2), and the reopened list still shows it
        com.alibaba.fastjson.JSONArray kept = StandIn.get("friend/remark/list.html?circleid=f1&remarktype=1").getJSONArray("list");
        assertEquals("谢谢张大伯提醒", kept.getJSONObject(0).getString("content"));
        assertEquals("2", kept.getJSONObject(0).getString("remarktype"));
        RemarkListActivity again = open(RemarkListActivity.class, remarks.getIntent());
        ListView shown = again.findViewById(R.id.listview);
        waitFor(() -> shown.getAdapter().getCount() > 0);
        assertEquals("谢谢张大伯提醒", ((com.lanvatia.commlib.village.model.RemarkListBean.Remark) shown.getAdapter().getItem(0)).content);
    }
}
