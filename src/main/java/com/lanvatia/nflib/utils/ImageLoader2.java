package com.lanvatia.nflib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvatia.nflib.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

import top.zibin.luban.OnCompressListener;

/**
 * Image loading into views through Glide, and compression of photos before upload.
 */
public class ImageLoader2 {
    /**
     * Longest side, in pixels, of a compressed photo.
     */
    private static final int MAX_SIDE = 1280;

    public static void loadImage(String url, Context context, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the picture and reports to the listener when it is ready or has failed.
     */
    public static void loadImage(String url, Context context, ImageView imageView, com.bumptech.glide.request.RequestListener listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(url, context, imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadImage(url, context, imageView);
    }

    public static void loadIcon(String url, Context context, ImageView imageView) {
        loadImage(url, context, imageView);
    }

    public static void loadResource(int resId, Context context, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadBitmap(Bitmap bitmap, Context context, ImageView imageView) {
        Glide.with(context).load(bitmap).into(imageView);
    }

    /**
     * Scales the photo at path down to MAX_SIDE and writes it as an 80% JPEG in the cache folder;
     * the listener gets the new file, or the error. Runs on the caller's thread.
     */
    public static void compress(String path, OnCompressListener listener) {
        listener.onStart();
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + path);
            }
            File out = new File(BaseApplication.getInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            }
            listener.onSuccess(out);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
