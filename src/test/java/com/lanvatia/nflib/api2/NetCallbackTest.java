package com.lanvatia.nflib.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.model.HostBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanvatia.wubacountry.testing.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * The errcode/errmsg/data envelope as NetCallback and NetTypedCallback hand it on.
 */
@RunWith(StandIn.class)
public class NetCallbackTest {
    private final List<Object[]> results = new ArrayList<>();

    private final NetCallback callback = new NetCallback() {
        @Override
        public void onResponse(int code, JSONObject data, String msg, int id) {
            results.add(new Object[]{code, data, msg, id});
        }
    };

    /** Runs the reply through the callback and waits for what reaches the main thread. */
    private void reply(com.zhy.http.okhttp.callback.StringCallback cb, String body, int expected) throws Exception {
        cb.onResponse(body, 5);
        for (int i = 0; i < 200 && results.size() < expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successHandsOnDataAndRequestId() throws Exception {
        reply(callback, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"name\":\"x\"}}", 1);
        assertEquals(1, results.size());
        assertEquals(0, results.get(0)[0]);
        assertEquals("x", ((JSONObject) results.get(0)[1]).getString("name"));
        assertEquals(5, results.get(0)[3]);
    }

    @Test
    public void rejectedContentGetsTheFixedMessage() throws Exception {
        reply(callback, "{\"errcode\":41020,\"errmsg\":\"bad words\",\"data\":{}}", 1);
        assertEquals(NetCallback.UNLAWFUL_CODE, results.get(0)[0]);
        assertEquals(NetCallback.UNLAWFUL_ERROR, results.get(0)[2]);
    }

    @Test
    public void otherErrorsPassTheServerMessage() throws Exception {
        reply(callback, "{\"errcode\":40001,\"errmsg\":\"sign mismatch\",\"data\":{}}", 1);
        assertEquals(40001, results.get(0)[0]);
        assertEquals("sign mismatch", results.get(0)[2]);
    }

    @Test
    public void typedCallbackConvertsData() throws Exception {
        NetTypedCallback<HostBean> typed = new NetTypedCallback<HostBean>() {
            @Override
            public void onResult(int code, HostBean data, String msg, int id) {
                results.add(new Object[]{code, data, msg, id});
            }
        };
        reply(typed, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"areacode\":\"430900000000\",\"website\":\"cunlifx\"}}", 1);
        HostBean host = (HostBean) results.get(0)[1];
        assertEquals("430900000000", host.areacode);
        assertEquals("cunlifx", host.website);
        assertNull(host.apihost);
    }

    @Test
    public void bodyThatIsNotJsonGivesTheParseError() throws Exception {
        reply(callback, "<html>502 Bad Gateway</html>", 1);
        assertEquals(1, results.size());
        assertEquals(1002, results.get(0)[0]);
        assertEquals(NetCallback.ANALY_ERROR, results.get(0)[2]);
    }

    @Test
    public void typedCallbackPassesAnErrorWithoutData() throws Exception {
        NetTypedCallback<HostBean> typed = new NetTypedCallback<HostBean>() {
            @Override
            public void onResult(int code, HostBean data, String msg, int id) {
                results.add(new Object[]{code, data, msg, id});
            }
        };
        reply(typed, "{\"errcode\":40001,\"errmsg\":\"sign mismatch\"}", 1);
        assertEquals(1, results.size());
        assertEquals(40001, results.get(0)[0]);
        assertEquals("sign mismatch", results.get(0)[2]);
    }
}
