package com.lanvatia.nflib.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Against the stand-in server: an unknown token is answered with 40017, the app drops that reply and
 * fetches a new token, with which the next request is answered; a signed body passes its check.
 */
@RunWith(StandIn.class)
public class TokenRefreshTest {
    private final List<Object[]> results = new ArrayList<>();

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private NetCallback record() {
        return new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                results.add(new Object[]{code, data, msg});
            }
        };
    }

    private void getUser() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "10001");
        HttpHelper.getWithToken(ApiUrls.userInfoUrl("10001"), params, record());
    }

    @Test
    public void expiredTokenIsRefreshedAndItsReplyDropped() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken())); // the one fetched at start
        UserSession.setToken("not-issued", 7200);
        getUser();
        waitFor(() -> !"not-issued".equals(UserSession.getToken()));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertFalse("not-issued".equals(UserSession.getToken()));

        getUser();
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0)[0]);
        assertEquals("13800000000", ((JSONObject) results.get(0)[1]).getJSONObject("user").getString("mobile"));
    }

    @Test
    public void signedPostIsAcceptedByTheServer() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        Map<String, String> params = new HashMap<>();
        params.put("deviceNo", "d-1");
        params.put("region", "430902000000");
        HttpHelper.postJson(ApiUrls.websiteStatisticsUrl(), HttpHelper.buildSignedJson(params), record());
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0)[0]);
        assertEquals("d-1", ((JSONObject) results.get(0)[1]).getString("deviceNo"));
    }
}
