/*
 * Shows the current user's collected answers, page by page, loading them from the presenter by
 * user id and page number. onCreateView registers with the event bus and builds the list once.
 * Creating the presenter also calls recyclerView.refresh(), which fires the list's onRefresh, so
 * page 1 is requested as soon as setup finishes. showCollections replaces items on page 1, appends
 * them on later pages, and turns load-more on or off by comparing the page with the reported
 * total. An AnswerColectionEvent reloads page 1 on the main thread.
 */
package com.lanvatia.commlib.question.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.contract.QuestionListContract.QuestionListView;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.qa.view.adapter.CollectionAnswerListAdapter;
import com.lanvatia.commlib.question.model.AnswerColectionEvent;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionAnswerListFragment extends BaseFragment implements QuestionListView {

    /**
     * Inflated once and reused each time the view is recreated.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    private CollectionAnswerListAdapter adapter;
    /**
     * Backing list handed to the adapter and updated in place.
     */
    private List<CollectionAnswerListBean.Circle> circles = new ArrayList<>();
    private QuestionListPresenter presenter;
    /**
     * 1-based page of the latest request; showCollections reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * Total page count from the last reply, compared with page to decide whether load-more stays
     * enabled.
     */
    private long totalPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Non-sticky subscription, so only events posted after this call reach refresh.
            EventBusUtils.register(this);
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            // initAdapter must follow initView, because initPresenter calls recyclerView.refresh()
            // on the view found there.
            initAdapter();
        }
        // Detaches the cached view from any earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        initPresenter();
        adapter = new CollectionAnswerListAdapter(mActivity, circles);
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
                // The page goes to the presenter as text; for example, page 3 is sent as "3".
                presenter.loadCollections(UserSession.getUserId(), page + "");
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadCollections(UserSession.getUserId(), page + "");
            }
        });
    }

    @Override
    public void showQuestions(QuestionListBean questionListBean) {

    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {

    }

    @Override
    public void showCollections(CollectionAnswerListBean answerListBean) {
        // Page 1 replaces the list and stops the pull indicator; later pages stop the load-more
        // footer.
        if (page == 1) {
            circles.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (answerListBean != null) {
            totalPage = answerListBean.totalpage;
            // For example, with totalpage 3, pages 1 and 2 leave load-more on and page 3 turns it
            // off; a later refresh to page 1 turns it back on if more than one page exists.
            if (page >= totalPage) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            circles.addAll(answerListBean.list);
        }
        if (circles.size() == 0) {
            // The empty text comes from a string resource and is shown only when no items are
            // left.
            adapter.emptyText = mActivity.getResources().getString(R.string.empty);
            adapter.setEmptyVisible(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AnswerColectionEvent event) {
        // Starting again from page 1 makes showCollections replace the list instead of appending
        // to it.
        page = 1;
        presenter.loadCollections(UserSession.getUserId(), page + "");

    }


    @Override
    public void initPresenter() {
        // The presenter must be assigned before refresh(), because the refresh runs onRefresh,
        // which calls presenter.loadCollections.
        presenter = new QuestionListPresenter(this);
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
}
