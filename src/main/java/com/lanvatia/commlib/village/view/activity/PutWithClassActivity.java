/*
 * Runs the screen for publishing a post with text, pictures or a video, or a single URL
 * attachment, plus an optional category tag. onCreate builds the views through init and then
 * restores a saved draft, and onDestroy writes the draft back unless a publish succeeded. Picked
 * media comes back through onActivityResult into the upload grid, and the header's right button
 * calls publish. publish reads the grid, the editor, the URL container and the selected category,
 * then sends one request. On success it shares to the circle, posts refresh events and finishes
 * with result code 13.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 发布活动
 */
@Route(path = "/comm/putclass")
public class PutWithClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key under which onDestroy stores the draft as a JSON object with "content" and an
     * optional "topicId", and which restoreDraft reads back.
     */
    private static final String draftKey = "PutBeautyactivitycotent";
    private Activity activity;
    private HeaderView headerView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentEdit;
    //分类
    private TagFlowLayout typeFlowLayout;
    /**
     * Created here but never read by the code shown.
     */
    private ZiDian dictionary = new ZiDian();
    /**
     * Category sent with the post. It starts as an empty bean, so with no tag tapped its name and
     * code go out as whatever an empty ResultBean holds.
     */
    private ResultBean selectedType = new ResultBean();
    /**
     * Cleared only after a successful publish, so onDestroy then wipes the draft instead of saving
     * it.
     */
    private Boolean shouldSaveDraft = true;
    /**
     * Ids sent after publishing through sendPendingExtras. publish waits for that extra request
     * only when this list has entries.
     */
    private List<String> pendingIds = new ArrayList<>();
    private boolean autoJump;
    // 连接
    private URLContainerView urlContainer;
    //同步到朋友圈
    private LinearLayout circleLayout;
    private CheckBox circleCheckBox;

    /**
     * init must run before restoreDraft, because restoreDraft writes into contentEdit, which init
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_put_class);
        activity = this;
        init();
        restoreDraft();
    }

    /**
     * A topic passed in the intent takes precedence: the saved draft is ignored entirely and left
     * in preferences until onDestroy overwrites it. When the stored string parses to no object,
     * nothing is restored.
     */
    private void restoreDraft() {
        JSONObject jsonObject = JSON.parseObject(PreferenceHelper.getInstance().getString(draftKey, ""));
        if (getIntent() != null && getIntent().getSerializableExtra("topic") != null) {
            TopicModel topicModel = (TopicModel) getIntent().getSerializableExtra("topic");
            contentEdit.setTopic(topicModel);
        } else if (jsonObject != null) {

            String content = jsonObject.getString("content");
            String topicId = jsonObject.getString("topicId");
            // The draft is restored whenever content was saved. onDestroy writes topicId only
            // when a topic was set, so the topic is restored only when one was saved.
            if (!StringUtils.isEmpty(content)) {
                contentEdit.setText(content);
                // The topic is taken to be the text between a leading '#' and the next '#'. For
                // "#abc#hello", content.substring(1) is "abc#hello", its '#' is at index 3, so
                // substring(1, 4) yields "abc".
                if (!StringUtils.isEmpty(topicId) && content.indexOf("#") == 0 && content.lastIndexOf("#") != 0) {
                    String topics = content.substring(1, content.substring(1, content.length()).indexOf("#") + 1);
                    contentEdit.setTopicFromParams(topics, topicId);
                }
                shouldSaveDraft = true;
            }
        }
    }

    /**
     * Renders one category label and makes the tags behave as a single choice. Tapping clears
     * isSelect on every bean in selectedList and then flips the tapped one, so at most one stays
     * selected.
     */
    private void bindLabelView(View view, final ResultBean item, final TagAdapter adapter, final List<ResultBean> selectedList) {
        final TextView label;
        label = view.findViewById(R.id.tv_label);
        label.setText(item.name);
        if (item.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured before the loop below, because the loop also resets this item's own
                // flag when it is in selectedList.
                final boolean wasSelected = item.isSelect;
                if (selectedList != null && selectedList.size() > 0) {
                    for (ResultBean resultBean : selectedList) {
                        resultBean.isSelect = false;
                    }
                }
                if (wasSelected) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                } else {
                    selectedType = item;
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                item.isSelect = !wasSelected;
                // Redraws every label from its isSelect flag, so labels that the loop deselected
                // lose their highlight too.
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * 将活动分享到朋友圈
     */
    private void shareToCircle(String contentId) {
        // Reads the same preference that the circle checkbox writes, so unchecking it before
        // publishing skips the share. The key defaults to true.
        if (PreferenceHelper.getInstance().getBoolean("sync_circle", true)) {
            try {
                List<String> tags = imageGrid.adapter.getTags();
                String content = contentEdit.getContent();
                String imgUrl = "";
                // The first uploaded image tag, if any, becomes the thumbnail. Otherwise the
                // default share image is used.
                if (tags.size() > 0) {
                    imgUrl = tags.get(0);
                }
                String contentUrl = ApiUrls.getShareUrl(contentId)
                        + "&app_source=" + AppConfig.APP_SOURCE
                        + "&rareacode=" + PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
                if (!StringUtils.isEmpty(UserSession.getUserId())) {
                    // The share link carries the user id times 3 plus ShareConfig.SHARE_USER_ID_OFFSET,
                    // not the raw id. Id 100 gives "u_" followed by 300 + offset. A non-numeric id
                    // throws here, and the catch below then skips the whole share.
                    contentUrl += "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3L + ShareConfig.SHARE_USER_ID_OFFSET);
                }
                UMImage umImage;
                if (StringUtils.isEmpty(imgUrl)) {
                    umImage = new UMImage(mContext, ShareConfig.DEFAULT_SHARE_IMAGE);
                } else {
                    umImage = new UMImage(mContext, imgUrl);
                }
                umImage.compressStyle = UMImage.CompressStyle.SCALE;
                UMWeb web = new UMWeb(contentUrl);
                web.setTitle("【乡邻通】" + content);
                web.setThumb(umImage);
                web.setDescription(StringUtils.isEmpty(content) ? " " : content);
                // Any exception while building or starting the share is printed and swallowed, so
                // publish still goes on to post its events and finish.
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up the views and wires the header and the image grid. Reading the title extra lets
     * callers add a suffix to the header title. For example, "X" gives "发布X".
     */
    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        String title = getIntent().getStringExtra("title");
        autoJump = getIntent().getBooleanExtra("isAutoJump", true);
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setRightSecondText("发布");
        headerView.setOnHeaderClickListener(this);
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        imageGrid.initGrid();
        // Request code 1002 here is the case handled in onActivityResult that turns the entered
        // text into a URL attachment.
        imageGrid.setOnInputURLListener(new UploadImageGridView.OnInputURLListener() {
            @Override
            public void onInputURL() {
                QuestionRouter.startInputActivity(PutWithClassActivity.this, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
        contentEdit = findViewById(R.id.put_village_content);
        urlContainer = findViewById(R.id.url_container_view);
        headerView.setLeftIcon(R.mipmap.title_back);

        typeFlowLayout = findViewById(R.id.put_type);
        initImageGrid();
        initCircleSync();
        initTypeTags();
    }

    /**
     * 是否同步到朋友圈
     */
    private void initCircleSync() {
        circleLayout = findViewById(R.id.ll_circle);
        circleLayout.setVisibility(View.VISIBLE);
        circleCheckBox = findViewById(R.id.cb_circle);
        // Starts from the stored preference, defaulting to true, and every toggle writes straight
        // back. So the choice persists across screens and is read later by shareToCircle.
        if (PreferenceHelper.getInstance().getBoolean("sync_circle", true)) {
            circleCheckBox.setChecked(true);
        } else {
            circleCheckBox.setChecked(false);
        }
        circleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.getInstance().putBoolean("sync_circle", true);
                } else {
                    PreferenceHelper.getInstance().putBoolean("sync_circle", false);
                }
            }
        });
    }

    /**
     * 分类
     */
    private void initTypeTags() {
        // The same list is handed to bindLabelView for each label, which lets a tap clear the
        // selection on all tags.
        final List<ResultBean> tags = PreferenceHelper.getBeautyColumn();
        typeFlowLayout.setAdapter(new TagAdapter<ResultBean>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, ResultBean tag) {
                View view = View.inflate(mContext, R.layout.item_car_label, null);
                bindLabelView(view, tag, this, tags);
                return view;
            }
        });

    }

    private void initImageGrid() {
        // Allows up to nine items. Videos may be selected as well.
        imageGrid.setup(9, "发布", false);
        imageGrid.setCanSelectVedio(true);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交附加内容后结束发布
     */
    private void sendPendingExtras(String id) {
        // The callback ignores the response code, so the screen finishes whether or not the extras
        // were accepted.
        NflibApi.submitExtras(pendingIds, id, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int id) {
                finishPublish();
            }
        });
    }

    private void finishPublish() {
        dismissLoadingDialog();
        // Code 13 tells the caller that a post was published. The back and header-left paths
        // finish without setting it.
        setResult(13);
        finish();
    }

    /**
     * Checks the input, then submits everything in one request. The loading dialog is shown only
     * after validation passes, and every response branch dismisses it, directly or through
     * finishPublish.
     */
    public void publish() {
        List<UploadImage> images = imageGrid.adapter.getImages();
        List<String> vedios = null;
        // A video id is sent only when the grid holds an attachment id and its first item is an
        // .mp4 file. getPublishType applies the same test to return "2".
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()) && images.size() > 0 && images.get(0).getPath().endsWith(".mp4")) {
            vedios = new ArrayList<>();
            vedios.add(imageGrid.getVedioAttachid());
        }
        final String content = contentEdit.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        // Posts shorter than 6 in the editor's own length measure are rejected with the same tip
        // as invalid content.
        if (contentEdit.getLength() < 6) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        if (!StringUtils.isValidContent(content)) {
            ToastUtils.showRes(R.string.pyq_put_tip);
            return;
        }
        // Captions from the grid are copied into a new list and sent as the image tags.
        List<String> tag = new ArrayList<>();
        tag.addAll(imageGrid.adapter.getCaptions());
        showLoading(R.string.text_putting);
        MenuApi.publishContent(selectedType.name, selectedType.code, "", UserSession.getHomeTownCode(),
                content, UserSession.getUserId(), tag, vedios, getPublishType(), urlContainer.getTitle(),
                urlContainer.getUrl(), "", urlContainer.getImgUrl(), new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject response, String msg, int requestId) {
                        // 同步到指定朋友圈
                        if (code == 0) {
                            StringBuilder stringBuilder = new StringBuilder("发布成功");
                            // An optional remark.recommondStatistics value is appended to the
                            // success toast when it is non-zero. For example, 5 adds the bonus
                            // text ending in "+5".
                            if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                                int m = response.getJSONObject("remark").getIntValue("recommondStatistics");
                                if (m != 0) {
                                    stringBuilder.append("，恭喜获得活跃值+" + m);
                                }
                            }
                            if (response.containsKey("content")) {
                                JSONObject jo = response.getJSONObject("content");
                                if (jo.containsKey("id")) {
                                    String id = jo.getString("id");
                                    shareToCircle(id);
                                }
                            }
                            EventBusUtils.post(new ReleaseSucEvent());
                            ToastUtils.showText(stringBuilder.toString());
                            PreferenceHelper.getInstance().putInt("isput", 0);
                            EventBusUtils.post(new CommunityRecommendEvent());
                            EventBusUtils.post(new TopicListRefreshEvent());
                            // Cleared before finishing, so onDestroy erases the saved draft
                            // instead of storing this published text.
                            shouldSaveDraft = false;
                            if (pendingIds.isEmpty()) {
                                finishPublish();
                            } else {
                                // Unlike the share above, this reads content.id without checking
                                // that it exists.
                                sendPendingExtras(response.getJSONObject("content").getString("id"));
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker or input screen that returns no data leaves everything unchanged, whatever the
        // resultCode.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 104:
                imageGrid.uploadVideos(PictureSelector.obtainMultipleResult(data));
                break;

            // The loading dialog opens only when at least one item came back, and the grid's
            // upload-finished listener closes it.
            case 101:
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    showLoading("正在上传图片");
                    imageGrid.uploadImages(result);
                }
                break;
            case 1002:
                String content = data.getStringExtra("content");
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(content)) {
                    // Only text containing "http" is accepted. It replaces the grid with the URL
                    // container, which loads the address.
                    if (content.contains("http")) {
                        if (imageGrid.adapter != null) {
                            // An accepted URL attachment replaces any picked media. A cancelled
                            // or rejected entry leaves the grid as it was.
                            imageGrid.adapter.clear();
                        }
                        imageGrid.setVisibility(View.GONE);
                        urlContainer.setVisibility(View.VISIBLE);
                        urlContainer.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.showText(" 请输入以http开头正确的URL地址");
                    }
                }
                break;

        }
    }

    /**
     * 点击返回监听事件
     */
    @Override
    public void onBackPressed() {
        // Leaves at once when no media is attached, even if text was typed. That text survives as
        // a draft through onDestroy. With media, the user must confirm the exit in a dialog.
        List<UploadImage> images = imageGrid.adapter.getImages();
        if (images == null || images.size() == 0) {
            finish();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, 1);
            dialog.setTitleText("提示");
            dialog.setMessageText("退出本次编辑?");
            dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        // The header back button follows the same rule as onBackPressed: confirm only when media
        // is attached.
        if (view.getId() == R.id.txt_header_left) {
            List<UploadImage> images = imageGrid.adapter.getImages();
            if (images == null || images.size() == 0) {
                finish();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
                dialog.setTitleText("提示");
                dialog.setMessageText("退出本次编辑?");
                dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialog.show();
            }
        } else if (view.getId() == R.id.txt_header_right) {
            // Ignores rapid repeat taps so a double tap cannot send the publish request twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            publish();
        }
    }


    @Override
    protected void onDestroy() {
        // Saves the draft only when shouldSaveDraft is still true and the content is non-empty.
        // Empty content, or a successful publish, stores an empty string instead. restoreDraft
        // then finds nothing to restore.
        if (shouldSaveDraft) {
            String content = contentEdit.getContent();
            String topicId = contentEdit.getTopicId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            if (!TextUtils.isEmpty(topicId)) {
                jsonObject.put("topicId", topicId);
            }
            if (StringUtils.isEmpty(content)) {
                PreferenceHelper.getInstance().putString(draftKey, "");
            } else {
                PreferenceHelper.getInstance().putString(draftKey, jsonObject.toJSONString());
            }
        } else {
            PreferenceHelper.getInstance().putString(draftKey, "");
        }
        // Deletes the picker's cached files and releases the grid before the base class tears
        // down.
        PictureFileUtils.deleteAllCacheDirFile(this);
        imageGrid.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps the attachments to the type code sent with the post. An .mp4 first item with a video id
     * gives "2", any grid items give "1", and a URL attachment gives "3". Text-only posts also
     * fall back to "1".
     */
    public String getPublishType() {
        List<UploadImage> images = imageGrid.adapter.getImages();
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()) && images.size() > 0 && images.get(0).getPath().endsWith(".mp4")) {
            return "2";
        } else if (!imageGrid.adapter.isEmpty()) {
            return "1";
        } else if (!urlContainer.isUrlEmpty()) {
            return "3";
        }
        return "1";
    }
}
