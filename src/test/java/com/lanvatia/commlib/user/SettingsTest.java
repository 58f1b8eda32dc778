package com.lanvatia.commlib.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P03.8: the settings screen keeps its switches (message push, data saving).
 */
@RunWith(StandIn.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void switchesAreKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox message = settings.findViewById(R.id.cb_message);
        CheckBox dataSaving = settings.findViewById(R.id.cb_wifi);
        assertTrue(message.isChecked());
        message.performClick();
        dataSaving.setChecked(false);
        assertFalse(PreferenceHelper.getInstance().getBooleanPref("msg_open", true));
        assertFalse(PreferenceHelper.getInstance().getBooleanPref("save_liuliang", true));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_message)).isChecked());
    }
}
