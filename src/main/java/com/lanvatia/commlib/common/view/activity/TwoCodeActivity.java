/*
 * Scans a QR code with a camera fragment and hands the outcome back to the caller through
 * setResult. onCreate sets up the header and calls TwoCodePermissionsDispatcher, the dispatcher
 * paired with @RuntimePermissions, which runs permissionChecked once CAMERA is granted.
 * permissionChecked puts a CaptureFragment wired to scanCallback into fl_my_container. Both scan
 * outcomes finish with RESULT_OK and a bundle holding result_type (1 on success, 2 on failure) and
 * result_string, so callers must read result_type rather than the result code.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/** 功能：(二维码扫描界面) */
@RuntimePermissions
public class TwoCodeActivity extends BaseActivity {

    /**
     * Runs only with CAMERA granted, either straight away or after the user accepts the request.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void permissionChecked() {
        CaptureFragment fragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(fragment, R.layout.layout_two_code);
        fragment.setAnalyzeCallback(scanCallback);
        // 替换我们的扫描控件
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container,
                fragment).commit();
    }

    /**
     * Field initialisers run before onCreate, so this is set before permissionChecked reads it.
     */
    CodeUtils.AnalyzeCallback scanCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            // On failure the string is "" rather than null, and the result code is still
            // RESULT_OK.
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            TwoCodeActivity.this.setResult(RESULT_OK, resultIntent);
            TwoCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            TwoCodeActivity.this.setResult(RESULT_OK, resultIntent);
            TwoCodeActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_two_code);

        HeaderView header = findViewById(R.id.head_view);
        header.setTitle("二维码扫描");
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_header_left) {
                    finish();
                }
            }
        });
        // Checks the permission and, when it is missing, asks for it; the answer comes back
        // through onRequestPermissionsResult.
        TwoCodePermissionsDispatcher.permissionCheckedWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so the dispatcher can call permissionChecked, onCameraDenied or
        // onCameraNeverAskAgain.
        TwoCodePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    protected void onCameraDenied() {
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraNeverAskAgain() {
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }
}
