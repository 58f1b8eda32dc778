package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.user.view.activity.ModifyRealNameActivity;
import com.lanvatia.commlib.user.view.activity.ModifyShortnumberActivity;
import com.lanvatia.commlib.user.view.activity.ProfessionalActivity;
import com.lanvatia.commlib.user.view.activity.UserBaseInfoActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * My profile (个人信息) and its editors, against the stand-in server.
 */
@RunWith(StandIn.class)
public class ProfileTest extends AccountTestBase {

    private com.alibaba.fastjson.JSONObject serverUser() {
        AtomicReference<com.alibaba.fastjson.JSONObject> user = new AtomicReference<>();
        ResumeApi.getUserDetail(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                user.set(data.getJSONObject("result"));
            }
        });
        waitFor(() -> user.get() != null);
        return user.get();
    }

    @Test
    public void shortNumberIsSavedAndShown() throws Exception {
        loginNewUser("13911115511");
        AccountNavigator.openUserInfo(null);
        ActivityController<UserBaseInfoActivity> info = Robolectric.buildActivity(UserBaseInfoActivity.class,
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(info.get().findViewById(R.id.llayout_modify_shortnumer));
        ModifyShortnumberActivity edit = next(ModifyShortnumberActivity.class);
        ((EditText) edit.findViewById(R.id.edit_shortbumber)).setText("661234");
        tap(edit.findViewById(R.id.btn_save));
        waitFor(edit::isFinishing);
        assertEquals("661234", serverUser().getString("shortNumber"));
        info.pause().resume();
        assertEquals("661234", ((TextView) info.get().findViewById(R.id.txt_shortnumber)).getText().toString());
    }

    @Test
    public void nameIsSavedAndShown() throws Exception {
        loginNewUser("13911115512");
        AccountNavigator.openUserInfo(null);
        ActivityController<UserBaseInfoActivity> info = Robolectric.buildActivity(UserBaseInfoActivity.class,
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(info.get().findViewById(R.id.llayout_modify_realname));
        ModifyRealNameActivity edit = next(ModifyRealNameActivity.class);
        ((EditText) edit.findViewById(R.id.edit_realname)).setText("李四");
        tap(edit.findViewById(R.id.btn_save));
        waitFor(edit::isFinishing);
        assertEquals("李四", serverUser().getString("nickname"));
        info.pause().resume();
        assertEquals("李四", ((TextView) info.get().findViewById(R.id.txt_realname)).getText().toString());
    }

    private static UserBaseInfoActivity openInfo() {
        AccountNavigator.openUserInfo(null);
        return next(UserBaseInfoActivity.class);
    }

    /**
     * The name, short number and introduction edited are what the next login shows.
     */
    @Test
    public void editsShowAfterTheNextLogin() throws Exception {
        loginNewUser("13911115513");
        Robolectric.buildActivity(com.lanvatia.wubacountry.yicun.view.activity.MainActivity.class).setup();
        UserBaseInfoActivity info = openInfo();
        tap(info.findViewById(R.id.llayout_modify_realname));
        ModifyRealNameActivity name = next(ModifyRealNameActivity.class);
        ((EditText) name.findViewById(R.id.edit_realname)).setText("王小明");
        tap(name.findViewById(R.id.btn_save));
        waitFor(name::isFinishing);
        tap(info.findViewById(R.id.llayout_modify_shortnumer));
        ModifyShortnumberActivity number = next(ModifyShortnumberActivity.class);
        ((EditText) number.findViewById(R.id.edit_shortbumber)).setText("6688");
        tap(number.findViewById(R.id.btn_save));
        waitFor(number::isFinishing);
        tap(info.findViewById(R.id.rl_user_profile));
        ProfessionalActivity work = next(ProfessionalActivity.class);
        ((com.lanvatia.nflib.widget.TipsEditText) work.findViewById(R.id.et_work_address)).setText("种植能手");
        tap(work.findViewById(R.id.btn_ok));
        waitFor(work::isFinishing);

        tap(info.findViewById(R.id.llayout_exit_user));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        waitFor(() -> UserSession.getUserId().isEmpty());
        loginNewUser("13911115513");
        UserBaseInfoActivity again = openInfo();
        assertEquals("王小明", ((TextView) again.findViewById(R.id.txt_realname)).getText().toString());
        assertEquals("6688", ((TextView) again.findViewById(R.id.txt_shortnumber)).getText().toString());
        assertEquals("种植能手", ((TextView) again.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void emptyIntroIsRefusedWithoutLeavingTheSpinner() {
        loginSeededUser();
        ProfessionalActivity work = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
        ((com.lanvatia.nflib.widget.TipsEditText) work.findViewById(R.id.et_work_address)).setText("");
        tap(work.findViewById(R.id.btn_ok));
        assertEquals("请填写个人简介相关信息", ShadowToast.getTextOfLatestToast());
        assertFalse(work.mDialog.isShowing());
        assertTrue(!work.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() {
        loginSeededUser();
        ModifyRealNameActivity edit = Robolectric.buildActivity(ModifyRealNameActivity.class).setup().get();
        tap(edit.findViewById(R.id.btn_save));
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
