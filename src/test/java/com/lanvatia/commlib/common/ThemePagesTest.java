package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.view.activity.FriendLunTanListActivity;
import com.lanvatia.commlib.common.view.activity.ZhuTiActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.AppInitializer;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * P04.9: a theme page (主题页) from a menu item shows the theme's kinds and its posts in the area, and
 * its 发布 opens the post form for that theme; a module's forum (论坛) of a city without posts says so.
 */
@RunWith(StandIn.class)
public class ThemePagesTest {

    @Before
    public void setUp() {
        waitForToken();
        UserSession.setAreaId("430902100201");
    }

    @Test
    public void themePageShowsItsKindsAndPosts() {
        UserSession.setUserId("10001");
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "zhutiye_pyq_nongjizhishi";
        item.TitleName = "农机知识";
        Activity host = host();
        QuestionRouter.openGridMenu(item, host);
        ZhuTiActivity page = opened(host, ZhuTiActivity.class);
        android.view.View root = page.getWindow().getDecorView();
        waitFor(() -> shows(root, "收割机入库前要清理干净") && shows(root, "插秧机"));
        assertTrue(shows(root, "农机知识"));
        assertTrue(shows(root, "插秧机"));

        FloatingActionMenu put = page.findViewById(com.lanvatia.commlib.R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) {
                put.getChildAt(i).performClick();
            }
        }
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.village.view.activity.PutVillageActivity", form.getComponent().getClassName());
        assertEquals("nongjizhishi", form.getStringExtra("themealias"));
    }

    @Test
    public void forumOfTheCityWithoutPostsSaysSo() {
        AppInitializer.initConfig(); // the start's defaults (the forum is the default city's)
        Activity host = host();
        ModuleRouter.openModule(host, "toutiaohao");
        FriendLunTanListActivity forum = opened(host, FriendLunTanListActivity.class);
        android.view.View root = forum.getWindow().getDecorView();
        waitFor(() -> shows(root, "暂无内容"));
        assertTrue(shows(root, "头条号论坛"));
    }
}
