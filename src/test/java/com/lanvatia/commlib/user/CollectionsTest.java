package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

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
 * P03.5: what a user collected (the call every collect button makes) is in my collections (我的 menu 我的收藏).
 */
@RunWith(StandIn.class)
public class CollectionsTest extends AccountTestBase {

    @Test
    public void collectedAnswerIsListed() throws Exception {
        loginNewUser("13911115504");
        AtomicBoolean collected = new AtomicBoolean();
        NflibApi.joinCircle("6", UserSession.getUserId(), "20001", new NetCallback() {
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
    }
}
