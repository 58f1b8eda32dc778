/*
 * Builds QR code Bitmaps with zxing. Both methods encode the text into a BitMatrix, copy it row by
 * row into an ARGB int array (row y, column x at index y * width + x) and wrap that array in an
 * ARGB_8888 Bitmap. They differ in size, encoding hints, background colour and which exceptions
 * turn into a null result.
 */
package com.lanvatia.commlib.footprint;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */

public class QrCodeUtil {

    /**
     * 通过字符串生成二维码图片
     */
    public static Bitmap createQrCode(String content) {
        try {
            // Fixed 240 by 240 request with no hints, so the writer's defaults for margin,
            // character set and error correction apply.
            Bitmap bitmap = null;
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 240, 240);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        // Only dark modules are written. The rest stay 0, which in ARGB is fully
                        // transparent, so the code sits on a transparent background.
                        pixels[y * w + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // Both caught exception types produce null, so input the writer rejects never reaches
            // the caller as an exception.
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap encodeQrCode(String encodeStr, int width, int height) {
        try {
            // Null or empty input returns null before any encoding is attempted.
            if (encodeStr == null || "".equals(encodeStr) || encodeStr.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 text, the lowest error correction level L and zero margin, so no extra quiet
            // zone is added around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(encodeStr, BarcodeFormat.QR_CODE, width, height, hints);
            width = matrix.getWidth();
            height = matrix.getHeight();

            // The pixel buffer is sized from the encoded matrix, which is never smaller than the
            // requested width and height, and the whole matrix is read.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        // Light modules are opaque white here, unlike createQrCode's transparent
                        // background.
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here; an IllegalArgumentException from the writer
            // reaches the caller.
            e.printStackTrace();
        }
        return null;
    }
}
