/*
 * Backs the settings screen by reading and writing two preference flags, msg_open and
 * save_liuliang, and passing their state to SettingActivity. Toggling messages also sets or
 * deletes the JPush alias. The cache size is computed on a background task, and the server's app
 * version is compared with the installed one. start loads the cache size, the data-saving flag and
 * the message flag in that order. onDestroy drops the activity reference and cancels the pending
 * size task.
 */
package com.lanvatia.wubacountry.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.lanvatia.commlib.footprint.JPushHelper;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.common.manager.CacheManager;
import com.lanvatia.wubacountry.mvp.contract.SettingContract;
import com.lanvatia.wubacountry.yicun.view.activity.SettingActivity;

public class SettingPresenterImpl implements SettingContract.Presenter {

    private SettingActivity activity;

    /**
     * Holds the latest cache-size task so onDestroy can cancel it. Each loadCacheSize call
     * replaces it.
     */
    private AsyncTask task;

    public SettingPresenterImpl(@NonNull SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setMessageOpen(boolean isOpen) {
        // The preference is written before the alias call, so the stored flag changes even if the
        // push call does nothing.
        if (isOpen) {
            PreferenceHelper.getInstance().putBooleanPref("msg_open", true);
            JPushHelper.setAlias();
        } else {
            PreferenceHelper.getInstance().putBooleanPref("msg_open", false);
            JPushHelper.deleteAlias();
        }
    }

    @Override
    public void loadDataSaving() {
        if (activity != null) {
            // Data saving counts as on when the preference has never been set.
            if (PreferenceHelper.getInstance().getBooleanPref("save_liuliang", true)) {
                activity.showLocationProgress(true);
            } else {
                activity.showLocationProgress(false);
            }
        }
    }

    @Override
    public void clearCache() {
        // The size is recomputed after cleaning so the screen shows the new figure.
        CacheCleaner.cleanAppCache(activity);
        loadCacheSize();
    }

    @Override
    public void loadCacheSize() {
        // A raw AsyncTask is used: doInBackground returns a String, which onPostExecute casts
        // back. Any exception while measuring shows "0.00M".
        task = new AsyncTask() {
            @Override
            protected String doInBackground(Object[] params) {
                try {
                    return CacheCleaner.getCacheSize();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "0.00M";
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // After onDestroy, activity is null, so a task that finishes late does not touch
                // the closed screen.
                if (activity != null)
                    activity.showLocatedCity((String) o);
            }
        };
        task.execute();
    }

    @Override
    public void loadMsgOpen() {
        if (activity != null) {
            // Messages count as on when the preference has never been set, which matches the
            // default used by loadDataSaving.
            if (PreferenceHelper.getInstance().getBooleanPref("msg_open", true)) {
                activity.showPermissionHint(true);
            } else {
                activity.showPermissionHint(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        // activity is cleared before the task is cancelled, so a result that is already posting
        // still finds it null.
        activity = null;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void clearCacheFiles(Context context) {
        // This path clears through CacheManager, while clearCache uses CacheCleaner and then
        // refreshes the shown size.
        CacheManager.getInstance().clear();
    }

    @Override
    public void start() {
        loadCacheSize();
        loadDataSaving();
        loadMsgOpen();
    }

    @Override
    public void setDataSaving(boolean isOpen) {
        if (isOpen) {
            PreferenceHelper.getInstance().putBooleanPref("save_liuliang", true);
        } else {
            PreferenceHelper.getInstance().putBooleanPref("save_liuliang", false);
        }
    }

    /**
     * 显示当前版本号
     */
    @Override
    public void loadVersion(Context context) {
        try {
            // Shows the installed versionName after the prefix 当前版本v. If the package name cannot
            // be found, the error is printed and nothing is shown.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            activity.showLocationError("当前版本v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新: the version the server offers (data.version, data.url); a newer one is downloaded
     * in the browser.
     */
    @Override
    public void checkUpdate(final android.app.Activity activity) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("platform", "android");
        com.lanvatia.nflib.base.HttpHelper.getWithToken(com.lanvatia.nflib.api2.ApiUrls.apiBaseUrl + "app/version.html", params, new com.lanvatia.nflib.api2.NetCallback() {
            @Override
            public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int id) {
                // This is a string equality check, so any server version that differs from
                // AppVersion.getVersion, whether higher or lower, opens the returned url. An error
                // code, null data or a missing version all show the up-to-date toast.
                if (code != 0 || data == null || data.getString("version") == null
                        || data.getString("version").equals(com.lanvatia.nflib.base.AppVersion.getVersion())) {
                    com.lanvatia.nflib.utils.ToastUtils.show("已是最新版本");
                } else {
                    com.lanvatia.wubacountry.app.AppApplication.openBrowser(activity, data.getString("url"));
                }
            }
        });
    }
}
