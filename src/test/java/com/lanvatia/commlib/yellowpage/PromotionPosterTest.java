package com.lanvatia.commlib.yellowpage;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.signclock.view.activity.ChangeSignTextActivity;
import com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaiBaoListActivity;
import com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaibaoActivity;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A business's promotion posters of a kind carry the QR code of its page; the poster in
 * the middle, its title changed on the text page, is posted and handed to the system share with
 * that title.
 */
@RunWith(StandIn.class)
public class PromotionPosterTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void posterCarriesTheQrCodeAndIsShared() throws Exception {
        login();
        CuxiaoHaibaoActivity kinds = Robolectric.buildActivity(CuxiaoHaibaoActivity.class,
                new Intent().putExtra("serviceid", "LV15CX")).setup().get();
        ListView list = kinds.findViewById(R.id.listview);
        waitFor(() -> shows(kinds, "开业大吉"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        CuxiaoHaiBaoListActivity posters = started(CuxiaoHaiBaoListActivity.class);
        waitFor(() -> shows(posters, "新店开业 全场八折") && shows(posters, "新民村鲜果店"));
        assertTrue(shows(posters, "13912340099"));

        RecyclerView cards = posters.findViewById(R.id.rv_list);
        ImageView qr = cards.getChildAt(0).findViewById(R.id.iv_qrcode);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                // the bitmap is the code as drawn, not a photo of it: without this hint ZXing's
                // finder misses about one code in a hundred (which one depends on the server's port)
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(ApiUrls.getShareUrl("LV15CX"), read);

        cards.getChildAt(0).findViewById(R.id.tv_title).performClick();
        ChangeSignTextActivity text = started(ChangeSignTextActivity.class);
        ((TipsEditText) text.findViewById(R.id.tet_text)).setText("鲜果店开业 全场八折");
        click(text, R.id.btn_ok);
        assertTrue(shows(posters, "鲜果店开业 全场八折"));

        click(posters, R.id.iv_shareActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(posters::isFinishing);
        assertTrue(posters.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("鲜果店开业 全场八折", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
