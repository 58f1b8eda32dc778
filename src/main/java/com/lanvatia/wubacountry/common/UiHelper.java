package com.lanvatia.wubacountry.common;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Toasts and screens of the online application (在线申请). Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class UiHelper {

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * The family members of the application (家庭成员).
     */
    public static void openFamilyInfo(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.yicun.view.activity.FamilyActivity"));
    }

    /**
     * Picks up to max images; the pick comes back under requestCode.
     */
    public static void openImageSelector(Activity activity, int max, ArrayList<String> selected, int requestCode) {
        AppRouter.openImagePicker(activity, max, requestCode);
    }
}
