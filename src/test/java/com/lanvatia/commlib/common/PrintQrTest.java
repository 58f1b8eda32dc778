package com.lanvatia.commlib.common;

import static com.lanvatia.commlib.common.CommonSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PrintActivity;
import com.lanvatia.commlib.module.print.PrintRunnable;
import com.lanvatia.wubacountry.testing.StandIn;

import com.lanvatia.commlib.user.AccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Printing a QR code hands the printer the code drawn as a real picture; the services' printer
 * test (打印机测试) opens the printer list with its text to print.
 */
@RunWith(StandIn.class)
public class PrintQrTest {

    @Test
    public void printedPictureIsTheQrCodeOfTheText() throws Exception {
        String code = "http://localhost/h5/pages/order/detail.html?id=7";
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class,
                new Intent().putExtra("code", code).putExtra("desc", "订单：散养土鸡蛋")).setup().get();
        assertEquals(View.VISIBLE, print.findViewById(R.id.empty_ll).getVisibility());
        print.findViewById(R.id.print_btn).performClick();
        Message queued = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (queued != null && !(queued.getCallback() instanceof PrintRunnable)) {
            queued = ReflectionHelpers.getField(queued, "next");
        }
        Bitmap picture = ReflectionHelpers.getField(queued.getCallback(), "picture");
        assertEquals(200, picture.getWidth());
        int[] pixels = new int[200 * 200];
        picture.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        Bitmap framed = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        framed.eraseColor(0xffffffff);
        framed.setPixels(pixels, 0, 200, 20, 20, 200, 200);
        int[] all = new int[240 * 240];
        framed.getPixels(all, 0, 240, 0, 0, 240, 240);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, all)))).getText();
        assertEquals(code, read);
        assertEquals("订单：散养土鸡蛋", ReflectionHelpers.getField(queued.getCallback(), "text"));
    }

    @Test
    public void nothingToPrintClosesTheScreen() {
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, new Intent()).create().get();
        assertTrue(print.isFinishing());
        assertEquals("未获取到打印文本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printerTestFromTheServicesListsThePrinters() {
        AccountTestBase.loginSeededUser();
        AccountTestBase.tapService("打印机测试");
        PrintActivity print = AccountTestBase.next(PrintActivity.class);
        assertTrue(!print.isFinishing());
        assertEquals(View.VISIBLE, print.findViewById(R.id.empty_ll).getVisibility());
    }
}
