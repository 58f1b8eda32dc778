/*
 * Shows a contact card for serving the public. The name, job, unit and mobile number come from a
 * presenter built on the launching intent, and the card also carries a QR code. init fills the
 * fields and calls showRatingForm; submitRating is the callback that renders the presenter's QR
 * URL as an image. The card area can be captured as a picture, then shared to WeChat through the
 * share library or saved to the device gallery.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.ShareAction;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.RatingContract;
import com.lanvatia.commlib.visit.presenter.VisitRecordQrPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.commlib.footprint.QrCodeUtil;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewShotUtil;
import com.lanvatia.nflib.widget.HeaderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 服务群众联系卡
 */
public class VisitConnectActivity extends BaseActivity implements RatingContract.Presenter {
    /**
     * The share and save paths both capture to the same cache path, cachePath plus
     * visit_connect.jpg, so every capture uses one file name.
     */
    private static final String SAVE_FILE_NAME = "visit_connect";
    private EditText nameEdit, jobEdit, unitEdit, mobileEdit;
    private RelativeLayout contentLayout;
    private ImageView qrCodeImage;
    private VisitRecordQrPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_visit_connect);
        init();
    }

    @Override
    public void initPresenter() {
    }

    protected void init() {
        presenter = new VisitRecordQrPresenter(this, getIntent());
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("服务群众联系卡");
        headerView.setClickListener(this);
        nameEdit = findViewById(R.id.name_tv);
        nameEdit.setText(presenter.getName());
        jobEdit = findViewById(R.id.job_tv);
        jobEdit.setText(presenter.getJob());
        unitEdit = findViewById(R.id.unit_tv);
        unitEdit.setText(presenter.getUnit());
        mobileEdit = findViewById(R.id.mobile_tv);
        mobileEdit.setText(presenter.getMobile());
        findViewById(R.id.wechat_ll).setOnClickListener(this);
        findViewById(R.id.save_photos_ll).setOnClickListener(this);
        contentLayout = findViewById(R.id.content_rl);
        qrCodeImage = findViewById(R.id.qr_code_img);
        // The QR image is set only in submitRating, after this call.
        presenter.showRatingForm();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.wechat_ll) {
            // The capture goes to the share library as an in-memory bitmap, not as a file path,
            // and is shared to its WEIXIN platform.
            Bitmap bitmap = ViewShotUtil.captureView(contentLayout, CacheCleaner.getCachePath() + SAVE_FILE_NAME + ".jpg");
            com.umeng.socialize.media.UMImage image = new com.umeng.socialize.media.UMImage(mContext, bitmap);
            new ShareAction(mContext).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN).withMedia(image).share();
        } else if (view.getId() == R.id.save_photos_ll) {
            saveImage();
        } else if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * The card is captured again before saving. On API 29 and above it is written as a JPEG at
     * quality 90 to a new MediaStore image entry with empty ContentValues; an IOException
     * is only printed, with no toast. Below 29 the media scanner is asked to index the cached
     * file, and success is reported when that file was written.
     */
    protected void saveImage() {
        // Captured again so the saved image matches the card as it is now. The branch below API 29
        // scans this same path.
        Bitmap bitmap = ViewShotUtil.captureView(contentLayout, CacheCleaner.getCachePath() + SAVE_FILE_NAME + ".jpg");
        if (Build.VERSION.SDK_INT >= 29) {
            // The ContentValues are empty, so the entry is created without a name or MIME type.
            Uri saveUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            OutputStream outputStream;
            try {
                outputStream = getContentResolver().openOutputStream(saveUri, "rw");
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                // The stream is closed right after compressing, whether or not compress succeeded,
                // and before the result is reported.
                outputStream.close();
                if (result) {
                    Log.e("保存成功", "success");
                    ToastUtils2.show("保存成功");
                } else {
                    Log.e("保存失败", "fail");
                    ToastUtils2.show("保存失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String saveFileName = CacheCleaner.getCachePath() + SAVE_FILE_NAME + ".jpg";
            // Sends the scan action as a plain string with the file Uri, which setData sets again.
            // This asks the media scanner to add the cached file to the gallery.
            Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(saveFileName)));
            intentBc.setData(Uri.fromFile(new File(saveFileName)));
            sendBroadcast(intentBc);
            ToastUtils2.show(new File(saveFileName).exists() ? "保存成功" : "保存失败");
        }
    }

    @Override
    public void submitRating() {
        qrCodeImage.setImageBitmap(QrCodeUtil.createQrCode(presenter.getQrUrl()));
    }
}
