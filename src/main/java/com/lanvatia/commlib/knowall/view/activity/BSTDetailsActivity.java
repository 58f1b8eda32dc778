/*
 * Shows the detail screen for one post. It fetches the post by the intent's id, builds a
 * BSTDetailsBean from the returned JSON and passes it to BstDetailAdapter for the list. The bottom
 * bar runs comment, like and share. Comment and like first pass the login and area checks. Each
 * successful like, unlike or returned comment reloads the detail, so the counts and the like icon
 * follow the server. praiseId, found by isPraisedByMe, ties the current user's like to
 * cancelPraise. onDestroy broadcasts the like state and the number of added comments over
 * EventBus, and a confirmed delete by the author posts BstDelEvent and closes the screen.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;
import com.lanvatia.commlib.release.grid.BstDetailAdapter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Acts as its own click listener for both the header (back and delete) and the three bottom action
 * views.
 */
public class BSTDetailsActivity extends BaseActivity implements View.OnClickListener{

    private Activity activity;
    private ListView listView;

    private ImageView commentIcon;
    private TextView commentText;
    private LinearLayout commentView;

    private ImageView fabulousIcon;
    private TextView fabulousText;
    private LinearLayout fabulousView;

    private ImageView shareIcon;
    private TextView shareText;
    private LinearLayout shareView;

    private LinearLayout bottomView;
    /**
     * Rebuilt from scratch on each successful loadDetail response and null until the first one,
     * which is why isPraisedByMe and share check it before use.
     */
    private com.lanvatia.wubacountry.knowall.model.BSTDetailsBean detail;

    /**
     * Id of the current user's like entry, written only when isPraisedByMe finds a match;
     * cancelPraise sends it, so isPraisedByMe must run first, as onClick does.
     */
    private String praiseId;
    /**
     * Counts comment screens that came back with result code 10 during this visit; onDestroy
     * reports the total as a CommentEvent only when it is nonzero.
     */
    private int commentCount;
    /**
     * Raw textField of the post without the type prefix, used as both the share title text and the
     * share description.
     */
    private String contentText="";

