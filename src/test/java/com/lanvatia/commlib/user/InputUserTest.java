package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.InputSuccessActivity;
import com.lanvatia.commlib.user.view.activity.InputUserActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * P03.7: entering a villager as a user on their behalf (用户录入).
 */
@RunWith(StandIn.class)
public class InputUserTest extends AccountTestBase {

    private InputUserActivity open() {
        UserSession.setAreaId("430902000000");
        loginSeededUser();
        // the manager's home (管理者 of the user's district): 用户录入
        return MenuTaps.open(InputUserActivity.class, MenuTaps.manager("430902000000", "用户录入"));
    }

    private static void type(InputUserActivity form, int id, String text) {
        ((InputView) form.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void userIsEntered() {
        InputUserActivity form = open();
        type(form, R.id.iv_name, "赵六");
        type(form, R.id.iv_identify, "430902199001011234");
        type(form, R.id.iv_phone, "13922223333");
        type(form, R.id.iv_pwd, "888888");
        tap(form.findViewById(R.id.txt_header_right));
        waitFor(form::isFinishing);
        InputSuccessActivity done = next(InputSuccessActivity.class);
        assertTrue(((TextView) done.findViewById(R.id.tv_account)).getText().toString().contains("13922223333"));
    }

    @Test
    public void nameIsRequired() {
        InputUserActivity form = open();
        type(form, R.id.iv_phone, "13922223333");
        tap(form.findViewById(R.id.txt_header_right));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
