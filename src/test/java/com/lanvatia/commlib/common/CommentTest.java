package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity;
import com.lanvatia.commlib.common.view.activity.InputActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.wubacountry.yicun.view.activity.ReplyNewsActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Comment on a post; the comment the server stored reaches the post's comment list.
 */
@RunWith(StandIn.class)
public class CommentTest {
    private FriendListBean.CommentListBean added;

    @Subscribe
    public void onComment(FriendListBean.CommentListBean comment) {
        added = comment;
    }

    @Before
    public void setUp() {
        waitForToken();
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
    }

    private CommentPopupIndexActivity openOn(String postId) {
        FriendListBean post = new FriendListBean();
        post.id = postId;
        EventBusUtils.postSticky(post);
        return Robolectric.buildActivity(CommentPopupIndexActivity.class,
                new android.content.Intent().putExtra("themealias", "cunminquan").putExtra("position", 3)).setup().get();
    }

    private void write(CommentPopupIndexActivity popup, String text) {
        ((EditText) popup.findViewById(R.id.tet_content).findViewById(R.id.tv_content)).setText(text);
    }

    @Test
    public void postedCommentJoinsThePostsComments() {
        UserSession.setUserId("10001");
        CommentPopupIndexActivity popup = openOn("post-7");
        write(popup, "村口的路修好了");
        popup.findViewById(R.id.txt_header_right).performClick();
        waitFor(() -> added != null);
        assertEquals("村口的路修好了", added.content);
        assertEquals("post-7", added.circleid);
        assertEquals(Integer.valueOf(3), added.dataPositon);
        assertNotNull(added.id);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void failedCommentClosesTheLoadingDialog() throws InterruptedException {
        UserSession.setUserId("10001");
        CommentPopupIndexActivity popup = openOn("post-10");
        write(popup, "村口的路修好了");
        String base = ApiUrls.apiBaseUrl;
        ApiUrls.apiBaseUrl = "http://127.0.0.1:1/"; // the server cannot be reached
        try {
            Thread.sleep(600); // taps closer than 500 ms count as one
            popup.findViewById(R.id.txt_header_right).performClick();
            assertTrue(popup.mDialog.isShowing());
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ApiUrls.apiBaseUrl = base;
        }
        assertFalse(popup.mDialog.isShowing());
        assertFalse(popup.isFinishing());
    }

    @Test
    public void emptyCommentIsRefused() {
        UserSession.setUserId("10001");
        CommentPopupIndexActivity popup = openOn("post-8");
        write(popup, "   ");
        popup.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(added);
        assertTrue(!popup.isFinishing());
    }

    @Test
    public void userNotLoggedInIsSentToLogin() {
        UserSession.setUserId("");
        CommentPopupIndexActivity popup = openOn("post-9");
        write(popup, "你好");
        popup.findViewById(R.id.txt_header_right).performClick();
        assertEquals("com.lanvatia.commlib.user.view.activity.LoginActivity",
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyToAnArticleCommentIsSent() {
        UserSession.setUserId("10001");
        CommentBean reply = new CommentBean();
        reply.circleId = "article-3";
        reply.replyId = "c-1";
        reply.conmentName = "张三";
        reply.remarktype = "2";
        reply.circleType = "cms";
        EventBusUtils.postSticky(reply);
        Activity host = host();
        AppRouter.openCommentList();
        ReplyNewsActivity replyPage = opened(host, ReplyNewsActivity.class);
        EditText edit = replyPage.findViewById(R.id.edit_content);
        assertEquals("回复张三: ", edit.getHint().toString());
        edit.setText("说得对");
        replyPage.findViewById(R.id.btn_reply).performClick();
        waitFor(replyPage::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedTextComesBackFromTheInputPage() {
        Activity host = host();
        QuestionRouter.startInputActivity(host, 1002, "请输入URL", "请输入URL", "完成", false, "http");
        InputActivity input = opened(host, InputActivity.class);
        ((EditText) input.findViewById(R.id.content_et)).setText("  http://a.b/c  ");
        input.findViewById(R.id.btn_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("http://a.b/c", shadowOf(input).getResultIntent().getStringExtra("content"));
    }
}
