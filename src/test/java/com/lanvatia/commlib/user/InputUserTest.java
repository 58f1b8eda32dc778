package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.InputSuccessActivity;
import com.lanvatia.commlib.user.view.activity.InputUserActivity;
import com.lanvatia.commlib.user.view.activity.ManagerInfoUserActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Entering a villager as a user on their behalf (用户录入): 用户管理 lists them, and they log in
 * with the password entered.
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

    /** The manager enters a villager of that number with the password 888888; the screen telling the account comes next. */
    private InputSuccessActivity enter(String phone) {
        return enter(phone, "888888");
    }

    private InputSuccessActivity enter(String phone, String pwd) {
        InputUserActivity form = open();
        type(form, R.id.iv_name, "赵六");
        type(form, R.id.iv_identify, "430902199001011234");
        type(form, R.id.iv_phone, phone);
        type(form, R.id.iv_pwd, pwd);
        tap(form.findViewById(R.id.txt_header_right));
        waitFor(form::isFinishing);
        return next(InputSuccessActivity.class);
    }

    /** The row of the 注册 tab of 用户管理 whose title shows the name, laid out tall enough for every row; null while none does. */
    private static View registered(ManagerInfoUserActivity users, String name) {
        for (Fragment tab : users.getSupportFragmentManager().getFragments()) {
            if ("register".equals(tab.getArguments().getString("type")) && tab.getView() != null) {
                tab.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                tab.getView().layout(0, 0, 1080, 20000);
                View row = MenuTaps.shown(tab.getView(), name);
                while (row != null && !(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userIsEnteredAndListedInUserManagement() {
        InputSuccessActivity done = enter("13922223333");
        assertTrue(((TextView) done.findViewById(R.id.tv_account)).getText().toString().contains("13922223333"));
        // 用户管理: its 注册 tab lists the users this manager entered
        tap(done.findViewById(R.id.tv_manage));
        ManagerInfoUserActivity users = next(ManagerInfoUserActivity.class);
        waitFor(() -> registered(users, "赵六") != null);
        View row = registered(users, "赵六");
        assertNotNull(row);
        // a person row: the name as its title, the time of entering as its 注册时间
        assertEquals("注册时间: ", text(row, R.id.tv_info_one_start));
        assertTrue(text(row, R.id.tv_info_one_content).startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
    }

    @Test
    public void enteredUserLogsInWithItsPassword() {
        enter("13922224444");
        loginScreen("13922224444", "888888");
        assertEquals("13922224444", UserSession.getMobile());
    }

    /** The screen after entering tells the password that was entered. */
    @Test
    public void successScreenTellsThePasswordEntered() {
        InputSuccessActivity done = enter("13922225555", "246810");
        assertEquals("登录账号：13922225555  登录密码：246810", ((TextView) done.findViewById(R.id.tv_account)).getText().toString());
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
