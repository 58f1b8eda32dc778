package com.lanvatia.nflib.base;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanvatia.wubacountry.testing.StandIn;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request signing: the signature the server repeats from the signed body.
 */
@RunWith(StandIn.class)
public class HttpHelperTest {

    @Test
    public void signatureIsUppercaseMd5OfTheLabelledParts() {
        String expected = Md5Utils.md5("Baccess_tokentappIdAparams[]timestamp1v87B").toUpperCase();
        assertEquals(expected, HttpHelper.md5Sign("t", "A", "B", "[]", "1", "87"));
    }

    @Test
    public void signedBodyCarriesParamsAppIdAndItsSignature() {
        String issued = UserSession.getToken();
        UserSession.setToken("tok123", 7200);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", "13800000000");
        params.put("name", "a\"b");
        JSONObject body = JSON.parseObject(HttpHelper.buildSignedJson(params));

        JSONArray array = body.getJSONArray("params");
        assertEquals("13800000000", array.getJSONObject(0).getString("mobile"));
        assertEquals("ab", array.getJSONObject(1).getString("name"));
        assertEquals(ApiUrls.buildSignKeyA(), body.getString("appid"));
        String expected = HttpHelper.md5Sign("tok123", ApiUrls.buildSignKeyA(), ApiUrls.buildSignKeyB(),
                array.toString(), body.getString("timestamp"), HttpHelper.getApiVersion());
        assertEquals(expected, body.getString("sign"));
        UserSession.cachedToken = issued; // the next test keeps the server's token
    }

    @Test
    public void eachKeyOfASignedObjectBecomesItsOwnEntry() {
        JSONObject params = new JSONObject(true);
        params.put("id", "7");
        params.put("page", 2);
        JSONObject body = JSON.parseObject(HttpHelper.signJson(params));
        assertEquals("[{\"id\":\"7\"},{\"page\":2}]", body.getJSONArray("params").toJSONString());
        assertEquals(HttpHelper.signParams(body.getJSONArray("params").toString(), body.getString("timestamp")),
                body.getString("sign"));
    }
}
