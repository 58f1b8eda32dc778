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
    /**
     * A rule text (e.g. of the activity index) in a dialog with its title.
     */
    public static void showRuleDialog(android.content.Context context, String content, String title) {
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("知道了", null).show();
    }

    /**
     * The questions and answers (/question/main).
     */
    public static void openQuestion(android.content.Context context) {
        com.lanvatia.nflib.common.AppRouter.start(com.lanvatia.nflib.common.AppRouter.intent("com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity"));
    }
    // ---- /P04 ----

    // ---- P05 ----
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
    // ---- /P13 ----

    // ---- P14 ----
    // ---- /P14 ----

    // ---- P15 ----
    // ---- /P15 ----
}
