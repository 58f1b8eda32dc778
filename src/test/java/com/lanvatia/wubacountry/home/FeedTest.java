package com.lanvatia.wubacountry.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ForumApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.index.HomeBeautyFragment;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * A post saved to the village feed shows on the home feed (tab 动态) under its columns, with
 * the poster's name; a post's menu blocks its author (拉黑作者), whose posts then leave the feed; each post shows its time.
 */
@RunWith(StandIn.class)
public class FeedTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean shows(View view, String text) {
        return MenuTaps.shown(view, text) != null;
    }

    /** The row of the list that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A post of the user saved to the village feed. */
    private static void save(String userId, String text) throws InterruptedException {
        final int[] saved = {-1};
        ForumApi.createForumTopic("", "", "", UserSession.getAreaId(), text, userId,
                null, null, "1", "", "", null, "", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        saved[0] = code;
                    }
                });
        waitFor(() -> saved[0] != -1);
        assertEquals(0, saved[0]);
    }

    @Test
    public void aSavedPostShowsOnTheFeed() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        UserSession.setUserId("10001");
        save(UserSession.getUserId(), "村口的桥修好了");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout bar = activity.findViewById(R.id.tabbar_container);
        bar.getChildAt(2).performClick();
        HomeBeautyFragment feed = (HomeBeautyFragment) activity.fragments.get(2);
        waitFor(() -> shows(feed.getView(), "村口的桥修好了"));
        assertTrue(shows(feed.getView(), "村口的桥修好了"));
        assertTrue(shows(feed.getView(), "测试用户"));
        // a seeded post, scrolled to past those saved since, shows its time
        RecyclerView posts = feed.getView().findViewById(R.id.recycler_view);
        waitFor(() -> {
            posts.scrollBy(0, 100);
            return shows(feed.getView(), "2025-10-09 08:53");
        });
        assertTrue(shows(feed.getView(), "2025-10-09 08:53"));
    }

    @Test
    public void blockingAPostsAuthorRemovesTheirPosts() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        save("20009", "鱼苗放进池塘了");
        save("20009", "鱼苗长到两寸了");
        UserSession.setUserId("10001");
        MainActivity activity = MenuTaps.mainScreen();
        ((LinearLayout) activity.findViewById(R.id.tabbar_container)).getChildAt(2).performClick();
        View feed = activity.fragments.get(2).getView();
        waitFor(() -> shows(feed, "鱼苗放进池塘了") && shows(feed, "鱼苗长到两寸了"));

        View row = rowOf(MenuTaps.shown(feed, "鱼苗放进池塘了"));
        RecyclerView.Adapter<?> rows = ((RecyclerView) row.getParent()).getAdapter();
        int before = rows.getItemCount();
        row.findViewById(R.id.menu_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("friend_actions");
        MenuTaps.tap(menu.getDialog().getWindow().getDecorView(), "拉黑作者");
        MenuTaps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> rows.getItemCount() == before - 2);
        assertFalse(shows(feed, "鱼苗放进池塘了"));
        assertFalse(shows(feed, "鱼苗长到两寸了"));
        assertEquals(before - 2, rows.getItemCount());
    }
}
