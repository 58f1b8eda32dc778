/*
 * Shows one post from a circle feed in detail and lets the user like it, comment on it, reply to
 * comments, share it or delete it. onCreate binds the views, starts the detail request and sets up
 * the comment box. The request's callback parses the post into info, and bindData fills the
 * header, text, media and praise row, then calls refreshCommentList for the comments. bindData
 * makes detail point to the same FriendListBean as info, so the like, comment and event-bus
 * handlers all edit its praiseList and commentList in place and then notify the adapters. Reply
 * and comment screens receive the post as a sticky event.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.adapter.PraiseAdapter;
import com.lanvatia.commlib.common.model.eventbean.DataChangeEventBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.CommentListAdapter;
import com.lanvatia.commlib.widget.CommentActionDialog;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.IntentNavigator;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/comm/friendinfo")
public class VIllageInfoActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView ll_headerview;
    Activity activity;
    private TextView locationView;
    private ImageView avatarView;
    private TextView nameView;
    private HeightLightTextView contentView;
    private TextView timeView;
    private ImageView moreView;
    private NoScrollListView commentList;
    private CommentListAdapter commentAdapter;
    private NineGridLayout gridLayout;
    private ImageView imageView;
    private ImageView videoIcon;
    private TextView deleteView;
    private LinearLayout likeLayout;
    private EditText commentEdit;
    private TextView sendView;
    private RelativeLayout touchView;
    private FrameLayout contentFrame;
    public PopupWindow mPop;
    private String userId;
    /**
     * Taken from the "themealias" extra, or from the loaded post when that extra is absent. It is
     * passed to the comment, reply, like and delete calls.
     */
    private String alias;    //别名
    private PraiseAdapter adapter;
    /**
     * Created in the constructor so it is never null before loading. It is replaced by the parsed
     * post when the request succeeds.
     */
    private FriendListBean info;
    /**
     * Set to the same object as info in bindData. It stays null until the detail request has
     * succeeded.
     */
    FriendListBean detail;
    /**
     * The same list object as detail.praiseList, not a copy. bindData adds an empty placeholder
     * bean to its end, so one element means nobody has liked the post.
     */
    List<FriendListBean.PraiseListBean> praiseArray;
    private String id;
    private String circleAreaCode;
    private View emptyLayout;
    private TextView emptyText;
    private URLContainerView urlContainer;

    /**
     * Starts info as an empty bean so handlers that run before the load finishes do not see null.
     */
    public VIllageInfoActivity() {
        info = new FriendListBean();
    }

    /**
     * Receives a comment posted on the event bus. It is appended only when the comment's circleid
     * matches this post's id, so comments for other posts are ignored.
     */
    @Subscribe
    public void getPageList(FriendListBean.CommentListBean bean) {
        if (bean != null && info != null && info.id.equals(bean.circleid)) {
            info.commentList.add(bean);
            refreshCommentList();
        }
    }

    /**
     * 刷新评论列表
     */
    private void refreshCommentList() {
        // Nothing is shown until bindData has given detail a comment list.
        if (detail.commentList == null) {
            return;
        }
        if (detail.commentList.size() == 0) {
            commentList.setVisibility(View.GONE);
        } else {
            commentList.setVisibility(View.VISIBLE);
            // Drops comments that have no nickname or no user id. The iterator's remove is used so
            // the list can shrink while it is being walked.
            Iterator<FriendListBean.CommentListBean> sListIterator = detail.commentList.iterator();
            while (sListIterator.hasNext()) {
                FriendListBean.CommentListBean e = sListIterator.next();
                if ((StringUtils.isEmpty(e.userNick) | StringUtils.isEmpty(e.userId))) {
                    sListIterator.remove();
                }
            }
            // The adapter is created once and keeps a reference to detail.commentList, so later
            // edits to that list only need a notify.
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            } else {
                commentAdapter = new CommentListAdapter(this, this.detail.commentList, alias, detail);
                commentList.setAdapter(commentAdapter);
            }
        }

        // The listener is set again on every refresh.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!UserSession.isLogin()) {
                    AppRouter.toLogin();
                    return;
                }
                // Tapping your own comment opens the action dialog, which gets the shared comment
                // list and the adapter so it can change both. Tapping anyone else's comment opens
                // the reply screen instead, and that screen receives the post as a sticky event.
                if (detail.commentList.get(position).userId.equals(userId)) {
                    CommentActionDialog commentActionDialog = new CommentActionDialog(activity, info.commentList.get(position).id + "", position, info.commentList, detail.areacode, commentAdapter);
                    commentActionDialog.show();
                } else {
                    QuestionRouter.toReply(activity, 0, position, detail.commentList.get(position).id + "", alias);
                    EventBusUtils.postSticky(detail);
                }
            }
        });
    }

    /**
     * 从后台获取详情数据
     */
    private void loadDetail() {
        // The intent extras are read here before the request, because the request needs the id,
        // the area code and the alias.
        alias = getIntent().getStringExtra("themealias");
        id = getIntent().getStringExtra("id");
        circleAreaCode = getIntent().getStringExtra("circleAreaCode");
        showLoading();
        MenuApi.getFriendDetail(id, circleAreaCode, alias, new NetCallback() {
            @Override
            public void onResponse(int responeCode, JSONObject object, String errorMsg, int id) {
                try {
                    VIllageInfoActivity.this.dismissLoadingDialog();
                    // A response code of 0 is success. bindData runs inside this try, so a parse
                    // or bind exception is logged and the empty layout shows a load error.
                    if (responeCode == 0) {
                        // Only the "friend" object of the response is mapped onto FriendListBean.
                        info = object.getJSONObject("friend").toJavaObject(FriendListBean.class);
                        // Openers that pass only the id leave the alias to the post itself.
                        if (alias == null) alias = info.themealias;
                        // contentFrame is hidden on success, but the catch block below shows it
                        // again when parsing or binding throws.
                        contentFrame.setVisibility(View.GONE);
                        bindData();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    contentFrame.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("加载失败");
                }
            }
        });
    }

    private void setupListeners() {
        // Cached here and used later to decide which comments are the user's own.
        userId = UserSession.getUserId();
        // The send button starts gray with no click listener, so an empty comment cannot be sent.
        sendView.setBackgroundResource(R.drawable.button_headview_right);
        sendView.setTextColor(getResources().getColor(R.color.textgray));
        sendView.setOnClickListener(null);
        commentEdit.setHint("评论");
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty. For example, "  " keeps the button gray
                // and without a listener, while " a" turns it orange and makes this activity's
                // onClick its handler.
                if (s.toString().trim().equals("")) {
                    sendView.setTextColor(getResources()
                            .getColor(R.color.mygray));
                    sendView.setOnClickListener(null);
                } else {
                    sendView.setTextColor(getResources().getColor(
                            R.color.nf_orange));
                    sendView.setOnClickListener(VIllageInfoActivity.this);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returning false lets the touch carry on to other views after the keyboard is hidden.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(commentEdit);
                return false;
            }
        });
    }

    private void bindData() {
        String currentUserId = UserSession.getUserId();
        if (info == null) {
            return;
        }
        // Missing lists are replaced with empty ones, so the code below and the adapters can add
        // to them without null checks.
        if (info.commentList == null) {
            info.commentList = new ArrayList<FriendListBean.CommentListBean>();
        }
        if (info.praiseList == null) {
            info.praiseList = new ArrayList<FriendListBean.PraiseListBean>();
        }
        detail = info;
        if (detail == null) {
            return;
        }

        praiseArray = detail.praiseList;
        // The delete entry is shown only to the post's author, and never when the alias is
        // "gerenjianjie".
        if (TextUtils.equals(currentUserId, info.userId) && !TextUtils.equals(alias, "gerenjianjie")) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActionDialog commentActionDialog = new CommentActionDialog(activity, userId, info, alias);
                commentActionDialog.show();
            }
        });
        if (detail != null) {
            if (!StringUtils.isEmpty(detail.userAvatar)) {
                ImageLoader2.loadImage(info.userAvatar, this, avatarView);
            }
        }
        if (StringUtils.isEmpty(detail.address)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(detail.partyBranchname)) {
                locationView.setText(detail.address);
            } else {
                locationView.setText(detail.address + "-" + detail.partyBranchname);
            }
        }
        // A non-empty username overwrites userNick, so the displayed name prefers username.
        if (!StringUtils.isEmpty(detail.username)) {
            detail.userNick = detail.username;
        }
        if (!StringUtils.isEmpty(detail.userNick)) {
            nameView.setText(detail.userNick);
        }

        // Posts with a topicId are shown through setHighLightText with a fixed color. All other
        // non-empty text is shown as plain text.
        if (detail.textField != null && !detail.textField.equals("")) {
            if (StringUtils.isEmpty(detail.topicId))
                contentView.setText(detail.textField);
            else
                contentView.setHighLightText(detail.textField, "#FF5D3B");
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The timestamp is in seconds and is multiplied by 1000 to give milliseconds. For example,
        // "120" becomes 120000 ms.
        timeView.setText(DateUtils.formatTime(Long.valueOf(detail.timestamp) * 1000));
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(moreView, VIllageInfoActivity.this);
            }
        });

        // Removes praises that have no userId or no id. num-- makes the loop check the element
        // that slid into the freed index. For example, with [A, B(no id), C], B is removed at
        // index 1 and C is checked at index 1 next.
        for (int num = 0; num < praiseArray.size(); num++) {
            if (praiseArray.get(num).userId == null || praiseArray.get(num).userId.equals("") || praiseArray.get(num).id == null || praiseArray.get(num).id.equals("")) {
                praiseArray.remove(num);
                num--;
            }
        }
        TagFlowLayout tfl = findViewById(R.id.praise_fl);
        // The empty placeholder goes at the end. Likes are later inserted at index 0, so the
        // placeholder stays last.
        praiseArray.add(new FriendListBean.PraiseListBean());
        adapter = new PraiseAdapter(praiseArray, activity, id);
        tfl.setAdapter(adapter);
        // A size of 1 or less means only the placeholder is left, so the like row is hidden.
        if (praiseArray.size() <= 1) {
            likeLayout.setVisibility(View.GONE);
        }

        if (!detail.hasImgs()) {
            imageView.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
        } else {
            // Two or more images go into the nine-grid, and tapping one previews all images
            // starting at the tapped position. A single image uses imageView instead.
            if (info.content.imgs.size() > 1) {
                NineGridLayout.NineGridAdapter gridAdapter = new NineGridLayout.NineGridAdapter(activity, info.content.imgs);
                gridLayout.setAdapter(gridAdapter);
                gridLayout.setOnItemClickListerner(new NineGridLayout.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        AppRouter.toImagePreview(position, (ArrayList<String>) info.content.imgs);
                    }
                });
                videoIcon.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // The play icon shows only for type "2" posts that have at least one video.
                if (detail.getInfoType().equals("2") && detail.content != null && detail.content.videos != null && detail.content.videos.size() > 0) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                ImageLoader2.loadImage(detail.content.imgs.get(0), this, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a video post, a tap plays the first video and uses the first image
                        // as its cover. Otherwise the tap previews the image list from index 0.
                        if (detail.infotype.equals("2") && detail.content.videos != null && detail.content.videos.size() > 0) {
                            String cover = "";
                            if (detail.content.imgs != null && detail.content.imgs.size() > 0) {
                                cover = detail.content.imgs.get(0);
                            }
                            IntentNavigator.playVideoWithShare(activity, detail.content.videos.get(0), detail.textField, detail.id, 2, VideoShareModel.build(detail.getShareTitle(), detail.getShareContent(), detail.getShareUrl(), detail.getShareImgUrl()), cover);
                        } else {
                            AppRouter.toImagePreview(0, (ArrayList<String>) detail.content.imgs);
                        }
                    }
                });
                gridLayout.setVisibility(View.GONE);
            }
        }

        // Type "3" posts show a link card built from the post's url, thumbnail and title.
        if (detail.getInfoType().equals("3")) {
            urlContainer.setVisibility(View.VISIBLE);
            urlContainer.setContent(detail.getUrl(), detail.getThumbnail(), detail.title);
        } else {
            urlContainer.setVisibility(View.GONE);
        }

        refreshCommentList();

    }

    /**
     * 显示菜单
     *
     * @param anchor 锚点button
     */
    private void showMenu(View anchor, VIllageInfoActivity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        // Passing true makes the popup focusable.
        mPop = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPop.setContentView(contentView);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        final TextView commentView = contentView.findViewById(R.id.clicktxt_village_comment);
        final TextView likeView = contentView.findViewById(R.id.txt_village_like);
        // When the praise id is not known yet, the server is asked whether this user has liked the
        // post. The label is set when that answer arrives, possibly after the popup is already
        // showing.
        if (StringUtils.isEmpty(detail.PariseID)) {
            NflibApi.checkPraise(detail.id, circleAreaCode, UserSession.getUserId(), new NetCallback() {
                @Override
                public void onResponse(int responeCode, JSONObject object, String errorMsg, int id) {
                    if (responeCode == 0) {
                        Integer data = object.getInteger("ispraise");
                        if (object.containsKey("id")) {
                            detail.PariseID = object.getString("id");
                        }
                        // An ispraise of 1 means the user has liked the post, so the label offers
                        // to cancel. Any other value clears the id so the next tap likes the post.
                        if (data == 1) {
                            likeView.setText("取消");
                        } else {
                            likeView.setText("点赞");
                            detail.PariseID = "";
                        }
                    }
                }
            });
        } else
            likeView.setText("取消");
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    AppRouter.toLogin();
                    return;
                }
                // A known praise id means the tap cancels the like. An empty id means the tap
                // likes the post.
                if (!StringUtils.isEmpty(detail.PariseID)) {
                    final String userId = UserSession.getUserId();
                    NetCallback callback = new NetCallback() {
                        @Override
                        public void onResponse(int responeCode, JSONObject object, String errorMsg, int id) {
                            if (responeCode == 0) {
                                detail.PariseID = "";
                                removeMyPraise();
                            } else {
                                ToastUtils.show(errorMsg);
                            }
                            // The label returns to "点赞" even when the cancel request fails.
                            likeView.setText("点赞");
                        }
                    };
                    // This cancel request uses detail.areacode, while the check and like requests
                    // use circleAreaCode from the intent. The popup is closed at once, without
                    // waiting for the response.
                    MenuApi.cancelPraise(userId, detail.PariseID, detail.areacode, callback);
                    mPop.dismiss();
                } else {
                    // A like is sent as a remark with empty text and type 0. A comment is sent as
                    // type 1 in onClick.
                    NflibApi.submitRemark("", UserSession.getUserId(), info.id, circleAreaCode, 0, alias, new NetCallback() {
                        @Override
                        public void onResponse(int responeCode, JSONObject object, String errorMsg, int requestId) {
                            mPop.dismiss();
                            if (responeCode == 0) {
                                try {
                                    StringBuilder msg = new StringBuilder();
                                    msg.append("点赞成功");
                                    // The toast appears only when the response reports a non-zero
                                    // activity bonus, so a plain "点赞成功" is never shown alone.
                                    if (object.containsKey("remark") && object.getJSONObject("remark").containsKey("recommondStatistics")) {
                                        int recommondStatistics = object.getJSONObject("remark").getIntValue("recommondStatistics");
                                        if (recommondStatistics != 0) {
                                            msg.append("，恭喜获得活跃值+" + recommondStatistics);
                                            ToastUtils2.show(msg.toString());
                                        }
                                    }
                                    // The returned remark id is saved as the praise id, so a
                                    // second tap on the menu cancels this like.
                                    String PariseID = "" + object.getJSONObject("remark").get("id");
                                    detail.PariseID = PariseID;
                                    FriendListBean.PraiseListBean tempPraise = new FriendListBean.PraiseListBean();
                                    tempPraise.userId = UserSession.getUserId();
                                    tempPraise.userAvatar = UserSession.getHeadImg();
                                    tempPraise.id = PariseID;
                                    tempPraise.userNick = UserSession.getNickname();
                                    // Inserting at index 0 keeps the empty placeholder at the end
                                    // of the list. Any exception in this block is swallowed.
                                    detail.praiseList.add(0, tempPraise);
                                } catch (Exception e) {
                                }
                            }
                            // The like row is made visible and the adapter refreshed even when the
                            // request failed.
                            likeLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataChanged();
                        }
                    });
                }

            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                if (!UserSession.isLogin()) {
                    AppRouter.toLogin();
                    return;
                }
                // The comment screen receives the post through the sticky event posted right after
                // it is opened.
                QuestionRouter.toComment(activity, 0, alias);
                EventBusUtils.postSticky(detail);
            }
        });
        // The x offset moves the popup 170dp to the left of the anchor. The y offset of minus the
        // anchor's height lifts it so the popup's top lines up with the anchor's top.
        mPop.showAsDropDown(anchor, -DensityUtils.dp2px(activity, 170f), -anchor.getHeight());
        commentView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        ll_headerview = findViewById(R.id.head_uservillageinfo);
        ll_headerview.setLeftIcon(R.mipmap.title_back);
        // A "title" extra overrides the default header title "详情".
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            ll_headerview.setTitle("详情");
        } else {
            ll_headerview.setTitle(getIntent().getStringExtra("title"));
        }
        // The header's right text is a share button, and header clicks go to this activity's
        // onClick.
        ll_headerview.setRightSecondText("分享");
        ll_headerview.setClickListener(this);

        locationView = findViewById(R.id.txt_location);
        avatarView = findViewById(R.id.img_village_photo);
        nameView = findViewById(R.id.txt_village_name);
        contentView = findViewById(R.id.txt_village_content);
        timeView = findViewById(R.id.txt_village_time);
        moreView = findViewById(R.id.img_village_more);
        commentList = findViewById(R.id.village_list);
        gridLayout = findViewById(R.id.village_grid);
        imageView = findViewById(R.id.img_village_image);
        videoIcon = findViewById(R.id.iv_video);
        deleteView = findViewById(R.id.txt_village_delet);
        likeLayout = findViewById(R.id.linear_like);
        commentEdit = findViewById(R.id.village_linear_edit);
        sendView = findViewById(R.id.clicktxt_village_send);
        touchView = findViewById(R.id.touch);
        contentFrame = findViewById(R.id.ff_content);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_text);
        // This is the placeholder text shown until the detail request returns.
        emptyText.setText("正在加载中");
        urlContainer = this.findViewById(R.id.url_container_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_info);
        activity = this;
        // Registering here lets the comment subscriber receive events. The registration is undone
        // in onDestroy.
        EventBusUtils.register(this);

        initView();
        loadDetail();
        // The listeners are set up after the request is started, but before its callback can bind
        // any data.
        setupListeners();
    }

    public void removeMyPraise() {
        // Finds the current user's praise by user id. If there is none, nothing changes.
        FriendListBean.PraiseListBean praiseListBean = findPraise(UserSession.getUserId());
        if (praiseListBean == null) {
            return;
        }
        detail.praiseList.remove(praiseListBean);
        // The same check as in bindData applies: a size of 1 or less means only the placeholder
        // remains.
        if (detail.praiseList.size() <= 1) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataChanged();
    }

    /**
     * Returns the first praise whose userId equals the given id, or null if none does.
     */
    public FriendListBean.PraiseListBean findPraise(String userId) {
        for (FriendListBean.PraiseListBean praiseListBean : detail.praiseList) {
            if (praiseListBean.userId != null && praiseListBean.userId.equals(userId)) {
                return praiseListBean;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            // Sharing does nothing until the detail has loaded.
            if (detail == null) {
                return;
            }
            String shareUrl = UrlBuilder.buildFriendUrl(detail.id);
            new ShareDialog(activity, detail.getFirstImgUrl(), shareUrl, detail.getShareTitle(), detail.textField).show();
        } else if (viewId == R.id.clicktxt_village_send) {
            if (!UserSession.isLogin()) {
                AppRouter.toLogin();
                return;
            }
            showLoading("正在评论");
            NetCallback netCallback = new NetCallback() {
                @Override
                public void onResponse(int responeCode, JSONObject object, String errorMsg, int requestId) {
                    dismissLoadingDialog();
                    // On success, the new comment is built locally from the session and the edit
                    // box instead of being loaded again.
                    if (responeCode == 0) {
                        StringBuilder msg = new StringBuilder();
                        // The toast text starts empty, so the bonus message begins with "，". The
                        // toast is shown only when the bonus is non-zero.
                        msg.append("");
                        if (object.containsKey("remark") && object.getJSONObject("remark").containsKey("recommondStatistics")) {
                            int recommondStatistics = object.getJSONObject("remark").getIntValue("recommondStatistics");
                            if (recommondStatistics != 0) {
                                msg.append("，恭喜获得活跃值+" + recommondStatistics);
                                ToastUtils2.show(msg.toString());
                            }
                        }
                        FriendListBean.CommentListBean commentListBean = new FriendListBean.CommentListBean();
                        commentListBean.userNick = UserSession.getNickname();
                        commentListBean.userId = UserSession.getUserId();
                        commentListBean.userAvatar = PreferenceHelper.getInstance().getString("userface", "");
                        // The text is read again in the callback. This works only because the box
                        // is cleared after this point, further down.
                        commentListBean.content = commentEdit.getText().toString();
                        String id = "" + object.getJSONObject("remark").get("id");
                        commentListBean.id = id;
                        commentListBean.timestamp = System.currentTimeMillis() / 1000 + "";
                        // Inserting at index 0 puts the user's new comment at the top of the list.
                        detail.commentList.add(0, commentListBean);
                        FriendListBean.CommentListBean sendCommentBean = new FriendListBean.CommentListBean();
                        sendCommentBean.userNick = UserSession.getNickname();
                        sendCommentBean.userId = UserSession.getUserId();
                        sendCommentBean.userAvatar = PreferenceHelper.getInstance().getString("userface", "");
                        sendCommentBean.content = commentEdit.getText().toString();
                        sendCommentBean.id = id;
                        sendCommentBean.timestamp = System.currentTimeMillis() / 1000 + "";
                        refreshCommentList();
                        //添加评论成功，跳转关闭软键盘
                        commentEdit.setText("");
                        hideKeyboard(commentEdit);
                        // Posts an event telling other screens that the data has changed.
                        EventBusUtils.post(new DataChangeEventBean());
                    } else {
                        ToastUtils.show(errorMsg);
                    }
                }
            };
            // The comment is submitted as remark type 1 for info.id, with the current text of the
            // edit box.
            NflibApi.submitRemark(commentEdit.getText().toString(), UserSession.getUserId(), info.id, this.circleAreaCode, 1, alias, netCallback);
        }
    }

}
