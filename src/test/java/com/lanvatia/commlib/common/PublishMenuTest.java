package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.activity.ReleaseCommonActivity;
import com.lanvatia.commlib.richeditor.view.acitivty.EditorActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.widget.MenuGridView;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The generic publish page lists the area's publish menu by the user's roles; publishing to
 * the hometown without one asks for the hometown first; opened again, the page shows the menu with the
 * recently used group first; from the feed tab (动态) a local-org member opens the notice form (for
 * the home town: no area code given), 村务公开 lists the columns to publish to (articles published to two
 * of them are both listed on the feed's 村务公开 tab, each row with its area and time, and opens its
 * page), and the 党务公开 column picker lists its columns each time.
 */
@RunWith(StandIn.class)
public class PublishMenuTest {

    @Test
    public void publishMenuOfTheAreaAndTheHometownAskedFirst() {
        waitForToken();
        UserSession.setUserId("10001");
        UserSession.setAreaId("430902100201");
        Activity host = host();
        QuestionRouter.openPublish(host);
        ReleaseCommonActivity page = opened(host, ReleaseCommonActivity.class);
        ListView groups = page.findViewById(R.id.lv);
        waitFor(() -> groups.getAdapter() != null);
        // a villager without roles: 村民发布, 生活发布 and 村务发布 without 通知公告 and 村务公开
        assertEquals(3, groups.getAdapter().getCount());
        MenuGridView villagers = (MenuGridView) groups.getAdapter().getView(0, null, groups);
        GridView grid = ReflectionHelpers.getField(villagers, "gridView");
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals(2, ((ConfigMenu) groups.getAdapter().getItem(2)).list.size());
        grid.performItemClick(grid, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.AddressSelectActivity", next.getComponent().getClassName());
        assertEquals("HomeTown", next.getStringExtra("type"));

        QuestionRouter.openPublish(host);
        ListView again = opened(host, ReleaseCommonActivity.class).findViewById(R.id.lv);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(4, again.getAdapter().getCount());
        MenuGridView recent = (MenuGridView) again.getAdapter().getView(0, null, again);
        assertEquals("最近使用", ((TextView) recent.findViewById(R.id.txt_title_widget)).getText().toString());
        assertEquals(1, ((GridView) ReflectionHelpers.getField(recent, "gridView")).getAdapter().getCount());
    }

    /** The seeded user (a local-org member and party member) on the feed tab (动态) taps 发布: the publish page's groups. */
    private static ListView feedPublishGroups() {
        waitForToken();
        UserSession.setAreaId("430902000000");
        MainActivity main = AccountTestBase.login("13800000000");
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(2).performClick();
        FloatingActionMenu put = main.fragments.get(2).getView().findViewById(com.lanvatia.wubacountry.R.id.menu_put);
        waitFor(() -> PreferenceHelper.getInstance().getIntPref("dangyuanrenzhen", 0) == 1);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) put.getChildAt(i).performClick();
        }
        ReleaseCommonActivity page = Robolectric.buildActivity(ReleaseCommonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView groups = page.findViewById(R.id.lv);
        waitFor(() -> groups.getAdapter() != null);
        return groups;
    }

    @Test
    public void localOrgPublishesANoticeAndAffairsFromTheFeedTab() throws Exception {
        ListView groups = feedPublishGroups();
        // every group: the user is a local-org member, a party-organisation admin and a party member
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) names.add(((ConfigMenu) groups.getAdapter().getItem(i)).parentBean.name);
        assertEquals(Arrays.asList("村民发布", "生活发布", "村务发布", "党务管理", "党员发布"), names);
        ConfigMenu affairs = (ConfigMenu) groups.getAdapter().getItem(2);
        assertEquals("tongzhigonggaofabu", affairs.list.get(0).code);
        GridView grid = ReflectionHelpers.getField(groups.getAdapter().getView(2, null, groups), "gridView");
        grid.performItemClick(grid, 0, 0);
        // the form opens for the home town (no area code given), its area row offered to the party role
        PutCommunityNoticeActivity notice = Robolectric.buildActivity(PutCommunityNoticeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("通知公告", ((TextView) notice.findViewById(R.id.txt_header_title)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.rl_address_select).getVisibility());

        // 村务公开 first lists the columns of the site's 村务公开 channel; an article written in two of them
        assertEquals("cunwugongkaifabu", affairs.list.get(1).code);
        for (String column : new String[]{"财务公开", "事务公开"}) {
            grid.performItemClick(grid, 1, 1);
            Activity columns = Robolectric.buildActivity(PutAssetSupportActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ListView listed = columns.findViewById(R.id.listview);
            waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 2);
            assertEquals("财务公开", ((Nation) listed.getAdapter().getItem(0)).name);
            MenuTaps.tap(listed, column);
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ((EditText) editor.findViewById(R.id.put_village_title).findViewById(R.id.tv_content)).setText(column + "三月份");
            ((EditText) editor.findViewById(R.id.put_village_content).findViewById(R.id.tv_content)).setText("本月" + column + "的内容");
            editor.findViewById(R.id.txt_header_right).performClick();
            waitFor(editor::isFinishing);
        }

        // 动态 → 村务公开 lists both
        MainActivity main = MenuTaps.mainScreen();
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(2).performClick();
        View feed = main.fragments.get(2).getView();
        TabLayout tabs = feed.findViewById(com.lanvatia.wubacountry.R.id.home_tab_layout);
        waitFor(() -> tabs.getTabCount() == 3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("村务公开".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        waitFor(() -> shows(feed, "财务公开三月份") && shows(feed, "事务公开三月份"));
        // a row reads its area and the time it was published; tapped, it opens the article's page
        View row = (View) MenuTaps.shown(feed, "事务公开三月份").getParent();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(((TextView) row.findViewById(R.id.tv_article_info)).getText().toString().matches("资阳区  " + today + " \\d\\d:\\d\\d.*"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        MenuTaps.tap(feed, "事务公开三月份");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.WebUrlActivity", page.getComponent().getClassName());
        String id = null;
        for (Object o : StandIn.get("cms/list.html?channelalias=cunwugk").getJSONArray("list")) {
            if ("事务公开三月份".equals(((JSONObject) o).getString("title"))) id = ((JSONObject) o).getString("id");
        }
        assertTrue(page.getStringExtra("url").endsWith("news/detail.html?id=" + id));
    }

    @Test
    public void partyAffairsColumnsShowOnEachOpen() {
        ListView groups = feedPublishGroups();
        GridView party = ReflectionHelpers.getField(groups.getAdapter().getView(3, null, groups), "gridView");
        // 党务公开 twice: its column picker lists the columns again (the first open cached them)
        for (int open = 0; open < 2; open++) {
            party.performItemClick(party, 0, 0);
            PutAssetSupportActivity columns = Robolectric.buildActivity(PutAssetSupportActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            ListView list = columns.findViewById(R.id.listview);
            waitFor(() -> list.getAdapter().getCount() > 0);
        }
    }
}
