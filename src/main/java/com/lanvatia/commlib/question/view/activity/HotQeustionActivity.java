/*
 * Lists hot questions for the stored city, sorted by answer count and optionally filtered by a
 * category label, 20 per page. The field page drives paging: onRefresh resets it to 1 and
 * onLoadMore increments it until totalPage is reached. showQuestions reads page to decide whether
 * to replace or append results. Categories come from a dictionary request with "全部" prepended. An
 * intent extra "classifycode" can preselect one of them. A QuestionRefreshEvent on the main thread
 * reloads page 1.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.contract.QuestionListContract;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.qa.view.adapter.QuestionListAdapter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 热门问题
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/question/hot")
public class HotQeustionActivity extends BaseActivity implements QuestionListContract.QuestionListView, LableView.OnLableClickListener {


    private NFRcyclerView recyclerView;
    // 热门问题属于问题类型
    private QuestionListAdapter adapter;
    private List<QuestionListBean.Question> questions = new ArrayList<>();
    private QuestionListPresenter presenter;
    /**
     * One-based page of the request in flight; it must be set before each request because
     * showQuestions reads it to decide between replacing and appending.
     */
    private int page = 1;

    /**
     * Total pages from the latest response; it starts at 0, so load-more stops at once until a
     * first page arrives.
     */
    private long totalPage;
    private LableView labelView;
    /**
     * Same order as the label view's positions, so a clicked position indexes straight into this
     * list.
     */
    private List<ResultBean> classifies = new ArrayList<>();
    /**
     * An empty code applies no category filter, the same as the prepended "全部" entry.
     */
    private String classifyCode = "";

    @Override
    public void showQuestions(QuestionListBean bean) {
        if (page == 1) {
            recyclerView.refreshComplete();
            questions.clear();
            // A null or empty first page switches the adapter to its empty state.
            if (bean == null || bean.list.size() == 0) {
                adapter.setShowEmpty(true);
            }
        } else {
            recyclerView.loadMoreComplete();
        }
        if (bean != null) {
            totalPage = bean.totalpage;
            questions.addAll(bean.list);
        }
        // Keeps at most 100 questions: for example, six pages of 20 give 120, the last 20 are
        // dropped and load-more is disabled.
        if (questions.size() > 100) {
            questions.subList(100, questions.size()).clear();
            recyclerView.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showCollections(CollectionAnswerListBean bean) {
    }

    @Override
    public void showSearchResults(QuestionSearchList list) {
    }

    @Override
    public void showAnswers(AnswerListBean bean) {
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach only a live activity.
        EventBusUtils.register(this);
        setContentView(R.layout.act_hotquestion_list);
        initHead(R.id.head_view, "热门榜", "提问", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    QuestionRouter.openAskQuestion(mContext);
                } else {
                    AppRouter.openLogin();
                }
            }
        });
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(QuestionRefreshEvent event) {
        page = 1;
        // Resets to page 1 and calls the presenter directly with an empty classify code rather
        // than classifyCode; showQuestions still closes the refresh indicator for page 1.
        presenter.loadQuestionsByType(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "", "20", "answernum", "");
    }

    private void initData() {
        // Starts an asynchronous request; the labels fill in whenever it returns.
        loadClassifies();
        // The presenter must exist before recyclerView.refresh() triggers onRefresh below.
        initPresenter();
        adapter = new QuestionListAdapter(mContext, questions);
        recyclerView.setAdapter(adapter);
        // Fires onRefresh, which loads page 1 with the current classifyCode.
        recyclerView.refresh();
    }

    private void initView() {
        labelView = findViewById(R.id.labview);
        labelView.setLableClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadQuestionsByType(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "", "20", "answernum", classifyCode);
            }

            @Override
            public void onLoadMore() {
                // Stops once the current page reaches the total: for example, with totalPage 3 and
                // page 3 no request is sent and the footer shows no-more.
                if (totalPage <= page) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                    return;
                }
                page++;
                presenter.loadQuestionsByType(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), page + "", "20", "answernum", classifyCode);
            }
        });
    }

    private void loadClassifies() {
        NflibApi.getAssistantInfo("interlocution_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian body, String msg, int id) {
                ResultBean resultBean = new ResultBean();
                resultBean.name = "全部";
                resultBean.code = "";
                // "全部" is inserted at index 0 whatever the response code, so the labels always
                // offer an unfiltered choice.
                classifies.add(0, resultBean);
                if (code == 0 && body != null && body.result != null) {
                    classifies.addAll(body.result);
                }
                labelView.setData(classifies);
                // Looks for a category whose code equals the intent extra and selects the first
                // match.
                String temp = getIntent().getStringExtra("classifycode");
                if (!StringUtils.isEmpty(temp)) {
                    int size = classifies.size();
                    for (int i = 0; i < size; i++) {
                        if (temp.equals(classifies.get(i).code)) {
                            final int position = i;
                            // The selection is posted to run 500 ms later instead of directly
                            // after setData.
                            recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            labelView.select(-1, position, true, true);
                                        }
                                    }
                                    , 500);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLableClick(int labelId, boolean isSelected, int position) {
        // Takes the category at the clicked position, then refresh() triggers onRefresh, which
        // resets page to 1 with the new filter.
        classifyCode = classifies.get(position).code;
        recyclerView.refresh();
    }
}
