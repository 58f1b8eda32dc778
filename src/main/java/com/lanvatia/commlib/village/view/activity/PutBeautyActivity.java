/*
 * Lets a user compose and publish a hometown-feed post made of text with an optional topic, plus
 * images, a video or a link, a chosen area and optional reminded users. onCreate wires the views
 * in init, then restoreDraft refills the editor from a JSON draft kept in preferences, which
 * onDestroy writes back unless a publish succeeded. Picker screens answer through
 * onActivityResult, keyed by request code, and fill the grid, the link view, the area id or
 * remindUserIds. publish checks the text and area and sends everything through MenuApi.putBeauty.
 * On success it may share to the circle, posts refresh events, invites reminded users and closes
 * through finishWithResult, while TopicPresenter supplies topic lists and the agreement link
 * through the TopicView callbacks.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.topic.contract.TopicContract;
import com.lanvatia.commlib.topic.presenter.TopicPresenter;
import com.lanvatia.commlib.village.adapter.TopicTagAdapter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.UrlModel;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最美家乡发布
 **/
@Route(path = "/comm/putbeauty")
public class PutBeautyActivity extends BaseActivity implements View.OnClickListener, TopicContract.TopicView, TagFlowLayout.OnTagClickListener {
    /**
     * Preference key for the draft: onDestroy stores a JSON string with "content" and an optional
     * "topicId" here, and restoreDraft reads it back on the next open.
     */
    private final static String DRAFT_KEY = "PutBeautyactivitycotent";
    /**
     * Request code used by both friend-picker entry points (the remind click and option 1 of
     * showRemindDialog); a RESULT_OK reply replaces remindUserIds.
     */
    public static final int REQUEST_INVITE = 1001;
    /**
     * Request code for the topic creation screen; a RESULT_OK reply carries a TopicModel under
     * "topic", which is set on the editor.
     */
    public static final int REQUEST_CREATE_TOPIC = 1003;
    private HeaderView headerView;
    private UploadImageGridView imageGridView;
    private TipsEditText contentEdit;
    private Activity activity;
    private ImageMultiTextView locationView, remindView;
    /**
     * Area id sent with the post, seeded from the session in initLocation and replaced by the area
     * picker result; publish will not send while it is empty and opens the picker instead.
     */
    private String locationId;
    /**
     * Link passed in the intent under "urlModel"; when present, loadShareUrl shows it in place of
     * the image grid and the clipboard prompt is skipped.
     */
    private UrlModel urlModel;
    private TopicPresenter presenter;
    private RelativeLayout urlLayout, pactLayout;
    private URLContainerView urlContainerView;
    private TopicTagAdapter recommendTopicAdapter;
    private TopicTagAdapter myTopicAdapter;
    /**
     * Set to false only after a successful publish, so onDestroy then erases the draft instead of
     * saving it.
     */
    private Boolean shouldSaveDraft = true;
    /**
     * User ids to invite once the post exists; the "all people in charged areas" option stores the
     * single entry "0", and an empty list means no invite call is made.
     */
    private List<String> remindUserIds = new ArrayList<>();
    private CheckBox circleCheckBox;
    private LinearLayout circleLayout;
    /**
     * Read from the intent with a default of true; when set, finishWithResult opens the hometown
     * home page for the chosen area after closing this screen.
     */
    private boolean isAutoJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_beauty);
        activity = this;
        // init has to run before restoreDraft, because restoreDraft writes into contentEdit, which
        // init looks up.
        init();
        restoreDraft();
    }

    private void initImageGrid() {
        // Caps the grid at nine items and lets a video be picked alongside images.
        imageGridView.setup(9, "发布", false);
        imageGridView.setCanSelectVedio(true);
        // Image uploads started in onActivityResult show a loading dialog, and this listener hides
        // it when the grid reports the upload finished.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initLocation() {
        // Defaults the location to the session address and area, so a post can go out without
        // opening the picker.
        locationView.setContent(UserSession.getAddress());
        locationId = UserSession.getAreaId();
    }

    private void init() {
        // The presenter is created first because the topic adapters below read its topic lists.
        initPresenter();
        headerView = findViewById(R.id.put_village_headview);
        String classify = getIntent().getStringExtra("title");
        urlModel = getIntent().getParcelableExtra("urlModel");
        isAutoJump = getIntent().getBooleanExtra("isAutoJump", true);
        // A "title" extra is appended to the header text, e.g. "活动" gives "发布活动"; without it the
        // header reads "发布".
        if (StringUtils.isEmpty(classify)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + classify);
        }
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
        imageGridView = findViewById(R.id.put_village_noscrollgridview);
        imageGridView.initGrid();
        // Typing a URL opens an input dialog under request code 1002, and the entered text is
        // checked and loaded in onActivityResult.
        imageGridView.setOnInputURLListener(new UploadImageGridView.OnInputURLListener() {
            @Override
            public void onInputURL() {
                QuestionRouter.toInputDialog(PutBeautyActivity.this, 1002,
                        "请输入URL", "请输入URL", "完成", true,
                        "http", "nw:");

            }
        });
        contentEdit = findViewById(R.id.put_village_content);
        TextView createTopicTv = findViewById(R.id.create_topic_tv);
        createTopicTv.setOnClickListener(this);
        urlContainerView = findViewById(R.id.url_container_view);
        locationView = findViewById(R.id.location_tv);
        locationView.setOnClickListener(this);
        remindView = findViewById(R.id.remind_tv);
        remindView.setOnClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);

        pactLayout = findViewById(R.id.pact_rl);
        pactLayout.setOnClickListener(this);
        urlLayout = findViewById(R.id.url_container_rl);
        urlLayout.setOnClickListener(this);
        TagFlowLayout flowLayout = findViewById(R.id.topic_fl);
        TagFlowLayout myTopicFl = findViewById(R.id.fl_my_topic);
        recommendTopicAdapter = new TopicTagAdapter(presenter.getRecommendTopics(), this, 0);
        flowLayout.setAdapter(recommendTopicAdapter);
        flowLayout.setOnTagClickListener(this);
        myTopicAdapter = new TopicTagAdapter(presenter.getMyTopics(), this, 1);
        myTopicFl.setAdapter(myTopicAdapter);
        myTopicFl.setOnTagClickListener(this);
        findViewById(R.id.pact_close_img).setOnClickListener(this);
        initImageGrid();

        // The agreement banner shows only while the presenter says so; the close button hides it
        // and reports the closing through closePact.
        if (presenter.isShowPact()) {
            pactLayout.setVisibility(View.VISIBLE);
        } else {
            pactLayout.setVisibility(View.GONE);
        }
        // Creating topics is offered only to users with at least one mechanism in the session; the
        // same check decides the remind flow in onClick.
        if (UserSession.getMechanismList().size() > 0) {
            createTopicTv.setVisibility(View.VISIBLE);
        } else {
            createTopicTv.setVisibility(View.GONE);
        }
        // Runs after the link views are looked up because it may switch them to link mode; an
        // intent link found by loadShareUrl takes priority over the clipboard.
        checkClipboardUrl();
        initSyncCircle();
        initLocation();
    }

    /**
     * Returns true when an intent link was shown, emptying the grid first so the screen shows
     * either images or a link, not both.
     */
    private boolean loadShareUrl() {
        if (urlModel != null) {
            ImageGridAdapter imageGridAdapter = imageGridView.adapter;
            if (imageGridAdapter != null) {
                imageGridAdapter.clear();
            }
            imageGridView.setVisibility(View.GONE);
            urlLayout.setVisibility(View.VISIBLE);
            urlContainerView.setContent(urlModel.getUrl(), urlModel.getImgUrl(), urlModel.getTitle());
            return true;
        }
        return false;
    }

    private void initSyncCircle() {
        circleLayout = findViewById(R.id.ll_circle);
        circleLayout.setVisibility(View.VISIBLE);
        circleCheckBox = findViewById(R.id.cb_circle);
        // The checkbox mirrors the "sync_circle" preference (default true), and every toggle
        // writes back, so the choice persists for later posts and is read again in shareToCircle.
        if (PreferenceHelper.getInstance().getBooleanPref("sync_circle", true)) {
            circleCheckBox.setChecked(true);
        } else {
            circleCheckBox.setChecked(false);
        }
        circleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.getInstance().putBooleanPref("sync_circle", true);
                } else {
                    PreferenceHelper.getInstance().putBooleanPref("sync_circle", false);
                }
            }
        });
    }


    /**
     * 发布
     */
    public void publish() {
        // Stays null unless a video attachment id exists and the first grid item is an .mp4; in
        // that case it holds just that id.
        List<String> attchmentId = null;
        List<UploadImage> photos = imageGridView.adapter.getImages();
        if (!StringUtils.isEmpty(imageGridView.getVedioAttachid()) && photos.size()
                > 0 && photos.get(0).getPath().endsWith(".mp4")) {
            // 视频
            attchmentId = new ArrayList<>();
            attchmentId.add(imageGridView.getVedioAttachid());
        }

        final String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        // Rejects text shorter than six by the editor's own length count, e.g. five characters
        // shows the tip and sends nothing.
        if (contentEdit.getLength() < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        if (!StringUtils.isValidContent(content)) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }

        // With no area chosen, the picker opens and this publish is abandoned; the user must press
        // publish again once the result sets locationId.
        if (StringUtils.isEmpty(locationId)) {
            chooseAddress();
            return;
        }
        List<String> captions = new ArrayList<>();
        captions.addAll(imageGridView.adapter.getCaptions());
        showLoading(R.string.text_putting);
        // The first three fields are sent empty, the post type comes from getPublishType, and the
        // title, url and image fields are read from urlContainerView whichever mode the screen is
        // in.
        MenuApi.putBeauty("", "", "", locationId, content, UserSession.getUserId(), captions, attchmentId, getPublishType(), urlContainerView.getTitle(), urlContainerView.getUrl(), contentEdit.getTopicId(), urlContainerView.getImgUrl(), new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errmsg, int requestId) {
                if (responseCode == 0) {
                    StringBuilder res = new StringBuilder();
                    res.append("发布成功");
                    // The toast text is built up: recommondStatistics 5 gives "发布成功，恭喜获得活跃值+5",
                    // while 0 or a missing key leaves just "发布成功".
                    if (result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int score = result.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (score != 0) {
                            res.append("，恭喜获得活跃值+" + score);
                        }
                    }
                    // Sharing to the circle is attempted only when the response carries a content
                    // id.
                    if (result.containsKey("content")) {
                        JSONObject jsonObject = result.getJSONObject("content");
                        if (jsonObject.containsKey("id")) {
                            String id = jsonObject.getString("id");
                            shareToCircle(id);
                        }
                    }
                    EventBusUtils.post(new ReleaseSucEvent());
                    ToastUtils.show(res.toString());
                    PreferenceHelper.getInstance().putIntPref("isput", 0);
                    EventBusUtils.post(new CommunityRecommendEvent());
                    EventBusUtils.post(new TopicListRefreshEvent());
                    // Marks the post as sent so that onDestroy clears the stored draft.
                    shouldSaveDraft = false;
                    // Without reminded users the screen closes at once; otherwise it closes after
                    // the invite call answers.
                    if (remindUserIds.isEmpty()) {
                        finishWithResult();
                    } else {
                        notifyRemindUsers(result.getJSONObject("content").getString("id"));
                    }
                } else if (responseCode == NetCallback.UNLAWFUL_CODE) {
                    // Failed responses keep the screen open with the text intact, so the user can
                    // retry.
                    ToastUtils.show(errmsg);
                    dismissLoadingDialog();
                } else {
                    ToastUtils.show(errmsg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    private void notifyRemindUsers(String id) {
        // The invite response is not inspected; any reply leads to finishWithResult.
        NflibApi.inviteUsers(remindUserIds, id, new NetCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject result, String errmsg, int id) {
                finishWithResult();
            }
        });
    }

    //发帖成功后处理
    private void finishWithResult() {
        dismissLoadingDialog();
        // Result code 13 is what the calling screen receives after a successful post.
        setResult(13);
        this.finish();

        if (isAutoJump) {
            // The home page gets the trimmed area name and a title made by prefixing "最美", e.g.
            // area "X县" gives "最美X县".
            AppRouter.toBeautyHome(locationId, locationView.getContent().trim(), "最美" + locationView.getContent());
        }
    }


    //提醒人查看
    public void showRemindDialog() {
        // Option 0 at once replaces any picked friends with the single id "0"; any other option
        // opens the friend picker, whose result arrives under REQUEST_INVITE.
        BottomDialog dialog = BottomDialog.newInstance("提醒给谁看", new String[]{"负责区域的所有人", "好友列表"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                if (position == 0) {
                    remindUserIds.clear();
                    remindUserIds.add("0");
                    remindView.setContent("所有人");
                } else {
                    AccountNavigator.openFriendSelect(PutBeautyActivity.this, REQUEST_INVITE, "remind_look");
                }
            }
        });
    }

    //选择地址
    private void chooseAddress() {
        // Opens the area picker; onActivityResult reads a chosen area's "name" and "id" extras
        // under request code 10.
        AppRouter.toSelectArea(this, "asset", "选择地址");
    }

    //判断是否有上次编辑缓存草稿
    private void restoreDraft() {
        // The stored draft is parsed up front but is used only when the intent carries no "topic"
        // extra.
        JSONObject jsonObject = JSON.parseObject(PreferenceHelper.getInstance().getStringPref(DRAFT_KEY, ""));
        //还原草稿
        if (getIntent() != null && getIntent().getSerializableExtra("topic") != null) {
            TopicModel topic = (TopicModel) getIntent().getSerializableExtra("topic");
            contentEdit.setTopic(topic);
        } else if (jsonObject != null) {
            String string = jsonObject.getString("content");
            String topicId = jsonObject.getString("topicId");
            // A saved draft is restored whenever content is present; topicId is optional.
            if (!StringUtils.isEmpty(string)) {
                contentEdit.setText(string);
                // Re-links a leading "#name#" topic. For "#春游#今天": substring(1) is "春游#今天", its
                // first "#" is at 2, plus 1 gives 3, and substring(1, 3) yields the name "春游".
                if (!StringUtils.isEmpty(topicId) && string.indexOf("#") == 0 && string.lastIndexOf("#") != 0) {
                    String name = string.substring(1, string.substring(1, string.length()).indexOf("#") + 1);
                    contentEdit.setTopicFromParams(name, topicId);
                }
                shouldSaveDraft = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the text and the optional topic as JSON when the text is non-empty, or an empty
        // string otherwise, so an emptied editor drops an older draft.
        if (shouldSaveDraft) {
            String content = contentEdit.getContent();
            String topicId = contentEdit.getTopicId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            if (!TextUtils.isEmpty(topicId)) {
                jsonObject.put("topicId", topicId);
            }
            if (!StringUtils.isEmpty(content)) {
                PreferenceHelper.getInstance().putStringPref(DRAFT_KEY, jsonObject.toJSONString());
            } else {
                PreferenceHelper.getInstance().putStringPref(DRAFT_KEY, "");
            }
        } else {
            //清除草稿
            PreferenceHelper.getInstance().putStringPref(DRAFT_KEY, "");
        }
        // Picker cache files are deleted and the grid is released after the draft is written and
        // before super.onDestroy.
        PictureFileUtils.deleteAllCacheDirFile(this);
        imageGridView.release();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch reads extras, so a result that comes back without data is ignored.
        if (data == null) return;
        switch (requestCode) {
            // Image picks show a loading dialog that the grid's upload listener dismisses; an
            // empty pick starts nothing.
            case 101:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGridView.uploadImages(selectList);
                }
                break;
            case 104:
                // Video picks go to the grid without the loading dialog used for images.
                List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                imageGridView.uploadVideos(selectList2);
                break;
            case 10://位置信息
                locationView.setContent(data.getStringExtra("name"));
                locationId = data.getStringExtra("id");
                break;
            case REQUEST_INVITE:
                // A successful pick replaces the list, dropping an earlier "0" choice or earlier
                // picks; e.g. three friends gives "已选择3人".
                if (resultCode == RESULT_OK) {
                    ArrayList<InviteBean> inviteMembers = data.getParcelableArrayListExtra("userIds");
                    remindUserIds.clear();
                    if (inviteMembers != null && inviteMembers.size() > 0) {
                        for (InviteBean inviteBean : inviteMembers) {
                            remindUserIds.add(inviteBean.userid);
                        }
                    }
                    remindView.setContent("已选择" + remindUserIds.size() + "人");
                }
                break;
            case 1002:
                String contentUrl = data.getStringExtra("content");

                // The text only needs to contain "http" or "nw:" somewhere, not at the start;
                // accepted text empties the image grid and switches to link mode.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(contentUrl)) {

                    //判断URL
                    if (!contentUrl.contains("http") && !contentUrl.contains("nw:")) {
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                        return;
                    }
                    ImageGridAdapter imageGridAdapter = imageGridView.adapter;
                    if (imageGridAdapter != null) {
                        imageGridAdapter.clear();
                    }
                    imageGridView.setVisibility(View.GONE);
                    urlLayout.setVisibility(View.VISIBLE);
                    urlContainerView.setURLReload(data.getStringExtra("content"));
                }
                break;
            case REQUEST_CREATE_TOPIC:
                if (resultCode == RESULT_OK) {
                    TopicModel topic = (TopicModel) data.getSerializableExtra("topic");
                    contentEdit.setTopic(topic);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 返回弹出退出编辑
     */
    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation only when the grid has items; text alone is not guarded
        // here, and onDestroy keeps it as a draft.
        List<UploadImage> photos = imageGridView.adapter.getImages();
        if (photos == null || photos.size() == 0) {
            finish();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessage("退出本次编辑?");
            confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    PutBeautyActivity.this.finish();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            // The header back button repeats the same check as onBackPressed.
            List<UploadImage> photos = imageGridView.adapter.getImages();
            if (photos == null || photos.size() == 0) {
                finish();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
                confirmDialog.setTitleText("提示");
                confirmDialog.setMessage("退出本次编辑?");
                confirmDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PutBeautyActivity.this.finish();
                    }
                });
                confirmDialog.show();

            }
        } else if (v.getId() == R.id.txt_header_right) {
            // Quick repeated taps are dropped so that one tap sequence does not start several
            // publish requests.
            if (ClickUtils.isFastClick()) {
                return;
            }
            publish();
        } else if (v.getId() == R.id.location_tv) {
            chooseAddress();
        } else if (v.getId() == R.id.remind_tv) {
            // Users with mechanisms choose between everyone and friends; all other users go
            // straight to the friend picker.
            if (UserSession.getMechanismList().size() > 0) {
                showRemindDialog();
            } else {
                AccountNavigator.openFriendSelect(this, REQUEST_INVITE, "remind_look");
            }
        } else if (v.getId() == R.id.pact_close_img) {
            pactLayout.setVisibility(View.GONE);
            presenter.closePact();
        } else if (v.getId() == R.id.pact_rl) {
            // The presenter answers in onAgreementResult with either a URL or an error message.
            presenter.loadAgreement();
        } else if (v.getId() == R.id.create_topic_tv) {
            Analytics.onEvent("curete_topic", "最美家乡发布");
            QuestionRouter.toCreateTopic(this, REQUEST_CREATE_TOPIC);
        } else if (v.getId() == R.id.url_container_rl) {
            // Tapping the link box hides the link display and brings back the grid, emptied of
            // items.
            imageGridView.adapter.clear();
            imageGridView.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Topic lists reload on every resume with the current area id, so coming back from the
        // area picker reloads them for the new area.
        presenter.loadTopics(locationId);
    }

    /**
     * 获取发表的类型
     */

    public String getPublishType() {
        // Type rules: "2" when a video attachment exists and the first item is an .mp4, "3" when
        // both the grid and the link are empty, otherwise "1"; e.g. two photos give "1".
        String type = "1";      //普通发表
        List<UploadImage> photos = imageGridView.adapter.getImages();
        if (!StringUtils.isEmpty(imageGridView.getVedioAttachid()) && photos.size()
                > 0 && photos.get(0).getPath().endsWith(".mp4")) {
            // 视频
            type = "2";
        } else if (imageGridView.adapter.isEmpty() && urlContainerView.isUrlEmpty()) {
            type = "3";     //纯文字的发表
        }
        return type;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent
    ) {
        // The flow layout's tag picks the list: 1 means my topics and any other value means
        // recommended topics, and position indexes into that list.
        int tagTag = (int) parent.getTag();
        Analytics.onEvent("topic_click", "最美家乡发布");
        TopicModel jsonObject = null;
        if (tagTag == 1) {
            jsonObject = presenter.getMyTopics().get(position);
        } else {
            jsonObject = presenter.getRecommendTopics().get(position);
        }
        contentEdit.setTopic(jsonObject);
        return false;
    }

    @Override
    public void refreshMyTopics() {
        // Redraws the my-topics flow layout after the presenter's list changes.
        myTopicAdapter.notifyDataChanged();
    }

    @Override
    public void refreshRecommendTopics() {
        recommendTopicAdapter.notifyDataChanged();
    }

    @Override
    public void onAgreementResult(boolean success, String url) {
        // On failure the url argument carries the message shown in the toast.
        if (success) {
            QuestionRouter.openContentPage(this, url, "用户服务协议");
        } else {
            ToastUtils.show(url);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new TopicPresenter(this);
    }

    protected void checkClipboardUrl() {
        try {
            // An intent link takes precedence; the clipboard is checked only when none was given.
            if (loadShareUrl()) return;
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String content = "";
            // Only the first clip item is read, and only text starting with "http" brings up the
            // prompt; any exception here, such as a clip item without text, is caught and printed.
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip()
                    .getItemCount() != 0 && clipboardManager.getPrimaryClip().getItemAt(0) != null) {
                if (clipboardManager.hasPrimaryClip()) {
                    CharSequence mCharSequence = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    content = mCharSequence.toString().trim();
                }
                if (!content.startsWith("http")) {
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
                dialog.setTitleText("提示");
                dialog.setMessage("检测到剪切板内有内容，是否发布链接？");
                final String url = content;
                dialog.setPositiveButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        imageGridView.setVisibility(View.GONE);
                        urlLayout.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(url);
                    }
                });
                dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToCircle(String id) {
        // Reads the same "sync_circle" preference as the checkbox, so unchecking it skips the
        // share.
        if (PreferenceHelper.getInstance().getBooleanPref("sync_circle", true)) {
            try {
                List<String> tags = imageGridView.adapter.getTags();
                String content = contentEdit.getContent();
                String cover = "";
                // The first grid tag, if there is one, becomes the thumbnail; otherwise the
                // default image from ShareConfig is used.
                if (tags.size() > 0) {
                    cover = tags.get(0);
                }
                // The shared link appends the app source and the stored city code, using the
                // session's default code when none is stored.
                String url = ApiUrls.getShareUrl(id) + "&app_source=" + AppConfig.APP_SOURCE + "&rareacode=" + PreferenceHelper.getInstance()
                        .getStringPref("citycode", UserSession.defaultCityCode);
                if (!StringUtils.isEmpty(UserSession.getUserId())) {
                    // The user id is sent transformed, e.g. id 100 gives "u_" followed by 300 plus
                    // SHARE_USER_ID_OFFSET; a non-numeric id throws NumberFormatException, which
                    // the catch below swallows, so the share is skipped.
                    url += "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3 + ShareConfig.SHARE_USER_ID_OFFSET);
                }
                UMImage image;
                if (StringUtils.isEmpty(cover)) {
                    //分享默认图
                    image = new UMImage(mContext, ShareConfig.DEFAULT_SHARE_IMAGE);
                } else {
                    image = new UMImage(mContext, cover);
                }
                image.compressStyle = UMImage.CompressStyle.SCALE;
                UMWeb web = new UMWeb(url);
                web.setTitle("【田园通】" + content);
                web.setThumb(image);
                // An empty text becomes a single space as the description.
                web.setDescription(StringUtils.isEmpty(content) ? " " : content);
                // Shares the web page to the WEIXIN_CIRCLE platform through Umeng's ShareAction.
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
