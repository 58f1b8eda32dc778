package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture viewer pages through the pictures it is given.
 */
@RunWith(StandIn.class)
public class ImageViewerTest {

    @Test
    public void viewerOpensAtTheTappedPictureAndFollowsPaging() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(StandIn.host() + "upload/files/a.jpg", StandIn.host() + "upload/files/b.jpg", StandIn.host() + "upload/files/c.jpg"));
        Activity host = host();
        AppRouter.previewImages(1, urls);
        ImglookActivity viewer = opened(host, ImglookActivity.class);
        ViewPager pager = viewer.findViewById(R.id.photoviewpager_imglook);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, viewer.getPosition());
    }

    @Test
    public void singlePictureOpensAlone() {
        Activity host = host();
        AppRouter.previewImage(StandIn.host() + "upload/files/a.jpg");
        ImglookActivity viewer = opened(host, ImglookActivity.class);
        ViewPager pager = viewer.findViewById(R.id.photoviewpager_imglook);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, viewer.getPosition());
    }
}
