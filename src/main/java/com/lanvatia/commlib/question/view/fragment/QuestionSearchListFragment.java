/*
 * Shows paged question search results for a keyword delivered by a sticky AnswerSearchEvent.
 * onCreateView builds the list once, fills the fixed user and area parameters and creates the
 * presenter, and only then registers with the event bus, so a pending sticky search finds
 * everything set up. Each search resets to page 1 and sends the JSON parameters to the presenter,
 * which replies through showSearchResults. Pull-to-refresh and load-more repeat the query with the
 * shared page counter.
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
import com.lanvatia.commlib.qa.view.adapter.QuestionSearchListAdapter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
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

import com.alibaba.fastjson.JSONObject;

public class QuestionSearchListFragment extends BaseFragment implements QuestionListView {

    /**
     * Inflated once and reused each time the view is recreated.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    private QuestionSearchListAdapter adapter;
    private QuestionListPresenter presenter;
    /**
     * Backing list handed to the adapter and changed in place.
     */
    private List<QuestionSearchList.Question> questions = new ArrayList<>();
    private String keyWord;

    /**
     * 1-based page of the latest request; showSearchResults reads it to choose between replacing
     * and appending.
     */
    private int page = 1;
    /**
     * JSON parameters for every search; the user and area fields are fixed, and each search event
     * overwrites the keyword field.
     */
    private JSONObject params = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            initAdapter();
            // Registration follows initView and initAdapter because the sticky handler uses
            // params, presenter and adapter.
            EventBusUtils.register(this);
        }
        // Detaches the cached view from an earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        // Set before the presenter exists and before registration, so every request, including the
        // first sticky one, carries these fields.
        params.put("userid", UserSession.getUserId());
        params.put("homeareacode", UserSession.getHomeTownCode());
        initPresenter();
        adapter = new QuestionSearchListAdapter(mActivity, questions);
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
                // Page 1 makes showSearchResults replace the list instead of appending.
                page = 1;
                presenter.searchQuestions(params.toJSONString(), page);
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request; for example, after page 2 is shown,
                // load-more asks for page 3 and its items are appended.
                page++;
                presenter.searchQuestions(params.toJSONString(), page);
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
    public void showCollections(CollectionAnswerListBean collectionAnswerListBean) {

    }

    @Override
    public void showSearchResults(QuestionSearchList result) {
        // Page 1 clears old items and stops the pull indicator; other pages stop the load-more
        // footer.
        if (page == 1) {
            questions.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // A null result adds nothing, and only the empty-state check below runs.
        if (result != null) {
            // Once the last page has arrived, stop further load-more requests.
            if (page >= result.totalpage) {
                recyclerView.setNoMore(true);
            }
            questions.addAll(result.list);
        }
        // The empty view appears only when the list ends up empty; the next search hides it again.
        if (questions.size() == 0) {
            adapter.emptyText = "什么都没有找到，换个词儿试试看吧~";
            adapter.setEmptyVisible(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sticky, so the latest search is delivered even if it was posted before registration.
     * Delivery can happen inside register(), which runs after initAdapter.
     */
    @Subscribe(sticky = true)
    public void refresh(AnswerSearchEvent event) {
        // The new keyword replaces the old one in params, and the list is cleared before the
        // request, so old results disappear on the redraw below.
        keyWord = event.keyWord;
        questions.clear();
        params.put("keyword", keyWord);
        page = 1;
        // Covers delivery when initPresenter has not yet run.
        if (presenter == null) {
            initPresenter();
        }
        presenter.searchQuestions(params.toJSONString(), page);
        // Hides the previous search's empty view while the new request is pending;
        // showSearchResults shows it again if nothing comes back.
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
