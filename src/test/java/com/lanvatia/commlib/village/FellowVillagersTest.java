package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PutVideoActivity;
import com.lanvatia.commlib.common.view.activity.VideoHomeActivity;
import com.lanvatia.commlib.village.view.activity.CunZhiShuRankActivity;
import com.lanvatia.commlib.village.view.activity.VillageFriendListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * P06.4: the fellow-villager book (the 提醒谁看 picker of 服务 → 益村视频 → 发布) groups the users by pinyin,
 * finds them by a part of the name and, asked for another area (no screen of the app opens it for an
 * area), lists none of them; the village secretaries' ranking shows the first three apart from the rest.
 */
@RunWith(StandIn.class)
public class FellowVillagersTest {

    @Test
    public void fellowVillagersAreGroupedByPinyin() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        // the video form's 提醒谁看 (服务 → 益村视频 → 发布) picks from the fellow villagers
        VideoHomeActivity home = MenuTaps.open(VideoHomeActivity.class, MenuTaps.service("益村视频"));
        FloatingActionMenu put = home.findViewById(R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) put.getChildAt(i).performClick();
        }
        PutVideoActivity form = openRouted(PutVideoActivity.class);
        form.findViewById(R.id.remind_tv).performClick();
        VillageFriendListActivity book = open(VillageFriendListActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        RecyclerView rows = book.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(4, rows.getAdapter().getItemCount());
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("L", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("李婶", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Z", ((TextView) rows.getChildAt(2)).getText().toString());

        // a name searched for lists those whose name holds it, without the letters
        ((EditText) book.findViewById(R.id.et_name)).setText("婶");
        book.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("李婶", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anotherAreaListsNoneOfThem() throws Exception {
        signedIn();
        VillageFriendListActivity book = open(VillageFriendListActivity.class, new Intent().putExtra("areacode", "430903000000"));
        TextView empty = book.findViewById(R.id.empty_text);
        waitFor(() -> "没有用户注册该地区,快来邀请老乡吧！".equals(empty.getText().toString()));
        assertEquals(0, ((RecyclerView) book.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void rankingShowsTopThreeApart() throws Exception {
        signedIn();
        CunZhiShuRankActivity rank = MenuTaps.open(CunZhiShuRankActivity.class, MenuTaps.service("村支书排行榜"));
        ListView rest = rank.findViewById(R.id.lv_rank);
        waitFor(() -> rest.getAdapter() != null);
        assertEquals(3, ((android.widget.GridView) rank.findViewById(R.id.gv_top_rank)).getAdapter().getCount());
        assertEquals(1, rest.getAdapter().getCount());
        assertEquals("4  光明村  孙书记  3", ((TextView) rest.getAdapter().getView(0, null, rest).findViewById(R.id.tv_name)).getText().toString());
    }
}
