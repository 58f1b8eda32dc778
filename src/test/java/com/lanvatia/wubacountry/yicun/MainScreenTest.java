package com.lanvatia.wubacountry.yicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.fragment.AllServiceFragment;
import com.lanvatia.commlib.fragment.UserSpaceFragment;
import com.lanvatia.commlib.question.view.fragment.XiangZhiMainNewFragment;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.home.index.HomeBeautyFragment;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.lanvatia.wubacountry.yicun.view.activity.ReleaseActivity;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The main screen shows its five tabs (消息 服务 动态 问答 我的) over their pages; a tap on a tab
 * turns to its page; the messages page lists the app's notice rows.
 */
@RunWith(StandIn.class)
public class MainScreenTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static MainActivity openMain() throws InterruptedException {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fiveTabsOverTheirPages() throws Exception {
        MainActivity activity = openMain();
        LinearLayout bar = activity.findViewById(R.id.tabbar_container);
        assertEquals(5, bar.getChildCount());
        String[] titles = {"消息", "服务", "动态", "问答", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        Class<?>[] pages = {TUIConversationFragment.class, AllServiceFragment.class, HomeBeautyFragment.class,
                XiangZhiMainNewFragment.class, UserSpaceFragment.class};
        for (int i = 0; i < 5; i++) {
            assertTrue(pages[i].isInstance(activity.fragments.get(i)));
        }
        bar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getChildAt(4).isSelected());
        Fragment me = activity.fragments.get(4);
        assertNotNull(me.getView());
    }

    /** The publish page (message 10038 to the main screen) shows the area's publish menu. */
    @Test
    public void publishPageShowsThePublishMenu() throws Exception {
        MainActivity activity = openMain();
        EventBus.getInstance().post(10038);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReleaseActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        ListView menu = release.findViewById(R.id.lv);
        waitFor(() -> menu.getAdapter() != null);
        boolean listed = false;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            List<ConfigMenu.ListBean> items = ((ConfigMenu) menu.getAdapter().getItem(i)).list;
            for (int j = 0; items != null && j < items.size(); j++) {
                listed |= "最美家乡".equals(items.get(j).name);
            }
        }
        assertTrue(listed);
    }
}
