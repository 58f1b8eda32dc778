package com.lanvatia.wubacountry.messaging;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.wubacountry.chat.utils.DeviceInfo;
import com.lanvatia.wubacountry.chat.utils.IMLog;
import com.lanvatia.wubacountry.chat.utils.IMSdkHelper;
import com.lanvatia.wubacountry.chat.model.UserInfoModel;
import com.lanvatia.wubacountry.yicun.view.activity.StartAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton for IM SDK setup, foreground tracking and logout.
 */
public class IMManager {
    private final static String TAG = "c";
    // IM SDKAppID
    private static final int SDK_APP_ID = 0;
    public static IMManager instance;
    private ForegroundWatcher foregroundWatcher;
    public static IMManager getInstance(){
        if (instance==null){
            instance = new IMManager();
        }
        return instance;
    }
    /**
     * Build info is sent through the experimental API before the SDK is initialized. init still
     * runs if building the JSON fails.
     */
    public void reportBuildInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("buildBrand", DeviceInfo.getBrand());
            jsonObject.put("buildManufacturer", DeviceInfo.getManufacturer());
            jsonObject.put("buildModel", DeviceInfo.getModel());
            jsonObject.put("buildVersionRelease", DeviceInfo.getVersionRelease());
            jsonObject.put("buildVersionSDKInt", DeviceInfo.getSdkInt());
            V2TIMManager.getInstance().callExperimentalAPI("setBuildInfo", jsonObject.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    IMLog.i(TAG, "setBuildInfo success");
                }

                @Override
                public void onError(int code, String desc) {
                    IMLog.i(TAG, "setBuildInfo code:" + code + " desc:" + ErrorMessageConverter.convertIMError(code, desc));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSdkHelper.init(BaseApplication.getInstance(),SDK_APP_ID,null,null);
    }

    /**
     * Counts started activities to detect the app moving between foreground and background.
     */
    class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

        private int startedCount = 0;
        private boolean changingConfig; // if change configuration don't dispatch app changed event

        private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            }
        };

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            IMLog.i(TAG, "onActivityCreated bundle: " + savedInstanceState);
            if (savedInstanceState != null) {
                Intent intent = new Intent(activity, StartAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Only the 0→1 transition counts as foreground. A restart caused by a configuration
            // change is skipped. For a rotation: stop takes the count to 0 and sets
            // changingConfig, then start takes it to 1 without calling doForeground.
            if (startedCount == 1 && !changingConfig) {
                IMLog.i(TAG, "application enter foreground");
                // 通知离线推送应用回到前台
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        IMLog.i(TAG, "doForeground success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        IMLog.e(TAG, "doForeground err = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
                // The conversation listener is attached only while in background.
                V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
            }
            // Cleared after every start, so the flag only suppresses the first start after a
            // configuration-change stop.
            changingConfig = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Background is reported with the current unread count. If reading the count fails,
            // doBackground is not called.
            if (startedCount == 0 && !activity.isChangingConfigurations()) {
                IMLog.i(TAG, "application enter background");
                V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        // Counts above the int range are truncated.
                        int unreadCount = aLong.intValue();
                        V2TIMManager.getOfflinePushManager().doBackground(unreadCount, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                IMLog.i(TAG, "doBackground success");
                            }

                            @Override
                            public void onError(int code, String desc) {
                                IMLog.e(TAG, "doBackground err = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                V2TIMManager.getConversationManager().addConversationListener(conversationListener);
            }
            // Recorded at stop, so the next onActivityStarted can tell a recreation from a real
            // return to the app.
            changingConfig = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Tracks the app going to and from the background for offline push; once per process.
     */
    public void start() {
        if (foregroundWatcher == null) {
            foregroundWatcher = new ForegroundWatcher();
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(foregroundWatcher);
        }
    }

    public void logout(){
        // The SDK logout runs on its own thread. The local profile below is reset right away,
        // without waiting for the logout callback.
        Thread logoutThread = new Thread(() -> IMSdkHelper.logout(new LogoutCallback(IMManager.this)));
        logoutThread.setName("Logout-Thread");
        logoutThread.start();
        UserInfoModel.getInstance().setMobile("");
        UserInfoModel.getInstance().setVerified(false);
    }

}
