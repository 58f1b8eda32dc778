/*
 * Shows one post with its comments and likes, loaded by the id from the launching intent. The user
 * can comment, like or unlike, share, and delete the post if they wrote it. loadDetails fetches
 * the post, fills a BSTDetailsBean and hands it to BSTDetailsAdapter, then sets the like button
 * from isLikedByCurrentUser, which also records myLikeId for cancelPraise. Liking, unliking and a
 * returned comment (result code 10) all call loadDetails(1) again, so counts and lists always come
 * from the server. On destroy the like state and the number of new comments are posted on
 * EventBus, and a successful delete posts BstDelEvent and sets result 11.
 */
package com.lanvatia.wubacountry.knowall.view.activity;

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
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;
import com.lanvatia.wubacountry.knowall.view.adapter.BSTDetailsAdapter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.CommentEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BSTDetailsActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private LoadingDialog loadingDialog;
    /**
     * Filled only by loadDetails and stays null until the first successful response;
     * isLikedByCurrentUser and share both check for that.
     */
    private BSTDetailsBean detailsBean;
    private Activity activity;
    private String circleId;//作为circleId使用
    /**
     * Id of the current user's like record, set as a side effect of isLikedByCurrentUser and sent
     * to cancelPraise and in the onDestroy event.
     */
    private String myLikeId;
    private TextView commentText;
    private ImageView commentImage;
    private TextView fabulousText;
    private ImageView fabulousImage;
    private TextView shareText;
    private ImageView shareImage;
    private LinearLayout commentView;
    private LinearLayout fabulousView;
    private LinearLayout shareView;

    /**
     * Keys for setActionState; only FABULOUS_ACTION is passed anywhere in this activity.
     */
    private static final int COMMENT_ACTION = 1;
    private static final int FABULOUS_ACTION = 2;
    private static final int SHARE_ACTION = 3;
    private LinearLayout bottomView;
    ShareDialog shareDialog;
    /**
     * Incremented once per result code 10 in onActivityResult; onDestroy posts it only when it is
     * non-zero.
     */
    private int newCommentCount;
    /**
     * Raw textField of the post without the type prefix, used as the share body; empty until
     * details load.
     */
    private String textContent = "";
    /**
     * Completed in onCreate with "?circleid=" and the post id, so an id of 42 gives
     * .../crm/share/view.html?circleid=42.
     */
    private String shareUrl = ApiConfig.host + "/crm/share/view.html";
    private String intentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bst_details);
        activity = this;
        // Post id, used for fetching, liking, commenting, deleting, the share link and the destroy
        // events.
        circleId = getIntent().getStringExtra("id");
        // Optional ready-made display text; when present it replaces the prefixed textField built
        // in loadDetails.
        intentContent = getIntent().getStringExtra("content");
        initHeader();
        // initViews must run before loadDetails because loadDetails shows loadingDialog, which
        // initViews creates.
        initViews();
        loadDetails(1);
        shareUrl += "?circleid=" + circleId;
    }

    /**
     * num selects the list mode: 1 shows comments and 2 shows likes, and every call in this class
     * passes 1. Any other value leaves the adapter mode and detailsBean.num at their defaults.
     */
    private void loadDetails(final int num) {
        loadingDialog.show();
        VillageApi.getDetails(circleId, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int count) {
                loadingDialog.dismiss();
                // On a non-zero code nothing changes, and the previous adapter, if any, stays
                // shown.
                if (code == 0) {
                    try {
                        JSONObject object = result.getJSONObject("friend");
                        JSONArray commentArray = object.getJSONArray("commentList");
                        JSONArray praiseArray = object.getJSONArray("praiseList");
                        detailsBean = new BSTDetailsBean();
                        detailsBean.name = object.getString("userNick");
                        // classify is copied only when present, so typ keeps its default
                        // otherwise.
                        if (object.getString("classify") != null) {
                            detailsBean.typ = object.getString("classify");
                        }
                        // ispartner equal to "1" marks a partner: the region name gets the partner
                        // suffix and isV is true. Any other value keeps the bare region name.
                        if (object.getString("ispartner").equals("1")) {
                            String Vname = object.getString("partnerRegionName") + "百事通合伙人";
                            detailsBean.Vname = Vname;
                            detailsBean.isV = true;
                        } else {
                            String Vname = object.getString("partnerRegionName");
                            detailsBean.Vname = Vname;
                            detailsBean.isV = false;
                        }

                        // timestamp is multiplied by 1000, so it is read as seconds and formatted
                        // as milliseconds; for example "1500" becomes 1500000.
                        detailsBean.time = DateUtils.format(Long.parseLong(object.getString("timestamp")) * 1000);
                        // Without intent content, the type prefix from
                        // StringUtils.getTypePrefix(typ) is put in front of textField.
                        if (intentContent == null) {
                            String typ = StringUtils.getTypePrefix(detailsBean.typ);
                            detailsBean.content = typ + object.getString("textField");
                        } else {
                            detailsBean.content = intentContent;
                        }
                        textContent = object.getString("textField");
                        detailsBean.headimg = object.getString("userAvatar");
                        detailsBean.userid = object.getString("userId");
                        detailsBean.brow = object.getString("readnum");
                        detailsBean.tel = object.getString("tel");
                        // Counts come from the array lengths, not from a server total, so 3
                        // comment objects give "3".
                        detailsBean.comment = commentArray.size() + "";
                        detailsBean.fabulous = praiseArray.size() + "";
                        // The image list is read from content.imgs and converted into a list of
                        // strings; its first entry later becomes the share picture.
                        detailsBean.imgContent = (ArrayList<String>) JSON.parseArray(object.getJSONObject("content").getJSONArray("imgs").toString(), String.class);
                        for (int i = 0; i < commentArray.size(); i++) {
                            BSTDetailsBean.Item item = new BSTDetailsBean.Item();
                            item.itemName = commentArray.getJSONObject(i).getString("userNick");
                            item.itemContent = commentArray.getJSONObject(i).getString("content");
                            item.itemTime = DateUtils.format(Long.parseLong(commentArray.getJSONObject(i).getString("timestamp")) * 1000);
                            item.itemHeadimg = commentArray.getJSONObject(i).getString("userAvatar");
                            detailsBean.item.add(item);
                        }
                        for (int i = 0; i < praiseArray.size(); i++) {
                            BSTDetailsBean.Item1 item = new BSTDetailsBean.Item1();
                            // Name and avatar are copied only when present, while userId and id
                            // are always copied because isLikedByCurrentUser and cancelPraise rely
                            // on them.
                            if (praiseArray.getJSONObject(i).getString("userNick") != null) {
                                item.itemName = praiseArray.getJSONObject(i).getString("userNick");
                            }
                            if (praiseArray.getJSONObject(i).getString("userAvatar") != null) {
                                item.itemHeadimg = praiseArray.getJSONObject(i).getString("userAvatar");
                            }
                            item.userid = praiseArray.getJSONObject(i).getString("userId");
                            item.id = praiseArray.getJSONObject(i).getString("id");
                            detailsBean.item1.add(item);
                        }
                        // A new adapter is built on every load, so each reload replaces the whole
                        // list rather than updating it.
                        BSTDetailsAdapter adapter = new BSTDetailsAdapter(BSTDetailsActivity.this, detailsBean);
                        if (num == 1) {
                            // num is one more than the item count; for example, 3 comments give 4.
                            detailsBean.num = detailsBean.item.size() + 1;
                            adapter.showComments = true;
                        } else if (num == 2) {
                            detailsBean.num = detailsBean.item1.size() + 1;
                            adapter.showComments = false;
                        }
                        listView.setAdapter(adapter);
                        // Called after the adapter is set; besides setting the icon, this
                        // refreshes myLikeId from the new like list.
                        setActionState(FABULOUS_ACTION, isLikedByCurrentUser());
                        // Only the author sees the right header action, which onClick routes to
                        // confirmDelete.
                        if (AppApplication.getUserId().equals(detailsBean.userid)) {
                            headerView.setRightSecondText("删除");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("详情");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        loadingDialog = new LoadingDialog(activity);
        commentImage = (ImageView) findViewById(R.id.img_comment);
        commentText = (TextView) findViewById(R.id.txt_commemt);
        commentView = (LinearLayout) findViewById(R.id.view_comment);
        commentView.setOnClickListener(this);
        fabulousImage = (ImageView) findViewById(R.id.img_fabulous);
        fabulousText = (TextView) findViewById(R.id.txt_fabulous);
        fabulousView = (LinearLayout) findViewById(R.id.view_fabulous);
        fabulousView.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.img_fenxiang);
        shareText = (TextView) findViewById(R.id.txt_fenxiang);
        shareView = (LinearLayout) findViewById(R.id.view_fenxiang);
        shareView.setOnClickListener(this);
        bottomView = (LinearLayout) findViewById(R.id.view_bottom);

    }

    @Override
    protected void onDestroy() {
        // Posts on every close, including after a delete. When the current user has liked the post
        // the message is "id,likeId", for example "42,7"; otherwise it is just "id".
        super.onDestroy();
        //销毁时传递数据，告诉广场点赞状态
        if (isLikedByCurrentUser()) {
            EventBus.getDefault().post(circleId + "," + myLikeId);
        } else {
            EventBus.getDefault().post(circleId);
        }
        //评论了修改评论个数
        if (newCommentCount != 0) {
            CommentEvent event = new CommentEvent();
            event.commentCount = newCommentCount;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_comment:
                // Commenting and liking both require login plus a chosen area and village; sharing
                // does not.
                if (checkLoggedIn()) {
                    ToastUtil.gotoComment(activity, circleId);
                }
                break;
            case R.id.view_fabulous:
                if (checkLoggedIn()) {
                    // The dialog is dismissed either by the failure branch of praise or
                    // cancelPraise, or by the loadDetails that follows success.
                    loadingDialog.show();
                    // This check also sets myLikeId, which cancelPraise sends, so it must run
                    // before cancelPraise.
                    if (isLikedByCurrentUser()) {
                        cancelPraise();
                    } else {
                        praise();
                    }
                }
                break;
            case R.id.view_fenxiang:
                share();
                break;
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                confirmDelete();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the user is logged in and checkRegionReady passes; otherwise a login
     * or region prompt has already been shown.
     */
    private boolean checkLoggedIn() {
        if (AppApplication.isLogin()) {
            return checkRegionReady();
        } else {
            ToastUtil.needLogin(activity);
            return false;
        }
    }

    /**
     * Requires both an area id and a village id, treating null and "" alike. An empty area opens
     * region selection, an empty village id opens the login prompt, and only when both are set
     * does it return true.
     */
    public boolean checkRegionReady() {
        boolean b = false;
        String townId = AppApplication.getAreaId();
        String villageId = AppApplication.getVillageId();
        if (townId == null || townId.equals("")) {
            ToastUtil.selectRegion(mContext, "assetBST", "选择地区");
        } else if (villageId == null || villageId.equals("")) {
            ToastUtil.needLogin(mContext);
        } else {
            b = true;
        }
        return b;
    }

    private void confirmDelete() {
        // The owner check is repeated here, so the dialog opens only for the author and the click
        // does nothing for anyone else.
        if (AppApplication.getUserId().equals(detailsBean.userid)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("确定要删除这篇信息?");
            confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.show();
                    VillageApi.deleteBst(circleId, AppApplication.getUserId(), new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject result, String msg, int count) {
                            loadingDialog.dismiss();
                            if (code == 0) {
                                ToastUtil.showToast(activity, "删除成功");
                                // Result 11 makes BSTHomeActivity reload from page 1, and
                                // BstDelEvent informs other EventBus subscribers.
                                setResult(11);
                                EventBus.getDefault().post(new BstDelEvent());
                                finish();
                            } else {
                                ToastUtil.showToast(activity, "删除失败");
                            }
                        }
                    });
                }
            });
            confirmDialog.show();

        }
    }

    /**
     * 根据是否被点赞设置按钮状态
     */
    private void setActionState(int action, boolean state) {
        switch (action) {
            case COMMENT_ACTION:
                if (state) {
                    ImageLoader.load(R.mipmap._icon_comment_2, activity, commentImage);
                    commentText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader.load(R.mipmap._icon_comment_1, activity, commentImage);
                    commentText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }
                break;
            case FABULOUS_ACTION:
                if (state) {
                    ImageLoader.load(R.mipmap.icon_fabulous_2, activity, fabulousImage);
                    fabulousText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader.load(R.mipmap.icon_fabulous_1, activity, fabulousImage);
                    fabulousText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }
                break;
            case SHARE_ACTION:
                if (state) {
                    ImageLoader.load(R.mipmap.icon_fenxiang2, activity, shareImage);
                    shareText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                } else {
                    ImageLoader.load(R.mipmap.icon_fenxiang1, activity, shareImage);
                    shareText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                }
                break;
            default:
        }
    }


    /**
     * Scans the like list for the current user id, and on a match stores that like's id in
     * myLikeId and returns true. The scan stops with false at the first null entry or entry
     * without a userid. It also returns false before details load.
     */
    private boolean isLikedByCurrentUser() {
        if (detailsBean != null) {
            for (BSTDetailsBean.Item1 i : detailsBean.item1) {
                if (i != null && i.userid != null) {
                    if (i.userid.equals(AppApplication.getUserId())) {
                        myLikeId = i.id;
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private void praise() {
        try {
            // Type 0 with empty content is a like; BSTDetailsCommentActivity sends type 1 with
            // text for a comment.
            VillageApi.addPraiseOrComment("", AppApplication.getUserId(), circleId, 0, "cunli", new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String msg, int count) {
                    if (code == 0) {
                        ToastUtil.showToast(activity, "点赞成功");
                        // On success the post is reloaded instead of editing local state, so the
                        // like count and button come from the server.
                        loadDetails(1);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.showToast(activity, "点赞失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPraise() {
        // Uses myLikeId from the latest isLikedByCurrentUser call to name the like record to
        // remove.
        VillageApi.cancelPraise(AppApplication.getUserId(), myLikeId, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String msg, int count) {
                try {
                    if (code == 0) {
                        ToastUtil.showToast(activity, "取消成功");
                        loadDetails(1);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.showToast(activity, "取消失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BSTDetailsCommentActivity sets result 10 after a successful comment; each one reloads
        // the post and adds one to the count reported on destroy.
        if (resultCode == 10) {
            loadDetails(1);
            newCommentCount++;
        }
    }

    /**
     * Works before details load: the picture is empty, the title falls back to the bst_name string
     * and the body is empty. Once details are loaded, the first image and the post type are used.
     */
    public void share() {
        String picUrl = "";
        if (detailsBean != null && detailsBean.imgContent != null && detailsBean.imgContent.size() > 0) {
            picUrl = detailsBean.imgContent.get(0);
        }
        String shareTitle = activity.getResources().getString(R.string.bst_name);
        if (detailsBean != null) {
            if (detailsBean.typ != null) {
                shareTitle = detailsBean.typ;
            }
        }
        shareDialog = new ShareDialog(activity, picUrl, shareUrl, shareTitle, textContent);
        shareDialog.show();
    }
}
