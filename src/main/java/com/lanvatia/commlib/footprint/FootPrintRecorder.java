/*
 * Records a footprint track. An AMap location client delivers fixes to onLocationChanged, which
 * appends a point to the current FootPringModel and saves it while the model's status is 1. A
 * time-tick broadcast receiver runs checkSchedule each minute: at the configured start minute it
 * sets status 1 and restarts location, and at the end minute it sets status 2 and finishes the
 * record. Finishing either saves the model and swaps in a new one at once, or uploads it and swaps
 * only after the server answers code 0. A single listener is told of fixes, starts and ends.
 */
package com.lanvatia.commlib.footprint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.model.NFLatLngModel;
import com.lanvatia.commlib.find.api.FootPrintApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * 记录器，进行足迹记录相关操作
 */
public class FootPrintRecorder implements AMapLocationListener {
    private static final String TAG = FootPrintRecorder.class.getSimpleName();
    /**
     * The live track; finishRecord or an accepted upload replaces it with a new empty model, so a
     * reference taken earlier keeps pointing at the old one.
     */
    private FootPringModel footPrint;
    private RecordListener listener;
    /**
     * Initial fix interval of 15,000 ms; updateInterval replaces it with the stored frequency or
     * the mock interval.
     */
    private static final int INTERVAL_MS = 1000 * 15;
    /**
     * In mock mode this is added to the coordinates of each fix and then grows by 0.04, so
     * successive mocked fixes drift further apart.
     */
    private double mockOffset = 0.0002;//测试用，偏移变量
    public static FootPrintRecorder instance;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    /**
     * A one-off point request; it lets a fix through even when the model does not ask for
     * recording, but the point is still stored only while status is 1.
     */
    private boolean pendingOnce = false;


    /**
     * Each point is appended to the in-memory list and the whole model is saved right away, so
     * every recorded fix is written at once.
     */
    private void addPoint(LatLng latLng, String pointName, String county, String detailAddress) {
        NFLatLngModel latLngNo2 = new NFLatLngModel();
        latLngNo2.inject(latLng, pointName, county, detailAddress);
        footPrint.getLatLngs().add(latLngNo2);
        footPrint.save();
    }

    public static FootPrintRecorder getInstance() {
        if (instance == null) {
            instance = new FootPrintRecorder();
        }
        return instance;
    }

