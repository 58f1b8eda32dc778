package com.lanvatia.commlib.question;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.login;
import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.commlib.question.view.activity.MyQuestionActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiAnswerActivity;
import com.lanvatia.commlib.question.view.activity.PutXiangZhiQuestionActivity;
import com.lanvatia.commlib.question.view.fragment.UserAnswerFragment;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的问答 lists the questions the user asked and the answers the user gave; an answer the
 * user collects is marked collected and listed under 收藏.
 */
@RunWith(StandIn.class)
public class MyQuestionsTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void myQuestionsAndAnswersAreListed() throws Exception {
        login();
        QuestionRouter.openAskQuestion(null);
        PutXiangZhiQuestionActivity ask = started(PutXiangZhiQuestionActivity.class);
        ((TipsEditText) ask.findViewById(R.id.edit_title)).setText("油菜什么时候施苔肥？");
        click(ask, R.id.txt_header_right);
        waitFor(ask::isFinishing);

        QuestionRouter.openAnswerQuestion(null, "q1", "水稻叶子发黄怎么办？");
        PutXiangZhiAnswerActivity answer = started(PutXiangZhiAnswerActivity.class);
        ((TipsEditText) answer.findViewById(R.id.edit_content)).setText("看看是不是稻瘟病");
        click(answer, R.id.btn_save);
        waitFor(answer::isFinishing);

        QuestionRouter.openMyQuestionNotes(null, 1);
        MyQuestionActivity mine = started(MyQuestionActivity.class);
        waitFor(() -> shows(mine, "油菜什么时候施苔肥？") && shows(mine, "看看是不是稻瘟病"));
        assertTrue(shows(mine, "油菜什么时候施苔肥？"));
        assertTrue(shows(mine, "看看是不是稻瘟病"));
        for (androidx.fragment.app.Fragment tab : mine.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UserAnswerFragment) assertTrue(!QaScreens.texts(tab.getView()).contains("多半是缺氮，追施尿素即可"));
        }
    }

    @Test
    public void collectedAnswerIsMarked() throws Exception {
        login();
        QuestionRouter.openAnswerDetail(null, "a1");
        AnswerDetailsActivity detail = started(AnswerDetailsActivity.class);
        waitFor(() -> shows(detail, "多半是缺氮"));
        click(detail, R.id.text_collection_text);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.text_collection_text)).getText().toString());

        QuestionRouter.openMyQuestionNotes(null, 2);
        MyQuestionActivity mine = started(MyQuestionActivity.class);
        waitFor(() -> shows(mine, "多半是缺氮，追施尿素即可"));
        assertTrue(shows(mine, "多半是缺氮，追施尿素即可"));
        assertTrue(shows(mine, "水稻叶子发黄怎么办？"));

        // tapped again a while later (the fast-tap guard forgets the earlier taps), the answer is no
        // longer collected nor listed
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lanvatia.nflib.utils.ClickUtils.class, "lastClickTime", 0L);
        click(detail, R.id.text_collection_text);
        waitFor(() -> !"已收藏".equals(((TextView) detail.findViewById(R.id.text_collection_text)).getText().toString()));
        QuestionRouter.openMyQuestionNotes(null, 2);
        MyQuestionActivity again = started(MyQuestionActivity.class);
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(shows(again, "多半是缺氮，追施尿素即可"));
    }
}
