/*
 * Full-screen camera screen that takes a clock-in photo and submits a clock record. Intent extras
 * fill a ClockRecord and the target point; onResume asks for camera permission through
 * SignPictureCameraPermission, and once it is granted the camera starts 500 ms later. Toggling the
 * floating menu takes a picture, whose bytes are written to a cache file, compressed and uploaded.
 * The returned image key is attached, and submitClock then checks location and distance before
 * posting the record. Success posts a ClockRecordEvent and closes the screen.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.cameraview.CameraView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import top.zibin.luban.OnCompressListener;

/**
 * 签到拍照页面
 */
@permissions.dispatcher.RuntimePermissions
public class SignUserPictureActivity extends BaseActivity {
    private static final String TAG = "SignUserPictureActivity";
    //打卡模式
    private String clockMode;
    //签到/签退
    private String signType;
    //打卡唯一标志
    private String recordId;
    //打卡实体
    ClockRecord clockRecord;

    private CameraView cameraView;
    private TextView minuteText;
    private TextView dayText;
    private ImageView switchCameraButton;
    private FloatingActionMenu cameraMenu;
    private TextView cancelText;
    private TextView locationText;
    //签到时间 /毫秒
    private long signTime;
    /**
     * Target point coordinates from the extras; 0 when missing, which disables the distance
     * calculation in submitClock.
     */
    private double longitude;
    private double latitude;
    /**
     * Allowed range from the extras; copied into clockRecord.range, which submitClock later
     * overwrites.
     */
    private int range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.module_act_signpicture);
        // Extras are read before the views are found; initData then fills the views.
        initIntentData();
        initView();
        initData();
    }

    private void initIntentData() {
        clockRecord = new ClockRecord();
        clockMode = getIntent().getStringExtra("clockMode");
        signType = getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("recorId");
        signTime = getIntent().getLongExtra("systime", 0);//打卡时间
        // A missing or zero time extra falls back to the moment the screen opened.
        if (signTime == 0) {
            signTime = System.currentTimeMillis();//没有传时间过来，用当前时间
        }
        String longtitudeStr = getIntent().getStringExtra("longitude");//签到点经度
        String latitudeStr = getIntent().getStringExtra("latitue");//签到点纬度
        // Empty coordinate strings become "0" so Double.valueOf gets a number.
        longtitudeStr = StringUtils.isEmpty(longtitudeStr) ? "0" : longtitudeStr;
        latitudeStr = StringUtils.isEmpty(latitudeStr) ? "0" : latitudeStr;
        latitude = Double.valueOf(latitudeStr);
        longitude = Double.valueOf(longtitudeStr);
        range = getIntent().getIntExtra("range", 0);//签到范围
        clockRecord.range = range;
        clockRecord.recorId = recordId;
        clockRecord.type = signType;
        clockRecord.clockMode = clockMode;
    }

    private void initData() {
        //定位地址
        if (UserSession.position != null && !StringUtils.isEmpty(UserSession.position.address)) {
            locationText.setText(UserSession.position.address);
        }
        // The displayed day and time use the current clock, not signTime.
        dayText.setText(DateUtils.formatDay(System.currentTimeMillis() + ""));
        minuteText.setText(DateUtils.formatTime(new Date().getTime()));
    }

    private void initView() {
        cameraView = findViewById(R.id.cameraview);
        if (cameraView != null) {
            cameraView.addCallback(cameraListener);
        }
        minuteText = findViewById(R.id.tv_time_min);
        dayText = findViewById(R.id.tv_time_day);
        locationText = findViewById(R.id.tv_location);
        cameraMenu = findViewById(R.id.fm_takephoto);
        cancelText = findViewById(R.id.tv_cancel);
        switchCameraButton = findViewById(R.id.iv_swichcamera);
        switchCameraButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // With animation off, any toggle, open or close, triggers a shot.
        cameraMenu.setAnimated(false);
        cameraMenu.setIconAnimated(false);
        cameraMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // This loading dialog is dismissed in the compression callbacks; uploadPhoto shows
                // its own.
                showLoading();
                if (cameraView != null) {
                    cameraView.takePicture();
                }
            }
        });
    }

    /**
     * 上传照片
     *
     * @param fileNew
     */
    private void uploadPhoto(final File fileNew) {
        showLoading();
        NflibApi.uploadImage(fileNew.getPath(), 3, "打卡", new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject jsonObject, String errorstr, int id) {
                dismissLoadingDialog();
                // The compressed file is deleted on both success and error.
                fileNew.delete();
                if (errorno == 0) {
                    //上传照片成功后，提交打卡接口
                    String imagePath = jsonObject.getJSONObject("data").getString("imageKey");
                    jsonObject.getJSONObject("data").getString("url");
                    clockRecord.attachid = new ArrayList<String>();
                    clockRecord.attachid.add(imagePath);
                    submitClock();
                } else {
                    ToastUtils2.show(errorstr);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int errorno) {
                super.onError(call, e, errorno);
            }
        });
    }

    @permissions.dispatcher.OnPermissionDenied(Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }

    @permissions.dispatcher.OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraPermissionNeverAsk() {
        ToastUtils.show("摄像头权限被拒绝，请开启摄像头权限");
    }

    /**
     * Kept as a field so onStop can cancel a start that is still pending.
     */
    private final Runnable startCameraRunnable = new Runnable() {
        @Override
        public void run() {
            cameraView.start();
        }
    };

    @permissions.dispatcher.NeedsPermission(Manifest.permission.CAMERA)
    protected void onCameraPermissionGranted() {
        cameraView.setVisibility(View.VISIBLE);
        // The camera starts 500 ms after the view is made visible.
        cameraView.postDelayed(startCameraRunnable, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求摄像头权限
        SignPictureCameraPermission.requestCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SignPictureCameraPermission.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    private CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // The picture bytes are handled in a Runnable posted through a view.
            cancelText.post(new Runnable() {
                @Override
                public void run() {
                    // The same file name is overwritten on every shot.
                    File file = new File(CacheCleaner.getCachePath(), "clockpicture.jpg");
                    OutputStream os = null;
                    try {
                        try {
                            os = new FileOutputStream(file);
                            os.write(data);
                            // The finally block closes the stream if writing throws; after a
                            // successful write the second close has no effect on a
                            // FileOutputStream.
                            os.close();
                            ImageLoader2.compress(file.getPath(), new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoadingDialog();
                                    ToastUtils2.show("图片压缩失败。");
                                }

                                @Override
                                public void onSuccess(File file) {
                                    dismissLoadingDialog();
                                    uploadPhoto(file);
                                }
                            });
                            // Returning here leaves the rest to the compression callbacks; a write
                            // failure is only logged.
                            return;
                        } catch (IOException e) {
                            Log.w(TAG, "Cannot write to " + file, e);
                        }
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * 提交打卡
     */
    public void submitClock() {
        // Without any position the user is sent to GPS settings and nothing is submitted.
        if (UserSession.position == null) {
            toGpsSetting();
            return;
        }
        // Mode "2" submits range 0 without checking coordinates or distance.
        if ("2".equals(clockMode)) {//该模式无需校验范围
            clockRecord.range = 0;
        } else {
            // A zero latitude or longitude, or the address "无", counts as no fix.
            if (UserSession.position.latitue == 0 || UserSession.position.longitude == 0 || "无".equals(UserSession.position.address)) {
                toGpsSetting();
                return;
            }
            clockRecord.verifyReason = "";
            // The straight-line distance in meters is computed only when the target coordinates
            // and range are non-zero. clockRecord.range then carries that distance truncated to an
            // int, e.g. 123.7 m gives 123, rather than the allowed range.
            if (longitude != 0 && latitude != 0 && clockRecord.range != 0) {
                distance = AMapUtils.calculateLineDistance(new LatLng(UserSession.position.latitue, UserSession.position.longitude), new LatLng(latitude, longitude));
            } else {
                distance = 0;
            }
            clockRecord.range = (int) distance;
        }
        clockRecord.address = UserSession.position.address;
        // signTime is the extra's time or the time the screen opened, formatted for the record.
        clockRecord.clockSignTime = DateUtils.formatDateTime(signTime);
        clockRecord.latitude = UserSession.position.latitue + "";
        clockRecord.longitude = UserSession.position.longitude + "";
        showLoading();
        ClockApi.submitClockRecord(clockRecord, false, new NetCallback() {
            @Override
            public void onResponse(int errorno, JSONObject jsonObject, String errorstr, int id) {
                dismissLoadingDialog();
                if (errorno == 0) {
                    SignUserPictureActivity.this.finish();
                    EventBusUtils.post(new ClockRecordEvent(clockRecord));
                    SignUserPictureActivity.this.finish();
                } else {
                    ToastUtils2.show(errorstr);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_swichcamera) {
            if (cameraView != null) {
                int faceing = cameraView.getFacing();
                // Switches the facing value between 1 and 0.
                cameraView.setFacing(faceing == 1 ? 0 : 1);
            }
        }
    }

    /**
     * Starts at -1 and is overwritten only by submitClock's distance branch.
     */
    float distance = -1;

    @Override
    protected void onStop() {
        // The pending delayed start is removed before stopping, so it cannot restart the camera
        // after onStop.
        cameraView.removeCallbacks(startCameraRunnable);
        cameraView.stop();
        super.onStop();
    }
}