    /**
     * 初始化定位相关信息
     */
    private void initLocation() {
        // Only configures the client; no fixes arrive until restartLocation or updateInterval
        // calls startLocation.
        locationClient = new AMapLocationClient(BaseApplication.getInstance());
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(false);
        //设置定位监听
        locationClient.setLocationListener(this);
        locationOption.setMockEnable(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(INTERVAL_MS);
        // Address lookup supplies the POI, street, ad code and region names that onLocationChanged
        // stores with each point.
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    public FootPrintRecorder() {
        initLocation();
        // Resumes whatever model FootPrintStore loads, so a track in progress carries over; a null
        // result falls back to a new empty model.
        footPrint = FootPrintStore.getInstance().loadFootPrint();
        if (footPrint == null) {
            footPrint = new FootPringModel();
        }
    }

    /**
     * 每分钟检测一次时间设置
     */
    public void checkSchedule(boolean uploadWhenStop, Context context) {
        Log.e(TAG, "检测一次");
        // With auto start off, the method returns before prompting for GPS or registering the tick
        // receiver, so it arms no per-minute checks.
        if (!FootPrintSettings.getInstance().isAutoStartRecord()) {
            Log.e(TAG, "不自动开始");
            return;
        }
        // Runs on every check, so while GPS is off and the context is an activity the dialog
        // appears again each minute.
        FootPrintRecorder.getInstance().promptGpsSettings(context);
        // The current, start and end times are split at ':' into hour and minute parts and
        // compared as integers; the defaults are 09:00 and 18:00.
        String currentTime = DateUtils.formatHourMinute(System.currentTimeMillis());
        String[] currentSplit = currentTime.split(":");
        String[] startSplit = FootPrintSettings.getInstance().getStartTime().split(":");
        String[] endSplit = FootPrintSettings.getInstance().getEndTime().split(":");

        // The registered flag makes repeat calls do nothing, so the first check also arms the
        // per-minute tick that calls this method again.
        registerTimeReceiver();
        // While recording (status 1), the record ends only when the clock reads exactly the end
        // minute, e.g. 18:00 with the defaults; every other minute only logs.
        if (footPrint.getStatus() == 1) {
            if (Integer.parseInt(currentSplit[0]) == Integer.parseInt(endSplit[0])
                    && Integer.parseInt(currentSplit[1]) == Integer.parseInt(endSplit[1])) {
                if (Integer.parseInt(currentSplit[0]) >= Integer.parseInt(endSplit[0])) {//大于等于小时
                    if (Integer.parseInt(currentSplit[1]) >= Integer.parseInt(endSplit[1])) {//大于等于分钟
                        // Status 2 is saved first; with uploadWhenStop the same model is then
                        // uploaded, otherwise it is saved and replaced by an empty one.
                        footPrint.setStatus(2);
                        footPrint.save();
                        if (listener != null) {
                            listener.onRecordEnd();
                        }
                        finishRecord(uploadWhenStop);
                        Log.e(TAG, "结束上一条");
                    } else {
                        Log.e(TAG, "继续记录");
                    }
                } else {//当前小时未到
                    Log.e(TAG, "继续记录");
                }
            } else {
                Log.e(TAG, "不在结束时间范围之内");
            }
            //开始判断
        } else {
            // When not recording, a start happens only at the exact start minute, and not if that
            // minute is at or past the end time. For example, a start of 19:00 with an end of
            // 18:00 returns at the hour test, and 18:30 with 18:10 returns at the minute test.
            if (Integer.parseInt(currentSplit[0]) == Integer.parseInt(startSplit[0])
                    && Integer.parseInt(currentSplit[1]) == Integer.parseInt(startSplit[1])) {
                if (Integer.parseInt(currentSplit[0]) > Integer.parseInt(endSplit[0])) {
                    Log.e(TAG, "当前时间已在结束时间之外(小时)");
                    return;
                }
                if (Integer.parseInt(currentSplit[0]) == Integer.parseInt(endSplit[0])
                        && (Integer.parseInt(currentSplit[1]) >= Integer.parseInt(endSplit[1]))) {
                    Log.e(TAG, "当前时间已在结束时间之外(分)");
                    return;
                }
                if (Integer.parseInt(currentSplit[0]) >= Integer.parseInt(startSplit[0])) {//大于等于小时
                    if (Integer.parseInt(currentSplit[1]) >= Integer.parseInt(startSplit[1])) {//大于等于分钟
                        // Setting status 1 is what lets onLocationChanged store points;
                        // restartLocation then requests fresh fixes.
                        footPrint.setStatus(1);
                        footPrint.save();
                        restartLocation();
                        if (listener != null) {
                            listener.recordStart();
                        }
                        Log.e(TAG, "开始");//时间满足！
                    } else {
                        Log.e(TAG, "未开始");
                    }
                } else {//当前小时未到
                    Log.e(TAG, "未开始");
                }
            } else {
                Log.e(TAG, "不在开始时间范围之内");
            }
        }
    }


    /**
     * Only the GPS provider is checked. The dialog appears just when GPS is off and the context is
     * an Activity, and confirming opens the system location settings screen.
     */
    public void promptGpsSettings(final Context context) {
        LocationManager locationManager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        //判断GPS模块是否开启，如果没有则提示去开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && context instanceof Activity) {
            AlertDialogHelper.confirm(context, "请开启GPS或者位置服务", "去开启", "取消", new
                    ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * 结束记录并保存，不上传
     */
    public void stopRecording() {
        // Ends the track without uploading: the model is saved with its current status and
        // replaced by a new empty model.
        finishRecord(false);
    }

    /**
     * 在下一次定位回调时记录一个点
     */
    public void requestOnceLocation() {
        pendingOnce = true;
    }

    /**
     * 结束记录
     */
    public void finishRecord(boolean uploadRecord) {
        // With upload, replacing the model is left to the upload callback; without it, the old
        // model is saved and a new one takes its place at once.
        if (uploadRecord) {
            uploadRecord();
        } else {
            footPrint.save();
            footPrint = null;
            footPrint = new FootPringModel();
        }
    }

    public FootPringModel getFootPrint() {
        return footPrint;
    }

    /*时间接收器*/
    private boolean registered = false;

    public void registerTimeReceiver() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is broadcast once a minute, which gives checkSchedule its per-minute
        // rhythm; a timezone change triggers an extra check.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registered = true;
        BaseApplication.getInstance().registerReceiver(timeTickReceiver, filter, null, null);
    }

    /**
     * 时间改变接收器
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ticks always pass true, so ends driven by the schedule upload the track instead of
            // only saving it.
            checkSchedule(true, context);
        }
    };

    /**
     * 上传足迹，如果成功，记录结束
     */
    public void uploadRecord() {
        // The callback acts on the model that was uploaded. On failure
        // nothing changes, so the saved model can be uploaded again.
        final FootPringModel uploaded = footPrint;
        FootPrintApi.saveFootPrint(uploaded, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int id) {
                if (code == 0) {
                    uploaded.setStatus(2);
                    // Deleted locally only after the server accepts the upload (code 0).
                    uploaded.delete();
                    // If the recorder has already moved to another model, the listener is not told
                    // and the current model is left untouched.
                    if (footPrint == uploaded) {
                        if (listener != null) {
                            listener.onRecordEnd();
                        }
                        footPrint = null;
                        footPrint = new FootPringModel();
                    }
                    Log.e(TAG, "保存成功");
                } else {
                    Log.e(TAG, "保存失败");
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.e(TAG, "address:" + amapLocation.toString());
        // Mock offsets are applied before the error check, so they shift the coordinates that are
        // stored and also those passed to the listener.
        if (FootPrintSettings.getInstance().isMockLocation()) {
            applyMockOffset(amapLocation);
        }
        // A fix with a nonzero error code is dropped: no point is stored and the listener is not
        // called.
        if (amapLocation.getErrorCode() == 0) {
            if (footPrint.isNeedRecord() || pendingOnce) {
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (footPrint.getStatus() == 1) {
                    //POI名为纯数字时改用街道名
                    String pointName;
                    // For example, a POI name of "123" is replaced by the street name; if the
                    // chosen name is empty, the fixed unknown-place label is stored instead.
                    if (TextUtils.isDigitsOnly(amapLocation.getPoiName())) {
                        pointName = amapLocation.getStreet();
                    } else {
                        pointName = amapLocation.getPoiName();
                    }
                    // The county argument is the ad code followed by six zeros, e.g. "430100"
                    // becomes "430100000000"; the detail address joins province, city and
                    // district.
                    addPoint(latLng,
                            TextUtils.isEmpty(pointName) ? "未知地点" : pointName,
                            amapLocation.getAdCode() + "000000", amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());

                }
                // Cleared even when status is not 1, so a one-off request made while idle is used
                // up without adding a point.
                pendingOnce = false;
            }
            if (listener != null) {
                listener.onLocationChanged(amapLocation);
            }
        }
    }

    public void saveIfRecording() {
        // Only status 0 skips the write; both a recording model (1) and an ended model (2) are
        // saved.
        if (footPrint.getStatus() == 0) {
            return;
        }
        footPrint.save();
    }

    /**
     * 设置一个记录器的监听器，需要手动清空
     */
    public void setListener(RecordListener listener) {
        // There is a single listener slot, so setting a new listener replaces the previous one.
        this.listener = listener;
    }

    /**
     * 重新开始定位
     */
    public void restartLocation() {
        // Stopping first lets this be called whether or not the client is already running.
        locationClient.stopLocation();
        locationClient.startLocation();

    }

    /**
     * 模拟定位，每次定位产生一定的偏移量
     */
    public void applyMockOffset(final AMapLocation location) {
        // nextInt(10) yields 0 to 9: values 0–3 shift latitude, 4–6 shift longitude, and 7–9 shift
        // both by the current offset. The offset then grows by 0.04, e.g. 0.0002, then 0.0402,
        // then 0.0802 degrees.
        int random = new Random().nextInt(10);
        if (random <= 3) {
            location.setLatitude(location.getLatitude() + mockOffset);
        } else if (random <= 6) {
            location.setLongitude(location.getLongitude() + mockOffset);
        } else {
            location.setLatitude(location.getLatitude() + mockOffset);
            location.setLongitude(location.getLongitude() + mockOffset);
        }
        this.mockOffset += 0.04;
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        this.listener = null;
    }

    public void unregisterTimeReceiver() {
        // Does nothing unless the receiver is registered, so repeated calls never reach
        // unregisterReceiver twice.
        if (registered) {
            BaseApplication.getInstance().unregisterReceiver(timeTickReceiver);
            registered = false;
        }
    }

    /**
     * 更新定位时间间隔（利用此方法之前，先对settings做修改）
     */
    public void updateInterval() {
        // The stored frequency defaults to 600,000 ms, and mock mode forces 5,000 ms. The client
        // is stopped, reconfigured and started, so this call also starts location if it was idle.
        long interval = FootPrintSettings.getInstance().getFrequency();
        if (FootPrintSettings.getInstance().isMockLocation()) {
            interval = 5000;
        }
        locationClient.stopLocation();
        locationOption.setInterval(interval);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 足迹的记录器监听
     */
    public interface RecordListener {
        /**
         * onLocationChanged receives every successful fix, recording or not. onRecordEnd follows a
         * scheduled end or an accepted upload of the current model, and recordStart follows a
         * scheduled start.
         */
        void onLocationChanged(AMapLocation location);

        void onRecordEnd();

        void recordStart();
    }
}
