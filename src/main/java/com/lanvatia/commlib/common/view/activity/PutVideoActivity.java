/*
 * Screen for publishing a short video post. The upload grid is restricted to video and supplies an
 * attachment id. The category grid, topic tags, location and remind list each fill fields that
 * publish reads. Categories and topics load from the server at creation, and the location defaults
 * to the session's address. publish validates the video, text, location and category, then sends
 * everything through MenuApi.publishInfo. On success it either closes at once or first sends
 * remind invitations for the new content id.
 */
package com.lanvatia.commlib.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.village.adapter.TopicTagAdapter;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import com.alibaba.fastjson.JSONObject;

import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频发布
 */
@RuntimePermissions
public class PutVideoActivity extends BaseActivity implements TagFlowLayout.OnTagClickListener {
    private TipsEditText contentEdit;
    private ImageView videoImage;
    private RelativeLayout videoLayout;
    private ImageMultiTextView remindView;
    private ImageMultiTextView locationView;
    private HeaderView headerView;
    private ImageView villageImage;
    private TagFlowLayout topicFlowLayout;
    private UploadImageGridView uploadGridView;

    /**
     * The lists are created once and changed in place, because the adapters hold these same
     * instances.
     */
    private List<TopicModel> topicList = new ArrayList<>();
    private List<ResultBean> categoryList = new ArrayList<>();
    /**
     * User ids to notify after publishing. The remind dialog's 所有人 option stores a single "0"
     * here; the friend picker stores real ids.
     */
    private List<String> remindUserIds = new ArrayList<>();
    private TopicTagAdapter topicAdapter;
    private LightLabelAdapter lightAdapter;

    private VideoUploader shareHelper;
    /**
     * Area id sent with the post. It starts as the session area and is replaced by the address
     * picker result.
     */
    private String locationId;
    /**
     * categoryName and categoryCode are set together by the category grid; publish refuses to post
     * while categoryName is empty.
     */
    private String categoryName;
    private String categoryCode;

