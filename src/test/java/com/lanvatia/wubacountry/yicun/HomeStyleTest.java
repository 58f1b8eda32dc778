package com.lanvatia.wubacountry.yicun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.model.YC_Constants;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.SelectAppViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing the community home style keeps it (APPVIEW_KEY) and reopens the main screen.
 */
@RunWith(StandIn.class)
public class HomeStyleTest {

    @Test
    public void communityStyleIsKeptAndTheMainScreenReopens() {
        SelectAppViewActivity activity = Robolectric.buildActivity(SelectAppViewActivity.class).setup().get();
        activity.findViewById(R.id.rl_community).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(YC_Constants.APPVIEW_COMMUNITY, PreferenceHelper.getInstance().getStringPref("APPVIEW_KEY", ""));
        assertEquals(YC_Constants.APPVIEW_COMMUNITY, AppApplication.appViewKey);
        assertTrue(activity.isFinishing());
        assertEquals("com.lanvatia.wubacountry.yicun.view.activity.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
