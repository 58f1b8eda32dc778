package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvatia.commlib.user.view.activity.NewUserMainGuideActivity;
import com.lanvatia.commlib.user.view.activity.UserGuideCmsActivity;

import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.dowork.view.activity.WorkMainWebActivity;
import com.lanvatia.wubacountry.yicun.view.activity.CompanyPhoneActivity;
import com.lanvatia.wubacountry.yicun.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen (我的 menu 设置, shown again on the next start) keeps its switches
 * (message push, data saving); the
 * newbie guide leads to the affairs hall; customer service dials the hotline; the services' guide
 * lists its articles, which open their pages.
 */
@RunWith(StandIn.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void switchesAreKept() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinshezhi");
        SettingActivity settings = next(SettingActivity.class);
        CheckBox message = settings.findViewById(R.id.cb_message);
        CheckBox dataSaving = settings.findViewById(R.id.cb_wifi);
        assertTrue(message.isChecked());
        message.performClick();
        dataSaving.setChecked(false);
        assertFalse(PreferenceHelper.getInstance().getBooleanPref("msg_open", true));
        assertFalse(PreferenceHelper.getInstance().getBooleanPref("save_liuliang", true));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_message)).isChecked());
    }

    @Test
    public void myMenuShowsAgainOnTheNextStart() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinshezhi");
        // a new main screen: the menu's reply is the one it cached the first time
        tapMyMenu("gerenzhongxinshezhi");
        next(SettingActivity.class);
    }

    @Test
    public void newbieGuideLeadsToTheAffairsHall() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinxinshouyindao");
        NewUserMainGuideActivity guide = next(NewUserMainGuideActivity.class);
        GridView items = guide.findViewById(R.id.gv_guide);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        next(WorkMainWebActivity.class);
    }

    @Test
    public void customerServiceDialsTheHotline() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinkefuzhongxin");
        CompanyPhoneActivity service = next(CompanyPhoneActivity.class);
        tap(service.findViewById(R.id.txt_phone));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void servicesGuideListsItsArticles() {
        loginSeededUser();
        tapService("使用指南");
        UserGuideCmsActivity guide = next(UserGuideCmsActivity.class);
        waitFor(() -> guide.findViewById(R.id.tv_title) != null);
        assertEquals("三步学会用益村办事", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        // an article opens its page on the server
        tap((android.view.View) guide.findViewById(R.id.tv_title).getParent());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.lanvatia.nflib.api2.ApiUrls.apiHost + "h5/cms/detail.html?id=cms22_1", page.getStringExtra("url"));
    }
}
