/*
 * Shows one image from the intent's "url" extra in a zoomable PhotoView, closing on a tap and
 * opening a CommentActionDialog on a long press. A broadcast receiver for action "55" is
 * registered in onCreate and unregistered in onDestroy. It saves the bitmap kept from the loaded
 * image as a numbered JPEG, using the stored "saveimg" counter and then incrementing it.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.commlib.widget.CommentActionDialog;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PovertyRecordSupportPhotoDetailActivity extends Activity {
    private Activity activity = this;
    private PhotoView photoView;
    private String imageUrl;
    private static final String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    private static final String savePicDir = storageRoot + "/yicun/savePic";
    private Bitmap currentBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_policy_record_photo_detail);
        photoView = findViewById(R.id.image);
        imageUrl = getIntent().getStringExtra("url");
        photoView.setOnViewTapListener((view, x, y) -> finish());
        registerSaveReceiver();
        // Returning false from both callbacks lets Glide go on to set the image or the error on
        // the view itself.
        ImageLoader2.loadImage(imageUrl, activity, photoView, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                photoView.invalidate();
                try {
                    // Only a BitmapDrawable yields a bitmap. Any other drawable throws here,
                    // currentBitmap stays null, and later save requests are then ignored.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    currentBitmap = bitmapDrawable.getBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 55 is the same number the save receiver is registered for as its action.
                CommentActionDialog dialog = new CommentActionDialog(activity, 55);
                dialog.show();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(saveReceiver);
    }

    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing to save until the image has finished loading
            if (currentBitmap == null) {
                return;
            }
            // The counter names the files 0.jpg, 1.jpg and so on. It only advances after a
            // successful write, so a failed save reuses the same name next time.
            int saveImg = AppApplication.getInt("saveimg", 0);
            if (!saveBitmap(activity, currentBitmap, "" +saveImg)) {
                ToastUtil.show(activity, "保存失败");
                return;
            }
            ToastUtil.show(activity, "保存成功");
            AppApplication.putInt("saveimg", (saveImg + 1));
        }
    };

    private void registerSaveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("55");
        activity.registerReceiver(saveReceiver, intentFilter);
    }

    /**
     * Writes b as a quality-100 JPEG named name plus ".jpg" in a "yicun" folder at the external
     * storage root, creating the folder if it is missing. It returns false on a write error, and
     * on success asks the media scanner to index the file.
     */
    public static boolean saveBitmap(Context context, Bitmap b, String name) {

        File avaterFile = new File(Environment.getExternalStorageDirectory(), "yicun");
        if (!avaterFile.exists()) {
            avaterFile.mkdir();
        }


        final String pictureName = name + ".jpg";
        File f = new File(avaterFile, pictureName);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure after the stream opened deletes the partial file; a
            // FileNotFoundException means no file was opened, so there is nothing to delete.
            f.delete();
            return false;
        }
        String relationPicPath = f.getAbsolutePath();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + relationPicPath)));
        return true;
    }
}
