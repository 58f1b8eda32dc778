package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.common.view.activity.FriendLunTanListActivity;
import com.lanvatia.commlib.common.view.activity.ZhuTiActivity;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.user.view.activity.PutFriendsActivity;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.AppInitializer;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A theme page (主题页) from a menu item (服务 → 农机知识) shows the theme's kinds and its posts in the area, a
 * tapped post opens in its detail, and its 发布 opens the post form for that theme, whose post it then lists and
 * the post's menu deletes (删除); a module's forum (论坛, 头条号论坛 of
 * the user's 头条号 home) of a city lists a post published there from a district of the city, whose row opens it.
 */
@RunWith(StandIn.class)
public class ThemePagesTest {

    @Before
    public void setUp() {
        waitForToken();
        UserSession.setAreaId("430902100201");
    }

    @Test
    public void themePageShowsItsKindsAndPosts() throws Exception {
        UserSession.setUserId("10001");
        ZhuTiActivity page = MenuTaps.open(ZhuTiActivity.class, MenuTaps.service("农机知识"));
        android.view.View root = page.getWindow().getDecorView();
        waitFor(() -> shows(root, "收割机入库前要清理干净") && shows(root, "插秧机"));
        assertTrue(shows(root, "农机知识"));
        assertTrue(shows(root, "插秧机"));
        MenuTaps.tap(root, "收割机入库前要清理干净");
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.village.view.activity.VIllageInfoActivity", post.getComponent().getClassName());
        assertEquals("zt1", post.getStringExtra("id"));

        FloatingActionMenu put = page.findViewById(com.lanvatia.commlib.R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) {
                put.getChildAt(i).performClick();
            }
        }
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.village.view.activity.PutVillageActivity", form.getComponent().getClassName());
        assertEquals("nongjizhishi", form.getStringExtra("themealias"));

        // a post published there is listed on the theme page
        UserSession.setHomeTownCode("430902100201");
        publish(Robolectric.buildActivity(PutVillageActivity.class, form).setup().get(), "播种机用完要上油保养");
        waitFor(() -> shows(root, "播种机用完要上油保养"));

        // the user's own post: its menu's 删除 takes its row away
        android.view.View row = MenuTaps.shown(root, "播种机用完要上油保养");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(com.lanvatia.commlib.R.id.menu_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MenuTaps.tap(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("friend_actions")).getDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> !shows(root, "播种机用完要上油保养"));
        // the server holds it no more: the list pulled down again leaves it out
        ((XRecyclerView) page.findViewById(com.lanvatia.commlib.R.id.recycler_view)).refresh();
        settle();
        assertFalse(shows(root, "播种机用完要上油保养"));
    }

    private static void publish(android.app.Activity put, String text) throws InterruptedException {
        ((TipsEditText) put.findViewById(com.lanvatia.commlib.R.id.put_village_content)).setText(text);
        Thread.sleep(900); // a user's taps are apart: past the fast-click guard
        put.findViewById(com.lanvatia.commlib.R.id.btn_save).performClick();
        waitFor(put::isFinishing);
    }

    @Test
    public void forumOfTheCityListsAPostOfItsDistrict() throws Exception {
        AccountTestBase.loginSeededUser(); // of 资阳区 (430902000000)
        AppInitializer.initConfig(); // the start's defaults (the forum is the default city's, 益阳市)
        // 服务 → the user's 头条号 home → 头条号论坛
        ActivityController<FriendLunTanListActivity> forum = Robolectric.buildActivity(FriendLunTanListActivity.class, MenuTaps.role("TopNewsFragment", "头条号论坛")).setup();
        android.view.View root = forum.get().getWindow().getDecorView();
        assertTrue(shows(root, "头条号论坛"));
        forum.get().findViewById(com.lanvatia.commlib.R.id.txt_header_right).performClick();
        publish(opened(forum.get(), PutVillageActivity.class), "资阳区头条号发的第一篇帖子");
        forum.pause().resume(); // back on the forum, which reloads after a post
        waitFor(() -> shows(root, "资阳区头条号发的第一篇帖子"));

        // its row opens the post's detail, as a feed row does
        ListView rows = forum.get().findViewById(com.lanvatia.commlib.R.id.list_village);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), "资阳区头条号发的第一篇帖子")) rows.getChildAt(i).performClick();
        }
        VIllageInfoActivity detail = opened(ActivityManager.getInstance().currentActivity(), VIllageInfoActivity.class);
        TextView content = detail.findViewById(com.lanvatia.commlib.R.id.txt_village_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("资阳区头条号发的第一篇帖子", content.getText().toString());
    }

    @Test
    public void aClosedForumNoLongerReloadsOnANewPost() throws Exception {
        AccountTestBase.loginSeededUser();
        AppInitializer.initConfig();
        ActivityController<FriendLunTanListActivity> forum = Robolectric.buildActivity(FriendLunTanListActivity.class, MenuTaps.role("TopNewsFragment", "头条号论坛")).setup();
        forum.get().findViewById(com.lanvatia.commlib.R.id.txt_header_right).performClick();
        PutVillageActivity form = opened(forum.get(), PutVillageActivity.class);
        ListView rows = forum.get().findViewById(com.lanvatia.commlib.R.id.list_village);
        settle();
        int shown = rows.getAdapter().getCount();
        forum.pause().stop().destroy(); // the user leaves the forum
        publish(form, "论坛关闭之后发的一篇帖子");
        // a 头条号 post from the theme's publish page tells the forum (message 10035) to reload
        android.app.Activity host = host();
        AccountNavigator.openPage(host, "toutiaohao");
        publish(opened(host, PutFriendsActivity.class), "头条号发布的一条新消息");
        settle();
        assertEquals(shown, rows.getAdapter().getCount());
    }
}
