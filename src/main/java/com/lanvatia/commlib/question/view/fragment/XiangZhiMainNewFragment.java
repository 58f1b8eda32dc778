/*
 * Drives a question-and-answer home screen: header count tiles, a rotating strip of top questions,
 * two floating menus, a scrollable category tab row and a paged answer list. initView wires views
 * and listeners. initData then builds the adapter, creates the presenter (which requests the top
 * questions), loads the total answer count and fetches the categories; selecting a tab once they
 * arrive starts the list. The list pages by a lastId cursor in the "recommend" category and by
 * page number in the others. Results return through showQuestions and showAnswers, personal counts
 * reload on each onResume, and bus events scroll-and-refresh or redraw the list.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.contract.QuestionListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.question.view.adapter.QuestionMainAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XiangZhiMainNewFragment extends BaseFragment implements View.OnClickListener, LableView.OnLableClickListener, QuestionListContract.QuestionListView {
    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private QuestionMainAdapter adapter;

    /**
     * Inflated and set up once per instance; later onCreateView calls return this same view.
     */
    View rootView;
    FloatingActionMenu putMenu, answerMenu;

    private TextView allQuestionCountView;
    private TextView myQuestionCountView;
    private TextView myAnswerCountView;
    private TextView allAnswerCountView;
    private AppBarLayout appBarLayout;

    private TabLayout tabLayout;
    /**
     * Tab order and list order match: three fixed entries at positions 0 to 2, then the server
     * categories. A tab position is therefore used directly as an index here.
     */
    private List<ResultBean> categories = new ArrayList<>();
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    /**
     * "recommend" switches the list to cursor paging. An empty code means no category filter and
     * also hides the daren section.
     */
    private String currentCategory = "";
    /**
     * Cursor used only in "recommend" mode; "0" marks the first page.
     */
    private String lastId = "0";
    /**
     * 1-based page number for every other category. It is reset to 1 on refresh and raised before
     * each load-more request; in "recommend" mode it stays at 1.
     */
    private int page = 1;
    private String cityCode = "";
    /**
     * Passed with loadAnswersByType. It is null until the first tab selection, then either
     * "praisenum" or empty.
     */
    private String sortType;

    public static XiangZhiMainNewFragment newInstance(boolean isMainTab) {
        XiangZhiMainNewFragment mainTabFragment = new XiangZhiMainNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMainTab", isMainTab);
        mainTabFragment.setArguments(bundle);
        return mainTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // fragment instance rather than its view.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_main_new, null);
            mActivity = getActivity();
            initView();
            initData();
            MobclickAgent.onEvent(mActivity, "question_main");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so the personal counts use the current city; the list itself
        // only reloads on a refresh.
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        loadMyAnswerCount();
        loadMyQuestionCount();
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        // Requests page 1 of 10 questions sorted by "answernum". The response arrives in
        // showQuestions and fills the hot strip and the total question count.
        presenter.loadQuestionsByType(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "", "10", "answernum", "");
    }

    /**
     * cityCode must be set before the count loads, and the presenter must exist before the
     * category response selects a tab, because that selection refreshes the list through the
     * presenter.
     */
    private void initData() {
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        adapter = new QuestionMainAdapter(mActivity, answers);
        adapter.setOnReloadListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int state) {
                // Retrying from the empty view reloads the city, all header counts, the hot
                // questions and the list together.
                cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                loadMyQuestionCount();
                loadMyAnswerCount();
                loadAllAnswerCount();
                presenter.loadQuestionsByType(cityCode, page + "", "10", "answernum", "");
                recyclerView.refresh();
            }
        });
        recyclerView.setAdapter(adapter);

        initQuickEntries();
        initPresenter();
        loadAllAnswerCount();
        loadCategories();
    }

    private void initQuickEntries() {
        List<ItemBean> itemBeans = new ArrayList<>();
        itemBeans.add(new ItemBean("热门排行", "rmph", R.mipmap.icon_hot_rank));
        itemBeans.add(new ItemBean("我要答题", "wydt", R.mipmap.icon_question_answer));
        if (cityCode.startsWith("4309")) {
            itemBeans.add(new ItemBean("专家问答", "zjhd", R.mipmap.icon_zhuanjia_answer));
        }
        itemBeans.add(new ItemBean("我的回答", "wdhd", R.mipmap.icon_my_answer));
    }

    private void initTabLayout(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Only selection changes load data; tapping the already selected tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectCategory(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tabs are added in list order so tab positions keep matching indexes in categories.
     */
    private void addCategoryTabs(List<ResultBean> categories) {
        for (ResultBean bean : categories) {
            TabLayout.Tab t = tabLayout.newTab();
            tabLayout.addTab(t.setText(bean.name));
        }
        DensityUtils2.adjustTabIndicator(tabLayout);
    }

    private List<QuestionListBean.Question> hotQuestions = new ArrayList<>();
    List<View> hotViews = new ArrayList<>();
    private NFSwitchView hotSwitchView;

    /**
     * Shows each question's rank, set in showQuestions, and its title. Rows are appended to
     * hotViews, which showHotSwitch clears first.
     */
    private void buildHotViews() {
        for (int i = 0; i < hotQuestions.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_top_hot, null);
            TextView tv_top = view.findViewById(R.id.tv_top);
            TextView tv_text = view.findViewById(R.id.tv_text);
            tv_top.setText(hotQuestions.get(i).top + "");
            tv_text.setText(hotQuestions.get(i).title);
            hotViews.add(view);
        }
    }

    private void selectCategory(int pos) {
        // pos is a tab position used as an index into categories.
        currentCategory = categories.get(pos).code;
        recyclerView.scrollToPosition(0);
        adapter.setCategory(currentCategory);
        OkHttpUtils.getInstance().cancelTag("answer_dynamic");//停止掉动态列表的请求
        // The sort is chosen by the display name, not the code. The first and third fixed entries
        // share the code "", and only sortType tells them apart.
        if (categories.get(pos).name.equals("人气")) {
            sortType = "praisenum";
        } else {
            sortType = "";
        }
        // refresh() runs onRefresh, which resets both cursors and requests the first page with the
        // new category and sort.
        recyclerView.refresh();

        Analytics.onEventValue("question_lab_dic", categories.get(pos).name);
    }

    private void initView() {
        rootView.findViewById(R.id.rl_all_question).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_question).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_answer).setOnClickListener(this);
        rootView.findViewById(R.id.rl_all_answer).setOnClickListener(this);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        allQuestionCountView = rootView.findViewById(R.id.tv_all_question_count);
        myQuestionCountView = rootView.findViewById(R.id.tv_my_question_count);
        myAnswerCountView = rootView.findViewById(R.id.tv_my_answer_count);
        allAnswerCountView = rootView.findViewById(R.id.tv_all_answer_count);
        putMenu = rootView.findViewById(R.id.menu_put);
        answerMenu = rootView.findViewById(R.id.menu_answer);
        putMenu.setOnClickListener(this);
        answerMenu.setOnClickListener(this);
        putMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                } else {
                    AppRouter.toPutQuestion("我要提问");
                }
            }
        });
        answerMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionRouter.openAnswerQuestion(mActivity);
                Analytics.onEvent("question_answer");
            }
        });
        rootView.findViewById(R.id.ll_search).setOnClickListener(this);
        hotSwitchView = rootView.findViewById(R.id.swcView_Head);
        hotSwitchView.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both cursors are reset, so showAnswers treats the response as a first page in
                // either paging mode.
                lastId = "0";
                page = 1;
                if ("recommend".equals(currentCategory))
                    presenter.loadAnswersOf(cityCode, lastId);
                else
                    presenter.loadAnswersByType(cityCode, page + "", "", currentCategory, sortType);
            }

            @Override
            public void onLoadMore() {
                // In "recommend" mode, lastId already holds the cursor from the previous response.
                // Otherwise page is raised first, so the first load-more asks for page 2.
                if ("recommend".equals(currentCategory))
                    presenter.loadAnswersOf(cityCode, lastId);
                else {
                    page++;
                    presenter.loadAnswersByType(cityCode, page + "", "", currentCategory, sortType);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Tells a StateListener host whether the app bar is fully collapsed: true only
                // when the absolute offset equals the total scroll range. For example, offset -300
                // with range 300 gives true and -120 gives false.
                if (getActivity() instanceof StateListener)
                    if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0))
                        ((StateListener) getActivity()).onStateChanged(true, 3);
                    else
                        ((StateListener) getActivity()).onStateChanged(false, 3);
            }
        });

        initTabLayout(rootView);
    }

    private void showHotSwitch() {
        // Any exception while rebuilding the strip is printed and swallowed; the click listener
        // below is installed either way.
        try {
            hotViews.clear();
            hotSwitchView.removeAllViews();
            buildHotViews();
            hotSwitchView.setViews(hotViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotSwitchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // Every item opens the same hot-rank screen; pos is used only to log the tapped
                // question's title.
                QuestionRouter.openHotRank(mActivity);
                Analytics.onEventValue("question_hot", hotQuestions.get(pos).title);
            }
        });
    }

    private void loadMyAnswerCount() {
        // Logged-out users get "0" without a request. Otherwise page 1 of the user's answers is
        // requested and only its formatted total is shown, with "0" on a non-zero code or a null
        // result.
        if (!UserSession.isLoggedIn()) {
            myAnswerCountView.setText("0");
            return;
        }
        QuestionApi.getAnswerList(cityCode, "1", UserSession.getUserId(), "", "", new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean result, String msg, int id) {
                String askNum = "0";
                if (code == 0 && result != null) {
                    askNum = StringUtils.formatCount(result.total);
                }
                myAnswerCountView.setText(askNum);
            }
        });
    }

    private void loadAllAnswerCount() {
        // The same request with an empty user id, giving the total for the city.
        QuestionApi.getAnswerList(cityCode, "1", "", "", "", new NetTypedCallback<AnswerListBean>() {
            @Override
            public void onResult(int code, AnswerListBean result, String msg, int id) {
                String askNum = "0";
                if (code == 0 && result != null) {
                    askNum = StringUtils.formatCount(result.total);
                }
                allAnswerCountView.setText(askNum);
            }
        });
    }

    private void loadMyQuestionCount() {
        if (!UserSession.isLoggedIn()) {
            myQuestionCountView.setText("0");
            return;
        }
        QuestionApi.getQuestionList(cityCode, "1", "10", "", "", UserSession.getUserId(), new NetTypedCallback<QuestionListBean>() {
            @Override
            public void onResult(int code, QuestionListBean result, String msg, int id) {
                String askNum = "0";
                // The total is used only when non-empty, and formatCount is applied to the "0"
                // fallback as well.
                if (code == 0 && result != null && !StringUtils.isEmpty(result.total)) {
                    askNum = result.total;
                }
                myQuestionCountView.setText(StringUtils.formatCount(askNum));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_search) {
            QuestionRouter.openQuestionSearch(mActivity);
            Analytics.onEvent("question_search");
        } else if (id == R.id.rl_all_question) {
            QuestionRouter.openAnswerQuestion(mActivity);
            Analytics.onEvent("question_answer");
        } else if (id == R.id.rl_my_question) {
            // The two personal tiles open the same notes screen, with 1 for questions and 0 for
            // answers.
            QuestionRouter.openMyQuestionNotes(mActivity, 1);
            Analytics.onEvent("question_notes");
        } else if (id == R.id.rl_my_answer) {
            QuestionRouter.openMyQuestionNotes(mActivity, 0);
            Analytics.onEvent("question_notes");
        } else if (id == R.id.rl_all_answer) {
            QuestionRouter.openAnswerList(mActivity, "全部", "");
        }
    }

    @Override
    public void onLableClick(int type, boolean isselect, int pos) {
        // Clicking the current category does nothing. This path keeps the sortType set by the last
        // tab selection.
        if (!currentCategory.equals(categories.get(pos).code)) {
            currentCategory = categories.get(pos).code;
            recyclerView.scrollToPosition(0);
            adapter.setCategory(currentCategory);
            OkHttpUtils.getInstance().cancelTag("answer_dynamic");//停止掉动态列表的请求
            recyclerView.refresh();

            Analytics.onEventValue("question_lab_dic", categories.get(pos).name);
        }
    }

    /**
     * Called at the end of every showAnswers, which does not notify the adapter itself. The
     * notifyDataSetChanged on each path here is what redraws the appended rows. For a non-empty
     * code, that waits for the network reply.
     */
    private void loadDarenList(String categoryCode) {
        // An empty category code hides the daren section without sending a request.
        if (StringUtils.isEmpty(categoryCode)) {
            adapter.setShowDaren(false);
            adapter.notifyDataSetChanged();
            return;
        }
        QuestionApi.getDarenList(categoryCode, new NetTypedCallback<DarenList>(true, 10800) {
            @Override
            public void onResult(int code, DarenList result, String msg, int id) {
                // The section is shown only for a successful reply with at least one entry; any
                // other reply hides it.
                if (code == 0 && result != null && result.list.size() > 0) {
                    adapter.setShowDaren(true);
                    adapter.setDarenList(result);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setShowDaren(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadCategories() {
        NflibApi.getAssistantInfo("interlocution_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian result, String msg, int id) {
                // The three fixed entries are inserted on every reply, even a failed one, so the
                // tab row always has at least three tabs. Server categories are appended only when
                // the code is 0.
                ResultBean bean = new ResultBean();
                bean.name = "最新";
                bean.code = "";
                categories.add(0, bean);
                bean = new ResultBean();
                bean.name = "热门";
                bean.code = "recommend";
                categories.add(1, bean);
                bean = new ResultBean();
                bean.name = "人气";
                bean.code = "";
                categories.add(2, bean);
                if (code == 0 && result != null && result.result != null) {
                    categories.addAll(result.result);
                }
                addCategoryTabs(categories);
                // Selecting position 1, the "recommend" entry, fires onTabSelected, so the list
                // first loads in cursor mode.
                tabLayout.getTabAt(1).select();
            }
        });
    }

    @Override
    public void showQuestions(QuestionListBean questionListBean) {
        // Responses without a total are ignored. Questions are numbered from 1 in list order into
        // top, so three questions are ranked 1, 2 and 3 in the strip.
        if (questionListBean != null && !StringUtils.isEmpty(questionListBean.total)) {
            hotQuestions = questionListBean.list;
            int num = 1;
            for (QuestionListBean.Question question : hotQuestions) {
                question.top = num++;
            }
            showHotSwitch();
            allQuestionCountView.setText(StringUtils.formatCount(questionListBean.total));
        }
    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {
        // The first-page test uses the cursor in "recommend" mode and the page number otherwise,
        // read before either is updated below.
        if ("recommend".equals(currentCategory)) {
            if ("0".equals(lastId)) {
                answers.clear();
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        } else {
            if (page == 1) {
                answers.clear();
                recyclerView.refreshComplete();
            } else
                recyclerView.loadMoreComplete();
        }
        if (answerListBean != null) {
            // In "recommend" mode, paging ends when the server returns lastid "0". Otherwise it
            // ends when page reaches totalpage; for example, page 3 of totalpage 3 sets no-more.
            if ("recommend".equals(currentCategory)) {
                lastId = answerListBean.lastid;
                if ("0".equals(lastId))
                    recyclerView.setNoMore(true);
                else recyclerView.setNoMore(false);
            } else {
                if (page >= answerListBean.totalpage)
                    recyclerView.setNoMore(true);
                else recyclerView.setNoMore(false);
            }

            // Answers from blocked users are dropped, so a page can add fewer rows than it
            // returned, or none.
            for (AnswerListBean.Answer answer : answerListBean.list) {
                if (!ValidUtils.isBlockedUser(answer.userId)) {
                    answers.add(answer);
                }
            }
        }
        // State 1 marks a failed first page, and state 0 marks an empty list. Because page stays 1
        // in "recommend" mode, any null response there sets state 1.
        if (page == 1 && answerListBean == null)
            adapter.setEmptyState(1);
        else if (answers.size() == 0)
            adapter.setEmptyState(0);

        loadDarenList(currentCategory);
    }

    @Override
    public void showCollections(CollectionAnswerListBean collectionAnswerListBean) {
        //nothing
    }

    @Override
    public void showSearchResults(QuestionSearchList questionSearchList) {
        //nothing
    }

    /**
     * With no threadMode given, the bus delivers this on the posting thread. The null check covers
     * events that arrive before the view exists.
     */
    @Subscribe
    public void RefreshToTop(RefreshToTopEvent event) {
        if (event != null) {
            if (recyclerView != null) {
                try {
                    DensityUtils2.scrollToPosition(recyclerView, 0);
                    recyclerView.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshmeassage(MessageDotEvent event) {
        // Redraws all rows so the adapter can show the updated message dot.
        adapter.notifyDataSetChanged();
    }
}
