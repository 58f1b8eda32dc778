package com.lanvatia.commlib.signclock.view.activity;

import static com.lanvatia.commlib.signclock.ClockSteps.find;
import static com.lanvatia.commlib.signclock.ClockSteps.host;
import static com.lanvatia.commlib.signclock.ClockSteps.opened;
import static com.lanvatia.commlib.signclock.ClockSteps.signedIn;
import static com.lanvatia.commlib.signclock.ClockSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.ClockSteps;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A leave request (请假) from the 申请 tab's entry, then the group's approvals (考勤审批): the
 * request waits there and approving it changes its status.
 */
@RunWith(StandIn.class)
public class ApplyApprovalTest extends ClockSteps {

    static EditText edit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a day and an hour in the date, then time, pickers the row opens. */
    static void pickTime(View row, java.util.Calendar day, int hour) {
        row.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveRequestWaitsForApprovalAndIsApproved() {
        signedIn();
        Activity host = host();
        QuestionRouter.openLeaveApply(host, "g1", "430902000000");
        ClockPutApplyActivity apply = opened(host, ClockPutApplyActivity.class);
        apply.findViewById(R.id.mtv_type).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pickTime(apply.findViewById(R.id.mtv_starttime), new java.util.GregorianCalendar(2026, 11, 21), 9);
        pickTime(apply.findViewById(R.id.mtv_endtime), new java.util.GregorianCalendar(2026, 11, 22), 18);
        edit(apply.findViewById(R.id.put_content)).setText("回老家办事");
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请请假成功", ShadowToast.getTextOfLatestToast());

        QuestionRouter.openApproval(host, "g1");
        ClockVerifyActivity verify = opened(host, ClockVerifyActivity.class);
        waitFor(() -> find(verify, "回老家办事") != null && find(verify, "待审核") != null);
        assertEquals("测试用户 请假", find(verify, "测试用户").getText().toString());
        find(verify, "通过").performClick();
        waitFor(() -> find(verify, "审核通过") != null);
    }

    @Test
    public void aRequestWithoutItsTypeIsNotSent() {
        signedIn();
        Activity host = host();
        QuestionRouter.openLeaveApply(host, "g1", "430902000000");
        ClockPutApplyActivity apply = opened(host, ClockPutApplyActivity.class);
        edit(apply.findViewById(R.id.put_content)).setText("没有选类型");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }
}
