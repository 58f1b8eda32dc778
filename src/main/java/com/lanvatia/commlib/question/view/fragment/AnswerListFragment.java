/*
 * Shows a paged list of answers that match a search keyword, which arrives as a sticky
 * AnswerSearchEvent from the event bus. onCreateView builds the list once and reuses it.
 * initAdapter fills the fixed request parameters and creates the presenter, and the refresh
 * handler adds the keyword and asks for page 1. The presenter replies through showAnswers, which
 * replaces the list on page 1 and appends on later pages; pull-to-refresh and load-more resend the
 * same JSON parameters with the shared page counter.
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
import com.lanvatia.commlib.qa.view.adapter.AnswerListAdapter;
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

public class AnswerListFragment extends BaseFragment implements QuestionListView {

    /**
     * Inflated once and kept, so the list and its state survive when the fragment's view is
     * rebuilt.
     */
    private View rootView;
    private NFRcyclerView recyclerView;
    private AnswerListAdapter adapter;
    private QuestionListPresenter presenter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * shows changes only after notifyDataSetChanged.
     */
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    private String keyWord;

    /**
     * 1-based page of the most recent request; showAnswers reads it to decide between replacing
     * and appending.
     */
    private int page = 1;
    /**
     * Request parameters sent as a JSON string; the user, theme and area fields are set once, and
     * each search event overwrites the keyword field.
     */
    private JSONObject params = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, and registration sits inside this block, so the
        // subscriber is registered once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home_list, null);
            mActivity = getActivity();
            initView();
            initAdapter();
            // Registration comes last because a sticky event may be delivered here, and its
            // handler uses params, presenter and adapter.
            EventBusUtils.register(this);
        }
        // A reused view may still be attached to its old container; detaching it avoids adding a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        // These fields must be in params before registration, because the first sticky search
        // serializes params straight away.
        params.put("userid", UserSession.getUserId());
        params.put("themealias", "question");
        params.put("homeareacode", UserSession.getHomeTownCode());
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
                // Resetting to 1 makes showAnswers clear the old items when the reply comes back.
                page = 1;
                presenter.loadCircleAnswers(params.toJSONString(), page);
            }

            @Override
            public void onLoadMore() {
                // The counter advances before the request, so the reply is treated as an appended
                // page; for example, after page 2 is shown, load-more asks for page 3.
                page++;
                presenter.loadCircleAnswers(params.toJSONString(), page);
            }
        });
    }

    @Override
    public void showQuestions(QuestionListBean questionListBean) {

    }

    @Override
    public void showAnswers(AnswerListBean answerListBean) {
        dismissLoading();
        // Page 1 means a refresh or a new search, so old items are dropped and the pull indicator
        // is stopped; any other page stops the load-more footer.
        if (page == 1) {
            answers.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // A null bean adds nothing, and only the empty-state check below applies.
        if (answerListBean != null) {
            // Once the last page has arrived, stop further load-more requests.
            if (page >= answerListBean.totalpage) {
                recyclerView.setNoMore(true);
            }
            answers.addAll(answerListBean.list);
        }
        // The empty view is shown only when no items remain; the next search event hides it again.
        if (answers.size() == 0) {
            adapter.emptyText = "什么都没有找到，换个词儿试试看吧~";
            adapter.setEmptyVisible(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCollections(CollectionAnswerListBean collectionAnswerListBean) {

    }

    /**
     * Sticky, so the last search posted before registration is still delivered. That delivery can
     * happen inside register(), which runs after initAdapter.
     */
    @Subscribe(sticky = true)
    public void refresh(AnswerSearchEvent event) {
        // Each new keyword replaces the previous one in params and restarts from page 1 with an
        // empty list.
        keyWord = event.keyWord;
        answers.clear();
        params.put("keyword", keyWord);
        // Makes a presenter if none exists yet (initAdapter has made one by the time register() runs).
        if (presenter == null) {
            initPresenter();
        }
        page = 1;
        presenter.loadCircleAnswers(params.toJSONString(), page);
        // Hides the previous search's empty view and redraws the cleared list while the new
        // request is pending.
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
        showLoadingWithDefaultMessage();
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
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
