package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.TwoCodeActivity;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.testing.StandIn;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.lanvatia.commlib.user.AccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Scan a QR code (also from the 我的 menu 扫一扫); a scanned link opens as a page, other text is
 * shown.
 */
@RunWith(StandIn.class)
public class ScanQrTest {

    @Test
    public void scannedLinkOpensAsAPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = host();
        QuestionRouter.startCamera(host);
        TwoCodeActivity scanner = opened(host, TwoCodeActivity.class);
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        String link = StandIn.host() + "h5/pages/village/sign.html?id=3";
        ((CodeUtils.AnalyzeCallback) ReflectionHelpers.getField(capture, "analyzeCallback")).onAnalyzeSuccess(null, link);
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(1, result.getIntExtra("result_type", 0));

        QuestionRouter.handleScanResult(host, result.getStringExtra("result_string"));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("com.lanvatia.commlib.common.view.activity.WebUrlActivity", page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));
    }

    @Test
    public void refusedCameraLeavesNoScanner() {
        Activity host = host();
        QuestionRouter.startCamera(host);
        TwoCodeActivity scanner = opened(host, TwoCodeActivity.class);
        scanner.onRequestPermissionsResult(16, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("摄像头权限被拒绝，请开启摄像头权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container));
    }

    /** 我的 → 扫一扫 → a code holding text: the main screen the scan came back to. */
    private static Activity scanFromMyMenu(String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountTestBase.loginSeededUser();
        Activity main = AccountTestBase.tapMyMenu("gerenzhongxinsaoyisao");
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        TwoCodeActivity scanner = org.robolectric.Robolectric.buildActivity(TwoCodeActivity.class, scan.intent).setup().get();
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        ((CodeUtils.AnalyzeCallback) ReflectionHelpers.getField(capture, "analyzeCallback")).onAnalyzeSuccess(null, text);
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return main;
    }

    @Test
    public void scanFromMyMenuOpensTheLinkOnTheMainScreen() {
        String link = StandIn.host() + "h5/pages/village/sign.html?id=4";
        Intent page = shadowOf(scanFromMyMenu(link)).getNextStartedActivity();
        assertEquals("com.lanvatia.nflib.view.activity.WebThridUrlActivity", page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));
    }

    @Test
    public void scannedTextFromMyMenuIsShownNotOpened() {
        Activity main = scanFromMyMenu("村口小卖部 电话 0737-1234567");
        assertEquals("村口小卖部 电话 0737-1234567", ShadowToast.getTextOfLatestToast());
        // no web page opened after the scanner
        assertEquals(TwoCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
