package com.lanvatia.commlib.question;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.commlib.question.view.activity.PraiseListActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiAnswerActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity;
import com.lanvatia.commlib.question.view.activity.QuestionDetailsActivity;
import com.lanvatia.commlib.question.view.activity.QuestionInviteActivity;
import com.lanvatia.commlib.question.view.activity.QuestionListRankActivity;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A question asked (问答 tab → 提问) shows in the list of questions to answer (问答 tab → 回答) and in its detail; an answer
 * to it shows under it and is counted in the list, and a like raises its like count from 0; a like lists the user among the
 * answer's likes. The ask form refuses an empty question.
 */
@RunWith(StandIn.class)
public class QuestionAskAnswerTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    private static PutXiangZhiQuestionActivity openAsk() throws Exception {
        login();
        tapQaButton(R.id.menu_put);
        return started(PutXiangZhiQuestionActivity.class);
    }

    /** The main screen's 问答 tab, its floating button of that menu (menu_put 提问, menu_answer 回答) tapped. */
    private static void tapQaButton(int menu) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(3).performClick();
        FloatingActionMenu button = main.fragments.get(3).getView().findViewById(menu);
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i) instanceof FloatingActionButton) button.getChildAt(i).performClick();
        }
    }

    @Test
    public void askedQuestionIsListedAndAnswered() throws Exception {
        PutXiangZhiQuestionActivity ask = openAsk();
        ((TipsEditText) ask.findViewById(R.id.edit_title)).setText("稻田里的福寿螺怎么除？");
        click(ask, R.id.txt_header_right);
        waitFor(ask::isFinishing);
        assertTrue(ask.isFinishing());
        started(QuestionInviteActivity.class);

        tapQaButton(R.id.menu_answer);
        QuestionListRankActivity list = started(QuestionListRankActivity.class);
        waitFor(() -> shows(list, "稻田里的福寿螺怎么除？"));
        assertTrue(shows(list, "稻田里的福寿螺怎么除？"));

        TextView row = findText(list, "稻田里的福寿螺怎么除？");
        ((android.view.View) row.getParent()).performClick();
        QuestionDetailsActivity detail = started(QuestionDetailsActivity.class);
        waitFor(() -> shows(detail, "稻田里的福寿螺怎么除？"));
        assertTrue(shows(detail, "0个回答"));

        waitFor(() -> detail.findViewById(R.id.btn_toAnswser).isShown());
        click(detail, R.id.btn_toAnswser);
        PutXiangZhiAnswerActivity answer = started(PutXiangZhiAnswerActivity.class);
        ((TipsEditText) answer.findViewById(R.id.edit_content)).setText("撒茶籽饼，再人工捡螺卵");
        click(answer, R.id.btn_save);
        waitFor(answer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());

        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> shows(detail, "撒茶籽饼，再人工捡螺卵"));
        assertTrue(shows(detail, "撒茶籽饼，再人工捡螺卵"));
        // the questions to answer count it
        tapQaButton(R.id.menu_answer);
        QuestionListRankActivity again = started(QuestionListRankActivity.class);
        waitFor(() -> findText(again, "稻田里的福寿螺怎么除？") != null);
        assertTrue(QaScreens.texts((android.view.View) findText(again, "稻田里的福寿螺怎么除？").getParent()).contains("1个回答"));

        // the new answer's likes start at 0: a like makes them 1
        android.view.View answerRow = findText(detail, "撒茶籽饼，再人工捡螺卵");
        while (!answerRow.hasOnClickListeners()) {
            answerRow = (android.view.View) answerRow.getParent();
        }
        answerRow.performClick();
        AnswerDetailsActivity answered = started(AnswerDetailsActivity.class);
        waitFor(() -> shows(answered, "撒茶籽饼，再人工捡螺卵"));
        click(answered, R.id.ll_praise);
        waitFor(() -> shows(answered, "1点赞"));
        assertTrue(shows(answered, "1点赞"));
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        PutXiangZhiQuestionActivity ask = openAsk();
        click(ask, R.id.txt_header_right);
        assertEquals("问题不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void likeRaisesTheCountAndListsTheUser() throws Exception {
        login();
        QuestionRouter.openAnswerDetail(null, "a1");
        AnswerDetailsActivity detail = started(AnswerDetailsActivity.class);
        waitFor(() -> shows(detail, "多半是缺氮"));
        click(detail, R.id.ll_praise);
        waitFor(() -> shows(detail, "3点赞"));
        assertTrue(shows(detail, "3点赞"));
        assertEquals("已点赞", ((TextView) detail.findViewById(R.id.text_praise)).getText().toString());

        click(detail, R.id.rl_praise);
        PraiseListActivity likes = started(PraiseListActivity.class);
        waitFor(() -> shows(likes, "测试用户"));
        assertTrue(shows(likes, "测试用户"));
    }

    private static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
