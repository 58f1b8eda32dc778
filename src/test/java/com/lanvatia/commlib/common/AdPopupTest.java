package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.P04Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P04.9: the advert popup shows its title and opens the advert's page.
 */
@RunWith(StandIn.class)
public class AdPopupTest {

    @Test
    public void advertOpensItsPage() {
        waitForToken();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityManager.getInstance().addActivity(host);
        QuestionRouter.openAd(host, "", "ad1", "稻谷收购，价格从优");
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ad") != null);
        DialogFragment popup = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ad");
        waitFor(() -> popup.getView() != null);
        assertEquals("稻谷收购，价格从优", ((TextView) popup.getView().findViewById(R.id.tv_content)).getText().toString());
        popup.getView().findViewById(R.id.btn_enter).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.WebUrlActivity", page.getComponent().getClassName());
        assertEquals("http://localhost/h5/pages/advert/ad1.html", page.getStringExtra("url"));
        assertTrue(popup.isRemoving() || popup.getDialog() == null || !popup.getDialog().isShowing());
    }
}
