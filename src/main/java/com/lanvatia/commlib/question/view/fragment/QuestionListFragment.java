/*
 * Shows a paged list of questions for the stored city code, filtered by a category, a sort field
 * and an optional user id. The fragment is retained across configuration changes and registers
 * with the event bus in onCreate. onCreateView builds the list once and reads a user id from the
 * arguments if there are any. Creating the presenter then calls recyclerView.refresh(), which
 * requests page 1 with 20 items. showQuestions replaces or appends results and picks an
 * empty-state type, a QuestionRefreshEvent changes the filters and reloads, and a successful
 * QuestionModifyEvent reloads page 1.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.QuestionListContract.QuestionListView;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.qa.view.adapter.QuestionListAdapter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListFragment extends BaseFragment implements QuestionListView {

    private View rootView;
    private NFRcyclerView recyclerView;
    private QuestionListAdapter adapter;
    /**
     * Backing list shared with the adapter and cleared or appended in place.
     */
    private List<QuestionListBean.Question> questions = new ArrayList<>();
    private QuestionListPresenter presenter;
    /**
     * 1-based page of the latest request; showQuestions reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * The sort field and category code are sent with every request; they stay null until a
     * QuestionRefreshEvent sets them.
     */
    private String orderField;
    private String classifyCode;
    /**
     * Total page count from the last reply, compared with page to enable or disable load-more.
     */
    private long totalPage;
    /**
     * Static, so every instance shares it; it holds the id set most recently by newInstance or
     * read from arguments.
     */
    public static String userId;
    /**
     * Per-instance copy taken from the static field when the instance is constructed; this is the
     * id sent with each request.
     */
    private String listUserId = userId;
    /**
     * Stores the id in the static field and in the instance, so a later call for another id
     * changes only the static field for instances already created.
     */
    public static QuestionListFragment newInstance(String id){
        QuestionListFragment questionListFragment = new QuestionListFragment();
        userId = id;
        questionListFragment.listUserId = id;
        return questionListFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Because the instance is retained, its cached view, list and page survive activity
        // recreation, and onCreate, with its register call, is not repeated.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView lets refresh events that arrive before
        // the view exists still update the filters; refresh checks recyclerView for null for that
        // case.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            initAdapter();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        // Arguments, when present, override the id from newInstance for this instance and the
        // static field; a bundle without "userId" sets both to null.
        if(null != getArguments()){
            userId = getArguments().getString("userId",null);
            listUserId = userId;
        }
        // initPresenter calls recyclerView.refresh(), so it runs after initView and before the adapter
        // is attached.
        initPresenter();
        adapter = new QuestionListAdapter(mActivity, questions);
        // Tapping the empty view retries by refreshing, which asks for page 1 again.
        adapter.setOnEmptyRetryListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                recyclerView.refresh();
            }
        });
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
                page = 1;
                // The city code comes from preferences, falling back to
                // UserSession.defaultCityCode; the page is sent as text with a fixed page size of
                // "20".
                presenter.loadQuestionPage(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "",
                        "20", orderField, classifyCode,listUserId);
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadQuestionPage(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "",
                        "20", orderField, classifyCode,listUserId);
            }
        });

    }

    @Override
    public void showQuestions(QuestionListBean questionListBean) {
        // Page 1 clears old items and stops the pull indicator; other pages stop the load-more
        // footer.
        if (page == 1) {
            questions.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (questionListBean != null) {
            totalPage = questionListBean.totalpage;
            // For example, with totalpage 5, a reply for page 5 disables load-more, and a refresh
            // back to page 1 enables it again.
            if (page >= totalPage) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            questions.addAll(questionListBean.list);
            // Empty type 0 is set only when the first page comes back with no items; an empty
            // later page leaves the empty type as it is.
            if (page == 1) {
                if (questions.size() == 0) {
                    adapter.setEmptyType(0);
                }
            }
        }
        // A null bean selects empty type 1, a different state from an empty result; earlier items
        // are kept unless this was page 1.
        if (questionListBean == null){
            adapter.setEmptyType(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {

    }

    @Override
    public void showCollections(CollectionAnswerListBean collectionAnswerListBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(QuestionRefreshEvent event) {
        // The filters are stored before the refresh below so that it sends them; if the view is
        // not built yet, they wait for the first load.
        classifyCode = event.classifycode;
        orderField = event.orderfield;
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void initPresenter() {
        // The presenter is assigned before refresh(), because the refresh runs onRefresh, which
        // uses it.
        this.presenter = new QuestionListPresenter(this);
        recyclerView.refresh();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void showSearchResults(QuestionSearchList result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 提问修改成功后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSuccessed(QuestionModifyEvent event) {
        // Only a successful modify event reloads, and only once a presenter exists; it calls the
        // presenter directly instead of going through recyclerView.refresh().
        if (null != event && event.isSuccessed()) {
            if (null != presenter) {
                page = 1;
                presenter.loadQuestionPage(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "",
                        "20", orderField, classifyCode,listUserId);
            }
        }
    }
}
