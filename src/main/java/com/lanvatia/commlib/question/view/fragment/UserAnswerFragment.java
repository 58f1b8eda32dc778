/*
 * Shows one user's answers, or answers for the stored city when no user id is given, in a
 * pull-to-refresh list with paging. onCreateView inflates and sets up the view once and reuses it
 * afterwards. initView installs the loading listener; initData reads the user id, creates the
 * presenter, starts the first refresh and attaches the adapter. Responses come back through
 * showAnswers, which fills the shared answers list. lastId is the paging cursor shared by every
 * load path, and an AnswerRefreshEvent reloads from the first page.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.QuestionListContract;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.qa.view.adapter.AnswerListAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：用户回答集合
 */

public class UserAnswerFragment extends BaseFragment implements QuestionListContract.QuestionListView {
    /**
     * Cached across onCreateView calls; while it is non-null, inflation, event-bus registration
     * and setup are skipped.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    private QuestionListPresenter presenter;
    private AnswerListAdapter adapter;
    /**
     * showAnswers clears and appends to this same list object, which the adapter was built over,
     * and then notifies the adapter.
     */
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    /**
     * Paging cursor. "0" asks for the first page and makes showAnswers replace the list. After
     * each response it holds the server's lastid, and "-1" blocks further load-more requests.
     */
    private String lastId = "0";
    /**
     * Per instance, read in initData from the "userId" argument, which newInstance sets so that a
     * recreated fragment keeps it.
     */
    private String userId;

    public static UserAnswerFragment newInstance(String id) {
        UserAnswerFragment detailFragment = new UserAnswerFragment();
        Bundle args = new Bundle();
        args.putString("userId", id);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens only here on the first call, so it runs once per instance and pairs
        // with the unregister in onDestroy.
        if (rootView == null) {
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            initData();
        }
        // The cached view may still be attached to the previous container; a ViewGroup refuses a
        // child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Must run after initView, because initPresenter calls refresh on the recyclerView that
     * initView looked up.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId", null);
        }
        initPresenter();
        adapter = new AnswerListAdapter(mActivity, answers);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.loadMoreComplete();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With the cursor back at "0", showAnswers clears the old rows and ends the
                // refresh instead of appending.
                lastId = "0";
                recyclerView.setNoMore(false);
                // With no user id, answers are loaded by the stored city code, falling back to
                // UserSession.defaultCityCode. Otherwise the user's answers are requested with a
                // null city.
                if (StringUtils.isEmpty(userId))
                    presenter.loadAnswersOf(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), lastId);
                else
                    presenter.loadAnswerPage(null, lastId, userId);
            }

            @Override
            public void onLoadMore() {
                // When the last response ended paging, no request is sent and the footer is closed
                // here.
                if ("-1".equals(lastId)) {
                    recyclerView.setNoMore(true);
                    recyclerView.loadMoreComplete();
                    return;
                }
                if (StringUtils.isEmpty(userId))
                    presenter.loadAnswersOf(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), lastId);
                else
                    presenter.loadAnswerPage(null, lastId, userId);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showQuestions(QuestionListBean questionListBean) {
        //nothing
    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {
        // The first-page check reads lastId before it is overwritten below. For example, after a
        // page returns lastid "25", the next load-more sends "25" and its rows are appended.
        if ("0".equals(lastId)) {
            answers.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (answerListBean != null) {
            // A null response leaves lastId unchanged and sets the failure text. If the list is
            // then empty, the branch below replaces that text with the empty string resource.
            lastId = answerListBean.lastid;
            if ("-1".equals(lastId)) {
                recyclerView.setNoMore(true);
            } else recyclerView.setNoMore(false);
            answers.addAll(answerListBean.list);
        } else
            adapter.emptyText = "加载失败";
        if (answers.size() == 0) {
            adapter.emptyText = mActivity.getResources().getString(R.string.empty);
            adapter.setShowEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCollections(CollectionAnswerListBean collectionAnswerListBean) {
        //nothing
    }

    @Override
    public void showSearchResults(QuestionSearchList questionSearchList) {
        //nothing
    }

    @Override
    public void initPresenter() {
        // Resets the cursor before recyclerView.refresh(), which runs the listener's onRefresh.
        // That happens before initData attaches the adapter.
        presenter = new QuestionListPresenter(this);
        lastId = "0";
        recyclerView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus stays registered until destroy, so refresh events are still handled while the
        // view is detached.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AnswerRefreshEvent event) {
        // Reloads page one without the pull header; showAnswers still clears the list because
        // lastId is "0". This path passes the city code together with the user id, while onRefresh
        // passes null.
        lastId = "0";
        if (StringUtils.isEmpty(userId))
            presenter.loadAnswersOf(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), lastId);
        else
            presenter.loadAnswerPage(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), lastId, userId);
    }
}
