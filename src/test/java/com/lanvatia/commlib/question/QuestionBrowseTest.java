package com.lanvatia.commlib.question;

import static com.lanvatia.commlib.question.QaScreens.shows;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.view.activity.AnswerDetailsActivity;
import com.lanvatia.commlib.question.view.activity.FarmWorkOnlineActivity;
import com.lanvatia.commlib.question.view.activity.SearchActivity;
import com.lanvatia.commlib.user.view.activity.PersonalHomeActivity;

import com.lanvatia.commlib.question.view.activity.XiangZhiMainNewActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


/**
 * The 问答 home shows the questions and answers the server holds, a category's tab those of
 * its questions; a search lists the questions and users that hold the keyword, under its hot words;
 * 农事在线 (services tab) lists the latest answers of its category, each opening its detail, whose
 * author's home page shows them and chats with them.
 */
@RunWith(StandIn.class)
public class QuestionBrowseTest {

    @After
    public void logout() throws Exception {
        QaScreens.logout();
    }

    @Test
    public void homeShowsHotQuestionAndAnswers() throws Exception {
        waitFor(() -> !StringUtils.isEmpty(UserSession.getToken()));
        Activity activity = Robolectric.buildActivity(XiangZhiMainNewActivity.class).setup().get();
        waitFor(() -> shows(activity, "多半是缺氮"));
        assertTrue(shows(activity, "水稻叶子发黄怎么办？"));
        assertTrue(shows(activity, "多半是缺氮，追施尿素即可"));
    }

    @Test
    public void plantingTabListsItsAnswers() throws Exception {
        QaScreens.login();
        MainActivity main = MenuTaps.mainScreen();
        ((LinearLayout) main.findViewById(com.lanvatia.wubacountry.R.id.tabbar_container)).getChildAt(3).performClick();
        View page = main.fragments.get(3).getView();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 6);
        // 包打听 has no answers; 种植技术 lists the answer to its question
        tabs.getTabAt(5).select();
        // every reply in (an earlier tab's late reply would fill the next tab)
        waitFor(() -> MenuTaps.repliesIn() && !QaScreens.texts(page).contains("多半是缺氮，追施尿素即可"));
        assertEquals("种植技术", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        // scrolled down past the answers other tests gave, as a user does
        RecyclerView answers = page.findViewById(R.id.recyclerview);
        waitFor(() -> {
            answers.scrollBy(0, 100);
            return QaScreens.texts(page).contains("多半是缺氮，追施尿素即可");
        });
        assertTrue(QaScreens.texts(page).contains("多半是缺氮，追施尿素即可"));
    }

    @Test
    public void searchListsQuestions() throws Exception {
        QaScreens.login();
        QuestionRouter.openQuestionSearch(null);
        SearchActivity search = QaScreens.started(SearchActivity.class);
        View hot = search.findViewById(R.id.tag_hot);
        waitFor(() -> QaScreens.texts(hot).contains("水稻"));
        assertEquals(Arrays.asList("水稻", "施肥", "养猪"), QaScreens.texts(hot));
        ((EditText) search.findViewById(R.id.et_search)).setText("水稻");
        QaScreens.click(search, R.id.txt_header_right);
        waitFor(() -> search.findViewById(R.id.ll_viewpager).isShown() && shows(search, "水稻叶子发黄怎么办？"));
        assertTrue(search.findViewById(R.id.ll_viewpager).isShown());
        assertTrue(shows(search, "水稻叶子发黄怎么办？"));
        // the keyword is searched: the answer that doesn't hold it isn't found
        assertFalse(shows(search, "多半是缺氮"));

        // the users' tab finds a user by name
        ((EditText) search.findViewById(R.id.et_search)).setText("测试");
        Thread.sleep(600);
        QaScreens.click(search, R.id.txt_header_right);
        waitFor(() -> shows(search, "测试用户"));
        assertTrue(shows(search, "测试用户"));
    }

    @Test
    public void deletedHistoryWordLeavesTheOthers() throws Exception {
        QaScreens.login();
        // searched before: 稻, then 水稻
        PreferenceHelper.getInstance().putStringPref("search_record", "稻,水稻,");
        QuestionRouter.openQuestionSearch(null);
        SearchActivity search = QaScreens.started(SearchActivity.class);
        ViewGroup records = search.findViewById(R.id.tag_record);
        waitFor(() -> records.getChildCount() == 2);
        records.getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertEquals("水稻,", PreferenceHelper.getInstance().getStringPref("search_record", ""));
    }

    @Test
    public void farmWorkOnlineListsAnswers() throws Exception {
        QaScreens.login();
        QaScreens.tapMenu(1, "农事在线");
        FarmWorkOnlineActivity farm = QaScreens.started(FarmWorkOnlineActivity.class);
        QaScreens.tap(farm, "抽薹前追施一次硼肥");
        AnswerDetailsActivity answer = QaScreens.started(AnswerDetailsActivity.class);
        waitFor(() -> shows(answer, "农技员王"));
        assertTrue(shows(answer, "抽薹前追施一次硼肥"));

        // the author's picture opens their home page; its 发消息 a chat with them
        QaScreens.click(answer, R.id.iv_headimg);
        PersonalHomeActivity home = QaScreens.started(PersonalHomeActivity.class);
        waitFor(() -> shows(home, "农技员王"));
        assertTrue(shows(home, "农技员王"));
        QaScreens.click(home, R.id.tv_send_msg);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10003", chat.getData().getQueryParameter("targetId"));
    }
}
