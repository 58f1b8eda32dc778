package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.village.view.activity.ModelSelectActivity;
import com.lanvatia.commlib.village.view.activity.VillageGoodThingCreateActivity;
import com.lanvatia.commlib.village.view.activity.VillageGoodThingsListActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Village good news (村有喜事) published from a template shows in the good-news list.
 */
@RunWith(StandIn.class)
public class GoodNewsTest {

    private VillageGoodThingCreateActivity openCreate() throws Exception {
        signedIn();
        VillageGoodThingsListActivity list = MenuTaps.open(VillageGoodThingsListActivity.class, MenuTaps.service("村有喜事"));
        ModuleRouter.openPublishPage(list);
        return openStarted(list, VillageGoodThingCreateActivity.class);
    }

    private static void publish(VillageGoodThingCreateActivity create, String title) throws Exception {
        ((EditText) create.findViewById(R.id.et_activities_theme)).setText(title);
        create.findViewById(R.id.txt_activities_begin_time).performClick();
        confirmDialog();
        create.findViewById(R.id.txt_activities_model).performClick();
        ModelSelectActivity templates = openStartedForResult(create);
        tapFirstRow(templates.findViewById(R.id.rv_list));
        returnResult(create, templates);
        assertEquals("新春佳节", ((TextView) create.findViewById(R.id.txt_activities_model)).getText().toString());
        ((EditText) create.findViewById(R.id.et_activities_address)).setText("新民村礼堂");
        ((EditText) create.findViewById(R.id.et_activities_content)).setText("欢迎乡亲们来喝喜酒");
        create.findViewById(R.id.ll_submit).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());
    }

    @Test
    public void publishedGoodNewsIsListed() throws Exception {
        publish(openCreate(), "王家嫁女");

        VillageGoodThingsListActivity list = open(VillageGoodThingsListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("王家嫁女", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aClosedListNoLongerReloadsOnPublishedGoodNews() throws Exception {
        signedIn();
        ActivityController<VillageGoodThingsListActivity> closed = Robolectric.buildActivity(VillageGoodThingsListActivity.class, MenuTaps.service("村有喜事")).setup();
        TwinklingRefreshLayout refresh = closed.get().findViewById(R.id.refresh_layout);
        waitFor(() -> !refresh.isRefreshing() && MenuTaps.repliesIn());
        closed.pause().stop().destroy(); // the user leaves the list, then opens it again and publishes
        publish(openCreate(), "李家添丁");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void goodNewsWithoutTitleIsRefused() throws Exception {
        VillageGoodThingCreateActivity create = openCreate();
        create.findViewById(R.id.ll_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    private static ModelSelectActivity openStartedForResult(VillageGoodThingCreateActivity from) {
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        return org.robolectric.Robolectric.buildActivity(ModelSelectActivity.class, next).setup().get();
    }
}
