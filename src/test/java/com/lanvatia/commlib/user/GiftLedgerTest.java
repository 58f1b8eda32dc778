package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PutAccountingActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.common.PageHelper;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.wubacountry.yicun.view.activity.FavorAccountingActivity;
import com.lanvatia.wubacountry.yicun.view.activity.FavorMainActivity;
import com.lanvatia.wubacountry.yicun.view.activity.FavorStatisticsItemActivity;
import com.lanvatia.wubacountry.yicun.view.activity.MyPublishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The gift ledger (记人情) from my publications: a record added (记一笔) is summed in the
 * statistics, and its month and category list it with the total; one entered from the publish menu
 * (寄人情) is in the ledger.
 */
@RunWith(StandIn.class)
public class GiftLedgerTest extends AccountTestBase {

    private static ListView list(android.app.Activity activity) {
        return activity.findViewById(com.lanvatia.wubacountry.R.id.listview);
    }

    private static int row(ListView sums, String category) {
        for (int i = 0; i < sums.getCount(); i++) {
            if (category.equals(((FavorDetailed) sums.getItemAtPosition(i)).remark)) return i;
        }
        return -1;
    }

    @Test
    public void recordAddedIsListedWithItsTotal() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinfabujilu");
        MyPublishListActivity mine = next(MyPublishListActivity.class);
        ListView items = mine.findViewById(com.lanvatia.wubacountry.R.id.lv_columns);
        for (int i = 0; i < items.getCount(); i++) {
            if ("renqing".equals(((com.lanvatia.nflib.model.ItemBean) items.getItemAtPosition(i)).getCode())) {
                items.performItemClick(null, i, i);
            }
        }
        FavorMainActivity ledger = next(FavorMainActivity.class);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            return list(ledger) != null;
        });
        tap(ledger.findViewById(com.lanvatia.wubacountry.R.id.btn_favor));
        FavorAccountingActivity form = next(FavorAccountingActivity.class);
        ((GridView) form.findViewById(R.id.grid_favor)).performItemClick(null, 4, 4);
        ((EditText) form.findViewById(R.id.edit_favor_money)).setText("300");
        ((EditText) form.findViewById(R.id.edit_favor_content)).setText("表弟升学");
        tap(form.findViewById(com.lanvatia.wubacountry.R.id.btn_favor));
        waitFor(form::isFinishing);
        waitFor(() -> list(ledger).getCount() > 0 && ((FavorDetailed) list(ledger).getItemAtPosition(0)).remark.equals("表弟升学"));

        tap(((android.view.ViewGroup) ((android.view.ViewGroup) ledger.findViewById(com.lanvatia.wubacountry.R.id.tabs)).getChildAt(0)).getChildAt(1));
        ListView sums = (ListView) ledger.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> row(sums, "升学") >= 0);
        assertEquals(300, ((FavorDetailed) sums.getItemAtPosition(row(sums, "升学"))).money);
        sums.performItemClick(null, row(sums, "升学"), 0);
        FavorStatisticsItemActivity month = next(FavorStatisticsItemActivity.class);
        TextView total = month.findViewById(com.lanvatia.wubacountry.R.id.txt_moneynum);
        waitFor(() -> list(month).getCount() == 1);
        assertEquals("表弟升学", ((FavorDetailed) list(month).getItemAtPosition(0)).remark);
        assertEquals("300", total.getText().toString());
    }

    /** Changes the amount of the month's row by delta through its edit form (修改). */
    private static void changeAmount(FavorStatisticsItemActivity month, int row, int delta) {
        list(month).performItemClick(null, row, row);
        FavorAccountingActivity form = next(FavorAccountingActivity.class);
        int money = ((FavorDetailed) list(month).getItemAtPosition(row)).money;
        ((EditText) form.findViewById(R.id.edit_favor_money)).setText(String.valueOf(money + delta));
        tap(form.findViewById(com.lanvatia.wubacountry.R.id.btn_favor));
        waitFor(form::isFinishing);
    }

    @Test
    public void editingTheFirstRecordAfterAnotherKeepsTheMonthTotal() {
        loginSeededUser();
        PageHelper.openMyRenqing(null);
        FavorMainActivity ledger = next(FavorMainActivity.class);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            return list(ledger) != null;
        });
        for (String money : new String[] {"100", "200"}) {
            tap(ledger.findViewById(com.lanvatia.wubacountry.R.id.btn_favor));
            FavorAccountingActivity form = next(FavorAccountingActivity.class);
            ((GridView) form.findViewById(R.id.grid_favor)).performItemClick(null, 5, 5);
            ((EditText) form.findViewById(R.id.edit_favor_money)).setText(money);
            ((EditText) form.findViewById(R.id.edit_favor_content)).setText("吊唁" + money);
            tap(form.findViewById(com.lanvatia.wubacountry.R.id.btn_favor));
            waitFor(form::isFinishing);
        }
        tap(((android.view.ViewGroup) ((android.view.ViewGroup) ledger.findViewById(com.lanvatia.wubacountry.R.id.tabs)).getChildAt(0)).getChildAt(1));
        ListView sums = (ListView) ledger.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> row(sums, "丧事") >= 0);
        sums.performItemClick(null, row(sums, "丧事"), 0);
        FavorStatisticsItemActivity month = next(FavorStatisticsItemActivity.class);
        TextView total = month.findViewById(com.lanvatia.wubacountry.R.id.txt_moneynum);
        waitFor(() -> list(month).getCount() == 2);
        assertEquals("300", total.getText().toString());

        changeAmount(month, 1, 50);
        waitFor(() -> "350".equals(total.getText().toString()));
        changeAmount(month, 0, 10);
        assertEquals("360", total.getText().toString());
    }

    @Test
    public void recordFromThePublishMenuIsInTheLedger() {
        loginSeededUser();
        QuestionRouter.openHelpSeekingPublish(null, "寄人情");
        PutAccountingActivity form = next(PutAccountingActivity.class);
        ((GridView) form.findViewById(R.id.grid_favor)).performItemClick(null, 1, 1);
        ((EditText) form.findViewById(R.id.edit_favor_money)).setText("200");
        ((EditText) form.findViewById(R.id.edit_favor_content)).setText("王五生日");
        tap(form.findViewById(R.id.txt_header_right));
        waitFor(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        PageHelper.openMyRenqing(null);
        FavorMainActivity ledger = next(FavorMainActivity.class);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            return list(ledger) != null && list(ledger).getCount() > 0;
        });
        assertEquals("王五生日", ((FavorDetailed) list(ledger).getItemAtPosition(0)).remark);
    }

    @Test
    public void statisticsTabOpensAfterTheLedgerIsTurned() {
        loginSeededUser();
        PageHelper.openMyRenqing(null);
        FavorMainActivity first = next(FavorMainActivity.class);
        FavorMainActivity ledger = Robolectric.buildActivity(FavorMainActivity.class, first.getIntent()).setup().recreate().get();
        // the restored pages show at once; the tabs come with the reply
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) ledger.findViewById(com.lanvatia.wubacountry.R.id.tabs)).getChildAt(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            return tabs.getChildCount() > 1;
        });
        tap(tabs.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) ledger.findViewById(com.lanvatia.wubacountry.R.id.pager)).getCurrentItem());
    }

    @Test
    public void recordNeedsAnAmount() {
        loginSeededUser();
        PutAccountingActivity form = Robolectric.buildActivity(PutAccountingActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_favor_content)).setText("王五生日");
        tap(form.findViewById(R.id.txt_header_right));
        assertTrue(!form.isFinishing());
    }
}
