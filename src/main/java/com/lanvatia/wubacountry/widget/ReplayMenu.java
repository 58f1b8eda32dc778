/*
 * Bottom action bar for an article page offering reply, collect, share and a comment icon. setup
 * must run before the buttons are used, because it stores the activity, builds the loading dialog
 * and computes the share URL. setReplyCount stores the circle id, shows the reply count and asks
 * checkCollection whether the item is already collected. The collected flag from that check
 * decides whether a collection tap adds or removes. Collecting and sharing require login, while
 * reply posts a CommentBean through the event bus and opens the comment page.
 */
package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.widget.ShareDialog;

/**
 * 回复按钮
 */

public class ReplayMenu extends LinearLayout implements View.OnClickListener {

    private TextView replyText, countText;
    private Activity activity;
    private String newsId;
    private String newsType;
    private ImageView collectionIcon, commentIcon;
    private String shareUrl;
    /**
     * Holds the last known collection state; set by checkCollected and by successful collect and
     * uncollect responses.
     */
    private boolean collected = false;
    private String shareTitle;
    private String columnId;
    private String circleId;
    private String circleType;
    private String buType;
    /**
     * Remark type for replies outside "yishi" circles; stays "1" unless setRemarkType changes it.
     */
    private String remarkType = "1";
    /**
     * Created in setup; a collection tap shows it and the collect or uncollect response dismisses
     * it.
     */
    private LoadingDialog progressDialog;
    com.lanvatia.wubacountry.yicun.view.fragment.TipDialogFragment registerDialog;
    //分享dialog
    ShareDialog shareDialog;
    private RelativeLayout focusReplyLayout;
    private ImageView shareIcon;

    public ReplayMenu(Context context) {
        super(context);
        setupViews();
    }

