/*
 * Shows one answer to a question and lets the viewer praise, collect, comment on, tip with gifts,
 * share, adopt, or step to the previous or next answer. onCreate reads the answer id from the
 * launching intent, binds the views and creates the presenter; onResume then asks the presenter to
 * load the answer every time the screen comes back to the front. The presenter reports back
 * through the AnswerDetailView callbacks, which fill the views and in turn ask the presenter for
 * follow state, the answer id list and related questions. Taps arrive in one onClick that
 * dispatches on the view id. The cached detail and the praised, collected, following and prev/next
 * flags tie the callbacks and the click handling together.
 */
package com.lanvatia.commlib.question.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.ui.adapter.GiftAdapter;
import com.lanvatia.commlib.question.ui.adapter.RelatedQuestionAdapter;
import com.lanvatia.nflib.widget.comment.CommentAdapter;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.AnswerIdList;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.presenter.AnswerDetailPresenter;
import com.lanvatia.commlib.question.contract.answer.AnswerDetailView;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.adapter.HeadImageAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.wubacountry.widget.ObservableScrollView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.wheelview.GiftPickerDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答详情页面
 */
@Route(path = "/question/answerdetail")
public class AnswerDetailsActivity extends BaseActivity implements View.OnClickListener, AnswerDetailView {
    /**
     * Created in initPresenter and used by every callback and click branch, so it must exist
     * before onResume first calls loadAnswerDetail.
     */
    private AnswerDetailPresenter presenter;
    private TextView lastButtonText;
    private TextView nextText;
    private TextView adoptText;
    private ImageView headImage;
    private TextView nameText;
    private TextView labelText;
    private TextView relatedQuestionHead;
    private TextView giftHead;
    private TextView commentHead;
    private TextView questionText;
    private TextView followText;
    private TextView toAnswerText;
    private TextView allAnswersText;
    private TextView addressText;
    private TextView adoptInfoText;
    private NineGridLayout imageGrid;
    private ImageView singleImage;
    private ImageView videoImage;
    private TextView praiseNumText;
    private RecyclerView praiseRecycler;
    private NoScrollListView commentListView;
    private NoScrollListView questionListView;
    private NoScrollGridView giftGridView;
    private ImageView commentImage;
    private TextView commentText;
    private Button commentButton;
    private ImageView praiseImage;
    private TextView praiseText;
    private ImageView giftImage;
    /**
     * Taken from the "answerId" intent extra and passed to every presenter and network call; it is
     * null if the extra was not supplied.
     */
    public String answerId;
    /**
     * The last answer passed to showDetail, or null until the first load arrives; click branches,
     * showQuestion, setAdopted and the gift callback all read or mutate it.
     */
    AnswerDetail detail;
    /**
     * Mirrors the last praise, collection and follow states reported by the presenter, so onClick
     * can decide which request to send without asking the server again.
     */
    boolean praised;
    boolean collected;
    boolean following;
    /**
     * Selector codes for updateActionView; any other value falls into its default branch and
     * changes nothing.
     */
    private static final int TYPE_PRAISE = 0x01;
    private static final int TYPE_COLLECTION = 0x02;
    private static final int TYPE_FOLLOW = 0x03;
    private LinearLayout bottomLayout;
    /**
     * Set by setNextVisible and setPrevVisible and cleared by the first tap on the matching
     * button, so repeated taps cannot start more than one load before the presenter reports again.
     */
    boolean nestVisible;
    boolean lastVisible;
    private TextView collectionText;
    private RelativeLayout praiseLayout;
    private RelativeLayout adoptHeadLayout;
    private HeaderView header;
    ProgressLayout progressLayout;
    private ObservableScrollView scrollView;
    /**
     * 网页链接
     */
    private URLContainerView urlContainer;
    private TextView contentText;
    private TextView scoreInfoText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the context field inherited from BaseActivity that every loader, adapter and
        // router call below uses, so it is set before any view work.
        mContext = this;
        setContentView(R.layout.act_xiangzhi_answer_details);
        // A missing extra leaves answerId null, and that null is what later reaches the presenter
        // and the routers.
        answerId = getIntent().getStringExtra("answerId");
        // The order matters: initView looks up the header that initHeader configures, and the
        // views must be bound before the presenter is created, because presenter callbacks write
        // straight into them.
        initView();
        initHeader();
        initPresenter();
        // Records an analytics event each time this screen is created, not on every resume.
        MobclickAgent.onEvent(mContext,"answer_detail");
    }
    /**
     * Binds every view from the layout and routes all tappable areas to this activity's onClick,
     * which tells them apart by view id.
     */
    private void initView() {
        progressLayout = new ProgressLayout(mContext);
        progressLayout.setColorSchemeResources(R.color.nf_orange);
        header = findViewById(R.id.head_view);
        adoptText = findViewById(R.id.tv_adopte);
        urlContainer = findViewById(R.id.url_container_view);
        contentText =findViewById(R.id.tv_content);
        scoreInfoText =findViewById(R.id.tv_score_info);
        scrollView = findViewById(R.id.scroll_view);
        headImage = findViewById(R.id.iv_headimg);
        nameText = findViewById(R.id.tv_name);
        labelText = findViewById(R.id.tv_label);
        relatedQuestionHead = findViewById(R.id.tv_aboutquestion_head);
        giftHead =findViewById(R.id.tv_gift_head);
        commentHead = findViewById(R.id.tv_comment_head);
        questionText = findViewById(R.id.tv_question);
        followText = findViewById(R.id.tv_isLike);
        toAnswerText = findViewById(R.id.tv_toAnswer);
        allAnswersText = findViewById(R.id.tv_allAnswser);
        addressText = findViewById(R.id.tv_address);
        adoptInfoText = findViewById(R.id.tv_adopteinfo);
        imageGrid = findViewById(R.id.village_grid);
        singleImage = findViewById(R.id.img_village_image_one);
        videoImage = findViewById(R.id.iv_video);
        praiseNumText = findViewById(R.id.text_praisenum);
        praiseRecycler =  findViewById(R.id.rv_praise_image);
        commentListView = findViewById(R.id.list_view_comment);
        questionListView = findViewById(R.id.list_view_quastion);
        giftGridView =  findViewById(R.id.nslv_gift);
        commentImage = findViewById(R.id.iv_comment);
        commentText =  findViewById(R.id.txt_commemt);
        commentButton = findViewById(R.id.btn_toComment);
        praiseImage =  findViewById(R.id.iv_praise);
        praiseText = findViewById(R.id.text_praise);
        giftImage =  findViewById(R.id.img_gift_image);
        collectionText = findViewById(R.id.text_collection_text);
        // These three containers are kept only as locals because nothing but their click listener
        // is needed.
        LinearLayout commentLayout = findViewById(R.id.ll_comment);
        LinearLayout praiseLL = findViewById(R.id.ll_praise);
        LinearLayout giftLayout = findViewById(R.id.ll_gift);
        praiseLayout = findViewById(R.id.rl_praise);
        adoptHeadLayout = findViewById(R.id.rl_adopte_head);
        lastButtonText = findViewById(R.id.tv_toLast);
        nextText = findViewById(R.id.tv_toNest);
        bottomLayout = findViewById(R.id.ll_bottom);
        commentLayout.setOnClickListener(this);
        collectionText.setOnClickListener(this);
        praiseLL.setOnClickListener(this);
        followText.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        adoptText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        allAnswersText.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        lastButtonText.setOnClickListener(this);
        nextText.setOnClickListener(this);
        toAnswerText.setOnClickListener(this);
        questionText.setOnClickListener(this);
    }
    /**
     * Creates the presenter and, once per activity creation, asks it for the current praise and
     * collection state; the detail itself is loaded in onResume instead, so it refreshes on every
     * return.
     */
    @Override
    public void initPresenter() {
        presenter = new AnswerDetailPresenter(mContext, this);
        presenter.checkPraise(answerId);
        presenter.checkCollection(answerId);
    }


    /**
     * Renders a loaded answer and starts the follow-up loads it depends on. It runs after each
     * onResume load and again after a gift is sent, so each run re-creates the gift adapter and
     * repeats the follow check, the answer id load and the related question load. A null detail is
     * ignored entirely and the previous content stays on screen.
     */
    @Override
    public void showDetail(AnswerDetail detail) {
        if (detail == null) {
            return;
        }
        // The bottom action bar stays hidden in the layout until a detail has arrived, so the
        // actions cannot fire before data exists.
        bottomLayout.setVisibility(View.VISIBLE);
        // The gift adapter is built only when the gift count is non-zero; with a zero count the
        // header is hidden, but the grid keeps whatever adapter it had before.
        if (detail.giftnum != 0) {
            giftHead.setVisibility(View.VISIBLE);
            final GiftAdapter adapter = new GiftAdapter(mContext, detail.giftList);
            giftGridView.setAdapter(adapter);
        } else {
            giftHead.setVisibility(View.GONE);
        }
        // The detail is cached only after the null check, so later readers either see null or a
        // real answer.
        this.detail = detail;
        // Follow is offered only for someone else's answer; checkFollow reports back through
        // onFollowState, which sets the button's look and the following flag.
        if (!StringUtils.isEmpty(detail.userId)) {
            if (detail.userId.equals(UserSession.getUserId())) {
                followText.setVisibility(View.GONE);
            } else {
                followText.setVisibility(View.VISIBLE);
                presenter.checkFollow(detail.userId);
            }
        }
        if (!StringUtils.isEmpty(detail.userAvatar)) {
            ImageLoader2.loadImage(mContext, detail.userAvatar, headImage);
        }
        if (!StringUtils.isEmpty(detail.userNick)) {
            nameText.setText(detail.userNick);
        }
        if (!StringUtils.isEmpty(detail.villageJob)) {
            labelText.setText(detail.villageJob);
            labelText.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(detail.address)) {
            addressText.setText(detail.address);
        }
        // Making the text selectable lets the reader copy the answer body.
        if (!StringUtils.isEmpty(detail.textField)) {
            contentText.setText(detail.textField);
            contentText.setTextIsSelectable(true);
        }
        // Integer.valueOf throws NumberFormatException for non-numeric counts; the catch keeps the
        // rest of the render running. For example praisenum "3" becomes 3 and is passed to
        // showPraises, while a bad comment count still leaves the praises already shown.
        try {
            if (detail.praisenum != null && detail.praiseList != null)
                showPraises(Integer.valueOf(detail.praisenum), detail.praiseList);
            if (detail.remarknum != null && detail.commentList != null)
                showComments(Integer.valueOf(detail.remarknum), detail.commentList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AnswerIdList.questionId holds the question whose answer ids are already cached; for the
        // same question the presenter only repositions to this answer, otherwise it fetches the id
        // list for the new question.
        if (detail.question != null && !StringUtils.isEmpty(detail.question.id)) {
            if (!StringUtils.isEmpty(AnswerIdList.questionId) && detail.question.id.equals(AnswerIdList.questionId)) {
                presenter.applyAnswerId(answerId);
            } else {
                presenter.loadAnswerIds(detail.question.id, answerId);
            }
        }
        // Related questions are requested by the question's category code, so without a code no
        // related list is loaded.
        if (detail.question != null && !StringUtils.isEmpty(detail.question.classifyCode)) {
            presenter.loadQuestionList(detail.question.classifyCode);
        }
        // Media layout rules: with any video the play icon shows and the first image, if present,
        // becomes the cover; without video, two or more images fill the grid and exactly one goes
        // to the single image view. For example three images and no video give the grid, while
        // zero images change nothing. A null image list skips the whole block, even when videos
        // exist.
        if (detail.content != null && detail.content.imgs != null) {
            if (detail.content.videos != null && detail.content.videos.size() > 0) {
                videoImage.setVisibility(View.VISIBLE);
                if (detail.content.imgs.size() > 0) {
                    showVideoCover(detail);
                }
            } else {
                videoImage.setVisibility(View.GONE);
                if (detail.content.imgs.size() > 1) {
                    showImageGrid(detail);
                }
                if (detail.content.imgs.size() == 1) {
                    showVideoCover(detail);
                }
            }
        }

        // A non-empty link shows a preview card built from the link, thumbnail and title;
        // otherwise the card is hidden.
        if (!StringUtils.isEmpty(detail.url)) {
            urlContainer.setVisibility(View.VISIBLE);
            urlContainer.setContent(detail.url, detail.thumbnail, detail.title);
        } else {
            urlContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the praise total and a horizontal row of praiser avatars. Either a positive total or a
     * non-empty list makes the section visible, so a list with items re-shows it even when the
     * total is 0. The total is unboxed, so a null count throws; showDetail and addPraise only call
     * this inside their try blocks.
     */
    @Override
    public void showPraises(Integer praiseTotal, List<AnswerDetail.PraiseListBean> praises) {
        if (praiseTotal > 0) {
            praiseLayout.setVisibility(View.VISIBLE);
            praiseNumText.setText(praiseTotal + "点赞");
        } else {
            praiseLayout.setVisibility(View.GONE);
        }
        if (praises.size() > 0) {
            praiseLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager ms = new WrapContentLinearLayoutManager(mContext);
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            praiseRecycler.setLayoutManager(ms);
            List<String> people = new ArrayList<>();
            for (AnswerDetail.PraiseListBean b : praises) {
                // An empty string stands in for a missing avatar, so the avatar list keeps one
                // entry per praise and in the same order.
                if (StringUtils.isEmpty(b.userAvatar)) {
                    people.add("");
                } else {
                    people.add(b.userAvatar);
                }
            }
            HeadImageAdapter adapter = new HeadImageAdapter(mContext, people);
            praiseRecycler.setAdapter(adapter);
            // A tap on any avatar opens the full praise list for this answer and ignores which
            // avatar was tapped.
            adapter.setOnHeadClickListener(new HeadImageAdapter.OnHeadClickListener() {
                @Override
                public void onClick(View v, int pos) {
                    QuestionRouter.openPraiseList(mContext, answerId);
                }
            });
        }
    }

    /**
     * Shows the comment header, the "view all" button and the preview list. A positive count
     * writes it into the button text, for example 12 gives "点击查看全部12条评论"; a non-empty list shows
     * the header and button even when the count is 0.
     */
    @Override
    public void showComments(Integer commentCount, List<AnswerDetail.CommentListBean> list) {
        if (commentCount > 0) {
            commentHead.setVisibility(View.VISIBLE);
            commentButton.setText("点击查看全部" + commentCount + "条评论");
            commentButton.setVisibility(View.VISIBLE);

        } else {
            commentHead.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
        }
        if (list.size() > 0) {
            commentButton.setVisibility(View.VISIBLE);
            commentHead.setVisibility(View.VISIBLE);
            CommentAdapter adapter = new CommentAdapter(mContext, list, "question");
            commentListView.setAdapter(adapter);
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Tapping any preview row requires a login and then opens the full comment
                    // list for the answer, not the single tapped comment. Exceptions here are only
                    // printed, so a failure leaves the user on this screen.
                    try {
                        if (!UserSession.isLoggedIn()) {
                            AppRouter.openLogin();
                            return;
                        }
                        AppRouter.openCommentList(answerId, "question",detail.userId,detail.areacode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Merges a separately loaded question into the cached detail, so showDetail must already have
     * stored this.detail. The adopt button is offered only to the user who asked the question
     * while nothing is adopted yet; everyone else sees the answer button instead. When the adopted
     * id equals this answer, the adopted banner is shown.
     */
    @Override
    public void showQuestion(AnswerDetail detail) {
        if (detail != null && detail.question != null) {
            this.detail.question = detail.question;
            if (!StringUtils.isEmpty(detail.question.title)) {
                questionText.setText(this.detail.question.title);
            }
            if (UserSession.getUserId().equals(this.detail.question.userid) && StringUtils.isEmpty(this.detail.question.adoptid)) {
                adoptText.setVisibility(View.VISIBLE);
                toAnswerText.setVisibility(View.GONE);
            } else {
                adoptText.setVisibility(View.GONE);
                toAnswerText.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(detail.question.adoptid) && detail.question.adoptid.equals(answerId)) {
                setAdopted(true);
            }
        }
    }

    /**
     * A null count leaves the previous text; otherwise for example 7 gives "查看全部7个回答".
     */
    @Override
    public void showAnswerCount(Integer answerCount) {
        if (answerCount != null) {
            allAnswersText.setText("查看全部" + answerCount + "个回答");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the bottom row does not shift when
     * one side disappears. The flag is what onClick checks before loading the previous answer.
     */
    @Override
    public void setPrevVisible(boolean visible) {
        lastVisible = visible;
        if (visible) {
            lastButtonText.setVisibility(View.VISIBLE);
        } else {
            lastButtonText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same rule as setPrevVisible, for the next-answer button and the nestVisible flag.
     */
    @Override
    public void setNextVisible(boolean visible) {
        nestVisible = visible;
        if (visible) {
            nextText.setVisibility(View.VISIBLE);
        } else {
            nextText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The adopted banner needs detail.question to be loaded, since it reads the asker's nickname
     * and score. The time shown is the current device time formatted by DateUtils, not a time
     * taken from the data. A score that is empty or exactly "0" hides the score line; for example
     * "10" shows "获得10分活跃值".
     */
    @Override
    public void setAdopted(boolean adopted) {
        if (adopted) {
            adoptHeadLayout.setVisibility(View.VISIBLE);
            adoptText.setVisibility(View.GONE);
            String time = DateUtils.formatTime(System.currentTimeMillis());
            adoptInfoText.setText(time + "由提问者" + detail.question.usernick + " 采纳");
            if (!StringUtils.isEmpty(detail.question.score) && !"0".equals(detail.question.score)) {
                scoreInfoText.setVisibility(View.VISIBLE);
                scoreInfoText.setText("获得" + detail.question.score + "分活跃值");
            } else {
                scoreInfoText.setVisibility(View.GONE);
            }

        } else {
            adoptHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a new praise locally instead of reloading. The string count is parsed and
     * pre-incremented, so "4" becomes 5, is stored back as "5", and showPraises receives 5. If the
     * count is not numeric, the praise is still added to the list but the count and the view stay
     * as they were. A null detail ignores the call.
     */
    @Override
    public void addPraise(AnswerDetail.PraiseListBean add) {
        if (detail != null) {
            if (detail.praiseList == null) {
                detail.praiseList = new ArrayList<>();
            }
            detail.praiseList.add(add);
            try {
                Integer num = Integer.valueOf(detail.praisenum);
                detail.praisenum = String.valueOf(++num);
                showPraises(num, detail.praiseList);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows up to five questions from the same category, excluding the one this answer belongs to.
     * The loop runs backwards so that each removal cannot shift an index not yet visited. For
     * example eight items with one match leave seven, and subList keeps the first five. Any
     * exception, such as a missing id or question, leaves bean2.list empty, so the header is
     * hidden.
     */
    @Override
    public void showRelatedQuestions(final QuestionListBean bean) {
        if (bean != null && bean.list != null && bean.list.size() > 0) {
            QuestionListBean bean2 = new QuestionListBean();
            bean2.list = new ArrayList<>();
            try {
                int m = bean.list.size();
                for (int i = m - 1; i >= 0; i--) {
                    if (bean.list.get(i).id.equals(detail.question.id)) {
                        bean.list.remove(i);
                    }
                }
                int num = bean.list.size();
                if (num >= 0) {
                    if (num >= 5) {
                        num = 5;
                    }
                    // subList returns a view over bean.list, so row i in the adapter is item i of
                    // bean.list, which the click handler below depends on.
                    bean2.list = bean.list.subList(0, num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is set even when the list is empty, so stale rows from a previous load
            // are replaced.
            RelatedQuestionAdapter adapter = new RelatedQuestionAdapter(mContext, bean2);
            if (bean2.list.size() > 0) {
                relatedQuestionHead.setVisibility(View.VISIBLE);
            } else {
                relatedQuestionHead.setVisibility(View.GONE);
            }
            questionListView.setAdapter(adapter);
            questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    QuestionRouter.openQuestionDetail(mContext, bean.list.get(i).id);
                }
            });
            // Moves input focus to the question title after the list is filled, instead of leaving
            // it on the newly filled list.
            questionText.setFocusable(true);
            questionText.setFocusableInTouchMode(true);
            questionText.requestFocus();
        } else {
            relatedQuestionHead.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the answer with the given id in a new screen and closes this one, sliding in from the
     * right.
     */
    @Override
    public void onSubmitSuccess(String id) {
        QuestionRouter.openAnswerDetail(mContext, id);
        finish();
        overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
    }

    /**
     * Same replacement as onSubmitSuccess but with the opposite slide direction.
     */
    @Override
    public void onEditSuccess(String id) {
        QuestionRouter.openAnswerDetail(mContext, id);
        finish();
        overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
    }

    /**
     * Shows the nine-image grid and hides the single image. A tap opens the image preview at the
     * tapped index with the whole list; the cast requires the image list to be an ArrayList.
     */
    private void showImageGrid(final AnswerDetail answerDetail) {
        singleImage.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        NineGridLayout.NineGridAdapter adapter = new NineGridLayout.NineGridAdapter(mContext, answerDetail.content.imgs);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                AppRouter.openImagePreview(i, (ArrayList<String>) answerDetail.content.imgs);
            }
        });
    }

    //显示视频封面
    private void showVideoCover(final AnswerDetail answerDetail) {
        // Used both for the video cover and for a single still image: the first image is loaded
        // into the single view. The tap checks for videos at tap time: with a video it opens the
        // player with share data built from the answer, otherwise it opens the image viewer for
        // that image.
        singleImage.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
        ImageLoader2.loadImage(answerDetail.content.imgs.get(0), mContext, singleImage);
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerDetail.content.videos != null && answerDetail.content.videos.size() > 0) {
                    IntentNavigator.playVideoWithShare(mContext, answerDetail.content.videos.get(0), answerDetail.textField, answerDetail.id, 6, VideoShareModel.build(answerDetail.getShareTitle(), answerDetail.getShareContent(), answerDetail.getShareUrl(), answerDetail.getShareImgUrl()), answerDetail.thumbnail);
                } else {
                    AppRouter.openSingleImage(answerDetail.content.imgs.get(0));
                }
            }
        });
    }

    //回答状态变化
    private void updateActionView(int type, boolean isActive) {
        // Redraws one action control for the given state: the praise icon, colour and label, the
        // collection label, or the follow button's colour, background and label. Unknown types
        // change nothing.
        switch (type) {
            case TYPE_PRAISE:
                if (isActive) {
                    ImageLoader2.loadResource(R.mipmap.icon_fabulous_2, mContext, praiseImage);
                    praiseText.setTextColor(mContext.getResources().getColor(R.color.nf_orange));
                    praiseText.setText("已点赞");
                } else {
                    ImageLoader2.loadResource(R.mipmap.icon_fabulous_1, mContext, praiseImage);
                    praiseText.setTextColor(mContext.getResources().getColor(R.color.resume_text9B));
                    praiseText.setText("点赞");
                }
                break;
            case TYPE_COLLECTION:
                if (isActive) {
                    collectionText.setText("已收藏");
                } else {
                    collectionText.setText("收藏");
                }
                break;
            case TYPE_FOLLOW:
                if (isActive) {
                    followText.setTextColor(mContext.getResources().getColor(R.color.black59));
                    followText.setBackgroundResource(R.drawable.tv_button_normal_selector);
                    followText.setText("已关注");
                } else {
                    followText.setTextColor(mContext.getResources().getColor(R.color.white));
                    followText.setBackgroundResource(R.drawable.tv_button_nfcolor_selector);
                    followText.setText(" 关注 ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter both after the initial check and after a praise request; it updates
     * the look and the flag, and it plays the pulse only when showAnim is set.
     */
    @Override
    public void onPraiseState(boolean isPraised, boolean showAnim) {
        updateActionView(TYPE_PRAISE, isPraised);
        praised = isPraised;
        if (showAnim) {
            playScaleAnimation(praiseImage);
        }
    }

    /**
     * Same pattern as onPraiseState for collection; the pulse runs on giftImage.
     */
    @Override
    public void onCollectState(boolean isCollected, boolean showAnim) {
        updateActionView(TYPE_COLLECTION, isCollected);
        collected = isCollected;
        if (showAnim) {
            playScaleAnimation(giftImage);
        }
    }

    /**
     * Makes the follow button visible whenever a follow state arrives, then stores the state that
     * onClick uses to choose follow or unfollow.
     */
    @Override
    public void onFollowState(boolean isFollowed) {
        followText.setVisibility(View.VISIBLE);
        updateActionView(TYPE_FOLLOW, isFollowed);
        following = isFollowed;
    }

    //动画
    private void playScaleAnimation(View view) {
        // Pulses a view on both axes together, scaling 1, 1.2, 1.5 and back to 1 over 650 ms with
        // an overshoot interpolator; ending at 1 returns the view to its normal size.
        AnimatorSet setAction = new AnimatorSet();
        setAction.playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1.5f, 1f));
        setAction.setInterpolator(new OvershootInterpolator());
        setAction.setDuration(650);
        setAction.start();
    }
    @Override
    protected void onResume() {
        // Reloading on every resume refreshes counts and comments after returning from the
        // comment, praise or gift screens; the presenter exists by now because onCreate created
        // it.
        super.onResume();
        presenter.loadAnswerDetail(answerId);
    }

    /**
     * The header reports to this activity, so its left and right text taps arrive in onClick as
     * txt_header_left and txt_header_right; the right text is the share action.
     */
    private void initHeader(){
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("回答");
        header.setHeaderClickListener(this);
        header.setRightSecondText("分享");
    }

    /**
     * Dispatches each tap by view id. Actions that change data first send a logged-out user to
     * login and return, and most also drop taps that ClickUtils.isFastClick reports as too fast,
     * which prevents duplicate requests.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_toComment) {
            // Opens the full comment list with the answer's author and area code, so it reads
            // detail directly.
            AppRouter.openCommentList(answerId, "question",detail.userId,detail.areacode);
        } else if (id == R.id.iv_headimg) {
            if(detail!=null){
                AppRouter.openUserHome(detail.userId);
            }
        } else if (id == R.id.ll_comment) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Opens the screen for writing a new comment on this answer.
            QuestionRouter.openComment(mContext, answerId, "question");
        } else if (id == R.id.rl_praise) {
            // 跳转到点赞列表
            QuestionRouter.openPraiseList(mContext, answerId);
        } else if (id == R.id.ll_praise) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Praise works one way only: once praised, another tap just shows a toast.
            if (praised) {
                ToastUtils2.show("您已经点过赞啦！");
            } else{
                presenter.praise(answerId);
            }
        } else if (id == R.id.ll_gift) {
            // Gift flow: load the gift dictionary, show a picker, send the chosen gift, then
            // update the counts locally. A non-zero code or an empty result silently does nothing.
            // The picker closes right after the send request starts, before its response arrives.
            NflibApi.getDictionary("lajiaowendaliwu", new NetTypedCallback<ZiDian>(true) {
                @Override
                public void onResult(int code, final ZiDian dict, String msg, int requestId) {
                    if (code != 0 || dict == null || dict.result == null) {
                        return;
                    }
                    GiftPickerDialog pickerDialog = new GiftPickerDialog(mContext, dict.result);
                    pickerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                            final ResultBean b = dict.result.get(i);
                            final String giftId = String.valueOf(b.id);
                            NflibApi.sendGift(answerId, giftId, UserSession.getUserId(), UserSession.getAreaId(), new NetCallback() {
                                @Override
                                public void onResponse(int code, JSONObject result, String msg, int id) {
                                    // On success the local gift list is updated instead of
                                    // reloaded: a matching classifyId gets its count increased,
                                    // otherwise a new entry with count 1 and the dictionary icon
                                    // is added. For example an entry for id "3" with count 2
                                    // becomes 3. The total giftnum is then increased and
                                    // showDetail redraws, which also repeats its follow-up loads.
                                    if (code == 0) {
                                        ToastUtils.show("礼物已送出");
                                        if (detail != null) {
                                            if (detail.giftList != null) {
                                                boolean update = false;
                                                for (AnswerDetail.GiftListBean bean : detail.giftList) {
                                                    if (bean.classifyId.equals(giftId)) {
                                                        bean.giftNum++;
                                                        update = true;
                                                        break;
                                                    }
                                                }
                                                if (!update) {
                                                    AnswerDetail.GiftListBean g = new AnswerDetail.GiftListBean();
                                                    g.giftNum = 1;
                                                    g.classifyId = giftId;
                                                    g.classifyImgs = b.icon;
                                                    detail.giftList.add(g);
                                                }
                                            } else {
                                                List<AnswerDetail.GiftListBean> list = new ArrayList<>();
                                                AnswerDetail.GiftListBean g = new AnswerDetail.GiftListBean();
                                                g.giftNum = 1;
                                                g.classifyId = giftId;
                                                g.classifyImgs = b.icon;
                                                list.add(g);
                                                detail.giftList = list;
                                            }
                                            detail.giftnum++;
                                            showDetail(detail);
                                        }
                                    }
                                }
                            });
                            pickerDialog.dismiss();
                        }
                    });
                    pickerDialog.show();
                }
            });
        } else if (id == R.id.text_collection_text) {
            // Collection requires login and debounces fast taps; the request sent depends on the
            // collected flag from the last onCollectState.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (collected) {
                presenter.collect(answerId);
            } else {
                presenter.cancelCollect(answerId);
            }
        } else if (id == R.id.tv_isLike) {
            // Following is refused for the user's own answer or an unknown author, and the
            // following flag picks follow or unfollow; onFollowState later reports the resulting
            // state.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (StringUtils.isEmpty(detail.userId)) {
                return;
            }
            if (detail.userId.equals(UserSession.getUserId())) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (following) {
                presenter.unfollow(detail.userId);
            } else {
                presenter.follow(detail.userId);
            }
        } else if (id == R.id.tv_toAnswer) {
            // Answering requires login and a known question id; the title is passed along for the
            // answer screen.
            if (!UserSession.isLoggedIn()) {
                AppRouter.openLogin();
                return;
            }
            if (detail != null && detail.question != null && !StringUtils.isEmpty(detail.question.id)) {
                QuestionRouter.openAnswerQuestion(mContext, detail.question.id, detail.question.title);
            }
        } else if (id == R.id.tv_adopte) {
            // Adoption passes the question owner, the score and this answer id to the presenter.
            if (detail != null && detail.question != null && !StringUtils.isEmpty(detail.question.id)) {
                presenter.adoptAnswer(detail.question.userid, detail.question.score, answerId);
            }
        } else if (id == R.id.tv_allAnswser) {
            if (detail != null && detail.question != null && !StringUtils.isEmpty(detail.question.id)) {
                QuestionRouter.openQuestionDetail(mContext, detail.question.id);
            }
        } else if (id == R.id.tv_question) {
            if (detail != null && detail.question != null && !StringUtils.isEmpty(detail.question.id)) {
                QuestionRouter.openQuestionDetail(mContext, detail.question.id);
            }
        } else if (id == R.id.tv_toLast) {
            // The flag is cleared before loading, so further taps do nothing until setPrevVisible
            // runs again, even though the button still shows.
            if (lastVisible) {
                lastVisible = false;
                presenter.loadPreviousAnswer();
            }
        } else if (id == R.id.tv_toNest) {
            if (nestVisible) {
                nestVisible = false;
                presenter.loadNextAnswer();
            }
        } else if (id == R.id.txt_header_right) {
            // Sharing needs a non-empty answer text; the link comes from the answer id, the title
            // from the question, and the image is the first picture or an empty string.
            if(detail!=null&&!StringUtils.isEmpty(detail.textField)){
                String url=ShareUrlBuilder.buildAnswerUrl(answerId);
                String title=detail.question.title;
                String description=detail.textField;
                String image="";
                if(detail.content!=null&&detail.content.imgs!=null&&detail.content.imgs.size()>=1){
                    image=detail.content.imgs.get(0);
                }
                ShareDialog shareDialog = new ShareDialog(mContext,image,url,title,description,2);
                shareDialog.show();
            }
        } else if (id == R.id.txt_header_left) {
            // The header's left text closes this screen.
            finish();
        }
    }
}
