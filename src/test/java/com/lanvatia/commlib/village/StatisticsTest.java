package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskBeans;
import com.lanvatia.commlib.village.view.activity.MySalaryActivity;
import com.lanvatia.commlib.village.view.activity.SalaryDetailActiviy;
import com.lanvatia.commlib.village.view.activity.TaskStaticsActivity;
import com.lanvatia.commlib.village.view.activity.VillageTaskDetailActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.commlib.user.view.activity.ModyfyIdnumberActivity;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * My salaries of a year and one salary's detail; assessment statistics down to a village's
 * tasks.
 */
@RunWith(StandIn.class)
public class StatisticsTest {

    @Test
    public void salaryListOpensItsDetail() throws Exception {
        signedIn();
        com.lanvatia.nflib.api2.UserSession.setUserId("10001");
        PreferenceHelper.getInstance().putStringPref("idnumber", "");
        ModyfyIdnumberActivity idCheck = MenuTaps.open(ModyfyIdnumberActivity.class, MenuTaps.mine("我的工资"));
        ((android.widget.EditText) idCheck.findViewById(R.id.edit_idnumber)).setText("430902199001011234");
        idCheck.findViewById(R.id.bt_submit).performClick();
        waitFor(idCheck::isFinishing);
        MySalaryActivity salaries = openRouted(MySalaryActivity.class);
        RecyclerView rows = salaries.findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewById(R.id.tv_real_money) != null);
        TextView money = rows.findViewById(R.id.tv_real_money);
        assertEquals("2300", money.getText().toString());
        ((android.view.View) money.getParent()).performClick();
        SalaryDetailActiviy detail = openStarted(salaries, SalaryDetailActiviy.class);
        MultiTextView name = detail.findViewById(R.id.mtv_name);
        waitFor(() -> name.getContent().length() > 0);
        assertEquals("测试用户", name.getContent());
        assertEquals("长春镇新民村", ((MultiTextView) detail.findViewById(R.id.mtv_region_name)).getContent().replace("资阳区", ""));
    }

    @Test
    public void knownIdNumberOpensTheSalaryAtOnce() throws Exception {
        signedIn();
        PreferenceHelper.getInstance().putStringPref("idnumber", "430902199001011234");
        MySalaryActivity salaries = MenuTaps.open(MySalaryActivity.class, MenuTaps.mine("我的工资"));
        PreferenceHelper.getInstance().putStringPref("idnumber", "");
        assertEquals("我的工资", ((TextView) salaries.findViewById(R.id.txt_header_title)).getText().toString());
    }

    @Test
    public void taskStatisticsLeadToAVillagesTasks() throws Exception {
        signedIn();
        com.lanvatia.nflib.api2.UserSession.setUserId("10001");
        TaskStaticsActivity statistics = MenuTaps.open(TaskStaticsActivity.class, MenuTaps.manager("430900000000", "任务统计"));
        ListView areas = statistics.findViewById(R.id.list);
        tapFirstRow(areas);
        waitFor(() -> "新民村".equals(((TaskBeans.TaskBean) areas.getAdapter().getItem(0)).areaname));
        tapFirstRow(areas);
        VillageTaskDetailActivity tasks = openStarted(statistics, VillageTaskDetailActivity.class);
        TextView progress = tasks.findViewById(R.id.tv_task_des);
        waitFor(() -> progress.getText().length() > 0);
        assertEquals("共2个任务，已完成1个", progress.getText().toString());
        ListView categories = tasks.findViewById(R.id.list);
        waitFor(() -> categories.getAdapter().getCount() == 3);
        assertTrue(categories.getAdapter().getCount() == 3);
    }
}