    private void initData() {
        // Must run after initView, since it writes into locationView.
        locationView.setContent(UserSession.getAddress());
        locationId = UserSession.getAreaId();
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("视频发布");
        headerView.setRightSecondText("发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);

        contentEdit = findViewById(R.id.tip_edit_text);
        villageImage = findViewById(R.id.img_village_image);
        videoImage = findViewById(R.id.iv_video);
        videoLayout = findViewById(R.id.rl_img);
        videoLayout.setOnClickListener(this);
        locationView = findViewById(R.id.location_tv);
        remindView = findViewById(R.id.remind_tv);
        remindView.setOnClickListener(this);
        locationView.setOnClickListener(this);

        NoScrollGridView noScrollGridView = findViewById(R.id.grid_light);
        // The adapter and the click handler share categoryList, which loadCategories fills later.
        lightAdapter = new LightLabelAdapter(this, categoryList);
        noScrollGridView.setAdapter(lightAdapter);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                for (ResultBean bean : categoryList) {
                    bean.isSelect = false;
                }
                // Because every flag was just cleared, the negation always turns false into true.
                // Exactly one category ends up selected, and tapping it again keeps it selected.
                categoryList.get(position).isSelect = !categoryList.get(position).isSelect;
                categoryName = categoryList.get(position).name;
                categoryCode = categoryList.get(position).code;
                lightAdapter.notifyDataSetChanged();
            }
        });

        topicFlowLayout = findViewById(R.id.topic_fl);
        topicAdapter = new TopicTagAdapter(topicList, this);
        topicFlowLayout.setAdapter(topicAdapter);
        topicFlowLayout.setOnTagClickListener(this);
        uploadGridView = findViewById(R.id.upload_grid_view);
        uploadGridView.setup(1, "发布", false);
        uploadGridView.setOnlySelectVideo(true);
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        // loadCategories appends to categoryList without clearing it, and it is called once here.
        loadCategories();
    }

    /**
     * 加载信息分类
     */
    public void loadCategories() {
        String code = "zuimeijiaxiang_classify";
        NflibApi.getAssistantInfo(code, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian bean, String msg, int id) {
                dismissLoadingDialog();
                // On success the dictionary result is appended and the grid refreshed; on failure
                // the server message is shown.
                if (code == 0) {
                    categoryList.addAll(bean.result);
                    lightAdapter.notifyDataSetChanged();
                } else ToastUtils.showText(msg);
            }
        });
    }

    /**
     * 提醒看视频
     */
    private void sendRemindVideo(String videoId) {
        NflibApi.inviteUsers(remindUserIds, videoId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // The screen closes and the after-release page opens whatever code the invite call
                // returns.
                finish();
                QuestionRouter.openAfterRelease(mContext);
            }
        });
    }

    /**
     * 提醒看弹窗
     */
    public void showRemindDialog() {
        BottomDialog dialog = BottomDialog.newInstance("提醒给谁看", new String[]{"负责区域的所有人", "好友列表"});
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // Option 0 stores the single marker "0" and labels the view 所有人. Any other option
                // opens the friend picker with request code 1001, handled in onActivityResult.
                if (position == 0) {
                    remindUserIds.clear();
                    remindUserIds.add("0");
                    remindView.setContent("所有人");
                } else {
                    AccountNavigator.openFriendSelect(mContext, 1001, "remind_look");
                }
            }
        });
    }

    /**
     * 摄像拍摄视频
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    protected void takeVideo() {
        // The recorded video is written to the cache video directory, and the result comes back
        // under request code 105.
        PictureSelector.create(mContext).openCamera(PictureMimeType.ofVideo()).setOutputCameraPath(CacheCleaner.getVideoDir()).forResult(105, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no Intent are ignored entirely.
        if (data != null) {
            switch (requestCode) {
                case 1001:      // 获取提醒看人
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<InviteBean> inviteList = data.getParcelableArrayListExtra("userIds");
                        // The previous remind list is replaced. RESULT_OK with no list clears it
                        // and shows a count of 0; three returned users show "已选择3人".
                        remindUserIds.clear();
                        if (inviteList != null && inviteList.size() > 0) {
                            for (InviteBean bean : inviteList) {
                                remindUserIds.add(bean.userid);
                            }
                        }
                        remindView.setContent("已选择" + (inviteList == null ? 0 : inviteList.size()) + "人");
                    }
                    break;
                case 105:   // 拍摄视频返回
                    String url = data.getStringExtra("url");
                    // The "toselect" marker from the camera screen switches to the video picker,
                    // whose result arrives as 104.
                    if ("toselect".equals(url)) {
                        AppRouter.openVideoSelect(this, 104);
                    } else if (!StringUtils.isEmpty(url)) {

                    }
                    break;
                case 10:    // 选择地址
                    // No resultCode check here: any returned Intent overwrites both the label and
                    // locationId.
                    locationView.setContent(data.getStringExtra("name"));
                    locationId = data.getStringExtra("id");
                    break;
                case 104:   // 视频选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // publish later reads the attachment id from this same grid.
                    uploadGridView.uploadVideos(selectList);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {  // 取消
            finish();
        } else if (id == R.id.txt_header_right) { // 发布
            // isFastClick drops a repeated tap, so one press cannot publish the post twice.
            if (ClickUtils.isFastClick())
                return;
            publish();
        } else if (id == R.id.location_tv) {
            AppRouter.openAddressSelect(this, "put_beauty", "选择地址");
        } else if (id == R.id.remind_tv) {    // 提醒看
            // Users with a non-empty mechanism list get the two-option dialog; all others go
            // straight to the friend picker.
            if (UserSession.getMechanismList().size() > 0) {
                showRemindDialog();
            } else {
                AccountNavigator.openFriendSelect(this, 1001, "remind_look");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_video);
        initView();
        initData();
        // loadTopics also converts its argument to the level-2 area code internally.
        loadTopics(StringUtils.toLevelAreaCode(UserSession.getAreaId(), 2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged "videoupload" on the shared OkHttpUtils client when the
        // screen is destroyed.
        HttpHelper.cancelCalls(OkHttpUtils.getInstance().getOkHttpClient(), "videoupload");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PutVideoPermissions is the PermissionsDispatcher companion of this @RuntimePermissions
        // class; it routes grant or denial for the camera and audio request that takeVideo needs.
        PutVideoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    public void loadTopics(String orgCode) {
        orgCode = StringUtils.toLevelAreaCode(orgCode, 2);
        // Requests the first page of 20 topics of type "cunzhuangguihua". Success replaces
        // topicList, and a null list leaves it empty. Failure shows the message and keeps the old
        // topics, but the tags are redrawn in both cases.
        NflibApi.getThemeList(orgCode, 1, 20, "cunzhuangguihua", new NetTypedCallback<TopicListModel>() {
            @Override
            public void onResult(int code, TopicListModel bean, String msg, int id) {
                if (code == 0) {
                    topicList.clear();
                    if (bean.list != null) {
                        topicList.addAll(bean.list);
                    }
                } else {
                    ToastUtils.showText(msg);
                }
                topicAdapter.notifyDataChanged();
            }
        });
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Analytics.onEvent("topic_click", "最美家乡视频发布");
        TopicModel bean = topicList.get(position);
        // The chosen topic goes into the editor, whose getTopicId is later sent with the post.
        contentEdit.setTopic(bean);
        return false;
    }

    //发布
    public void publish() {

        // An empty attachment id from the grid skips all other checks and ends in "请选择视频" at the
        // bottom of this method.
        final String str = uploadGridView.getVedioAttachid();
        if (!StringUtils.isEmpty(str)) {
            List<String> vedios = new ArrayList<>();
            vedios.add(str);
            String content = contentEdit.getContent();
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showRes(R.string.not_input);
                return;
            }
            // Content shorter than 6 by the editor's own length count (for example 5 characters)
            // gets the same tip as invalid content.
            if (contentEdit.getLength() < 6) {
                ToastUtils.showRes(R.string.pyq_put_tip);
                return;
            }
            if (!StringUtils.isValidContent(content)) {
                ToastUtils.showRes(R.string.pyq_put_tip);
                return;
            }
            // A missing location opens the address picker instead of showing a message, so the
            // user must tap publish again afterwards.
            if (StringUtils.isEmpty(locationId)) {
                AppRouter.openAddressSelect(this, "put_beauty", "选择地址");
                return;
            }
            if (TextUtils.isEmpty(categoryName)) {
                ToastUtils.showText("请选择视频分类");
                return;
            }
            List<String> pics = new ArrayList<>();
            // Image keys from the same grid are sent alongside the single video id.
            pics.addAll(uploadGridView.adapter.getImageKeys());
            showLoading("正在发布");
            MenuApi.publishInfo(categoryName, categoryCode, "", locationId, content, UserSession.getUserId(), pics
                    , vedios, "2", "", "", contentEdit.getTopicId(), "", new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject data, String msg, int id) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("发布成功");
                                // The bonus text is added only when remark.recommondStatistics
                                // exists and is non-zero. A value of 5 gives "发布成功，恭喜获得活跃值+5".
                                if (data.containsKey("remark") && data.getJSONObject("remark").containsKey("recommondStatistics")) {
                                    int recommond = data.getJSONObject("remark").getIntValue("recommondStatistics");
                                    if (recommond != 0) {
                                        sb.append("，恭喜获得活跃值+" + recommond);
                                    }
                                }
                                EventBusUtils.post(new ReleaseSucEvent());
                                ToastUtils.showText(sb.toString());
                                PreferenceHelper.getInstance().putIntPref("isput", 0);

                                // With no remind users the screen closes here. Otherwise
                                // sendRemindVideo closes it after inviting users to the new
                                // content's id.
                                if (remindUserIds.isEmpty()) {
                                    finish();
                                    QuestionRouter.openAfterRelease(mContext);
                                } else {
                                    sendRemindVideo(data.getJSONObject("content").getString("id"));
                                }
                            } else if (code == NetCallback.UNLAWFUL_CODE) {
                                ToastUtils.showText(msg);
                                dismissLoadingDialog();
                            } else {
                                ToastUtils.showText(msg);
                                dismissLoadingDialog();
                            }
                        }
                    });
        } else {
            ToastUtils.showText("请选择视频");
        }

    }


}
