package com.lanvatia.nflib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

/**
 * What the app posts through HttpHelper (a signed body) is stored by the server and comes back in
 * the list the app asks for.
 */
@RunWith(StandIn.class)
public class PostAndListTest {
    private final List<Object> replies = new ArrayList<>();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postedTopicIsListed() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        NflibApi.publishTheme("cunzhuangguihua", "road", "村道硬化规划", "430902100201", "新民村村道", new ArrayList<>(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                replies.add(code);
            }
        });
        waitFor(() -> replies.size() == 1);
        assertEquals(0, replies.get(0));
        NflibApi.getThemeList("430900000000", 1, 20, "cunzhuangguihua", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                replies.add(e);
            }

            @Override
            public void onResponse(String response, int id) {
                replies.add(JSON.parseObject(response));
            }
        });
        waitFor(() -> replies.size() == 2);
        JSONObject topic = ((JSONObject) replies.get(1)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("村道硬化规划", topic.getString("title"));
        assertTrue(topic.getJSONArray("attachid").isEmpty());
    }
}
