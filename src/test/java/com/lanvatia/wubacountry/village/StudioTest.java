package com.lanvatia.wubacountry.village;

import static com.lanvatia.wubacountry.village.VillageSteps.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.commlib.village.view.activity.SentimentsStudioActivity;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.village.view.activity.MemberHomeActivity;
import com.lanvatia.wubacountry.village.view.activity.PeopleStudioActivity;
import com.lanvatia.wubacountry.village.view.activity.VillageFriendHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Representatives' studios: an opinion given to the people's congress studio is listed there
 * and among the user's own; a fellow villager's page shows who he is.
 */
@RunWith(StandIn.class)
public class StudioTest {

    @After
    public void tearDown() throws Exception {
        logout();
    }

    @Test
    public void opinionIsListedInTheStudioAndAmongMine() throws Exception {
        login();
        SentimentsStudioActivity studios = MenuTaps.open(SentimentsStudioActivity.class, MenuTaps.service("民情工作室"));
        studios.findViewById(R.id.view_rendadaibiao).performClick();
        PeopleStudioActivity studio = routed(PeopleStudioActivity.class);
        assertEquals("人大代表工作室", ((TextView) studio.findViewById(R.id.txt_header_title)).getText().toString());
        studio.findViewById(R.id.llayout_put).performClick();
        PutVillageActivity put = routed(PutVillageActivity.class);
        ((TipsEditText) put.findViewById(R.id.put_village_content)).setText("建议在村口增设一个公交站点");
        tapGuarded(put.findViewById(R.id.btn_save));
        waitFor(put::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) studio.findViewById(R.id.refresh_layout)).startRefresh();
        ListView opinions = studio.findViewById(R.id.list_village);
        assertEquals(get("user/info.html?id=10001").getJSONObject("user").getString("realname"),
                text(row(opinions, R.id.txt_content, "增设一个公交站点"), R.id.txt_name));

        studio.findViewById(R.id.llayout_mysubmit).performClick();
        MemberHomeActivity mine = routed(MemberHomeActivity.class);
        ListView list = mine.findViewById(R.id.list_userhome);
        row(list, R.id.txt_content, "建议在村口增设一个公交站点");
        assertEquals("我的意见", ((TextView) mine.findViewById(R.id.txt_header_title)).getText().toString());
    }

    @Test
    public void fellowVillagersPageShowsWhoHeIs() throws Exception {
        login();
        AppRouter.openFriendPage("10001");
        VillageFriendHomeActivity page = routed(VillageFriendHomeActivity.class);
        TextView name = page.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        JSONObject user = get("user/info.html?id=10001").getJSONObject("user");
        assertEquals(user.getString("realname"), name.getText().toString());
        assertEquals(user.getString("areaname"), ((TextView) page.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void opinionDeletedFromItsPageLeavesMine() throws Exception {
        login();
        boolean[] saved = new boolean[1];
        MenuApi.publishPost("", "", "430902000000", "村口的垃圾桶该清理了", "10001", new ArrayList<>(), "dangdaibiaominqing",
                new ArrayList<>(), "1", "", "", "", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        saved[0] = code == 0;
                    }
                });
        waitFor(() -> saved[0]);
        ActivityController<MemberHomeActivity> mine = Robolectric.buildActivity(MemberHomeActivity.class, new Intent()
                .putExtra("userid", "10001").putExtra("themealias", "dangdaibiaominqing")).setup();
        ListView list = mine.get().findViewById(R.id.list_userhome);
        tapRow(list, R.id.txt_content, "村口的垃圾桶该清理了");
        // its page deleted it and set the flag; back on the list
        mine.pause().stop();
        AppApplication.putBoolean("delectinfo", true);
        mine.restart().start().resume();
        assertEquals(-1, rowOf(list, R.id.txt_content, "村口的垃圾桶该清理了"));
    }
}
