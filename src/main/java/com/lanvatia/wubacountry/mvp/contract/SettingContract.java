package com.lanvatia.wubacountry.mvp.contract;

import android.app.Activity;
import android.content.Context;

/**
 * 设置: the presenter of SettingActivity (the screen's side is LocationContract.LocationViewContract).
 */
public interface SettingContract {

    interface Presenter {
        void start();

        void onDestroy();

        void setMessageOpen(boolean isOpen);

        void loadMsgOpen();

        void setDataSaving(boolean isOpen);

        void loadDataSaving();

        void loadCacheSize();

        void clearCache();

        void clearCacheFiles(Context context);

        void loadVersion(Context context);

        void checkUpdate(Activity activity);
    }
}
