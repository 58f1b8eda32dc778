package com.lanvatia.commlib.question.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答的接口: questions, answers, the experts of a category, asking, answering and adopting.
 */
public class DarenApi extends HttpHelper {

    private static String url(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * Questions of an area, newest first or by orderField, of one category and of one user when given.
     */
    public static void getQuestionPage(String areacode, String page, String pageSize, String orderField, String classifyCode,
            String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("orderfield", orderField);
        params.put("classifycode", classifyCode);
        params.put("userid", userId);
        getWithToken(url("question/list"), params, callback);
    }

    public static void getQuestionsByType(String areacode, String page, String pageSize, String orderField, String classifyCode,
            StringCallback callback) {
        getQuestionPage(areacode, page, pageSize, orderField, classifyCode, "", callback);
    }

    public static void getQuestionDetail(String questionId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", questionId);
        getWithToken(url("question/detail"), params, callback);
    }

    /**
     * The answers of one question (data.answerList), filtered by keyword.
     */
    public static void getAnswerList(String questionId, String keyword, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("questionid", questionId);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(url("question/answer/list"), params, callback);
    }

    /**
     * Answers of an area, by page, of one category and in the order asked for.
     */
    public static void getAnswersByType(String areacode, String page, String pageSize, String classifyCode, String orderField,
            StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("classifycode", classifyCode);
        params.put("orderfield", orderField);
        getWithToken(url("question/answer/page"), params, callback);
    }

    /**
     * Recommended answers of an area, by cursor: lastId "0" for the first page.
     */
    public static void getUserAnswers(String areacode, String lastId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        getWithToken(url("question/answer/recommend"), params, callback);
    }

    /**
     * The answers of one user, by cursor.
     */
    public static void getAnswerPage(String areacode, String lastId, String userId, StringCallback callback) {
        getAnswerPage(areacode, lastId, userId, "", "", callback);
    }

    /**
     * The answers of one user, by cursor, of one category and in the order asked for when given.
     */
    public static void getAnswerPage(String areacode, String lastId, String userId, String classifyCode, String orderField,
            StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        params.put("userid", userId);
        params.put("classifycode", classifyCode);
        params.put("orderfield", orderField);
        getWithToken(url("question/answer/user"), params, callback);
    }

    public static void getAnswerDetail(String answerId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", answerId);
        getWithToken(url("question/answer/detail"), params, callback);
    }

    /**
     * The ids of all answers of a question, in order.
     */
    public static void getAnswerIds(String questionId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("questionid", questionId);
        getWithToken(url("question/answer/ids"), params, callback);
    }

    /**
     * The users who answered most in a category.
     */
    public static void getDarenRank(String classifyCode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("classifycode", classifyCode);
        getWithToken(url("question/daren/list"), params, callback);
    }

    /**
     * Asks (or, with an id, edits) a question; type 1 images, 2 a video, 3 a link.
     */
    public static void publishQuestion(String title, String content, String classifyCode, String classifyId, String areacode,
            List<String> images, String score, String id, String type, String url, String urlImg, String x, String y,
            String address, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("content", content);
        params.put("classifycode", classifyCode);
        params.put("classifyid", classifyId);
        params.put("areacode", areacode);
        params.put("attachid", images);
        params.put("score", score);
        params.put("id", id);
        params.put("type", type);
        params.put("url", url);
        params.put("thumbnail", urlImg);
        params.put("x", x);
        params.put("y", y);
        params.put("address", address);
        postJson(url("question/save"), signJson(params), callback);
    }

    /**
     * Answers a question with text, images (or a video) or a link.
     */
    public static void postAnswer(String questionId, String text, List<String> images, List<String> videos, String type,
            String areacode, String urlTitle, String url, String urlImg, String shareUrl, StringCallback callback) {
        JSONObject content = new JSONObject();
        content.put("imgs", images);
        content.put("videos", videos);
        JSONObject params = new JSONObject();
        params.put("questionid", questionId);
        params.put("textField", text);
        params.put("content", content);
        params.put("type", type);
        params.put("areacode", areacode);
        params.put("title", urlTitle);
        params.put("url", url);
        params.put("thumbnail", urlImg);
        params.put("shareurl", shareUrl);
        postJson(url("question/answer/save"), signJson(params), callback);
    }

    /**
     * The asker adopts an answer and pays it the reward.
     */
    public static void adoptAnswer(String creator, String payMoney, String answerId, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", creator);
        params.put("paymoney", payMoney);
        params.put("answerid", answerId);
        postJson(url("question/answer/adopt"), signJson(params), callback);
    }
}
