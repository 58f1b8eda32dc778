/*
 * Shows a vertically paged feed of short videos, with an all tab and a followed tab. The activity
 * owns one list that it hands to both the adapter and the presenter. A pull-to-refresh asks the
 * presenter to load the current tab, and onDataLoaded redraws the feed. Each snap to a new page
 * updates currentPosition, fetches that item's like and follow state, and loads more when the last
 * page is reached. EventBus comment and follow events, along with the header menu actions routed
 * through onItemAction, patch or remove entries at currentPosition.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.FriendVideoAdapter;
import com.lanvatia.commlib.adapter.VideoCommentAdapter;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;
import com.lanvatia.commlib.presenter.FollowListPresenter;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.user.model.FocusEvent;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.commlib.widget.AutoScrollRecyclerView;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.FriendActions;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFListVideoView;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.ScrollListnerLinearLayoutManager;
import com.lanvatia.nflib.widget.listener.ItemActionListener;

import permissions.dispatcher.RuntimePermissions;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RuntimePermissions
public class VideoListActivity extends BaseActivity implements ItemActionListener {
    /**
     * Tab ids held in currentTab and passed as-is to presenter.loadByType; updateTabStyle styles
     * only these two values.
     */
    public final static int TAB_ALL = 0;
    public final static int TAB_FOCUS = 1;

    /**
     * Renders friendList; initRecyclerView creates it after initView has already installed the
     * refresh listener that calls it.
     */
    FriendVideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    /**
     * The same reference is given to the adapter and the presenter, so entries removed here vanish
     * from the feed after notifyDataSetChanged.
     */
    ArrayList<FriendListBean> friendList;
    FollowListPresenter presenter;
    NFRefreshLayout refreshLayout;
    /**
     * Adapter index of the page on screen; every per-item lookup and network callback in this
     * class resolves its view and bean through it.
     */
    int currentPosition = 0;
    /**
     * Starts at -1 so the first updateTabStyle(TAB_ALL) call is not skipped by its same-tab check.
     */
    private int currentTab = -1;
    private TextView allTab;
    private TextView focusTab;
    private TextView headerLeftText;
    private TextView headerRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before the views are built, and onDestroy undoes it.
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        fullScreen();
        setContentView(R.layout.module_act_video_friendlist);
        // Order matters: initRecyclerView creates friendList before the presenter receives it, and
        // the presenter exists before initPresenter starts the refresh whose listener calls it.
        initView();
        initRecyclerView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FollowListPresenter(getIntent(), this,friendList);
        // Category is the session area id, with 1 passed to StringUtils.withDefault as the
        // default.
        presenter.setCategory(StringUtils.withDefault(UserSession.getAreaId(),1));
        // Kicks off the first load through the onRefresh listener set in initView.
        refreshLayout.startRefresh();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_list);
        headerLeftText = findViewById(R.id.txt_header_left);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is turned off here; further pages are fetched from onPageSelected instead.
        refreshLayout.setMaxHeadHeight(250);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Releases presenter state before a fresh load of currentTab, and autoplay is
                // re-enabled for the new list.
                presenter.release();
                videoAdapter.setAutoPlayEnabled(true);
                presenter.loadByType(currentTab);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });


        headerRightText = findViewById(R.id.txt_header_right);
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.mipmap.title_back);
        // Shrinks the back icon by 5dp in both width and height from its intrinsic minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth() - DensityUtils.dp2px(mContext, 5f), drawableLeft.getMinimumHeight() - DensityUtils.dp2px(mContext, 5f));//第一0是距左边距离，第二0是距上边距离，后两个分别是宽和高
        headerLeftText.setCompoundDrawables(drawableLeft, null, null, null);//只放左边

        headerRightText.setOnClickListener(this);
        headerLeftText.setOnClickListener(this);
        allTab = findViewById(R.id.tv_all);
        focusTab = findViewById(R.id.tv_focus);
        allTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);
        // When the intent carries a non-empty lastid extra, the tab bar is hidden, so only the
        // initial load runs.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("lastid"))) {
            findViewById(R.id.ll_tab_menu).setVisibility(View.GONE);
        }
        // Runs before initRecyclerView, which is why updateTabStyle null-checks videoAdapter.
        updateTabStyle(TAB_ALL);
    }

    private void initRecyclerView() {
        friendList = new ArrayList<>();
        videoAdapter = new FriendVideoAdapter(mContext, friendList);
        videoAdapter.setItemClickListener(this);
        ScrollListnerLinearLayoutManager layoutManager = new ScrollListnerLinearLayoutManager(mContext);
        // PagerSnapHelper makes each fling settle on exactly one item, so one page equals one
        // video and one currentPosition.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        layoutManager.setSnapHelper(snapHelper);
        layoutManager.setOnPageChangeListener(new ScrollListnerLinearLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("position", position + "");
                // currentPosition must change before loadItemStatus, which reads it to choose the
                // bean.
                changeVideoPosition(position);
                loadItemStatus();
                // Only the page the layout manager reports as the bottom triggers a next-page
                // request, and only while the presenter reports more data.
                if (isBottom && presenter.hasMore()) {
                    presenter.loadByType(currentTab);
                }
            }

            @Override
            public void onIdle() {
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * 评论
     *
     * @param commentEvent
     */
    @Subscribe
    public void CommentEvent(CommentEvent commentEvent) {
        // addComment also subscribes to CommentEvent, so one posted comment both inserts the
        // comment and refreshes the count.
        loadCommentCount();
    }

    @Override
    public void onItemAction(int action, Object object) {
        // The cast happens before the switch, so every action expects a FriendListBean payload.
        final FriendListBean item = (FriendListBean) object;
        switch (action) {
            case 101:
                MobclickAgent.onEvent(mContext, "action_tip_off");
                // Opens the report screen for this item with fixed key and type arguments, after
                // logging an analytics event.
                TimePickerHelper.openReport(mContext, "beautyvillage_tip_off", item.id, "3");
                break;
            case 108:
                FriendActions.report(mContext, item);
                break;
            case 102:
                MobclickAgent.onEvent(mContext, "action_focus");
                FriendActions.follow(item);
                break;
            case 103:
                MobclickAgent.onEvent(mContext, "action_cancel_focus");
                FriendActions.unfollow(item);
                break;
            case 104:
                // Shielding here happens locally after confirmation: the user is stored via
                // ValidUtils, every entry by that user is dropped, and the active player is reset
                // so it does not keep playing a removed video.
                FriendActions.showShieldDialog(mContext, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MobclickAgent.onEvent(mContext, "action_shielding");
                        ValidUtils.saveBlockedUser(item.userId, item.userNick, item.headimg);
                        removeFriendByUserId(item.userId);
                        if (cn.jzvd.Jzvd.CURRENT_JZVD != null) {
                            cn.jzvd.Jzvd.CURRENT_JZVD.reset();
                        }
                        videoAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 105:
                // Server-side shield and delete both require login; otherwise the login screen
                // opens and nothing is sent.
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    return;
                }
                FriendActions.shield(mContext, item, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        if (code == 0) {
                            // Removes the item itself rather than the position stored when the
                            // menu was opened, since the list may have changed since then.
                            if (item.clickPos != -1) {
                                ToastUtils.show("屏蔽成功");
                                friendList.remove(item);
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
            case 109:
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    return;
                }
                FriendActions.delete(mContext, item, new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        // Removal uses the captured item object, so the right entry goes even if
                        // positions shifted; non-zero codes just show the server message.
                        if (code == 0) {
                            if (friendList == null) return;
                            if (item.clickPos != -1) {
                                friendList.remove(item);
                                ToastUtils.show("删除成功");
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
        }

    }

    /**
     * status 1 hides the follow plus button on the current page; any other status shows it again.
     */
    @Subscribe
    public void FocusEvent(FocusEvent focusEvent) {
        View child = recyclerView.getChildAt(currentPosition);
        if (child == null)
            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        ImageView plusBtn = child.findViewById(R.id.iv_plus);
        if (focusEvent.status == 1) {
            plusBtn.setVisibility(View.GONE);
        } else {
            plusBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到position对应的视频
     *
     * @param position
     */
    public void changeVideoPosition(int position) {
        // Re-selecting the same page does nothing; onPageSelected still calls loadItemStatus
        // afterwards.
        if (currentPosition == position) return;
        currentPosition = position;
        // getChildAt indexes attached children, so findViewByPosition is tried as the
        // adapter-position fallback.
        View child = recyclerView.getChildAt(position);
        if (child == null)
            child = recyclerView.getLayoutManager().findViewByPosition(position);
        View videoView = child.findViewById(R.id.videoplayer);
        if (videoView instanceof NFListVideoView) {
            ((NFListVideoView) videoView).stopPlayback();
        }
    }


    /**
     * Ends both refresh and load-more animations whichever started the load. At position 0 no page
     * change has occurred, and loadItemStatus otherwise runs only from onPageSelected, so it is
     * called here.
     */
    public void onDataLoaded() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        videoAdapter.notifyDataSetChanged();
        if (currentPosition == 0) {
            loadItemStatus();
        }
    }

    @Subscribe
    public void addComment(CommentEvent event) {
        // Builds a display comment from the remark and prepends it to the current page's list.
        if (event == null || event.remark == null) return;
        View child = recyclerView.getChildAt(currentPosition);
        if (child == null)
            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        FriendListBean friendListBean = friendList.get(currentPosition);
        RemarkListBean.Remark remark = event.remark;

        ItemVideoComment comment = new ItemVideoComment();
        comment.setId(friendListBean.id);
        comment.setUserId(friendListBean.userId);
        comment.setThemeAlias(friendListBean.themealias);
        comment.setAreacode(friendListBean.areacode);
        comment.setReplyMentionId(remark.id);
        comment.setReplyUserId(remark.userid);
        // With a userB, the remark is a reply of type 1 that keeps both nicknames, and it is
        // dropped if userB has no nickname. Without one, it is type 0 with content like "u1 : hi"
        // for nick u1 and content hi.
        if (remark.userB != null) {
            if (remark.userB.usernick != null) {
                comment.setCommentType(1);
                comment.setContent(remark.content);
                comment.setTimestamp(remark.addtime);
                comment.setUserA(remark.usernick);
                comment.setUserB(remark.userB.usernick);
            } else {
                return;
            }
        } else {
            if (remark.usernick != null) {
                comment.setCommentType(0);
                comment.setContent(remark.usernick + " : " + remark.content);
                comment.setTimestamp(remark.addtime);
                comment.setUserA(remark.usernick);

            }
        }
        // The holder exists only while the page is bound, so an off-screen page is not updated.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof FriendVideoAdapter.VideoViewHolder) {
            FriendVideoAdapter.VideoViewHolder viewHolder = (FriendVideoAdapter.VideoViewHolder) holder;
            // Inserting at index 0 puts the newest comment first; the inner adapter then gets the
            // whole list.
            viewHolder.getCommentItems().add(0, comment);
            RecyclerView.Adapter adapter = ((AutoScrollRecyclerView) child.findViewById(R.id.rv_comment_list)).getAdapter();
            if (adapter instanceof VideoCommentAdapter)
                ((VideoCommentAdapter) adapter).setComments(viewHolder.getCommentItems());
        }
    }

    public void loadCommentCount() {
        if (friendList.size() > 0 && currentPosition < friendList.size()) {
            final FriendListBean bean = friendList.get(currentPosition);
            // The bean is captured so the callback can tell whether the page is still the one that
            // asked.
            MenuApi.getCommentCount(bean.id, bean.themealias, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    try {
                        // The dialog is dismissed on every response, before any check.
                        dismissLoadingDialog();
                        // A reply for a page the user has already left is ignored, because
                        // isCurrent compares the captured bean.
                        if (code == 0 && isCurrent(bean)) {
                            // The count comes from the result's friend object, and an empty
                            // remarknum leaves the shown count unchanged. Any parse or view error
                            // is caught below and only printed.
                            FriendListBean commentBean = result.getJSONObject("friend").toJavaObject(FriendListBean.class);
                            View child = recyclerView.getChildAt(currentPosition);
                            if (child == null)
                                child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                            TextView textView = child.findViewById(R.id.tv_commentnum);
                            if (!StringUtils.isEmpty(commentBean.remarknum)) {
                                textView.setText(commentBean.remarknum);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 加载当前点赞状态
     */
    public void loadItemStatus() {
        if (friendList.size() > 0 && currentPosition < friendList.size()) {
            final FriendListBean bean = friendList.get(currentPosition);
            // The like lookup runs only while PariseID is empty. Once it is filled, later visits
            // to the page skip the request.
            if (StringUtils.isEmpty(bean.PariseID)) {
                NflibApi.getClassifyItems(bean.id, UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int requestId) {
                        if (code == 0 && result.containsKey("id")) {
                            // The id is cached on the bean before the isCurrent check, so it is
                            // kept even when the user has scrolled away.
                            bean.PariseID = result.getString("id");
                            if (!isCurrent(bean)) return;
                            View child = recyclerView.getChildAt(currentPosition);
                            if (child == null)
                                child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                            ImageView pariseIcon = child.findViewById(R.id.iv_praise);
                            if (StringUtils.isEmpty(bean.PariseID)) {
                                pariseIcon.setImageResource(R.mipmap.icon_heart_normal);
                            } else {
                                pariseIcon.setImageResource(R.mipmap.icon_heart_press);
                            }
                        }
                    }
                });
            }
            // The follow state is fetched on every visit, unlike the cached like id.
            NflibApi.checkFollow(UserSession.getUserId(), bean.userId, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int requestId) {
                    if (code == 0 && isCurrent(bean)) {
                        View child = recyclerView.getChildAt(currentPosition);
                        if (child == null)
                            child = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
                        ImageView plusBtn = child.findViewById(R.id.iv_plus);
                        String mIsFourStar = result.getString("isfollow");
                        // An isfollow of "1" or "2" hides the plus button, and so does the user's
                        // own video, whatever isfollow says.
                        if ("2".equals(mIsFourStar) || "1".equals(mIsFourStar)) {
                            plusBtn.setVisibility(View.GONE);
                        } else {
                            plusBtn.setVisibility(View.VISIBLE);
                        }
                        if (UserSession.getUserId().equals(bean.userId) ) {
                            plusBtn.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 105 returns a url extra. The value "toselect" opens the media picker under
            // request 104; any other non-empty value is opened as a link.
            if (requestCode == 105) {
                String stickPath = data.getStringExtra("url");
                if ("toselect".equals(stickPath)) {
                    AppRouter.openPicker(this, 104);
                } else {
                    if (!StringUtils.isEmpty(stickPath)) {
                        QuestionRouter.openLink(mContext, stickPath);
                    }
                }
            }
            if (requestCode == 104) {
                // Only the first picked item is used, and only if its file exists on disk; its
                // path is then opened through QuestionRouter.
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (null != localMedias && localMedias.size() > 0) {
                    try {
                        File file = new File(localMedias.get(0).getPath());
                        if (file.exists()) {
                            String avatarPath = localMedias.get(0).getPath();
                            if (!StringUtils.isEmpty(avatarPath)) {
                                QuestionRouter.openLink(mContext, avatarPath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumes the press, for example by leaving
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all) {
            // Both tab clicks are debounced by ClickUtils.isFastClick. The tab is switched first,
            // so the refresh that follows loads the new currentTab.
            if (ClickUtils.isFastClick()) return;
            updateTabStyle(TAB_ALL);
            refreshLayout.startRefresh();
        } else if (id == R.id.tv_focus) {
            if (ClickUtils.isFastClick()) return;
            updateTabStyle(TAB_FOCUS);
            refreshLayout.startRefresh();
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // The header menu targets the page on screen and is skipped when the list is empty.
            if (friendList.size() > 0 && currentPosition < friendList.size()) {
                FriendListBean bean = friendList.get(currentPosition);
                // clickPos records which list entry the menu acts on; the shield and delete
                // callbacks skip removal when it is -1.
                bean.clickPos = currentPosition;
                // Menu choices come back to onItemAction, since this activity is passed as the
                // listener.
                FriendActions.showMenu(mContext, bean, this);

            }
        } else if (id == R.id.menu_put) {
            // Posting a video goes through a permission request first, and openPutVideo runs once
            // camera and audio are granted.
            VideoListPermissions.requestPermission(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent reloads the current tab through the refresh listener.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos are released and the EventBus subscription removed, so no player or event
        // outlives the activity.
        Jzvd.releaseAllVideos();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released only when a player is active and has a data source.
        if (cn.jzvd.Jzvd.CURRENT_JZVD == null || cn.jzvd.Jzvd.CURRENT_JZVD.jzDataSource == null) return;
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The iterator lets matching entries be removed during the walk, so every entry by that user
     * goes, not just the first.
     */
    private void removeFriendByUserId(String userId) {
        Iterator<FriendListBean> iterator = friendList.iterator();
        while (iterator.hasNext()) {
            FriendListBean bean = iterator.next();
            if (bean.userId.equals(userId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Identity comparison: if the user scrolled from page 2 to 3 before a reply for page 2
     * arrived, friendList.get(3) is a different bean, and the result is false.
     */
    private boolean isCurrent(FriendListBean bean) {
        return currentPosition < friendList.size() && friendList.get(currentPosition) == bean;
    }

    /**
     * Restyles the tabs without starting a refresh, unlike the tab clicks.
     */
    public void selectTab(int tab) {
        updateTabStyle(tab);
        currentTab = tab;
    }

    /**
     * Selecting the current tab again does nothing. The selected tab is drawn at txt38 in white
     * and the other at txt32, and unit 0 means the dimension is in pixels.
     */
    public void updateTabStyle(int tab) {
        if (currentTab == tab) return;
        currentTab = tab;
        switch (tab) {
            case TAB_ALL:
                allTab.setTextSize(0, getResources().getDimension(R.dimen.txt38));
                focusTab.setTextSize(0, getResources().getDimension(R.dimen.txt32));
                allTab.setTextColor(getResources().getColor(R.color.white));
                focusTab.setTextColor(getResources().getColor(R.color.village_bg));
                if (videoAdapter != null) {
                    // The all tab hides inline comments, while the followed tab shows them.
                    videoAdapter.setShowComments(false);
                }
                break;
            case TAB_FOCUS:
                focusTab.setTextSize(0, getResources().getDimension(R.dimen.txt38));
                allTab.setTextSize(0, getResources().getDimension(R.dimen.txt32));
                focusTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setTextColor(getResources().getColor(R.color.village_bg));
                if (videoAdapter != null) {
                    videoAdapter.setShowComments(true);
                }
                break;
        }
    }

    /**
     * Marked as needing camera and audio-recording permissions. A logged-out user is sent to login
     * instead of the publish screen.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO})
    protected void openPutVideo() {
        if (UserSession.isLoggedIn()) {
            startActivity(new Intent(this, PutVideoActivity.class));
        } else {
            AppRouter.toLogin();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to VideoListPermissions, so openPutVideo can run after the
        // user allows the permissions.
        VideoListPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}
