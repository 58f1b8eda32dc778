package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A notice published from the publish menu is in the area's notice list and opens in
 * its detail, and the list, loaded twice, pages to its end; a notice with a short title is refused.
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
    @Config(qualifiers = "h200dp") // a screen shorter than the list: its end comes by a swipe
    public void listRefreshedTwicePagesToItsEnd() throws Exception {
        PutCommunityNoticeActivity publish = openPublish();
        ((TipsSingleLineEditText) publish.findViewById(R.id.put_village_title)).setText("关于冬季防火的通知");
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("请勿在田间焚烧秸秆");
        tapGuarded(publish.findViewById(R.id.btn_save));
        waitFor(publish::isFinishing);

        // the list loads when it opens, and again for the notice just published
        FriendDataCmsViewActivity notices = MenuTaps.open(FriendDataCmsViewActivity.class, MenuTaps.service("通知公告"));
        RecyclerView rows = notices.findViewById(R.id.rv_list);
        waitFor(() -> rows.findViewById(R.id.tv_title) != null);
        // swiped up slowly to its end, the list asks for more and has none
        waitFor(() -> {
            swipeUp(rows);
            return MenuTaps.shown(rows, "没有更多了") != null;
        });
        assertTrue(MenuTaps.shown(rows, "没有更多了") != null);
    }

    /** A slow swipe up the whole view: let go, it comes to rest. */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * y / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, x, 0, 0));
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
