/*
 * Bottom bar of a detail page with reply, comment count, collect and share controls. setShareInfo
 * must run before collect or share is used, because it creates the loading dialog and stores the
 * share fields. updateCount stores the news id, asks the server whether the user has collected it,
 * and shows the count. The collect icon calls joinCircle or leaveCircle depending on the collected
 * flag. Reply posts a sticky CommentBean and then calls AppRouter.afterSubmit. Share and collect
 * call AppRouter.toLogin instead when no user is logged in.
 */
package com.lanvatia.commlib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.TipDialog;
import com.alibaba.fastjson.JSONObject;

/**
 * 动态详情底部回复，分享
 */

public class ReplayMenu extends LinearLayout implements View.OnClickListener {

    private ImageView collectionIcon, commentIcon, shareIcon;
    private TextView countText, replyText;
    private RelativeLayout focusLayout;
    private String circleType, buType;
    private String columnId;
    private String newsId;
    /**
     * Remark type sent with comments on types other than "yishi"; it stays "1" unless
     * setRemarkType changes it.
     */
    private String remarkType = "1";

    ShareDialog shareDialog;
    private Activity hostActivity;
    private String shareTitle, shareDescription, shareLink, shareImageUrl;
    TipDialog loginDialog;
    private LoadingDialog progressDialog;
    /**
     * Local collection state; it decides whether the next tap collects or cancels, and only server
     * replies change it.
     */
    private boolean collected = false;

    public ReplayMenu(Context context) {
        super(context);
        initViews();
    }

