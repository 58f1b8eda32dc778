package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PutAccountingActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * P03.9: a gift-ledger (记人情) record is saved and the ledger lists it.
 */
@RunWith(StandIn.class)
public class GiftLedgerTest extends AccountTestBase {

    @Test
    public void recordIsSavedAndListed() throws Exception {
        loginSeededUser();
        PutAccountingActivity form = Robolectric.buildActivity(PutAccountingActivity.class).setup().get();
        GridView types = form.findViewById(R.id.grid_favor);
        types.performItemClick(null, 1, 1);
        ((EditText) form.findViewById(R.id.edit_favor_money)).setText("200");
        ((EditText) form.findViewById(R.id.edit_favor_content)).setText("王五生日");
        tap(form.findViewById(R.id.txt_header_right));
        waitFor(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        AtomicReference<JSONArray> favors = new AtomicReference<>();
        ResumeApi.getFavorStatistics("", "", "2", new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                favors.set(data.getJSONArray("favors"));
            }
        });
        waitFor(() -> favors.get() != null);
        assertEquals(1, favors.get().size());
        assertEquals("王五生日", favors.get().getJSONObject(0).getString("remark"));
        assertEquals(UserSession.getUserId(), favors.get().getJSONObject(0).getString("userid"));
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
