package com.lanvatia.commlib.publish;

import static com.lanvatia.commlib.publish.PublishSteps.host;
import static com.lanvatia.commlib.publish.PublishSteps.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A publish menu entry (server code) opens its publish screen through
 * PublishHelper.dispatchPublish.
 */
@RunWith(StandIn.class)
public class PublishMenuTest {

    private static Intent dispatch(Activity host, String code) {
        ConfigMenu.ListBean menu = new ConfigMenu.ListBean();
        menu.code = code;
        menu.name = "发布";
        PublishHelper.dispatchPublish(host, menu, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachCodeOpensItsPublishScreen() {
        signedIn();
        UserSession.setUserId("u1");
        String[][] screens = {
                {"findfabu_job", "com.lanvatia.commlib.find.view.FindActivity"},
                {"zuimeijiaxiangfabu", "com.lanvatia.commlib.village.view.activity.PutBeautyActivity"},
                {"tiyijianfabu", "com.lanvatia.commlib.village.view.activity.PutSuggestActivity"},
                {"tongzhigonggaofabu", "com.lanvatia.commlib.village.view.activity.PutCommunityNoticeActivity"},
                {"qundongtaifabu", "com.lanvatia.commlib.village.view.activity.PutVillageActivity"},
                {"minqinggongzuoshifabu", "com.lanvatia.commlib.village.view.activity.PutVillageActivity"},
                {"cunwugongkaifabu", "com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity"},
                {"dangwugongkaifabu", "com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity"},
                {"liangxueyizuofabu", "com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity"},
                {"zichanziyuanfabu", "com.lanvatia.commlib.village.view.activity.PutAssetActivity"},
                {"cunyouxishifabu", "com.lanvatia.commlib.village.view.activity.VillageGoodThingCreateActivity"},
                {"cunminyishifabu", "com.lanvatia.wubacountry.village.view.activity.PutLssueActivity"},
                {"jianlifabu", "com.lanvatia.commlib.resume.view.activity.CreateResumeActivity"},
                {"zhaogongzuofabu", "com.lanvatia.commlib.knowall.view.activity.PutJobActivity"},
                {"zhaoduixiangfabu", "com.lanvatia.commlib.knowall.view.activity.PutFindObjectActivity"},
                {"zhaogongjiang", "com.lanvatia.commlib.knowall.view.activity.PutCraftsmanActivity"},
                {"baishitongfabu", "com.lanvatia.commlib.knowall.view.activity.PutKnowAllActivity"},
                {"jirenqingfabu", "com.lanvatia.commlib.common.view.activity.PutAccountingActivity"},
                {"lajiaowendafabu", "com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity"},
                {"release_video", "com.lanvatia.commlib.common.view.activity.PutVideoActivity"},
                {"zhaojiudaifabu", "com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity"},
                {"zhaonongjifabu", "com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity"},
                {"shunfengchefabu", "com.lanvatia.commlib.car.view.activity.CarFabuRoadActivity"},
                {"zhoubianshangjiafabu", "com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity"},
                {"dangyuanchengnuofabu", "com.lanvatia.commlib.village.view.activity.PutVillageActivity"},
        };
        Activity host = host();
        for (String[] screen : screens) {
            Intent opened = dispatch(host, screen[0]);
            assertEquals(screen[0], screen[1], opened.getComponent().getClassName());
        }
        assertEquals("find_job", dispatch(host, "findfabu_job").getStringExtra("code"));
        assertEquals("发布", dispatch(host, "baishitongfabu").getStringExtra("lable"));
    }

    @Test
    public void villagePostWithoutHomeTownOpensTheHomeTownPicker() {
        signedIn();
        UserSession.setHomeTownCode("");
        Intent opened = dispatch(host(), "qundongtaifabu");
        assertEquals("com.lanvatia.commlib.common.view.activity.AddressSelectActivity", opened.getComponent().getClassName());
        assertEquals("HomeTown", opened.getStringExtra("type"));
    }

    @Test
    public void videoNeedsALogin() {
        signedIn();
        UserSession.setUserId("");
        Intent opened = dispatch(host(), "release_video");
        assertEquals("com.lanvatia.commlib.user.view.activity.LoginActivity", opened.getComponent().getClassName());
    }
}
