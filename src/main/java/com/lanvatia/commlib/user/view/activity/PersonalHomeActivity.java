/*
 * Shows a user's profile page: header info, follow and fan counts, a follow button, job tags, a
 * comment list and two tabs for the user's posts and answers. onCreate creates the presenter, then
 * initView, then initData, which calls initPresenter to start every load. Results come back
 * through the PersonalHomeContract.View callbacks that fill the views. The follow state is stored
 * as a string code that showFocusStatus writes and the follow button reads. Each tab switch
 * replaces the fragment in fl_container and pushes it onto the back stack. EventBus events reload
 * tab data, and onResume reloads when the logged-in user has changed.
 */
package com.lanvatia.commlib.user.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.common.model.eventbean.DataChangeEventBean;
import com.lanvatia.commlib.profile.contract.PersonalHomeContract;
import com.lanvatia.commlib.profile.presenter.PersonalHomePresenter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.profile.view.adapter.PersonMsgAdapter;
import com.lanvatia.commlib.profile.view.fragment.UserDynamicFragment;
import com.lanvatia.commlib.question.view.fragment.UserAnswerFragment;
import com.lanvatia.commlib.widget.AppBarScrollFlingBugBehavior;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.share.ShareUrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LableView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.UnderLineTextView;

import moe.yukisora.flowlayout.FlowLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
@Route(path = "/comm/personhome")
public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener, PersonalHomeContract.View, LableView.OnLableClickListener {
    private PersonMsgAdapter msgAdapter;
    private RecyclerView msgRecyclerView;
    private HeaderView headerView;
    private RoundedImageView headImage;
    //用户的昵称
    private TextView nameText;
    //地址
    private TextView addressText;
    //我的关注数目
    private TextView focusText;
    //我的粉丝
    private TextView fansText;
    //我的工作
    private TextView workText;
    private TextView sendMsgText;
    private TextView activeValueText;
    //判断是否关注这个人
    private TextView doFocusText;
    //动态、问答导航
    private UnderLineTextView dongtaiTab, wendaTab;
    /**
     * Resolved once in initView and reused by updateTabState to style the selected and unselected
     * tab.
     */
    private int underlineColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private FlowLayout jobFlowLayout;
    private LinearLayout llFocus;
    /**
     * Created in onCreate before initView, because initView hands the presenter's comment list to
     * the message adapter.
     */
    private PersonalHomePresenter personalPresenter;
    /**
     * Assigned only in replaceFragment; onBackPressed reads it, which relies on initData having
     * shown the first fragment.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    AppBarLayout appBarLayout;
    /**
     * Filled from the "userId" intent extra, both by the ARouter injector and again directly in
     * initData.
     */
    @Autowired
    public String userId;
    /**
     * Cached by showUserInfo so the share dialog and avatar preview can use them later.
     */
    private String userName;
    private String avatarUrl;
    private String address;
    //关注状态
    private String resultcode = "3";
    /**
     * Captured when the activity is constructed; onResume compares it with the current session to
     * detect a login or logout.
     */
    private String loginUserId = UserSession.getUserId();
    private String[] moreMenuItems = new String[]{"分享", "屏蔽", "举报"};

    /**
     * Every call adds an entry under the given tag, so the back stack grows by one per tab switch;
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.setTransition(4099);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes the profile's userId and a fixed theme alias; the entry is tagged "1".
     */
    private void showDynamicFragment() {
        Bundle b = new Bundle();
        b.putString("userId", userId);
        b.putString("themealias", "cunzhuangguihua");
        UserDynamicFragment homeFragmentDynamic = new UserDynamicFragment();
        homeFragmentDynamic.setArguments(b);
        replaceFragment(homeFragmentDynamic,"1");
    }

    /**
     * Passes only the profile's userId; the entry is tagged "0".
     */
    private void showQuestionFragment() {
        Bundle b = new Bundle();
        b.putString("userId", userId);
        UserAnswerFragment answerFragment = new UserAnswerFragment();
        answerFragment.setArguments(b);
        replaceFragment(answerFragment,"0");
    }

    /**
     * Has to run after initView, because it styles the tabs and shows or hides doFocusText and
     * llFocus.
     */
    private void initData() {

        userId = getIntent().getStringExtra("userId");
        initPresenter();

        updateTabState(R.id.tv_dongtai);
        showDynamicFragment();

        // TextUtils.equals accepts nulls, so a missing userId compared with a logged-out session
        // still counts as equal and hides the button.
        if (TextUtils.equals(userId, UserSession.getUserId())) {
            doFocusText.setVisibility(View.GONE);
        } else {
            doFocusText.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {

        // Read before the tabs are set up, since setUnderlineColor below uses underlineColor.
        underlineColor = ContextCompat.getColor(this, R.color.nf_orangeAA);
        selectedTextColor = ContextCompat.getColor(this, R.color.nf_orange);
        unselectedTextColor = ContextCompat.getColor(this, R.color.black59);

        headerView = findViewById(R.id.headerView);
        // The caller may pass a custom title; an empty or missing one falls back to the default
        // profile title.
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("个人主页");
        } else {
            headerView.setTitle(title);
        }
        appBarLayout = findViewById(R.id.app_bar);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("分享");
        headerView.setClickListener(this);
        headImage = findViewById(R.id.iv_head);
        headImage.setOnClickListener(this);
        nameText = findViewById(R.id.tv_name);
        workText = findViewById(R.id.tv_work);
        activeValueText = findViewById(R.id.tv_active_value);
        findViewById(R.id.ll_active_value).setOnClickListener(this);
        findViewById(R.id.tv_messagetwo).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        addressText = findViewById(R.id.tv_address);
        focusText = findViewById(R.id.tv_focus);
        fansText = findViewById(R.id.tv_fans);
        sendMsgText = findViewById(R.id.tv_send_msg);
        sendMsgText.setOnClickListener(this);
        doFocusText = findViewById(R.id.tv_do_focus);
        doFocusText.setOnClickListener(this);
        jobFlowLayout = findViewById(R.id.flowLayout);
        jobFlowLayout.setAlign(2);
        llFocus = findViewById(R.id.ll_focus);
        dongtaiTab = findViewById(R.id.tv_dongtai);
        wendaTab = findViewById(R.id.tv_wenda);
        dongtaiTab.setUnderlineColor(underlineColor);
        wendaTab.setUnderlineColor(underlineColor);
        dongtaiTab.setOnClickListener(this);
        wendaTab.setOnClickListener(this);

        findViewById(R.id.ll_myfocus).setOnClickListener(this); //我的关注列表
        findViewById(R.id.ll_fans).setOnClickListener(this); //我的粉丝列表

        // The adapter holds the presenter's list itself, so showCommentList only has to call
        // notifyDataSetChanged after the presenter refills it.
        msgAdapter = new PersonMsgAdapter(this, R.layout.item_view_person_msg, personalPresenter.getCommentList());
        msgRecyclerView = findViewById(R.id.recycler_msg);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        msgRecyclerView.setLayoutManager(mLayoutManager);
        msgRecyclerView.setAdapter(msgAdapter);
        try {
            // The cast throws if app_bar's parent is not a CoordinatorLayout; the catch prints the
            // error so the page still opens without the custom behavior.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            layoutParams.setBehavior(new AppBarScrollFlingBugBehavior());
            ((AppBarLayout.Behavior) layoutParams.getBehavior()).setDragCallback(new AppBarLayout.Behavior
                    .DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    // Returning true lets the user drag the app bar even when the touch starts on
                    // the bar itself.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes styling; an id other than the two tabs leaves both tabs as they were.
     */
    private void updateTabState(int checked) {
        if (checked == R.id.tv_dongtai) {
            dongtaiTab.setSelected(true);
            wendaTab.setSelected(false);
            dongtaiTab.setTextColor(selectedTextColor);
            wendaTab.setTextColor(unselectedTextColor);
        } else if (checked == R.id.tv_wenda) {
            dongtaiTab.setSelected(false);
            wendaTab.setSelected(true);
            dongtaiTab.setTextColor(unselectedTextColor);
            wendaTab.setTextColor(selectedTextColor);
        }
    }

    @Override
    public void showActiveValue(int count) {
        activeValueText.setText(String.valueOf(count));
    }

    /**
     * The two message buttons in onClick request the board with type 0 and 1, which match the two
     * branches here: 0 opens the message board, any other value opens the leave-message screen.
     */
    @Override
    public void onMessageBoardLoaded(String title, int type) {
        if (type == 0) {
            AppRouter.openMessageBoard(title, "留言板", "", "gerenjianjie");
        } else {
            QuestionRouter.openLeaveMessage(PersonalHomeActivity.this, title, "留言", "gerenjianjie");
        }
    }

    /**
     * workText is only ever made visible here, so once a job is shown it stays visible even if a
     * later call brings an empty work string.
     */
    @Override
    public void showUserInfo(String name, String address, String headUrl, String work) {
        nameText.setText(name);
        addressText.setText(address);
        if (!StringUtils.isEmpty(work)) {
            workText.setVisibility(View.VISIBLE);
            workText.setText(work);
        }

        this.address = address;
        this.userName = name;
        this.avatarUrl = headUrl;

        ImageLoader2.loadImage(mContext, headUrl, headImage);
    }

    /**
     * Code "0" means not followed and shows the filled "关注" button; "1" and "2" both show the
     * outlined "已关注" button. For example "2" maps to status 0, which takes the followed branch.
     * Any other code leaves the button untouched. The raw code is stored for onClick either way.
     */
    @Override
    public void showFocusStatus(String resultcode) {
        dismissLoadingDialog();
        this.resultcode = resultcode;
        int status = -1;
        switch (resultcode) {
            case "0":
                status = 2;
                break;
            case "1":
                status = 1;
                break;
            case "2":
                status = 0;
                break;
        }
        if (status == 0 || status == 1) {
            doFocusText.setText("已关注");
            doFocusText.setBackgroundResource(R.drawable.corner20_orgin_storke_bg);
            doFocusText.setTextColor(getResources().getColor(R.color.nf_orange));
        } else if (status == 2) {
            doFocusText.setText("关注");
            doFocusText.setBackgroundResource(R.drawable.corner20_origin_bg);
            doFocusText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * With a non-zero todaynum, the number is added to what is already displayed: "12" plus 3
     * shows 15. An empty label counts as 0. With todaynum 0, the total num replaces the label.
     */
    @Override
    public void showFansCount(int num, int todaynum) {
        if (todaynum != 0) {
            String txt = fansText.getText().toString();
            if (StringUtils.isEmpty(txt)) {
                txt = "0";
            }
            int n = Integer.parseInt(txt) + todaynum;
            fansText.setText("" + n);
        } else {
            fansText.setText("" + num);
        }

    }

    @Override
    public void showFocusCount(int num) {
        focusText.setText("" + num);
    }

    /**
     * Does nothing without a userId. On one's own profile the follow area is hidden and the follow
     * status is not requested.
     */
    @Override
    public void initPresenter() {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        personalPresenter.loadMoreInfo(userId);

        personalPresenter.loadUserInfo(userId);

        personalPresenter.loadFocusCount(userId);
        personalPresenter.loadFansCount(userId);
        if (userId.equals(UserSession.getUserId())) {
            llFocus.setVisibility(View.GONE);
        } else {
            personalPresenter.loadFocusStatus(userId);
        }

        personalPresenter.loadMessageBoard(userId);

        personalPresenter.loadCommentList(userId);

        personalPresenter.loadTabData(userId);
    }

    /**
     * The first fragment added in initData is itself one back-stack entry. A count of 1 therefore
     * means only the starting tab is left, and the activity finishes instead of popping to an
     * empty container. For example: posts tab, then answers tab, then back returns to posts, and a
     * second back finishes.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.txt_header_left) {
            finish();
        } else if (vId == R.id.txt_header_right) {//分享
            // Title, description and image come from the fields cached by showUserInfo, so they
            // are only complete after user info has loaded.
            String shareUrl = ShareUrlBuilder.build(userId);
            String shareTitle = userName + "的" + AppConfig.shareUrl + "个人主页";
            String shareDes = "我是" + address + "的" + userName + ",欢迎大家来我的主页看看";
            String shareImg = avatarUrl;
            new ShareDialog(mContext, shareImg, shareUrl, shareTitle, shareDes).show();

        } else if (vId == R.id.iv_head) {
            AppRouter.previewImage(avatarUrl);
        } else if (vId == R.id.tv_send_msg) {
            // Messaging needs a session; without one the user is sent to login and onResume
            // reloads the page on return.
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }

            if (userId.equals(UserSession.getUserId())) {
                ToastUtils.show("不支持发消息给自己");
            } else {
                ChatNavigator.getInstance().openChat(mContext, personalPresenter.getChatUser());
            }

        } else if (vId == R.id.tv_do_focus) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }

            // Code "0" follows straight away. "1" and "2" ask for confirmation before unfollowing.
            // The start value "3" does nothing. showFocusStatus dismisses the loading dialog shown
            // here.
            int status = -1;
            switch (resultcode) {
                case "0":
                    status = 0;
                    break;
                case "1":
                    status = 1;
                    break;
                case "2":
                    status = 2;
                    break;
            }
            if (status == 0) {
                showLoading();
                personalPresenter.follow(userId);
            } else if (status == 1 || status == 2) {

                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
                confirmDialog.setMessage("确定不再关注此人？");
                confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        personalPresenter.unfollow(userId);
                    }
                });
                confirmDialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();

            }
        } else if (vId == R.id.ll_active_value) {
        } else if (vId == R.id.tv_dongtai || vId == R.id.tv_wenda) {
            //点击导航 - 社区动态、个人问答
            updateTabState(v.getId());
            // The tab style is updated first, then the matching fragment replaces the current one.
            if (v.getId() == R.id.tv_dongtai) {
                showDynamicFragment();
            } else {
                showQuestionFragment();
            }
        } else if (vId == R.id.ll_myfocus) {    //我的关注列表
            // The second argument picks the list: 0 for people this user follows, 1 for this
            // user's fans.
            AccountNavigator.openFansFollow(mContext, 0, userId);
        } else if (vId == R.id.ll_fans) {   //我的粉丝列表
            AccountNavigator.openFansFollow(mContext, 1, userId);
        } else if (vId == R.id.tv_messagetwo) {
            // When the board is not loaded yet, it is requested and the click stops here; the
            // result opens the screen through onMessageBoardLoaded.
            if (personalPresenter.getMessageBoard() == null) {
                personalPresenter.requestMessageBoard(userId, 0);
                return;
            }
            AppRouter.openMessageBoard(personalPresenter.getMessageBoard().id, "留言板", "", "gerenjianjie");
        } else if (vId == R.id.tv_message) {
            if (personalPresenter.getMessageBoard() == null) {
                personalPresenter.requestMessageBoard(userId, 1);
                return;
            }
            QuestionRouter.openLeaveMessage(PersonalHomeActivity.this, personalPresenter.getMessageBoard().id, "留言", "gerenjianjie");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_home);
        EventBusUtils.register(this);
        personalPresenter = new PersonalHomePresenter(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs only when the session user changed since the last check, for example after login from
     * the follow button. It reloads the header and then either hides the follow area on one's own
     * profile or shows it and reloads the follow state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loginUserId.equals(UserSession.getUserId())) {
            loginUserId = UserSession.getUserId();

            personalPresenter.loadUserInfo(userId);

            if (userId.equals(UserSession.getUserId())) {
                llFocus.setVisibility(View.GONE);
            } else {
                llFocus.setVisibility(View.VISIBLE);
                personalPresenter.loadFocusStatus(userId);
            }
        }

    }

    /**
     * 接受评论通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverComment(FriendListBean.CommentListBean bean) {
        // Runs on the main thread; any comment event reloads the tab data for this profile.
        personalPresenter.loadTabData(userId);
    }


    /**
     * 各个模块数据更改的通知接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByDynamicColumnChanged(DataChangeEventBean dataChangeEventBean) {
        // Runs on the main thread; any data-change event reloads the tab data for this profile.
        personalPresenter.loadTabData(userId);
    }

    /**
     * Clears the flow layout first, so repeated calls don't stack duplicate tags. Entries with an
     * empty job are skipped. Each tag is a white label padded 6dp left and right and 2dp top and
     * bottom.
     */
    @Override
    public void showMechanisms() {
        jobFlowLayout.removeAllViews();

        for (int i = 0; i < personalPresenter.getMechanismList().size(); i++) {
            MechanismBean bean = personalPresenter.getMechanismList().get(i);
            if (TextUtils.isEmpty(bean.getJob())) {
                continue;
            }
            TextView tv = new TextView(this);
            tv.setTextColor(Color.WHITE);
            tv.setText(bean.getJob());
            tv.setPadding(DensityUtils2.dp2px(this, 6), DensityUtils2.dp2px(this, 2), DensityUtils2.dp2px(this, 6), DensityUtils2.dp2px(this, 2));
            tv.setBackgroundResource(R.drawable.job_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            jobFlowLayout.addView(tv, params);
        }
    }

    /**
     * Only the value 1 shows the party-member row; any other value hides it.
     */
    @Override
    public void showPartyMember(int partyMemberInfo) {
        if (partyMemberInfo == 1) {
            findViewById(R.id.ll_party).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_party).setVisibility(View.GONE);
        }
    }

    /**
     * Only the value 1 shows the verification row; any other value hides it.
     */
    @Override
    public void showAuthentication(int isvalid) {
        if (isvalid == 1) {
            findViewById(R.id.ll_authen).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_authen).setVisibility(View.GONE);
        }

    }

    //留言
    @Override
    public void showCommentList(FriendListBean bean) {
        // A null bean, a null list or an empty list hides the comment list instead of showing an
        // empty one.
        if (bean == null || bean.commentList == null || bean.commentList.isEmpty()) {
            msgRecyclerView.setVisibility(View.GONE);
            return;
        }
        msgRecyclerView.setVisibility(View.VISIBLE);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 shows the answers fragment and index 1 the posts fragment; other indexes are
     * ignored, and the tab highlight is not changed here.
     */
    @Override
    public void onLableClick(int user, boolean state, int index) {
        switch (index) {
            case 0:
                showQuestionFragment();
                break;
            case 1:
                showDynamicFragment();
                break;
        }
    }

}
