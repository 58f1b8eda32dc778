package com.lanvatia.commlib.user;

import static org.junit.Assert.assertTrue;

import com.lanvatia.commlib.authen.ui.AuthenInfoFragment;
import com.lanvatia.commlib.authentication.view.activity.RealnameAuthenAct;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P03.3: a user who has not asked for real-name verification starts on its first step.
 */
@RunWith(StandIn.class)
public class RealNameTest extends AccountTestBase {

    @Test
    public void unverifiedUserStartsWithTheirDetails() {
        loginSeededUser();
        RealnameAuthenAct authen = Robolectric.buildActivity(RealnameAuthenAct.class).setup().get();
        waitFor(() -> {
            try {
                return fragment(authen, AuthenInfoFragment.class).isAdded();
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertTrue(fragment(authen, AuthenInfoFragment.class).getView() != null);
    }
}