    public ReplayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), R.layout.reply_menu, this);
        focusReplyLayout = findViewById(R.id.rllayout_focus_reply);
        countText = findViewById(R.id.txt_count);
        replyText = findViewById(R.id.txt_reply_news);
        collectionIcon = findViewById(R.id.iv_collection_news);
        commentIcon = findViewById(R.id.iv_comment_index);
        shareIcon = findViewById(R.id.iv_share_news);
        replyText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        registerDialog = com.lanvatia.wubacountry.yicun.view.fragment.TipDialogFragment.newInstance("是否前去注册？");
    }

    /**
     * Only the "yishi" branch of sendReply reads these two values.
     */
    public void setCircleInfo(String type,String bType){
        this.circleType = type;
        this.buType = bType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public void setReplyCount(String count, String circid) {
        this.circleId = circid;
        // The collection check runs even when the count is blank, as long as circid is non-empty.
        checkCollected(circid);
        if (!StringUtils.isEmpty(count)) {
            // A non-empty count must be a decimal integer because Integer.valueOf parses it;
            // anything above 999 shows as "999+", so "1500" becomes "999+".
            if (Integer.valueOf(count) > 999) {
                count = "999+";
            }
        }
        // Null, empty or "0" hides the badge instead of showing a zero.
        if (null == count || count.equals("") || count.equals("0")) {
            countText.setText("");
            MenuUtils.hideView(countText);
        } else {
            countText.setText(count);
            MenuUtils.showView(countText);
        }
    }

    public void toggleCollection(String resumeid) {
        // The choice rests on the last known state; it starts false, so a tap before any check
        // answers tries to add.
        if (collected == false) {
            collect(resumeid);
        } else {
            uncollect(resumeid);

        }
    }

    /**
     * 分享弹出框
     */
    public void showShareDialog() {

        //分享dialog
        shareDialog = new ShareDialog(getContext(), shareTitle, shareUrl, newsId, newsType);
        shareDialog.show();
    }

    public void sendReply() {
        // For "yishi" circles, the bean carries the circle type and bu type from setCircleInfo
        // with the remark type fixed at "1". Otherwise it is marked "cms" and carries the site
        // code and the configurable remark type.
        if("yishi".equals(circleType)){
            CommentBean b = new CommentBean();
            b.circleId = circleId;
            b.columnId = columnId;
            b.circleType = circleType;
            b.buType = buType;
            b.remarktype = "1";
            // Posted as a sticky event before the comment page is opened.
            EventBusUtils.postSticky(b);
        }else{
            CommentBean b = new CommentBean();
            b.circleId = circleId;
            b.columnId = columnId;
            b.webside = ApiUrls.websiteCode;
            b.circleType = "cms";
            b.remarktype = remarkType;
            EventBusUtils.postSticky(b);
        }
        ToastUtil.openCommentPage(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_reply_news:
                //回复
                sendReply();
                break;
            case R.id.iv_collection_news:
                // Without login, the login page opens and the action stops here; the reply button
                // has no such check.
                if (!AppApplication.isLogin()) {
                    ToastUtil.openLogin(activity);
                    return;
                }
                //收藏
                progressDialog.show();
                // progressDialog comes from setup, so setup must have run before this tap.
                toggleCollection(circleId);
                break;
            case R.id.iv_share_news:
                if (!AppApplication.isLogin()) {
                    ToastUtil.openLogin(activity);
                    return;
                }
                //分享
                showShareDialog();
                break;
        }
    }

    public void setCommentClickListener(OnClickListener clicklistener){
        commentIcon.setOnClickListener(clicklistener);
    }

    /**
     * 设置id/链接/标题
     */
    public void setup(String id, String type, String url, String title, String status, Activity activity) {
        //id
        this.newsId = id;
        //type
        this.newsType = type;
        //分享标题
        this.shareTitle = title;
        //分享链接
        if (!url.isEmpty()) {
            // Adds hidden=1 as the first or an extra query parameter: "a/b" becomes "a/b?hidden=1"
            // and "a/b?x=1" becomes "a/b?x=1&hidden=1". An empty url leaves shareUrl as it was.
            if (!url.contains("?")){
                this.shareUrl = url + "?hidden=1";
            }else {
                this.shareUrl = url + "&hidden=1";
            }
            //分享部分隐藏链接
        }
        this.activity = activity;
        progressDialog = new LoadingDialog(activity);
        //判断党务公开是否隐藏分享
        if (status.equals("dangwugongkai")){
            // Hides the share icon for that status while keeping its space in the layout; status
            // must not be null, since equals is called on it.
            shareIcon.setVisibility(INVISIBLE);
        }else {
            shareIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 收藏
     */
    private void collect(String id) {
        String oid = UserSession.getUserId();
        // With an empty id, no request is sent and the dialog is dismissed at once.
        if (!StringUtils.isEmpty(id)) {
            ResumeApi.addCollection("1", oid, id, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int id) {
                    // Code 0 means success: the icon switches to the collected image and the flag
                    // is set. The dialog is dismissed in both cases.
                    if (code == 0) {
                        collectionIcon.setImageResource(R.mipmap.news_collected);
                        collected = true;
                        ToastUtils.show(activity,"收藏成功");
                    } else {
                        ToastUtils.show(activity,"收藏失败");
                    }
                    progressDialog.dismiss();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 取消收藏
     */
    private void uncollect(String id) {
        String oid = UserSession.getUserId();
        // A request is sent only for a non-empty id; on code 0 the icon resets and the flag
        // clears.
        if (!StringUtils.isEmpty(id)) {
            ResumeApi.cancelCollection("1", oid, id, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int id) {
                    if (code == 0) {
                        resetCollectionIcon();
                        collected = false;
                        ToastUtils.show(activity,"取消收藏");
                    } else {
                        ToastUtils.show(activity,"取消收藏失败");
                    }
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 检查是否为已收藏的文章
     */
    private void checkCollected(String id) {
        String oid = UserSession.getUserId();
        if (!StringUtils.isEmpty(id)) {
            ResumeApi.checkCollection(id, oid, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int id) {
                    // On code 0, the flag follows the collectionFlag string compared with "true";
                    // any other code resets the icon but leaves collected unchanged.
                    if (code == 0) {
                        String flag = result.getString("collectionFlag");
                        if (flag.equals("true")) {
                            collectionIcon.setImageResource(R.mipmap.news_collected);
                            collected = true;
                        } else {
                            resetCollectionIcon();
                            collected = false;
                        }
                    } else {
                        resetCollectionIcon();
                    }
                }
            });
        }
    }

    /**
     * Shows the not-collected image without touching the collected flag.
     */
    public void resetCollectionIcon() {
        collectionIcon.setImageResource(R.mipmap.collection_news);
    }
}
