package com.lanvatia.commlib.question.api;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The counts and experts of the question home.
 */
public class QuestionApi {

    /**
     * Answers of an area, of one user and of one category when given, in the order asked for; the total counts them.
     */
    public static void getAnswerList(String areacode, String lastId, String userId, String classifyCode, String orderField,
            StringCallback callback) {
        DarenApi.getAnswerPage(areacode, lastId, userId, classifyCode, orderField, callback);
    }

    public static void getQuestionList(String areacode, String page, String pageSize, String orderField, String classifyCode,
            String userId, StringCallback callback) {
        DarenApi.getQuestionPage(areacode, page, pageSize, orderField, classifyCode, userId, callback);
    }

    public static void getDarenList(String classifyCode, StringCallback callback) {
        DarenApi.getDarenRank(classifyCode, callback);
    }
}
