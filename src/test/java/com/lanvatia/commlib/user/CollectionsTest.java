package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.CollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What a user collected (the call every collect button makes) is in my collections (我的 menu 我的收藏),
 * its row showing the collected text and its author.
 */
@RunWith(StandIn.class)
public class CollectionsTest extends AccountTestBase {

    @Test
    public void collectedAnswerIsListed() throws Exception {
        loginNewUser("13911115504");
        AtomicBoolean collected = new AtomicBoolean();
        NflibApi.joinCircle("6", UserSession.getUserId(), "a1", new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                collected.set(code == 0);
            }
        });
        waitFor(collected::get);
        tapMyMenu("gerenzhongxinshoucang");
        CollectionActivity mine = next(CollectionActivity.class);
        ListView list = mine.findViewById(R.id.collection_list);
        waitFor(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        // the row shows what was collected and who wrote it
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("多半是缺氮，追施尿素即可", ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals("农技员王", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
    }
}
