package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.FriendDataCmsViewActivity;
import com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * P06.1/P06.2: a notice published from the publish menu is in the area's notice list and opens in
 * its detail; a notice with a short title is refused.
 */
@RunWith(StandIn.class)
public class NoticeTest {

    @After
    public void signOut() {
        UserSession.setUserId("");
    }

    private static PutCommunityNoticeActivity openPublish() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        AppRouter.openNoticePublish("", "通知公告");
        return openRouted(PutCommunityNoticeActivity.class);
    }

    @Test
    public void publishedNoticeIsListedAndOpens() throws Exception {
        PutCommunityNoticeActivity publish = openPublish();
        ((TipsSingleLineEditText) publish.findViewById(R.id.put_village_title)).setText("关于秋季征兵的通知");
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("适龄青年请于十月底前到村委会报名");
        tapGuarded(publish.findViewById(R.id.btn_save));
        waitFor(publish::isFinishing);
        assertEquals(publish.getString(R.string.put_suc), ShadowToast.getTextOfLatestToast());

        FriendDataCmsViewActivity notices = MenuTaps.open(FriendDataCmsViewActivity.class, MenuTaps.service("通知公告"));
        RecyclerView rows = notices.findViewById(R.id.rv_list);
        waitFor(() -> rows.findViewById(R.id.tv_title) != null);
        TextView title = rows.findViewById(R.id.tv_title);
        assertEquals("关于秋季征兵的通知", title.getText().toString());

        ((android.view.View) title.getParent()).performClick();
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView content = detail.findViewById(R.id.txt_village_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("适龄青年请于十月底前到村委会报名", content.getText().toString());
    }

    @Test
    public void noticeWithShortTitleIsRefused() throws Exception {
        PutCommunityNoticeActivity publish = openPublish();
        ((TipsSingleLineEditText) publish.findViewById(R.id.put_village_title)).setText("通知");
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("适龄青年请于十月底前到村委会报名");
        tapGuarded(publish.findViewById(R.id.btn_save));
        assertEquals(publish.getString(R.string.pyq_title_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }
}
