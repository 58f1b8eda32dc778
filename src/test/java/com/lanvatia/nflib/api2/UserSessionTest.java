package com.lanvatia.nflib.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanvatia.wubacountry.testing.StandIn;

/**
 * The session kept after a login, its end at logout, and the two preference files under it.
 */
@RunWith(StandIn.class)
public class UserSessionTest {

    private static JSONObject user() {
        JSONObject user = new JSONObject();
        user.put("id", "10001");
        user.put("mobile", "13800000000");
        user.put("realname", "张三");
        user.put("isvillage", "0");
        user.put("areacode", "430902000000");
        user.put("mechanism", "[{\"areacode\":\"430902100201\",\"groupcode\":\"cun\"}]");
        return user;
    }

    @Test
    public void loginKeepsTheUserAcrossRestarts() {
        BaseApplication.saveUser(user());
        UserSession.setCurrentUser(null); // as after a restart: read back from the preferences
        assertTrue(UserSession.isLoggedIn());
        assertEquals("10001", UserSession.getUserId());
        assertEquals("13800000000", UserSession.getMobile());
        assertEquals("张三", UserSession.getNickname());
        assertEquals("430902000000", UserSession.getHomeTownCode());
        assertFalse(UserSession.isVillageUser());
        assertEquals("cun", UserSession.getMechanismList().get(0).getGroupcode());
    }

    @Test
    public void homeVillageIsKeptApartFromTheUsersVillage() {
        UserSession.setIsVillage("0");
        UserSession.setHomeIsVillage("1");
        assertFalse(UserSession.isVillageUser());
        assertTrue(UserSession.isHomeVillage());
    }

    @Test
    public void logoutForgetsTheUserButNotTheFirstStart() {
        PreferenceHelper.setFirstStart(false);
        BaseApplication.saveUser(user());
        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getMobile());
        assertEquals("", PreferenceHelper.getInstance().getString(PrefKeys.USER_ID, ""));
        assertFalse(PreferenceHelper.isFirstStart());
    }

    @Test
    public void logoutForgetsTheAreaOfTheUser() {
        BaseApplication.saveUser(user());
        UserSession.setAreaId("430902100201");
        UserSession.logout();
        assertEquals(PreferenceHelper.getInstance().getString(PrefKeys.AREA_ID, UserSession.defaultAreaId), UserSession.getAreaId());
    }

    @Test
    public void globalAreaIsStoredUnderItsOwnKeys() {
        UserSession.setGlobalAreaId("9");
        UserSession.setGlobalAreaCode("430900000000");
        assertEquals("9", PreferenceHelper.getInstance().getString(PrefKeys.GLOBAL_AREA_ID, ""));
        assertEquals("430900000000", PreferenceHelper.getInstance().getString(PrefKeys.GLOBAL_AREA_CODE, ""));
    }
}
