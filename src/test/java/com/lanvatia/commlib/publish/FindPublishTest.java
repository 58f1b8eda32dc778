package com.lanvatia.commlib.publish;

import static com.lanvatia.commlib.publish.P05Steps.host;
import static com.lanvatia.commlib.publish.P05Steps.opened;
import static com.lanvatia.commlib.publish.P05Steps.settle;
import static com.lanvatia.commlib.publish.P05Steps.signedIn;
import static com.lanvatia.commlib.publish.P05Steps.tapRow;
import static com.lanvatia.commlib.publish.P05Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.find.view.FindActivity;
import com.lanvatia.commlib.footprint.PublishHelper;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * P05.3: the find form (找工作) opened from its publish menu entry, built from the server's
 * dictionaries, filled and published.
 */
@RunWith(StandIn.class)
public class FindPublishTest {

    private FindActivity form() {
        signedIn();
        Activity host = host();
        ConfigMenu.ListBean menu = new ConfigMenu.ListBean();
        menu.code = "findfabu_job";
        menu.name = "找工作";
        PublishHelper.dispatchPublish(host, menu, 0);
        return opened(host, FindActivity.class);
    }

    private static void type(RecyclerView form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void filledFormIsPublished() {
        FindActivity find = form();
        RecyclerView form = find.findViewById(R.id.rc_find);
        tapRow(form, "种植");
        form.findViewById(R.id.tv_salary).performClick();
        AlertDialog salaries = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(salaries).clickOnItem(1);
        type(form, R.id.et_title, "找一份种植的活");
        ((EditText) form.findViewById(R.id.et_content).findViewById(R.id.tv_content)).setText("会种水稻和蔬菜");
        type(form, R.id.et_author_name, "李四");
        type(form, R.id.et_author_phone, "13800000001");
        find.findViewById(R.id.txt_header_right).performClick();
        waitFor(find::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formWithoutJobTypeIsRefused() {
        FindActivity find = form();
        RecyclerView form = find.findViewById(R.id.rc_find);
        tapRow(form, "岗位类别");
        find.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertEquals("请选择岗位类别", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
    }
}
