package com.lanvatia.commlib.footprint;

/**
 * Opens the question-and-answer screens and the screens reached from menus, banners and links. Screens are named by class name through
 * AppRouter.intent / AppRouter.start; each part adds its methods in its own section below.
 */
public class QuestionRouter {
    // ---- P02 ----
    // ---- /P02 ----

    // ---- P03 ----
    // ---- /P03 ----

    // ---- P04 ----
    // ---- /P04 ----

    // ---- P05 ----
    /**
     * Publish a video (视频发布).
     */
    public static void openVideoPublish(android.app.Activity activity, String id) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutVideoActivity").putExtra("id", id));
    }

    /**
     * Ask a question (/question/put).
     */
    public static void openQuestionPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity").putExtra("title", title));
    }

    /**
     * Offer a service (找服务).
     */
    public static void openJiudaiPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindJiuDaiActivity").putExtra("title", title));
    }

    /**
     * Offer farm machinery (找农机).
     */
    public static void openFarmMachinePublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.FindFarmRobotActivity").putExtra("title", title));
    }

    /**
     * Ask for help (寄人情): the gift ledger's entry screen.
     */
    public static void openHelpSeekingPublish(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.PutAccountingActivity").putExtra("title", title));
    }

    /**
     * The user's help requests, as the site's record page.
     */
    public static void openHelpSeekingRecord(android.app.Activity activity, String title) {
        com.lanvatia.nflib.common.AppRouter.openPublishRecord("jirenqing", com.lanvatia.nflib.api2.UserSession.getUserId(), title);
    }
    // ---- /P05 ----

    // ---- P06 ----
    // ---- /P06 ----

    // ---- P07 ----
    // ---- /P07 ----

    // ---- P08 ----
    // ---- /P08 ----

    // ---- P09 ----
    // ---- /P09 ----

    // ---- P10 ----
    // ---- /P10 ----

    // ---- P11 ----
    // ---- /P11 ----

    // ---- P12 ----
    // ---- /P12 ----

    // ---- P13 ----
    private static final String QUESTION = "com.lanvatia.commlib.question.view.activity.";

    private static void open(android.app.Activity activity, android.content.Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            com.lanvatia.nflib.common.AppRouter.start(intent);
        }
    }

    private static android.content.Intent intent(String screen) {
        return com.lanvatia.nflib.common.AppRouter.intent(QUESTION + screen);
    }

    /**
     * One answer (/question/answerdetail).
     */
    public static void openAnswerDetail(android.app.Activity activity, String answerId) {
        com.lanvatia.nflib.common.AppRouter.start(intent("AnswerDetailsActivity").putExtra("answerId", answerId));
    }

    /**
     * A question with its answers (/question/detail).
     */
    public static void openQuestionDetail(android.app.Activity activity, String questionId) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionDetailsActivity").putExtra("questionId", questionId));
    }

    /**
     * 我要答题: the questions waiting for answers (/question/ranklist).
     */
    public static void openAnswerQuestion(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionListRankActivity"));
    }

    /**
     * Answer the question given; the screen reports RESULT_OK once answered.
     */
    public static void openAnswerQuestion(android.app.Activity activity, String questionId, String title) {
        open(activity, intent("PutXiangZhiAnswerActivity").putExtra("fid", questionId).putExtra("replyTitle", title), 1);
    }

    public static void goAnswer(android.app.Activity activity, String questionId, String title) {
        openAnswerQuestion(activity, questionId, title);
    }

    /**
     * 热门榜 (/question/hot).
     */
    public static void openHotRank(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("HotQeustionActivity"));
    }

    public static void openQuestionSearch(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("SearchActivity"));
    }

    /**
     * 我的问答 on its tab: 0 answers, 1 questions, 2 collections.
     */
    public static void openMyQuestionNotes(android.app.Activity activity, int tab) {
        com.lanvatia.nflib.common.AppRouter.start(intent("MyQuestionActivity").putExtra("tab", tab));
    }

    /**
     * All answers (/question/answerlist) of a category (empty code: all).
     */
    public static void openAnswerList(android.app.Activity activity, String classifyName, String classifyCode) {
        com.lanvatia.nflib.common.AppRouter.start(intent("AnswertListRankActivity").putExtra("classifyname", classifyName)
                .putExtra("classifycode", classifyCode));
    }

    /**
     * Ask a question (/question/put).
     */
    public static void openAskQuestion(android.app.Activity activity) {
        com.lanvatia.nflib.common.AppRouter.start(intent("PutXiangZhiQuestionActivity"));
    }

    public static void goAsk(android.app.Activity activity) {
        openAskQuestion(activity);
    }

    public static void toAskQuestion(android.app.Activity activity) {
        openAskQuestion(activity);
    }

    public static void openPraiseList(android.app.Activity activity, String id) {
        com.lanvatia.nflib.common.AppRouter.start(intent("PraiseListActivity").putExtra("id", id));
    }

    /**
     * Write a comment on a post of the theme given.
     */
    public static void openComment(android.app.Activity activity, String id, String themeAlias) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.CommentPopupIndexActivity")
                .putExtra("articleId", id).putExtra("themealias", themeAlias));
    }

    /**
     * A one-line input (a link): the text comes back as "content" with the request code given.
     */
    public static void openUrlInput(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt,
            boolean auto, String rule) {
        open(activity, com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.common.view.activity.InputActivity")
                .putExtra("title", title).putExtra("hint", hint).putExtra("btnTxt", btnTxt).putExtra("auto", auto)
                .putExtra("rules", new String[]{rule}), requestCode);
    }

    public static void showInputDialog(android.app.Activity activity, int requestCode, String title, String hint, String btnTxt,
            boolean auto, String rule) {
        openUrlInput(activity, requestCode, title, hint, btnTxt, auto, rule);
    }

    /**
     * 发布成功: invite others to answer the question just asked, or share it.
     */
    public static void shareQuestion(android.app.Activity activity, String id, String title, String content, String imageUrl) {
        com.lanvatia.nflib.common.AppRouter.start(intent("QuestionInviteActivity").putExtra("id", id).putExtra("title", title)
                .putExtra("content", content).putExtra("imageUrl", imageUrl));
    }

    /**
     * Keeps the question answered in the user's history (足迹) of answered questions.
     */
    public static void addFootprint(android.app.Activity activity, String questionId) {
        CacheHistoryManager.getInstance().saveRecord(questionId, 2);
    }
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
