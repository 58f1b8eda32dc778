package com.lanvatia.commlib.dowork.navigation;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;

/**
 * Opens the online-affairs (办事) screens. Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class DoworkNavigator {

    /**
     * The materials of an affair (填写办事资料), after the applicant's details were filled in.
     */
    public static void openWorkConfirm(Activity activity, String id, String name, PutWorkBean bean, String addressCode) {
        AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.dowork.view.activity.ZiliaoWorkActivity")
                .putExtra("id", id).putExtra("name", name).putExtra("bean", bean).putExtra("adrressCode", addressCode));
    }

    /**
     * The instructions of an affair (申请说明): the html given.
     */
    public static void openWorkDescription(Activity activity, String description) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.WorksCommitActivity").putExtra("url", description));
    }

    /**
     * The affairs statistics (办事统计) of an area at the given level.
     */
    public static void openStatistic(Context context, String title, String areacode, int cenji) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity")
                .putExtra("title", title).putExtra("areacode", areacode).putExtra("cenji", cenji));
    }

    /**
     * The affairs of one area (办事详情统计), with their total.
     */
    public static void openStatisticDetail(Context context, String title, String areacode, int cenji, int total) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.dowork.view.activity.DoworkStatisticDetailActivity")
                .putExtra("title", title).putExtra("areacode", areacode).putExtra("cenji", cenji).putExtra("total", total));
    }
}
