package com.lanvatia.commlib.user;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authen.ui.AuthenCommitFragment;
import com.lanvatia.commlib.authen.ui.AuthenIdcardFragment;
import com.lanvatia.commlib.authen.ui.AuthenInfoFragment;
import com.lanvatia.commlib.authentication.view.activity.RealnameAuthenAct;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * P03.3: a user who has not asked for real-name verification starts on its first step; details and
 * ID photos submitted wait for review, which the status then shows.
 */
@RunWith(StandIn.class)
public class RealNameTest extends AccountTestBase {

    private static <T extends androidx.fragment.app.Fragment> T shown(RealnameAuthenAct authen, Class<T> type) {
        waitFor(() -> {
            try {
                return fragment(authen, type).isAdded();
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return fragment(authen, type);
    }

    @Test
    public void unverifiedUserStartsWithTheirDetails() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinrenzhengzhongxin");
        RealnameAuthenAct authen = next(RealnameAuthenAct.class);
        assertTrue(shown(authen, AuthenInfoFragment.class).getView() != null);
    }

    @Test
    public void submittedDetailsWaitForReview() throws Exception {
        loginNewUser("13911115503");
        UserSession.setHomeTownCode("430902000000");
        RealnameAuthenAct authen = Robolectric.buildActivity(RealnameAuthenAct.class).setup().get();
        android.view.View info = shown(authen, AuthenInfoFragment.class).getView();
        ((InputView) info.findViewById(R.id.iv_realname)).setContent("李四");
        ((InputView) info.findViewById(R.id.iv_identify)).setContent("430902199001011234");
        ((InputView) info.findViewById(R.id.iv_group)).setContent("三组");
        ((InputView) info.findViewById(R.id.iv_detail_address)).setContent("李家湾12号");
        tap(authen.findViewById(R.id.txt_header_right));
        AuthenIdcardFragment photos = shown(authen, AuthenIdcardFragment.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // one photo picked after another; each shows its re-upload button once the server took it
        int[] reloads = {R.id.ll_reload1, R.id.ll_reload2, R.id.ll_reload3};
        for (int side = 1; side <= 3; side++) {
            photos.onImageSelected(photo.getPath(), side);
            int reload = reloads[side - 1];
            waitFor(() -> photos.getView().findViewById(reload).getVisibility() == android.view.View.VISIBLE);
        }
        tap(authen.findViewById(R.id.txt_header_right));
        shown(authen, AuthenCommitFragment.class);

        RealnameAuthenAct again = Robolectric.buildActivity(RealnameAuthenAct.class).setup().get();
        shown(again, AuthenCommitFragment.class);
    }
}
