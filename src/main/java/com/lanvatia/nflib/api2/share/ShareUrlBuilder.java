package com.lanvatia.nflib.api2.share;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the app's web pages that a shared link opens.
 */
public class ShareUrlBuilder {

    public static String build(String id) {
        return ApiUrls.h5BaseUrl + "pages/share/index.html?id=" + id;
    }

    public static String buildQuestionUrl(String questionId) {
        return ApiUrls.h5BaseUrl + "pages/question/detail.html?id=" + questionId;
    }

    public static String buildAnswerUrl(String answerId) {
        return ApiUrls.h5BaseUrl + "pages/question/answer.html?id=" + answerId;
    }
}
