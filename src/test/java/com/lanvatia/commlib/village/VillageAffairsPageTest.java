package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.commlib.user.view.activity.PutVillageOpenActivity;
import com.lanvatia.commlib.village.view.activity.Put2CunActivity;
import com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity;
import com.lanvatia.commlib.village.view.activity.VillagerOpenWebActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.PrefKeys;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The manager's 村务公开 opens the area's village-affairs page, whose 发布 publishes to the
 * affairs column (cunwugk), and whose 申请公开 (a user with no affairs role in the area) opens the application.
 */
@RunWith(StandIn.class)
public class VillageAffairsPageTest {

    @After
    public void signOut() {
        UserSession.setUserId("");
    }

    @Test
    public void affairsPagePublishesToItsColumn() throws Exception {
        signedIn();
        AccountTestBase.loginSeededUser();
        VillagerOpenWebActivity page = MenuTaps.open(VillagerOpenWebActivity.class, MenuTaps.manager("430902000000", "村务公开"));
        assertEquals(ApiUrls.buildVillageNoticeUrl(PreferenceHelper.getInstance().getStringPref(PrefKeys.MANAGER_AREA_CODE, "")), page.getIntent().getStringExtra("url"));
        assertEquals("村务公开", page.getIntent().getStringExtra("title"));

        // the page's 发布 (publish to the affairs column), called as its script calls the bridge
        bridge(page).publishColumn();
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PutAssetSupportActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("cunwugk", publish.getStringExtra("channel"));
    }

    @Test
    public void affairsPageAppliesForPublicity() throws Exception {
        signedIn();
        // the user looks at 新民村, where none of the roles that login answered is held: the page offers 申请公开
        UserSession.setAreaId("430902100201");
        AccountTestBase.loginSeededUser();
        VillagerOpenWebActivity page = MenuTaps.open(VillagerOpenWebActivity.class, MenuTaps.manager("430902000000", "村务公开"));
        bridge(page).setRightButton("createCwgk");
        MenuTaps.tap(page.getWindow().getDecorView(), "申请公开");
        Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PutVillageOpenActivity.class.getName(), apply.getComponent().getClassName());
    }

    @Test
    public void authorsEditOpensTheInfoToEdit() throws Exception {
        signedIn();
        AccountTestBase.loginSeededUser();
        VillagerOpenWebActivity page = MenuTaps.open(VillagerOpenWebActivity.class, MenuTaps.manager("430902000000", "村务公开"));
        // an info of the user's own: its page sets the alias and shows the author's menu
        bridge(page).setRightButton("editCommon");
        bridge(page).showAuthorMenu(UserSession.getUserId(), "7", "430902000000");
        page.findViewById(R.id.txt_header_right).performClick();
        MenuTaps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        // the page answers getInfoId() with the info's id
        bridge(page).getInfoId("7");
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(Put2CunActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("7", edit.getStringExtra("id"));
    }

    /** The page's native object, which its script calls (Robolectric's WebView runs none). */
    private static WishWebBridge bridge(VillagerOpenWebActivity page) {
        android.webkit.WebView view = (android.webkit.WebView) ((ProgressWebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0)).getView();
        return (WishWebBridge) shadowOf(view).getJavascriptInterface("native");
    }
}
