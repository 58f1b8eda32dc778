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
 * P03.9: the gift ledger (记人情) from my publications: a record added (记一笔) is summed in the
 * statistics, and its month and category list it with the total.
 */
@RunWith(StandIn.class)
public class GiftLedgerTest extends AccountTestBase {

    private static ListView list(android.app.Activity activity) {
        return activity.findViewById(com.lanvatia.wubacountry.R.id.listview);
    }

    @Test
    public void recordAddedIsListedWithItsTotal() {
        loginSeededUser();
        MyPublishListActivity mine = Robolectric.buildActivity(MyPublishListActivity.class).setup().get();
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
        waitFor(() -> sums.getCount() > 0);
        FavorDetailed sum = null;
        for (int i = 0; i < sums.getCount(); i++) {
            if ("升学".equals(((FavorDetailed) sums.getItemAtPosition(i)).remark)) {
                sum = (FavorDetailed) sums.getItemAtPosition(i);
                sums.performItemClick(null, i, i);
            }
        }
        assertEquals(300, sum.money);
        FavorStatisticsItemActivity month = next(FavorStatisticsItemActivity.class);
        TextView total = month.findViewById(com.lanvatia.wubacountry.R.id.txt_moneynum);
        waitFor(() -> list(month).getCount() == 1);
        assertEquals("表弟升学", ((FavorDetailed) list(month).getItemAtPosition(0)).remark);
        assertEquals("300", total.getText().toString());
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