    public ReplayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void collectNews(String newsId) {
        String userId = UserSession.getUserId();
        // No request is sent without an id, so the loading dialog shown by onClick is closed here
        // instead.
        if (StringUtils.isEmpty(newsId)) {
            progressDialog.dismiss();
            return;
        }
        NflibApi.joinCircle("1", userId, newsId, new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jb, String errMsg, int id) {
                if (errCode == 0) {
                    collectionIcon.setImageResource(R.mipmap.news_collected);
                    collected = true;
                    ToastUtils.show("收藏成功");
                } else {
                    ToastUtils.show("收藏失败");
                }
                // Closed after success and failure alike, since onClick showed it before the
                // request.
                progressDialog.dismiss();
            }
        });
    }

    private void checkCollected(String newsId) {
        String userId = UserSession.getUserId();
        // Returning early leaves both the icon and the flag as they were.
        if (StringUtils.isEmpty(newsId)) {
            return;
        }
        NflibApi.getUserLists(newsId, userId, new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jb, String errMsg, int id) {
                if (errCode == 0) {
                    // Only the exact string "true" counts as collected; any other value shows the
                    // plain icon.
                    if (jb.getString("collectionFlag").equals("true")) {
                        collectionIcon.setImageResource(R.mipmap.news_collected);
                        collected = true;
                    } else {
                        resetCollectIcon();
                        collected = false;
                    }
                } else {
                    // On a failed check the icon is reset, but the collected flag keeps its
                    // previous value.
                    resetCollectIcon();
                }
            }
        });
    }

    private void initViews() {
        inflate(getContext(), R.layout.reply_menu, this);
        focusLayout = findViewById(R.id.rllayout_focus_reply);
        countText = findViewById(R.id.txt_count);
        replyText = findViewById(R.id.txt_reply_news);
        collectionIcon = findViewById(R.id.iv_collection_news);
        commentIcon = findViewById(R.id.iv_comment_index);
        shareIcon = findViewById(R.id.iv_share_news);

        replyText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        loginDialog = TipDialog.create("是否前去注册？");
    }

    private void cancelCollect(String newsId) {
        String userId = UserSession.getUserId();
        if (StringUtils.isEmpty(newsId)) {
            return;
        }
        NflibApi.leaveCircle("1", userId, newsId, new NetCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jb, String errMsg, int id) {
                if (errCode == 0) {
                    resetCollectIcon();
                    collected = false;
                    ToastUtils.show("取消收藏");
                } else {
                    ToastUtils.show("取消收藏失败");
                }
                progressDialog.dismiss();
            }
        });
    }

    public void toggleCollect(String newsId) {
        // Both branches rely on the loading dialog already being shown, because their replies
        // close it.
        if (!collected) {
            collectNews(newsId);
        } else {
            cancelCollect(newsId);
        }
    }

    public void setCommentClickListener(View.OnClickListener commentClickListener) {
        commentIcon.setOnClickListener(commentClickListener);
    }

    /**
     * 重置收藏icon
     */
    public void resetCollectIcon() {
        collectionIcon.setImageResource(R.mipmap.collection_news);
    }


    /**
     * 设置分享内容
     */
    public void setShareInfo(String shareTitle, String shareDescription, String shareLink, String shareImageUrl, String type, Activity activity) {
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareImageUrl = shareImageUrl;
        // shareLink must be non-null. An empty link keeps the previous stored value. "a/b" becomes
        // "a/b?hidden=1", and "a/b?x=2" becomes "a/b?x=2&hidden=1".
        if (!shareLink.isEmpty()) {
            if (!shareLink.contains("?")) {
                this.shareLink = shareLink + "?hidden=1";
            } else {
                this.shareLink = shareLink + "&hidden=1";
            }
        }
        this.hostActivity = activity;
        // A new dialog is made on each call; collect taps use the most recent one.
        this.progressDialog = new LoadingDialog(activity);
        // type must be non-null; INVISIBLE hides the icon but keeps its space in the layout.
        if (type.equals("dangwugongkai")) {
            shareIcon.setVisibility(View.INVISIBLE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置circle参数
     */
    public void setCircleInfo(String circleType, String buType) {
        this.circleType = circleType;
        this.buType = buType;
    }

    /**
     * 更新评论数
     */
    public void updateCount(String count, String newsId) {
        this.newsId = newsId;
        // Each count update also refreshes the collect state from the server.
        checkCollected(newsId);
        // Example: "1500" shows "999+" and "12" shows "12", while "0", "" or null clear and hide
        // the label. A non-empty count must parse as an integer.
        if (!StringUtils.isEmpty(count) && Integer.valueOf(count) > 999) {
            count = "999+";
        }
        if (count != null && !count.equals("") && !count.equals("0")) {
            countText.setText(count);
            DensityUtils2.show(countText);
        } else {
            countText.setText("");
            DensityUtils2.hide(countText);
        }
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        shareDialog = new ShareDialog(getContext(), shareImageUrl, shareLink, shareTitle, shareDescription);
        shareDialog.show();
    }

    public void submitComment() {
        // "yishi" sends the stored circle and business types with remark type "1"; any other type
        // sends "cms" with the site code and the stored remarkType.
        if ("yishi".equals(circleType)) {
            CommentBean commentBean = new CommentBean();
            commentBean.circleId = newsId;
            commentBean.columnId = columnId;
            commentBean.circleType = circleType;
            commentBean.buType = buType;
            commentBean.remarktype = "1";
            // Posting it sticky keeps the bean available to subscribers that register after this
            // call.
            EventBusUtils.postSticky(commentBean);
        } else {
            CommentBean commentBean = new CommentBean();
            commentBean.circleId = newsId;
            commentBean.columnId = columnId;
            commentBean.webside = ApiUrls.websiteCode;
            commentBean.circleType = "cms";
            commentBean.remarktype = remarkType;
            EventBusUtils.postSticky(commentBean);
        }
        // Runs after the post, so the sticky bean is already in place when it is called.
        AppRouter.afterSubmit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_reply_news) {
            submitComment();
        } else if (v.getId() == R.id.iv_share_news) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            showShareDialog();
        } else if (v.getId() == R.id.iv_collection_news) {
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            // Shown before the request starts; each reply callback, or the empty-id path in
            // collectNews, closes it.
            progressDialog.show();
            toggleCollect(newsId);
        }
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }
}
