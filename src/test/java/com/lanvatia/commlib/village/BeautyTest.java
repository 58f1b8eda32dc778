package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.commlib.village.view.activity.BeautyActivity;
import com.lanvatia.commlib.village.view.activity.PutBeautyActivity;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A 最美家乡 post published from the publish menu shows in the area's 最美 feed (under
 * the poster's name and its time) and opens in its detail; a post under six characters is refused.
 */
@RunWith(StandIn.class)
public class BeautyTest {

    @After
    public void signOut() {
        UserSession.setUserId("");
    }

    private static PutBeautyActivity openPublish() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.getInstance().addActivity(host);
        ConfigMenu.ListBean menu = new ConfigMenu.ListBean();
        menu.code = "zuimeijiaxiangfabu";
        menu.name = "最美家乡";
        PublishHelper.dispatchPublish(host, menu, 0);
        PutBeautyActivity publish = openRouted(PutBeautyActivity.class);
        assertEquals("发布最美家乡", ((HeaderView) publish.findViewById(R.id.put_village_headview)).getTitle());
        return publish;
    }

    @Test
    public void publishedPostShowsInTheFeedAndOpens() throws Exception {
        PutBeautyActivity publish = openPublish();
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("村口的荷花开了，满塘飘香");
        tapGuarded(publish.findViewById(R.id.txt_header_right));
        waitFor(publish::isFinishing);

        BeautyActivity feed = openRouted(BeautyActivity.class);
        RecyclerView rows = feed.findViewById(R.id.rv_list);
        waitFor(() -> rows.findViewById(R.id.tv_friend_content) != null);
        View row = rows.findViewById(R.id.tv_friend_content);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        assertEquals("村口的荷花开了，满塘飘香", ((TextView) row.findViewById(R.id.tv_friend_content)).getText().toString());
        // the poster's name from the user record, the time in the form the feed shows
        assertEquals("测试用户", ((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_friend_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        row.performClick();
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView text = detail.findViewById(R.id.txt_village_content);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("村口的荷花开了，满塘飘香", text.getText().toString());
    }

    /** A topic picked goes in front of the text typed, a mark in that text kept. */
    @Test
    public void aTopicPickedKeepsTheTextTyped() throws Exception {
        PutBeautyActivity publish = openPublish();
        TipsEditText content = publish.findViewById(R.id.put_village_content);
        content.setText("村口的荷花#开了");
        ViewGroup topics = publish.findViewById(R.id.topic_fl);
        waitFor(() -> topics.getChildCount() > 0);
        topics.getChildAt(0).performClick();
        assertEquals("#晒晒我家的菜园#村口的荷花#开了", content.getContent());
    }

    @Test
    public void shortPostIsRefused() throws Exception {
        PutBeautyActivity publish = openPublish();
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("荷花");
        tapGuarded(publish.findViewById(R.id.txt_header_right));
        assertEquals(publish.getString(R.string.pyq_put_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }
}
