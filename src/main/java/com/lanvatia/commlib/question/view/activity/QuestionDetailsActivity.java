/*
 * Shows one question together with a paged, keyword-searchable list of its answers and a floating
 * answer button. onCreate reads the question id, builds the list and its listeners, attaches the
 * adapter, and then creates the presenter. The presenter loads the detail and the first answer
 * page and calls back into showQuestionDetail and showAnswers. The shared page counter decides
 * whether a result replaces the list (page 1) or is appended to it. Refresh, search, event-bus
 * notices and a RESULT_OK return all reset the counter to 1 before reloading.
 */
package com.lanvatia.commlib.question.view.activity;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.qa.contract.AnswerDetailContract;
import com.lanvatia.commlib.question.presenter.QuestionDetailPresenter;
import com.lanvatia.commlib.qa.view.adapter.AnswerAdapter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页
 */
@Route(path = "/question/detail")
public class QuestionDetailsActivity extends BaseActivity implements View.OnClickListener, AnswerDetailContract.AnswerDetailView {
    /**
     * Taken from the "questionId" extra and passed to every presenter load and to the share URL.
     */
    String questionId;
    /**
     * Set to "" in initAdapter and replaced by the adapter's search callback; it is sent with
     * every answer-list request.
     */
    String keyword;
    private QuestionDetail questionDetail;
    /**
     * One object is shared with the adapter for the activity's whole life; showAnswers changes its
     * list in place, so the adapter always sees the current data.
     */
    private AnswerListBean answers = new AnswerListBean();
    AnswerAdapter adapter;
    QuestionDetailPresenter presenter;
    private NFRcyclerView recyclerView;
    private Button answerButton;
    /**
     * Distance hideButton slides the button down. It is re-read from the button's Y position only
     * when it is 0.
     */
    public float buttonY = 300;
    /**
     * 1-based page of the most recent answer request; showAnswers reads it to decide between
     * replacing and appending.
     */
    Integer page = 1;
    Integer pageSize = 20;
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private HeaderView headerView;
    /**
     * True from the start of the hide animation until it ends or is cancelled; it stops a second
     * hide from starting mid-animation.
     */
    private boolean animating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_question);
        questionId = getIntent().getStringExtra("questionId");
        // Order matters: initView creates recyclerView, initAdapter attaches the adapter and sets
        // keyword to "", and initPresenter sends that keyword in its first load.
        initView();
        initAdapter();
        initPresenter();
        MobclickAgent.onEvent(mContext, "question_detail");
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive nothing
        // before this call.
        EventBusUtils.register(this);
    }

    private void initView() {

        initHead(R.id.head_view, "话题", "分享", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing does nothing until a detail with a non-empty title has arrived.
                if (questionDetail != null && !StringUtils.isEmpty(questionDetail.title)) {
                    String surl = ShareUrlBuilder.buildQuestionUrl(questionId);
                    String icon = "";
                    String title = questionDetail.title;
                    String content = questionDetail.content;
                    // The first attachment becomes the share icon; with no attachments the icon
                    // stays "".
                    if (questionDetail.attachid != null && questionDetail.attachid.size() >= 1) {
                        icon = questionDetail.attachid.get(0);
                    }
                    // Falls back to the title when the question has no text, so the share body is
                    // never empty.
                    content = TextUtils.isEmpty(content) ? title : content;
                    new ShareDialog(mContext, icon, surl, title, content, 2).show();
                }
            }
        });
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        answerButton = findViewById(R.id.btn_toAnswser);
        answerButton.setOnClickListener(this);

        // Hide the answer button when scrolling down, show it again when scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (buttonY == 0) {
                    buttonY = answerButton.getY();
                }

                // Downward scrolls of 10 px or less are ignored. Showing needs any upward scroll
                // while the button is not VISIBLE, which is the state hideButton leaves it in when
                // it ends.
                if (dy > 10 && !animating && answerButton.getVisibility() == View.VISIBLE) {
                    hideButton(answerButton);
                } else if (dy < 0 && answerButton.getVisibility() != View.VISIBLE) {
                    showButton(answerButton);
                }

            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes showAnswers clear the old answers before adding the
                // new ones.
                page = 1;
                presenter.loadAnswerList(questionId, keyword, page, pageSize);
            }

            @Override
            public void onLoadMore() {
                // Advances the page, then rolls back if it passes the last page. Example: with
                // totalpage 3 and page 3, page becomes 4, 4 > 3, so it returns to 3, the loading
                // footer is closed, and no request is sent.
                int nextPageNum = page;
                page++;
                if (page > answers.totalpage) {
                    page = nextPageNum;
                    recyclerView.loadMoreComplete();
                    return;
                }
                presenter.loadAnswerList(questionId, keyword, page, pageSize);
            }
        });
    }

    private void showButton(Button answerButton) {
        // Made visible before sliding back to translation 0. Clearing the listener keeps the hide
        // listener's onAnimationEnd from setting the button INVISIBLE again when this animation
        // ends.
        answerButton.setVisibility(View.VISIBLE);
        ViewCompat.animate(answerButton)
                .translationY(0F)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(null)
                .start();
    }

    private void hideButton(Button answerButton) {
        // Slides the button down by buttonY. The listener drives the animating flag and hides the
        // view only at the end, so a cancelled hide leaves the button visible.
        ViewCompat.animate(answerButton)
                .translationY(buttonY)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationCancel(View v) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View v) {
                        animating = false;
                        v.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationStart(View v) {
                        animating = true;
                    }
                })
                .start();

    }

    private void initAdapter() {
        keyword = "";
        adapter = new AnswerAdapter(this, answers);
        adapter.setOnSearchListener(new AnswerAdapter.OnSearchListener() {
            @Override
            public void onSearch(String keyw) {
                recyclerView.scrollToPosition(0);
                keyword = keyw;
                recyclerView.refresh();
            }
        });
        // Shown until the first answers arrive; showAnswers replaces it only when the list ends up
        // empty.
        adapter.setTip("正在努力加载中...", false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showQuestionDetail(QuestionDetail questionDetail) {
        this.questionDetail = questionDetail;
        // The answer button is made visible here, once a detail has loaded.
        answerButton.setVisibility(View.VISIBLE);
        adapter.setQuestionDetail(questionDetail);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswers(AnswerListBean answerList) {
        if (answerList != null) {
            // On the first page, an empty result turns off load-more and a non-empty one turns it
            // back on; a null list leaves the setting unchanged.
            if (page == 1) {
                if (answerList.answerList != null) {
                    if (answerList.answerList.size() == 0) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.setNoMore(false);
                    }
                }
            }
            // Copied from every response, because onLoadMore checks page against totalpage.
            this.answers.totalpage = answerList.totalpage;
            this.answers.total = answerList.total;
            // Page 1 ends the pull-refresh and drops the old answers; later pages end load-more
            // and append.
            if (page == 1) {
                recyclerView.refreshComplete();
                this.answers.list.clear();
            } else {
                recyclerView.loadMoreComplete();
            }
            if (answerList.answerList != null) this.answers.list.addAll(answerList.answerList);

            // Shows the empty-state tip only when no answers have been collected across all pages.
            if (this.answers.list.size() == 0) {
                adapter.setTip("还没有大侠挺身而出,第一个英雄就是你吗？", true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSuccessed(QuestionModifyEvent event) {
        if (event != null) {
            // A successful modification reloads only the question detail; the answer list is left
            // as it is.
            if (event.isSuccessed()) {
                if (presenter != null) {
                    presenter.loadQuestionDetail(questionId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccessed(FriendListBean.CommentListBean event) {
        if (event != null) {
            if (presenter != null) {
                // A posted comment reloads the answers from page 1 with the current keyword.
                page = 1;
                presenter.loadAnswerList(questionId, keyword, page, pageSize);
            }
        }
    }

    @Override
    public void initPresenter() {
        // Loads the detail and page 1 of the answers as two separate requests.
        presenter = new QuestionDetailPresenter(this);
        presenter.loadQuestionDetail(questionId);
        page = 1;
        presenter.loadAnswerList(questionId, keyword, page, pageSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the requestCode, reloads the answers from page 1.
        if (resultCode == RESULT_OK && presenter != null) {
            page = 1;
            presenter.loadAnswerList(questionId, keyword, page, pageSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_toAnswser) {
            // Answering requires login first and then an area; each missing step redirects and
            // stops here. The question detail held by the adapter must also be loaded, because its
            // title is passed on.
            if (!UserSession.isLoggedIn()) {
                AppRouter.goLogin();
                return;
            }
            if (StringUtils.isEmpty(UserSession.getAreaId())) {
                AppRouter.openPage(mContext, "SelectArea", "选择地区");
                return;
            }
            if (adapter.getQuestionDetail() == null) {
                return;
            }
            QuestionRouter.goAnswer(mContext, questionId, adapter.getQuestionDetail().title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }

    @Override
    public void setEmptyText(String inp) {
        // Empty input is ignored, so adapter.input keeps its previous value.
        if (!StringUtils.isEmpty(inp))
            adapter.input = inp;
    }
}
