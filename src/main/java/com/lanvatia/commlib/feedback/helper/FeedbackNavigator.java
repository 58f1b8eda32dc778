package com.lanvatia.commlib.feedback.helper;

import android.content.Context;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the feedback page (H5) for a kind of feedback.
 */
public class FeedbackNavigator {

    public static void openFeedback(Context context, String type) {
        AppRouter.openYicunUrl(ApiUrls.h5BaseUrl + "pages/feedback/index.html?type=" + type, "用户反馈");
    }
}
