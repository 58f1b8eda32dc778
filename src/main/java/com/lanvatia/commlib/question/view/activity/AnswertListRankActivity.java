/*
 * Shows a paged list of answers that can be filtered by classification and sorted through a
 * two-part dropdown. initView sets up the header, dropdown and recycler, and registers the loading
 * listener that sends requests to the presenter. initData reads the city and an optional starting
 * classification, attaches the adapter, and creates the presenter, which starts the first refresh;
 * it then fills both dropdown lists. Choosing a dropdown entry stores classifyCode or filterCode
 * and refreshes. The presenter then calls showAnswers, which uses pageNo to choose between
 * resetting and appending and stores totalPage.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.contract.QuestionListContract;
import com.lanvatia.commlib.question.presenter.QuestionListPresenter;
import com.lanvatia.commlib.qa.view.adapter.AnswerListAdapter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.RecyclerViewDivider;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/question/answerlist")
public class AnswertListRankActivity extends BaseActivity implements View.OnClickListener, DropDownSelectView.OnFirstSelectedListener,
        DropDownSelectView.OnSecondSelectedListener, QuestionListContract.QuestionListView {
    private HeaderView header;
    private DropDownSelectView dropView;
    private NFRcyclerView recyclerView;
    private AnswerListAdapter adapter;
    private QuestionListPresenter presenter;
    private List<AnswerListBean.Answer> answers = new ArrayList<>();
    /**
     * This value is only a starting default; initData replaces it with the "citycode" preference.
     */
    private String cityCode = UserSession.defaultCityCode;
    private int pageNo = 1;
    /**
     * Stays 0 until the first response arrives, so a load-more before then only marks no more.
     */
    private long totalPage;
    /**
     * Holds the code of the chosen sort option, such as "praisenum". It stays null until the
     * second dropdown is used.
     */
    private String filterCode;
    private String classifyCode;
    private List<ResultBean> sortOptions = new ArrayList<>();
    private String classifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_list_rank);
        initView();
        initData();
    }

    private void initData() {
        cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        dropView.setFirstTitle("全部分类", 0);
        dropView.setSecondTitle("最新发布", 0);
        // A classification passed in the intent is used as the starting filter for the first
        // request. The dropdown title changes only when a name was passed too.
        classifyCode = getIntent().getStringExtra("classifycode");
        classifyName = getIntent().getStringExtra("classifyname");
        if (!StringUtils.isEmpty(classifyName)) {
            dropView.setFirstTitle(classifyName, 0);
            dropView.setFirstSelected(0);
        }

        adapter = new AnswerListAdapter(mContext, answers);
        recyclerView.setAdapter(adapter);
        // Order matters here. The presenter must exist before recyclerView.refresh() fires
        // onRefresh, which calls presenter, and the adapter must already be set when showAnswers
        // runs.
        initPresenter();
        loadClassifyOptions();
        setupSortOptions();
    }

    private void initView() {
        header = findViewById(R.id.headerview);
        initHead(R.id.headerview, "全部回答");
        header.setRightSecondText("提问");
        header.setHeaderClickListener(this);
        dropView = findViewById(R.id.drop_view);
        recyclerView = findViewById(R.id.recyclerview);
        dropView.setOnClickListener(this);
        dropView.setFirstClickListener(this);
        dropView.setSecondSelectedListener(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.loadMoreComplete();
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, 0, (int) getResources().getDimension(R.dimen.dim20), getResources().getColor(R.color.divider)));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadAnswersByType(cityCode, "" + pageNo, "", classifyCode, filterCode);
            }

            @Override
            public void onLoadMore() {
                // This checks before incrementing, unlike the fragments' load-more. For example,
                // with pageNo 1 and totalPage 3, page 2 is requested; with pageNo 3 and totalPage
                // 3, nothing is requested and no more is shown.
                if (totalPage <= pageNo) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNo++;
                    presenter.loadAnswersByType(cityCode, "" + pageNo, "", classifyCode, filterCode);
                }
            }
        });
    }

    private void addSortOption(String name, String code) {
        ResultBean bean = new ResultBean();
        bean.name = name;
        bean.code = code;
        sortOptions.add(bean);
    }

    private void loadClassifyOptions() {
        NflibApi.getAssistantInfo("interlocution_classify", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int status, ZiDian data, String msg, int id) {
                // Starts empty, so the dropdown still gets a list, an empty one, when the request
                // fails or returns no result.
                List<ResultBean> list = new ArrayList<>();
                if (status == 0) {
                    if (data != null) {
                        List<ResultBean> result = data.result;

                        if (result != null) {
                            // An "all" option with an empty code is inserted at index 0 of the
                            // returned list itself. Choosing it sends an empty classification.
                            ResultBean bean = new ResultBean();
                            bean.name = "全部";
                            bean.code = "";
                            bean.resId = R.mipmap.icon_classfy_all;
                            result.add(0, bean);
                            list = result;
                        }
                    }
                }
                dropView.setImageListDatas(list);
            }
        });
    }

    private void setupSortOptions() {
        // The default option has an empty code, so the presenter gets no sort field; the other
        // codes name the field to sort by.
        addSortOption("最新发布", "");
        addSortOption("点赞最多", "praisenum");
        addSortOption("评论最多", "remarknum");
        addSortOption("阅读最多", "readnum");
        dropView.setSecondListDatas(sortOptions);
    }

    @Override
    public void showAnswers(AnswerListBean list) {
        // On page 1 the old answers are cleared and the view scrolls back to the top.
        if (pageNo == 1) {
            answers.clear();
            recyclerView.refreshComplete();
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.loadMoreComplete();
        }
        if (list != null) {
            totalPage = list.totalpage;
            // Load-more is enabled only while pageNo < totalPage. For example, with pageNo 1 and
            // totalPage 1 it is turned off.
            if (pageNo >= totalPage) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            answers.addAll(list.list);
            // This checks the size of the returned page only, not the whole answers list.
            if (list.list.size() == 0) {
                adapter.setShowEmpty(true);
                adapter.emptyText = mContext.getResources().getString(R.string.empty);
            }
        } else {
            // A null result is treated as a load failure, and the error text is shown instead of
            // the empty text.
            adapter.setShowEmpty(true);
            adapter.emptyText = mContext.getResources().getString(R.string.load_erroe);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCollections(CollectionAnswerListBean bean) {

    }

    @Override
    public void showQuestions(QuestionListBean bean) {

    }

    @Override
    public void showSearchResults(QuestionSearchList list) {

    }

    @Override
    public void onFirstSelected(String classifyCode) {
        // The new classification is used when recyclerView.refresh() reaches onRefresh, which also
        // resets pageNo to 1.
        this.classifyCode = classifyCode;
        recyclerView.refresh();
    }

    @Override
    public void onSecondSelected(String filterCode) {
        this.filterCode = filterCode;
        recyclerView.refresh();
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        // Starts the first load through the loading listener.
        recyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Asking a question needs a logged-in user and then a selected area; each missing
            // condition opens its own page and stops here.
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            if (StringUtils.isEmpty(UserSession.getAreaId())) {
                AppRouter.openPage(mContext, "SelectArea", "选择地区");
                return;
            }
            QuestionRouter.toAskQuestion(mContext);
        }
    }
}
