package com.lanvatia.wubacountry.dowork;

import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.dowork.view.activity.MyTaskActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.village.model.TaskListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * My tasks show what is done of them; a task still to do, tapped, hands its kind back to
 * the screen that asked (先锋论坛: 1).
 */
@RunWith(StandIn.class)
public class MyTaskTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void openTaskIsHandedBack() throws Exception {
        login();
        QaScreens.tapMenu(4, "任务中心");
        MyTaskActivity tasks = QaScreens.started(MyTaskActivity.class);
        ListView list = tasks.findViewById(R.id.list_task);
        waitFor(() -> shows(tasks, "发帖到先锋论坛"));
        assertTrue(((TextView) tasks.findViewById(R.id.completion)).getText().toString().startsWith("1/"));
        assertTrue(shows(tasks, "已完成"));
        assertFalse(shows(tasks, "null")); // every task of the user names its action and module
        int open = 0;
        while (!"xianfengluntan".equals(((TaskListBean.ListBean) list.getAdapter().getItem(open)).modelAlias)) {
            open++;
        }
        list.performItemClick(list.getChildAt(open), open, 0);
        assertTrue(tasks.isFinishing());
        assertEquals(1, shadowOf(tasks).getResultCode());
    }
}
