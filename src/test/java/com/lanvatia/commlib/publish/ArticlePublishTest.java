package com.lanvatia.commlib.publish;

import static com.lanvatia.commlib.publish.PublishSteps.host;
import static com.lanvatia.commlib.publish.PublishSteps.opened;
import static com.lanvatia.commlib.publish.PublishSteps.settle;
import static com.lanvatia.commlib.publish.PublishSteps.signedIn;
import static com.lanvatia.commlib.publish.PublishSteps.tapRow;
import static com.lanvatia.commlib.publish.PublishSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.activity.CmsListActivity;
import com.lanvatia.commlib.common.RolesHomeTest;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.commlib.news.view.activity.ColumnSelectActivity;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.view.acitivty.EditorActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * An article of a channel is written in the editor after its column is chosen, and shows in
 * that column's list once published; the station master's home publishes a headline (发布头条).
 */
@RunWith(StandIn.class)
public class ArticlePublishTest {

    /** The editor of the homepage channel's column picked from the column list. */
    private EditorActivity editor(String column) {
        return editorScreen(column).get();
    }

    /** As editor, with the controller that can take the screen down. */
    private ActivityController<EditorActivity> editorScreen(String column) {
        signedIn();
        Activity host = host();
        EContenBean bean = new EContenBean();
        bean.channelalias = "homepage";
        bean.author = "村委会";
        bean.infoType = AppConfig.pageType;
        bean.cmstype = "2";
        NewsListOpener.openRelease(host, bean);
        ColumnSelectActivity columns = opened(host, ColumnSelectActivity.class);
        tapRow(columns.findViewById(R.id.rv_list), column);
        Intent next = shadowOf(columns).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditorActivity.class, next).setup();
    }

    private static void write(Activity editor, int field, String text) {
        ((EditText) editor.findViewById(field).findViewById(R.id.tv_content)).setText(text);
    }

    @Test
    public void simplePostShowsInItsColumnList() {
        EditorActivity editor = editor("头条");
        write(editor, R.id.put_village_title, "村里新修的水渠通水了");
        write(editor, R.id.put_village_content, "今年春灌不用愁");
        editor.findViewById(R.id.txt_header_right).performClick();
        waitFor(editor::isFinishing);
        assertEquals(NewsReleaseSucActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        Intent column = new Intent(RuntimeEnvironment.getApplication(), CmsListActivity.class).putExtra("channel", "toutiao");
        RecyclerView list = Robolectric.buildActivity(CmsListActivity.class, column).setup().get().findViewById(R.id.rv_list);
        waitFor(() -> list.findViewById(R.id.tv_title) != null);
        assertEquals("村里新修的水渠通水了", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void postAnsweredAfterTheEditorIsLeftShowsNoErrorAndIsListed() {
        ActivityController<EditorActivity> editor = editorScreen("头条");
        write(editor.get(), R.id.put_village_title, "离开后才发布成功的新闻");
        write(editor.get(), R.id.put_village_content, "发布途中退出了编辑页");
        editor.get().findViewById(R.id.txt_header_right).performClick();
        editor.pause().stop().destroy();
        settle();
        assertNotEquals(NetCallback.ANALY_ERROR, ShadowToast.getTextOfLatestToast());

        Intent column = new Intent(RuntimeEnvironment.getApplication(), CmsListActivity.class).putExtra("channel", "toutiao");
        RecyclerView list = Robolectric.buildActivity(CmsListActivity.class, column).setup().get().findViewById(R.id.rv_list);
        waitFor(() -> list.findViewById(R.id.tv_title) != null);
        assertEquals("离开后才发布成功的新闻", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void stationMasterPublishesAHeadlineFromItsHome() throws Exception {
        UserSession.setAreaId("430902000000");
        MainActivity main = AccountTestBase.login("13800000000");
        RolesHomeTest.servicesTab(main, 5);
        RolesHomeActivity home = RolesHomeTest.home(main, 4);
        // 发布头条 lists the channel's columns each time (the main screen and the first open cached them)
        ColumnSelectActivity columns = null;
        for (int open = 0; open < 2; open++) {
            MenuTaps.tap(home.getWindow().getDecorView(), "发布头条");
            columns = opened(home, ColumnSelectActivity.class);
            tapRow(columns.findViewById(R.id.rv_list), "头条");
        }
        EditorActivity editor = opened(columns, EditorActivity.class);
        write(editor, R.id.put_village_title, "站长发布的头条新闻");
        write(editor, R.id.put_village_content, "村里的新鲜事");
        editor.findViewById(R.id.txt_header_right).performClick();
        waitFor(editor::isFinishing);
        assertEquals(NewsReleaseSucActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postWithoutTitleIsRefused() {
        EditorActivity editor = editor("通知公告");
        write(editor, R.id.put_village_content, "只有内容没有标题");
        editor.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
