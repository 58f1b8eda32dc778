package com.lanvatia.commlib.activityzone.navigator;

import android.content.Context;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.MechanismBean;

/**
 * Opens the activity zone's screens; the user manages the zone through the mechanism of the
 * operating activities (运营活动).
 */
public class ActivityNavigator {

    /**
     * The user's mechanism managing the activity zone, or null.
     */
    public static MechanismBean getManagerInfo() {
        for (MechanismBean mechanism : UserSession.getMechanismList()) {
            if ("yunyinghuodong".equals(mechanism.getGroupcode())) {
                return mechanism;
            }
        }
        return null;
    }

    /**
     * 活动专区管理
     */
    public static void openActivityManage(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.zone.view.activity.ActivityZoneAdminActivity"));
    }

    public static void openWebPage(Context context, String url, String title) {
        AppRouter.openWebPage(url, title);
    }

    /**
     * 选择人员: the villagers picked come back as "tempSelect".
     */
    public static void openMemberSelect(android.app.Activity activity, int requestCode, com.lanvatia.commlib.zone.model.VillageFriend selected) {
        activity.startActivityForResult(AppRouter.intent("com.lanvatia.commlib.zone.view.activity.ChooseCunMinActivity").putExtra("temp", selected), requestCode);
    }
}
