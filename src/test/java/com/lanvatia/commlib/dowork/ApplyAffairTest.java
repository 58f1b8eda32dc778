package com.lanvatia.commlib.dowork;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.view.activity.PutWorkActivity;
import com.lanvatia.commlib.dowork.view.activity.SeeApplyActivity;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.dowork.view.activity.OrderListActivity;
import com.lanvatia.wubacountry.dowork.view.activity.WorkMainWebActivity;
import com.lanvatia.wubacountry.dowork.view.activity.ZiliaoWorkActivity;
import com.lanvatia.wubacountry.dowork.view.adapter.WorkItem;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * An affair of the hall (新生儿户口登记) is applied for with the applicant's details and a
 * picture of its material; it is then in my affairs, and its detail shows its progress and the
 * applicant (办事记录 of the 我的 tab). Without a name or with a short ID number the applicant's page
 * refuses to go on. 我要办事 (services tab) opens the hall with its page of the site.
 */
@RunWith(StandIn.class)
public class ApplyAffairTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    static PutWorkActivity openApplicant() throws Exception {
        login();
        UserSession.setAddress("资阳区长春镇新民村");
        ToastUtil.openTransactDetails(null, "新生儿户口登记", "WI1", "430902100201");
        return started(PutWorkActivity.class);
    }

    static void fill(PutWorkActivity form, String name, String idNumber) {
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.edit_number)).setText(idNumber);
        ((EditText) form.findViewById(R.id.edit_text)).setText("新民村3组");
    }

    @Test
    public void appliedAffairIsInMyAffairsWithItsProgress() throws Exception {
        PutWorkActivity form = openApplicant();
        fill(form, "王小明", "430902201801011234");
        click(form, R.id.btn_submit);

        ZiliaoWorkActivity materials = started(ZiliaoWorkActivity.class);
        ListView list = materials.findViewById(R.id.list_work);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(shows(materials, "出生医学证明"));
        materials.openPictureSelector(0, 0);
        DoworkSteps.pickPicture(materials);
        waitFor(() -> ((WorkItem) list.getAdapter().getItem(0)).cells.get(0).isImg);
        assertTrue(((WorkItem) list.getAdapter().getItem(0)).cells.get(0).isImg);
        click(materials, R.id.btn_submit);
        waitFor(materials::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        QaScreens.tapMenu(4, "办事记录");
        OrderListActivity mine = started(OrderListActivity.class);
        ListView works = mine.findViewById(R.id.list_user_works);
        waitFor(() -> shows(mine, "王小明"));
        assertTrue(shows(mine, "已提交"));
        // the footer row under the affairs opens nothing
        works.performItemClick(works.getChildAt(works.getCount() - 1), works.getCount() - 1, 0);
        assertFalse(mine.isFinishing());
        works.performItemClick(works.getChildAt(0), 0, 0);

        SeeApplyActivity detail = started(SeeApplyActivity.class);
        waitFor(() -> shows(detail, "提交申请") && shows(detail, "430902201801011234"));
        assertTrue(shows(detail, "提交申请"));
        assertTrue(shows(detail, "王小明"));
    }

    @Test
    public void hallOpensItsPage() throws Exception {
        login();
        QaScreens.tapMenu(1, "我要办事");
        WorkMainWebActivity hall = started(WorkMainWebActivity.class);
        assertEquals(ApiUrls.h5BaseUrl + "pages/woyaobanshi/index.html", hall.getIntent().getStringExtra("url"));
        assertTrue(shows(hall, "我要办事"));
    }

    @Test
    public void applicantWithoutNameOrWithShortIdIsRefused() throws Exception {
        PutWorkActivity form = openApplicant();
        fill(form, "", "430902201801011234");
        click(form, R.id.btn_submit);
        assertEquals("请输入正确的名称", ShadowToast.getTextOfLatestToast());
        fill(form, "王小明", "4309022018");
        Thread.sleep(850);
        click(form, R.id.btn_submit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
