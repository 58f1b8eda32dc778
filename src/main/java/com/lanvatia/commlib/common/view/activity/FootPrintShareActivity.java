package com.lanvatia.commlib.common.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.mvp.contract.UploadContract;
import com.lanvatia.commlib.presenter.FootPrintSharePresenter;
import com.lanvatia.nflib.base.BaseActivity;

/**
 * 分享足迹: the picture of the track ("bitmapPath") with its summary ("data"); sharing uploads the
 * picture and posts it to the area's feed.
 */
public class FootPrintShareActivity extends BaseActivity implements UploadContract.UploadView {
    private FootPrintSharePresenter presenter;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_share);
        initHead(R.id.header_view, "分享足迹");
        presenter = new FootPrintSharePresenter(this);
        FootPringModel footPrint = (FootPringModel) getIntent().getSerializableExtra("data");
        presenter.setFootPrint(footPrint);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
        ((ImageView) findViewById(R.id.map_img)).setImageBitmap(bitmap);
        ((TextView) findViewById(R.id.desc_tv)).setText(footPrint.getStartAddress() + " - " + footPrint.getEndAddress()
                + "\n" + footPrint.getTotalDistance() + " 公里 · " + footPrint.getTotalTime());
        findViewById(R.id.share_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_tv) {
            showLoading();
            presenter.uploadBitmap(bitmap, getIntent().getStringExtra("bitmapPath"), v);
        }
    }

    @Override
    public void uploadBitmapResult(View container) {
        if (presenter.hasImage()) {
            presenter.chooseImage();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void showUploading() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void initPresenter() {
    }
}
