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

    private AsyncTask task;

    public SettingPresenterImpl(@NonNull SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setMessageOpen(boolean isOpen) {
        // The preference and the push alias always change together, so turning messages off also
        // removes the alias.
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
            // Data saving counts as on when the preference was never set.
            if (PreferenceHelper.getInstance().getBooleanPref("save_liuliang", true)) {
                activity.setDataSavingChecked(true);
            } else {
                activity.setDataSavingChecked(false);
            }
        }
    }

    @Override
    public void clearCache() {
        CacheCleaner.clear();
        // The size is recomputed after clearing so the view shows the new value.
        loadCacheSize();
    }

    @Override
    public void loadCacheSize() {
        // Each call replaces task, so onDestroy cancels only the most recent calculation.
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
                if (activity != null)
                    activity.showCacheSize((String) o);
            }
        };
        task.execute();
    }

    @Override
    public void loadMsgOpen() {
        if (activity != null) {
            // Messages count as on when the preference was never set.
            if (PreferenceHelper.getInstance().getBooleanPref("msg_open", true)) {
                activity.setMsgOpenChecked(true);
            } else {
                activity.setMsgOpenChecked(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cleared before cancelling so that callbacks arriving after destroy see null and skip the
        // view. cancel(true) may interrupt the size calculation, and a cancelled AsyncTask does
        // not run onPostExecute.
        activity = null;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void clearCacheFiles(Context context) {
        CacheManager.getInstance().clearFiles(context, true);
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
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            activity.showVersion("当前版本v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
