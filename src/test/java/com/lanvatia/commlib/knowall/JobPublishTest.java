package com.lanvatia.commlib.knowall;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.knowall.view.activity.PutJobActivity;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * P13.5: a 找工作 post is published once its category, salary, self-introduction and text are
 * given; without a category it is refused.
 */
@RunWith(StandIn.class)
public class JobPublishTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static PutJobActivity openJobForm() throws Exception {
        login();
        PhoneCaller.openJobPublish(null, "找工作");
        PutJobActivity form = started(PutJobActivity.class);
        ViewGroup types = form.findViewById(R.id.gv_type);
        waitFor(() -> types.getChildCount() > 0);
        return form;
    }

    @Test
    public void jobWithoutCategoryIsRefused() throws Exception {
        PutJobActivity form = openJobForm();
        click(form, R.id.txt_header_right);
        assertEquals("请选择岗位类别", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void filledJobIsPublished() throws Exception {
        PutJobActivity form = openJobForm();
        ((ViewGroup) form.findViewById(R.id.gv_type)).getChildAt(0).findViewById(R.id.tv_label).performClick();
        ViewGroup intro = form.findViewById(R.id.gv_introduce);
        waitFor(() -> intro.getChildCount() > 0);
        intro.getChildAt(0).findViewById(R.id.tv_label).performClick();
        // the salary choices open once their dictionary has arrived
        waitFor(() -> {
            form.findViewById(R.id.tv_salary).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ListView salaries = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        salaries.performItemClick(salaries.getChildAt(0), 0, 0);
        ((TipsEditText) form.findViewById(R.id.et_content)).setText("本人有C照，开过五年货车");
        click(form, R.id.txt_header_right);
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发布成功"));
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
