package com.lanvatia.poverty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanvatia.poverty.view.activity.PoorMainNewActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The poverty home shows the signed-in helper and the poverty menus.
 */
@RunWith(StandIn.class)
public class PovertyHomeTest extends PovertySteps {

    @Test
    public void homeShowsTheHelperAndTheMenus() {
        Activity home = Robolectric.buildActivity(PoorMainNewActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitFor(() -> shows(root, "资阳区农业局") && shows(root, "脱贫攻坚统计"));
        assertTrue(shows(root, "测试干部"));
    }
}
