package com.lanvatia.commlib.knowall;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTDetailsCommentActivity;
import com.lanvatia.commlib.knowall.view.activity.BSTLableSelectActivity;
import com.lanvatia.commlib.knowall.view.activity.KnowallActivity;
import com.lanvatia.commlib.knowall.view.activity.PutKnowAllActivity;
import com.lanvatia.commlib.user.view.activity.ManagerInfoActivity;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MyPublishListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The 百事通 board (服务 → 百事通) lists its posts and opens one; a like and a comment on a post are
 * taken; a post published under a label (求职) is listed on the board and opens; a post without
 * text or images is refused. The published post is listed in the user's 我的百事通; its detail names its poster,
 * and its author alone is offered 删除, which takes it off the server.
 */
@RunWith(StandIn.class)
public class BoardTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static KnowallActivity openBoard() throws Exception {
        login();
        QaScreens.tapMenu(1, "百事通");
        KnowallActivity board = started(KnowallActivity.class);
        // the board is loaded with its posts and its labels (the label screen's request of the same
        // list finds them cached)
        waitFor(() -> shows(board, "九成新手扶拖拉机一台转让")
                && ((android.widget.GridView) board.findViewById(R.id.hgv_lable)).getAdapter() != null);
        return board;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapRow(Activity activity, String text) throws InterruptedException {
        // a list may be bound anew (its cached reply, then the server's): its row is there once laid out
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        ((View) findText(activity.getWindow().getDecorView(), text).getParent()).performClick();
    }

    @Test
    public void postOpensAndTakesLikeAndComment() throws Exception {
        KnowallActivity board = openBoard();
        assertTrue(shows(board, "【二手转让】九成新手扶拖拉机一台转让"));
        tapRow(board, "九成新手扶拖拉机一台转让");
        BSTDetailsActivity detail = started(BSTDetailsActivity.class);
        waitFor(() -> shows(detail, "13900000001"));
        assertTrue(shows(detail, "张师傅"));
        assertTrue(shows(detail, "浏览 12"));

        click(detail, R.id.view_fabulous);
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.view_comment);
        BSTDetailsCommentActivity comment = started(BSTDetailsCommentActivity.class);
        ((EditText) comment.findViewById(R.id.edit)).setText("还在吗？想看看车");
        click(comment, R.id.txt_header_right);
        waitFor(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shadowOf(comment).getResultCode());
    }

    /** The board's 发布 → the label → the text → 发布: the post listed on the board, its detail opened from there and loaded. */
    private static BSTDetailsActivity publishAndOpen(String label, String text) throws Exception {
        KnowallActivity board = openBoard();
        ((FloatingActionMenu) board.findViewById(R.id.menu)).toggle(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BSTLableSelectActivity labels = started(BSTLableSelectActivity.class);
        tapRow(labels, label);

        PutKnowAllActivity put = started(PutKnowAllActivity.class);
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText(text);
        click(put, R.id.btn_save);
        waitFor(put::isFinishing);
        assertTrue(put.isFinishing());

        waitFor(() -> shows(board, "【" + label + "】" + text));
        assertTrue(shows(board, "【" + label + "】" + text));
        tapRow(board, text);
        BSTDetailsActivity detail = started(BSTDetailsActivity.class);
        waitFor(() -> shows(detail, "浏览 "));
        assertTrue(shows(detail, text));
        return detail;
    }

    @Test
    public void publishedPostIsListedAndOpens() throws Exception {
        publishAndOpen("求职", "会开挖掘机，求一份工地的活");

        // and in 我的 → 我的发布 → 我的百事通
        QaScreens.tapMenu(4, "我的发布");
        MyPublishListActivity published = started(MyPublishListActivity.class);
        QaScreens.tap(published, "我的百事通");
        ManagerInfoActivity mine = started(ManagerInfoActivity.class);
        View list = mine.findViewById(R.id.rv_list);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return shows(mine, "【求职】会开挖掘机，求一份工地的活");
        });
        assertTrue(shows(mine, "【求职】会开挖掘机，求一份工地的活"));
    }

    @Test
    public void publishedPostShowsItsPosterAndIsDeletedByThemAlone() throws Exception {
        BSTDetailsActivity detail = publishAndOpen("二手转让", "旧水泵一台，还能用");
        assertTrue(shows(detail, "测试用户"));
        assertTrue(shows(detail, "浏览 0"));
        assertTrue(shows(detail, "删除"));

        // another user opening the post is offered no 删除
        UserSession.setUserId("10006");
        BSTDetailsActivity other = Robolectric.buildActivity(BSTDetailsActivity.class, detail.getIntent()).setup().get();
        waitFor(() -> shows(other, "浏览 0"));
        assertFalse(shows(other, "删除"));

        UserSession.setUserId("10001");
        click(detail, R.id.txt_header_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.get("knowall/list.html?themealias=cunli").getJSONArray("list").toString().contains("旧水泵一台"));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        login();
        com.lanvatia.commlib.common.util.PhoneCaller.openPublish(null, "求职", "qiuzhi");
        PutKnowAllActivity put = started(PutKnowAllActivity.class);
        click(put, R.id.btn_save);
        assertEquals(put.getString(R.string.not_input), ShadowToast.getTextOfLatestToast());
        assertFalse(put.isFinishing());
    }
}
