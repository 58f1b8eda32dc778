package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.AccountTestBase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;
import com.lanvatia.wubacountry.yicun.view.activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A later start of the app shows the city's start-up advert over the main screen (its title);
 * the advert opens its page on the server.
 */
@RunWith(StandIn.class)
public class AdPopupTest {

    @Test
    public void startupAdvertShowsAndOpensItsPage() {
        waitForToken();
        // a start after the first (which showed the guide and its notice instead of an advert), logged in
        PreferenceHelper.setFirstStart(false);
        PreferenceHelper.setFirstShowDialog(false);
        AccountTestBase.loginSeededUser();
        Robolectric.buildActivity(StartAppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ad") != null);
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ad");
        waitFor(() -> popup.getView() != null);
        assertEquals("稻谷收购", ((TextView) popup.getView().findViewById(R.id.tv_content)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        popup.getView().findViewById(R.id.btn_enter).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.WebUrlActivity", page.getComponent().getClassName());
        assertEquals(ApiUrls.apiHost + "h5/pages/advert/ad1.html", page.getStringExtra("url"));
        assertTrue(popup.isRemoving() || popup.getDialog() == null || !popup.getDialog().isShowing());
    }
}
