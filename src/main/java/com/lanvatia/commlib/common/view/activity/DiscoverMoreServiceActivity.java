/*
 * Shows a titled "discover more" page with a back button, and also holds camera-permission
 * handlers driven by PermissionsDispatcher annotations. openCamera needs both CAMERA and
 * RECORD_AUDIO and passes the activity to QuestionRouter.startCamera. A denial, or a "never ask
 * again" choice, shows a toast instead. Permission results are passed on to
 * CameraPermissionHelper.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 发现—more
 **/
@permissions.dispatcher.RuntimePermissions
public class DiscoverMoreServiceActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    /**
     * Holds this activity so openCamera can pass it to QuestionRouter.
     */
    private Activity activity;

    /**
     * Falls back to "发现" when the "title" extra is empty. It uses the header view, so initView()
     * must run first.
     */
    private void initHeader() {
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            header.setTitle("发现");
        } else {
            header.setTitle(title);
        }
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(this);
    }


    private void initView() {
        header = findViewById(R.id.header);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled, and it closes the screen.
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discover_more);
        activity = DiscoverMoreServiceActivity.this;

        initView();
        initHeader();
    }

    /**
     * Runs only once both CAMERA and RECORD_AUDIO have been granted.
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    void openCamera() {
        QuestionRouter.startCamera(activity);
    }

    @permissions.dispatcher.OnPermissionDenied({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void onCameraPermissionDenied() {
        ToastUtils.show(getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain({"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(getString(R.string.permission_never_ask_again));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to CameraPermissionHelper, after the base
        // class has handled them.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