    /**
     * Action kinds: loadDetail uses them to choose which list the adapter shows, and
     * updateActionStyle uses them to choose which bottom button to restyle.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_PRAISE = 2;
    private static final int TYPE_SHARE = 3;

    private String id;
    /**
     * Optional display text passed in the intent; when present it is used instead of the prefixed
     * textField for detail.content.
     */
    private String content;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_details);
        activity = this;
        // This post id is the key for the detail, like, delete, comment and share requests made
        // from this screen.
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        initHeader();
        initView();

        // Opens on the comment list; every later reload in this class also passes TYPE_COMMENT.
        loadDetail(TYPE_COMMENT);
    }

    private void initHeader() {
        header = findViewById(R.id.head);
        header.setTitle("详情");
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
    }

    private void initView(){
        listView = findViewById(R.id.listview);

        commentIcon = findViewById(R.id.img_comment);
        commentText = findViewById(R.id.txt_commemt);
        commentView = findViewById(R.id.view_comment);
        commentView.setOnClickListener(this);

        fabulousIcon = findViewById(R.id.img_fabulous);
        fabulousText = findViewById(R.id.txt_fabulous);
        fabulousView = findViewById(R.id.view_fabulous);
        fabulousView.setOnClickListener(this);

        shareIcon = findViewById(R.id.img_fenxiang);
        shareText = findViewById(R.id.txt_fenxiang);
        shareView = findViewById(R.id.view_fenxiang);
        shareView.setOnClickListener(this);

        bottomView = findViewById(R.id.view_bottom);
    }

    /**
     * Walks the like list looking for an entry whose userid equals the logged-in user's id; on a
     * match it stores that entry's id in praiseId as a side effect and returns true. With no
     * detail loaded yet it returns false.
     */
    private boolean isPraisedByMe() {
        if (detail != null) {
            for (BSTDetailsBean.Item1 bean: detail.item1) {
                if (bean == null) {
                    return false;
                }
                if (bean.userid == null) {
                    return false;
                }
                if (bean.userid.equals(UserSession.getUserId())) {
                    praiseId = bean.id;
                    return true;
                }
            }
        }
        return false;
    }

    private void loadDetail(int typ) {
        showLoading();

        // Shows loading, then on code 0 parses result.friend into a fresh BSTDetailsBean and
        // installs a new adapter; a non-zero code only dismisses the loading dialog and leaves the
        // list as it was.
        MenuApi.getBstDetail(id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int requestId) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        JSONObject baseO = result.getJSONObject("friend");
                        JSONArray comment = baseO.getJSONArray("commentList");
                        JSONArray praise = baseO.getJSONArray("praiseList");

                        detail = new BSTDetailsBean();
                        detail.name = baseO.getString("userNick");
                        if(baseO.getString("classify") != null)
                            detail.typ = baseO.getString("classify");
                        // A partner gets the region name plus the partner suffix and isV true,
                        // e.g. region "X" gives "X百事通合伙人"; anyone else gets the bare region name
                        // and isV false.
                        if(baseO.getString("ispartner").equals("1")){
                            String name=baseO.getString("partnerRegionName") + "百事通合伙人";
                            detail.Vname = name;
                            detail.isV = true;
                        } else {
                            String name=baseO.getString("partnerRegionName");
                            detail.Vname = name;
                            detail.isV = false;
                        }
                        // The server timestamp is in seconds and is multiplied by 1000 to get
                        // milliseconds, so "1500" becomes 1500000 before formatting.
                        detail.time = DateUtils.formatTime(Long.parseLong(baseO.getString("timestamp")) * 1000);

                        // Without intent text, the content is the type prefix from
                        // StringUtils.getTypePrefix followed by textField; with intent text, that
                        // text is used unchanged.
                        if(content == null){
                            String bstNme = StringUtils.getTypePrefix(detail.typ);
                            detail.content = bstNme + baseO.getString("textField");
                        } else {
                            detail.content = content;
                        }

                        contentText=baseO.getString("textField");
                        detail.headimg = baseO.getString("userAvatar");
                        detail.userid=baseO.getString("userId");
                        detail.brow=baseO.getString("readnum");
                        detail.tel=baseO.getString("tel");
                        // Counts are stored as strings taken from the raw array sizes, e.g. three
                        // comments give "3".
                        detail.comment = comment.size() + "";
                        detail.fabulous = praise.size() + "";

                        // Image URLs come from the nested content.imgs array; share later uses the
                        // first one as its picture.
                        detail.imgContent = (ArrayList<String>) JSON.parseArray(baseO.getJSONObject("content").getJSONArray("imgs").toString(), String.class);
                        for (int i = 0; i < comment.size(); i ++) {
                            BSTDetailsBean.Item item = new BSTDetailsBean.Item();
                            item.itemName = comment.getJSONObject(i).getString("userNick");
                            item.itemContent = comment.getJSONObject(i).getString("content");
                            item.itemTime = DateUtils.formatTime(Long.parseLong(comment.getJSONObject(i).getString("timestamp")) * 1000);
                            item.itemHeadimg = comment.getJSONObject(i).getString("userAvatar");
                            detail.item.add(item);
                        }
                        for (int i = 0; i < praise.size(); i ++) {
                            BSTDetailsBean.Item1 item1 = new BSTDetailsBean.Item1();
                            if (praise.getJSONObject(i).getString("userNick") != null) {
                                item1.itemName = praise.getJSONObject(i).getString("userNick");
                            }
                            if (praise.getJSONObject(i).getString("userAvatar") != null) {
                                item1.itemHeadimg = praise.getJSONObject(i).getString("userAvatar");
                            }
                            item1.userid = praise.getJSONObject(i).getString("userId");
                            item1.id = praise.getJSONObject(i).getString("id");
                            detail.item1.add(item1);
                        }

                        BstDetailAdapter bstDetailAdapter = new BstDetailAdapter(BSTDetailsActivity.this, detail);
                        // num is one more than the chosen list's size, e.g. 4 comments give num 5;
                        // showComment tells the adapter which list to render.
                        if (typ == TYPE_COMMENT) {
                            detail.num = detail.item.size() + 1;
                            bstDetailAdapter.showComment = true;

                        } else if (typ == TYPE_PRAISE) {
                            detail.num = detail.item1.size() + 1;
                            bstDetailAdapter.showComment = false;
                        }
                        listView.setAdapter(bstDetailAdapter);
                        // Restyles only the like button, using the freshly parsed like list; this
                        // call also refreshes praiseId for a later unlike.
                        boolean isPraisedByMe = isPraisedByMe();
                        updateActionStyle(TYPE_PRAISE, isPraisedByMe);

                        // Only the author sees the delete text on the header's right side;
                        // showDeleteConfirm checks the same condition again.
                        if (UserSession.getUserId().equals(detail.userid)) {
                            header.setRightSecondText("删除");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true only for a logged-in user with an area and a non-empty username; otherwise it
     * routes to login or area selection and the caller stops.
     */
    private boolean checkLoginBeforeAction() {
        if (!UserSession.isLogin()) {
            AppRouter.toLogin();
            return false;
        }
        return checkAreaInfo();
    }

    private void cancelPraise() {
        // Removes the like identified by praiseId; on success it reloads the detail so the count
        // and icon update, and in both cases it closes the loading shown by onClick.
        MenuApi.cancelPraise(UserSession.getUserId(), praiseId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                try {
                    dismissLoadingDialog();
                    if (code == 0) {
                        ToastUtils2.showToast("取消成功");
                        loadDetail(TYPE_COMMENT);
                    } else {
                        ToastUtils2.showToast("取消失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void praise() {
        try {
            // A like is sent as a circle remark with empty text and type 0; the comment screen
            // uses the same call with text and type 1.
            NflibApi.addCircleRemark("", UserSession.getUserId(), id, 0, "cunli", new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        StringBuilder builder = new StringBuilder("点赞成功");
                        // An optional nonzero recommondStatistics bonus is appended to the toast,
                        // e.g. 5 gives "点赞成功，恭喜获得活跃值+5".
                        if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                            int recommendScore = result.getJSONObject("remark").getIntValue("recommondStatistics");
                            if (recommendScore != 0) {
                                builder.append("，恭喜获得活跃值+" + recommendScore);
                            }
                        }
                        ToastUtils2.showToast(builder.toString());

                        loadDetail(TYPE_COMMENT);
                    } else {

                        ToastUtils2.showToast("点赞失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the share dialog from the latest share() call; each call replaces it with a new
     * dialog.
     */
    ShareDialog sharePopup;

    private void showDeleteConfirm() {
        // Guards against non-authors even though the delete label is only set for the author.
        if(!UserSession.getUserId().equals(detail.userid))
            return;

        ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
        confirmDialog.setTitleText("提示");
        confirmDialog.setMessageText("确定要删除这篇信息?");
        confirmDialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                BSTDetailsActivity.this.showLoading();
                MenuApi.deleteBst(BSTDetailsActivity.this.id, UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject result, String msg, int id) {
                        BSTDetailsActivity.this.dismissLoadingDialog();
                        if (code == 0) {
                            ToastUtils2.showToast("删除成功");
                            // On a successful delete the caller receives result code 11,
                            // BstDelEvent is broadcast, and the screen closes.
                            BSTDetailsActivity.this.setResult(11);
                            EventBus.getDefault().post(new BstDelEvent());
                            BSTDetailsActivity.this.finish();
                        } else {

                            ToastUtils2.showToast("删除失败");
                        }
                    }
                });
            }
        });
        confirmDialog.show();

    }

    /**
     * Selected buttons get the variant-2 icon and orange text; unselected ones get the variant-1
     * icon and the grey resume_text9B color.
     */
    private void updateActionStyle(int action, boolean selected) {
        switch (action) {
            case TYPE_COMMENT:
                if (selected) {
                    ImageLoader2.loadResource(R.mipmap._icon_comment_2, activity, commentIcon);
                    commentText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResource(R.mipmap._icon_comment_1, activity, commentIcon);
                    commentText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }
                break;

            case TYPE_PRAISE:
                if (selected) {
                    ImageLoader2.loadResource(R.mipmap.icon_fabulous_2, activity, fabulousIcon);
                    fabulousText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResource(R.mipmap.icon_fabulous_1, activity, fabulousIcon);
                    fabulousText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }

                break;

            case TYPE_SHARE:
                if (selected) {
                    ImageLoader2.loadResource(R.mipmap.icon_fenxiang2, activity, shareIcon);
                    shareText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader2.loadResource(R.mipmap.icon_fenxiang1, activity, shareIcon);
                    shareText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is what BSTDetailsCommentActivity sets after a successful comment, so the list
        // is reloaded and the local comment tally goes up by one.
        if (resultCode == 10) {
            loadDetail(TYPE_COMMENT);
            commentCount ++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast string is the post id alone, or "id,praiseId" when the current user has
        // liked it, e.g. "12,34"; if no detail has loaded, isPraisedByMe is false and only the id
        // is posted.
        if (isPraisedByMe()) {
            EventBus.getDefault().post(id + "," + praiseId);
        } else {
            EventBus.getDefault().post(id);
        }
        if (commentCount != 0) {
            CommentEvent event = new CommentEvent();
            event.commentCount = commentCount;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * An empty or null area id opens the area picker; otherwise an empty or null username sends
     * the user to login. Only when both are present does it return true.
     */
    public boolean checkAreaInfo() {

        String areaid = UserSession.getAreaId();
        String name = UserSession.getUsername();

        if (areaid == null || areaid.equals("")) {
            AppRouter.openPage(mContext,
                    "SelectArea", "选择地区");
            return false;
        }
        if (name != null && !name.equals("")) {
            return true;
        } else {
            AppRouter.toLogin();
            return false;
        }
    }

    /**
     * The picture is the first post image, or else the author's avatar, or else an empty string.
     * The title label is the post type, or the bst_name string resource when no type is set.
     */
    public void share(){
        String eventImg = "";
        if(detail != null && detail.imgContent != null && detail.imgContent.size() > 0)
            eventImg = detail.imgContent.get(0);
        if(StringUtils.isEmpty(eventImg) && detail != null && detail.headimg != null){
            eventImg = detail.headimg;
        }
        String bstName = activity.getResources().getString(R.string.bst_name);
        if(detail != null && detail.typ != null){
            bstName = detail.typ;
        }
        // The title is the label in 【】 followed by the raw text, e.g. type "X" and text "Y" give
        // "【X】Y".
        sharePopup=new ShareDialog(activity,
                eventImg,
                ApiUrls.getShareUrl(id), "【" + bstName + "】" + contentText,
                contentText);

        sharePopup.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back finishes, header right asks to delete, comment and like
        // require the login checks, and share has no check.
        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            showDeleteConfirm();
        } else if (viewId == R.id.view_comment) {

            if (!checkLoginBeforeAction()) return;

            PhoneCaller.gotoComment(activity, id);

        } else if (viewId == R.id.view_fabulous) {

            if (!checkLoginBeforeAction()) return;

            // Rapid repeat taps are ignored; the loading shown next is closed by the praise or
            // cancelPraise callback.
            if (ClickUtils.isFastClick()) return;
            showLoading();
            // This check both picks like or unlike and sets praiseId, which cancelPraise then
            // sends.
            if (isPraisedByMe()) { //判断是否赞过
                cancelPraise();
            } else {
                praise();
            }
        } else if (viewId == R.id.view_fenxiang) {
            share();
        }
    }
}
