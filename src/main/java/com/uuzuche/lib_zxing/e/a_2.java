package com.uuzuche.lib_zxing.e;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 用来生成二维码图片的类
 *
 */
public final class a_2 {

    //ARGB :  黑色
    private static final int a = 0xFF000000;

    /**
     * 生成一个二维码图片
     * @param str   生成二维码图片的内容
     * @param expectSize   期望生成二维码图片的大小
     * @return      生成的二维码图片
     * @throws WriterException   抛出异常WriterException
     */
    public static Bitmap a(String str, int expectSize) throws WriterException {

        // Encoding hint so the content string is encoded as UTF-8 and non-ASCII text keeps its
        // characters.
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, expectSize, expectSize, hints);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];

        // Row-major fill: the pixel (x, y) goes to index y * width + x. For example, with width
        // 200, the pixel (3, 2) goes to index 403.
        for(int y = 0; y < height; y++){
            for(int x = 0; x < width; x++){
                // Only pixels where get(x, y) is true are painted with a. All others stay 0, which
                // in ARGB is fully transparent, not white.
                if(bitMatrix.get(x, y))
                    pixels[y * width + x] = a;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
