package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.poverty.view.activity.LoveStateActivity;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * P10.5: the love station lists the donations and, on its other tab, the help requests; a donation
 * published from it is listed; the donation form refuses a post without a title.
 */
@RunWith(StandIn.class)
public class LoveStationTest extends PovertySteps {

    private static Activity station() {
        com.lanvatia.nflib.api2.UserSession.setAreaId("430902000000");
        Activity station = com.lanvatia.wubacountry.testing.MenuTaps.open(LoveStateActivity.class, com.lanvatia.wubacountry.testing.MenuTaps.service("爱心驿站"));
        waitFor(() -> shows(listed(station), "捐赠冬衣二十件"));
        return station;
    }

    private static RecyclerView listed(Activity station) {
        RecyclerView list = station.findViewById(com.lanvatia.poverty.R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static Activity donationForm(Activity station) {
        tap(listed(station).findViewById(com.lanvatia.poverty.R.id.tv_donate));
        return next(station);
    }

    @Test
    public void stationListsBothKinds() {
        Activity station = station();
        TabLayout tabs = listed(station).findViewById(com.lanvatia.poverty.R.id.tab_layout);
        tabs.getTabAt(1).select();
        waitFor(() -> shows(listed(station), "求助学费"));
    }

    @Test
    public void publishedDonationIsListed() throws Exception {
        Activity station = station();
        Activity form = donationForm(station);
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.et_title)).setText("捐书一百册 LS1");
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.tip_editcontent).findViewById(com.lanvatia.poverty.R.id.tv_content)).setText("给村小学的图书角");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_put_name)).setContent("李老师");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_phone)).setContent("13900000020");
        ((InputView) form.findViewById(com.lanvatia.poverty.R.id.ipv_org)).setContent("长春镇中学");
        ((EditText) form.findViewById(com.lanvatia.poverty.R.id.edit_number)).setText("430902198001010000");

        tap(form.findViewById(com.lanvatia.poverty.R.id.mtv_address));
        ShadowActivity.IntentForResult area = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(area.intent, 10, new Intent().putExtra("id", "430902100000").putExtra("name", "长春镇"));

        UploadImageGridView grid = form.findViewById(com.lanvatia.poverty.R.id.gv_upload);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        File photo = File.createTempFile("books", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> !grid.adapter.getImageKeys().isEmpty());

        tap(form.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        waitFor(form::isFinishing);
        waitFor(() -> shows(listed(station), "捐书一百册 LS1"));
    }

    @Test
    public void donationNeedsATitle() {
        Activity form = donationForm(station());
        tap(form.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
