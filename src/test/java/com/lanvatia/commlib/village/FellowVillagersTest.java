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
import com.lanvatia.commlib.user.view.activity.InputUserActivity;
import com.lanvatia.commlib.village.view.activity.CunZhiShuRankActivity;
import com.lanvatia.commlib.village.view.activity.VillageFriendListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The fellow-villager book (the 提醒谁看 picker of 服务 → 益村视频 → 发布) lists the area's users (one
 * just entered among them) grouped by pinyin, finds them by a part of the name and, asked for another
 * area (no screen of the app opens it for an area), lists none of them; the village secretaries' ranking shows the first three apart from the rest.
 */
@RunWith(StandIn.class)
public class FellowVillagersTest {

    /** The letter heading the row that shows the name; null while no row shows it. */
    private static String letterOf(RecyclerView rows, String name) {
        String letter = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (shown == null) letter = ((TextView) rows.getChildAt(i)).getText().toString();
            else if (name.equals(shown.getText().toString())) return letter;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h10000dp") // every user of the area on the screen, those other tests entered too
    public void areaUsersAreGroupedByPinyin() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        // a villager entered by the area's manager (管理员 → 用户录入)
        InputUserActivity input = MenuTaps.open(InputUserActivity.class, MenuTaps.manager("430902000000", "用户录入"));
        ((InputView) input.findViewById(R.id.iv_name)).getEditText().setText("钱七");
        ((InputView) input.findViewById(R.id.iv_identify)).getEditText().setText("430902199001015678");
        ((InputView) input.findViewById(R.id.iv_phone)).getEditText().setText("13922224444");
        ((InputView) input.findViewById(R.id.iv_pwd)).getEditText().setText("888888");
        tapGuarded(input.findViewById(R.id.txt_header_right));
        waitFor(input::isFinishing);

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
        // the area's users, the one just entered among them, under the first letter of their name's pinyin
        waitFor(() -> letterOf(rows, "钱七") != null);
        assertEquals("Q", letterOf(rows, "钱七"));
        assertEquals("W", letterOf(rows, "王便民"));
        assertEquals("L", letterOf(rows, "李主任"));

        // a name searched for lists those whose name holds it, without the letters
        ((EditText) book.findViewById(R.id.et_name)).setText("便民");
        book.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("王便民", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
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
