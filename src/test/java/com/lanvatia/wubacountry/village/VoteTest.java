package com.lanvatia.wubacountry.village;

import static com.lanvatia.wubacountry.village.VillageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.village.view.activity.ChoiceMeetingActivity;
import com.lanvatia.wubacountry.village.view.activity.InitiateVoteActivity;
import com.lanvatia.wubacountry.village.view.activity.MeetingManagerActivity;
import com.lanvatia.wubacountry.village.view.activity.VotedDedailActivity;
import com.lanvatia.wubacountry.village.view.activity.VotedMainActivity;
import com.lanvatia.wubacountry.village.view.fragment.OngoingVoteFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Online voting: a vote is started, answered, and then shows its results; a vote without a
 * title is refused.
 */
@RunWith(StandIn.class)
public class VoteTest {

    @After
    public void tearDown() throws Exception {
        logout();
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    /** The first question's options as the vote's page shows them. */
    private static ListView options(VotedDedailActivity detail) throws InterruptedException {
        ListView questions = detail.findViewById(R.id.list_question);
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0);
        return questions.getAdapter().getView(0, null, questions).findViewById(R.id.list_options);
    }

    @Test
    public void voteIsAnsweredAndShowsItsResults() throws Exception {
        login();
        // the manager's home: 村民议事 (议事管理), its 投票
        MeetingManagerActivity manager = MenuTaps.open(MeetingManagerActivity.class, MenuTaps.manager("430902000000", "村民议事"));
        GridView menu = manager.findViewById(R.id.grid_middle_menu);
        waitFor(() -> menu.getAdapter() != null);
        MenuTaps.tap(menu, "投票");
        VotedMainActivity main = routed(VotedMainActivity.class);
        main.findViewById(R.id.txt_header_right).performClick();
        ChoiceMeetingActivity choice = opened(main, ChoiceMeetingActivity.class);
        choice.findViewById(R.id.txt_header_right).performClick();
        InitiateVoteActivity create = opened(choice, InitiateVoteActivity.class);
        ListView form = create.findViewById(R.id.list_add_question);
        View head = form.getAdapter().getView(0, null, form);
        type(head, R.id.edit_vote_title, "村道硬化投票");
        type(head, R.id.edit_vote_content, "是否同意今年硬化村东组道路");
        type(head, R.id.edit_vote_num, "30");
        type(form.getAdapter().getView(1, null, form), R.id.edit_question, "是否同意硬化村道");
        create.findViewById(R.id.txt_header_right).performClick();
        waitFor(create::isFinishing);
        assertEquals("发起投票成功", ShadowToast.getTextOfLatestToast());

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OngoingVoteFragment) ((OngoingVoteFragment) f).refresh();
        }
        ListView ongoing = main.findViewById(R.id.pager).findViewById(R.id.list_meeting);
        tapRow(ongoing, R.id.txt_title, "村道硬化投票");
        Intent vote = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
        VotedDedailActivity detail = opened(main, VotedDedailActivity.class);
        ListView answers = options(detail);
        answers.performItemClick(null, 0, 0);
        detail.findViewById(R.id.btn_voted).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        VotedDedailActivity results = open(VotedDedailActivity.class, new Intent(vote));
        ListView counts = options(results);
        assertEquals("1票 100%", text(counts.getAdapter().getView(0, null, counts), R.id.txt_option_num));
        assertEquals("0票 0%", text(counts.getAdapter().getView(1, null, counts), R.id.txt_option_num));
        assertEquals("已有1人参与投票", text(results.getWindow().getDecorView(), R.id.txt_voted_person));
        assertFalse(results.findViewById(R.id.btn_voted).isEnabled());
    }

    @Test
    public void voteStartedAfterTheScreenTurnsRefreshesTheOngoingList() throws Exception {
        login();
        MeetingManagerActivity manager = MenuTaps.open(MeetingManagerActivity.class, MenuTaps.manager("430902000000", "村民议事"));
        GridView menu = manager.findViewById(R.id.grid_middle_menu);
        waitFor(() -> menu.getAdapter() != null);
        MenuTaps.tap(menu, "投票");
        VotedMainActivity opened = routed(VotedMainActivity.class);
        // the same screen turned: its pages come back from the saved state
        ActivityController<VotedMainActivity> turned = Robolectric.buildActivity(VotedMainActivity.class, opened.getIntent()).setup();
        turned.recreate();
        VotedMainActivity main = turned.get();
        main.findViewById(R.id.txt_header_right).performClick();
        Intent create = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
        // the vote creation screen answers 1 once a vote is started
        org.robolectric.Shadows.shadowOf(main).receiveResult(create, 1, new Intent());
        ListView ongoing = main.findViewById(R.id.pager).findViewById(R.id.list_meeting);
        waitFor(() -> ongoing.getAdapter() != null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void voteWithoutTitleIsRefused() throws Exception {
        login();
        InitiateVoteActivity create = open(InitiateVoteActivity.class, new Intent());
        create.findViewById(R.id.txt_header_right).performClick();
        assertEquals("投票标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
