package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.view.activity.SocialOrganizeActivity;
import com.lanvatia.commlib.common.view.fragment.OrganizeMapFragment;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The social organisations of the user's district, by kind, on the map and in the list; the
 * exchange articles beside them.
 */
@RunWith(StandIn.class)
public class OrganizeMapTest {
    private SocialOrganizeActivity screen;

    @Before
    public void setUp() {
        waitForToken();
        UserSession.setAreaId("430902100201");
        BaseTitleGridBean service = new BaseTitleGridBean();
        service.itemscode = "shehuizuzhi";
        service.TitleName = "社会组织";
        Activity host = host();
        QuestionRouter.openGridMenu(service, host);
        screen = opened(host, SocialOrganizeActivity.class);
    }

    private int count(int listId) {
        RecyclerView list = screen.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void organisationsOfTheFirstKindThenOfAnother() {
        TextView total = screen.findViewById(R.id.total_tv);
        waitFor(() -> total.getText().length() > 0);
        assertEquals("共有2个志愿服务队，成员0人", total.getText().toString());

        RecyclerView types = screen.findViewById(R.id.type_rv);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 400);
        types.getChildAt(1).performClick();
        waitFor(() -> total.getText().toString().contains("文体协会"));
        assertEquals("共有1个文体协会，成员0人", total.getText().toString());
    }

    @Test
    public void turningTheScreenKeepsOneMap() {
        SocialOrganizeActivity turned = Robolectric.buildActivity(SocialOrganizeActivity.class, screen.getIntent()).setup().recreate().get();
        long maps = turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrganizeMapFragment).count();
        assertEquals(1, maps);
    }

    @Test
    public void exchangeTabListsTheArticles() {
        screen.findViewById(R.id.activity_tv).performClick();
        waitFor(() -> count(R.id.recycler_view) > 1);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("谁家有空闲的打谷机？", ((TextView) list.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
    }
}
