package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
 * A user who has not asked for real-name verification starts on its first step; details and
 * ID photos submitted wait for review, which the status then shows; from there 发布动态 opens the
 * publish page under one 发布 bar.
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

        // 我的 → 认证中心 again: the details wait for review; 发布动态 opens the publish page, one 发布 bar on it
        com.lanvatia.wubacountry.yicun.view.activity.MainActivity main = tapMyMenu("gerenzhongxinrenzhengzhongxin");
        RealnameAuthenAct again = next(RealnameAuthenAct.class);
        tap(shown(again, AuthenCommitFragment.class).getView().findViewById(R.id.btn_send_msg));
        com.lanvatia.wubacountry.yicun.view.activity.ReleaseActivity release = Robolectric.buildActivity(
                com.lanvatia.wubacountry.yicun.view.activity.ReleaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertFalse(release.findViewById(com.lanvatia.wubacountry.R.id.head_view).isShown());
        assertEquals("发布", ((android.widget.TextView) release.findViewById(R.id.header).findViewById(R.id.txt_header_title)).getText().toString());
        assertTrue(release.findViewById(R.id.header).isShown());
    }
}
