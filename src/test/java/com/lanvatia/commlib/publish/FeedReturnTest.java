package com.lanvatia.commlib.publish;

import static com.lanvatia.commlib.publish.PublishSteps.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity;
import com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 动态 → 发布 → 找代办 published twice, back on 动态 the feed's list lays out its rows. */
@RunWith(StandIn.class)
public class FeedReturnTest {

    @Test
    public void feedLaysOutAfterTwoPublishes() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        waitFor(MenuTaps::repliesIn);
        AccountTestBase.loginSeededUser();
        LinearLayout tabs = main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container);
        RecyclerView list = main.fragments.get(2).getView().findViewById(com.lanvatia.wubacountry.R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            tabs.getChildAt(2).performClick();
            FloatingActionMenu put = main.fragments.get(2).getView().findViewById(com.lanvatia.wubacountry.R.id.menu_put);
            for (int c = 0; c < put.getChildCount(); c++) {
                if (put.getChildAt(c) instanceof FloatingActionButton) put.getChildAt(c).performClick();
            }
            Activity page = Robolectric.buildActivity(ReleaseCommonActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            shown.pause().stop();
            MenuTaps.tap(page.getWindow().getDecorView(), "找代办");
            FindJiuDaiActivity form = Robolectric.buildActivity(FindJiuDaiActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            FindPublishTest.publish(form, "水稻", "单项代办", "zhaofuwu");
            page.finish();
            shown.restart().start().resume();
            waitFor(MenuTaps::repliesIn);
        }
        tabs.getChildAt(2).performClick();
        waitFor(() -> MenuTaps.repliesIn() && list.getChildCount() > 4);
        // under the refresh header, 头条, 热门话题 and the column tabs: the feed's first post
        assertTrue(list.getChildAt(4).getHeight() > 0);
    }
}
