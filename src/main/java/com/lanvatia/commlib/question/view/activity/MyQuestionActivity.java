/*
 * Shows the signed-in user's answers, questions and collected answers as three tabs over a
 * ViewPager. The header's right button opens the ask-question screen or the login screen. The
 * intent extra "tab" picks the starting page.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.view.fragment.CollectionAnswerListFragment;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.commlib.question.view.fragment.UserAnswerFragment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.adapter.PagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答
 */

public class MyQuestionActivity extends BaseActivity {

    /**
     * These indexes match the order of the tab titles and fragments built in initView.
     */
    public static final int TAB_ANSWER = 0;
    public static final int TAB_QUESTION = 1;
    public static final int TAB_COLLECTION = 2;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initView() {
        initHead(R.id.head_view, "我的问答", "提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    QuestionRouter.openAskQuestion(mContext);
                } else {
                    AppRouter.openLogin();
                }
            }
        });
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);
        List<String> list = new ArrayList<>();
        list.add("回答");
        list.add("提问");
        list.add("收藏");
        for (String s : list) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        // Defaults to the answer tab; the value should be 0 to 2 to match a page.
        int tab = getIntent().getIntExtra("tab", TAB_ANSWER);
        List<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the title list, since the adapter pairs them by index.
        fragments.add(UserAnswerFragment.newInstance(UserSession.getUserId()));
        fragments.add(QuestionListFragment.newInstance(UserSession.getUserId()));
        fragments.add(new CollectionAnswerListFragment());
        // A limit equal to the page count keeps all three fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tab);
        // Links the tabs to the pager so that selecting a tab and swiping stay in step.
        tabLayout.setupWithViewPager(viewPager); // 关联tablayout
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_question);
        initView();
    }
}
