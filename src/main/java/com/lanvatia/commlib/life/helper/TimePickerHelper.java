package com.lanvatia.commlib.life.helper;

import android.app.Activity;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the local-business screens (shop publishing). Screens are named by class name through
 * AppRouter.intent / AppRouter.start.
 */
public class TimePickerHelper {

    /**
     * Publish a nearby business (周边商家).
     */
    public static void openShopPublish(Activity activity, String id, String title) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity").putExtra("id", id).putExtra("title", title));
    }

    /**
     * Report a post (举报) of the given kind (source).
     */
    public static void openReport(Activity activity, String type, String infoId, String source) {
        AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.ToReportActivity").putExtra("type", type).putExtra("infoId", infoId).putExtra("source", source));
    }

    /**
     * The phone's dialer with the number filled in.
     */
    public static void dial(android.content.Context context, String mobile) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + mobile)));
    }

    /**
     * Publish to the life station (生活驿站), a new post when id is empty.
     */
    public static void startPublish(Activity activity, String id) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity").putExtra("id", id));
    }

    /**
     * Fill in a place of a life-service category (an existing one by its id), as the yellow pages
     * publish it.
     */
    public static void openPicker(Activity activity, String id, String from, String categoryId, String categoryName) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.ConvenientYelloPagePutActivity")
                .putExtra("id", id).putExtra("from", from).putExtra("categories", categoryId).putExtra("categoriesName", categoryName));
    }

    /**
     * Opening hours of a business (营业时间); "timeStr" comes back with request code 103.
     */
    public static void openTimePicker(Activity activity) {
        AppRouter.startForResult(activity, AppRouter.intent("com.lanvatia.wubacountry.yellowpage.view.activity.BsTimeActivity"), 103);
    }

    public static void showTimePicker(Activity activity) {
        openTimePicker(activity);
    }

    /**
     * The promotion posters of a kind (促销海报) for a business (serviceid).
     */
    public static void open(Activity activity, String serviceId, String code) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaiBaoListActivity")
                .putExtra("serviceid", serviceId).putExtra("column", code));
    }
}
