/*
 * Lets the user write a titled post with attached images or one video, optionally pre-filled from
 * an existing item, and publish it to the channel and column named in the launching intent.
 * onCreate reads the intent, starts an asynchronous detail load for an existing id, then restores
 * a locally cached title and content draft. Media picked in another screen comes back through
 * onActivityResult and is uploaded by the image grid, which keeps the keys publish later sends.
 * publish validates the input per channel, picks an area code and posts everything; onDestroy
 * saves or clears the draft depending on whether publishing succeeded.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.wubacountry.village.model.CMSinfoben;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布类信息的界面
 */
@Route(path = "/comm/put2cun")
public class Put2CunActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private TipsEditText contentEdit;

    private UploadImageGridView imageGrid;
    private Button saveButton;
    private TipsSingleLineEditText titleEdit;
    private Activity activity;

    /**
     * Column and channel aliases come from the intent and are replaced by the loaded item's values
     * when the detail response arrives; both are also part of the draft cache keys.
     */
    private String columnAlias = "";
    private String channelAlias = "";
    private String infoId;
    private CMSinfoben info;

    /**
     * Name of the single video attachment, taken from the loaded item or from the grid at publish
     * time; when no new video is found, publish sends whatever value it already holds.
     */
    private String attachId;
    private String columnAliasName = "";

    /**
     * Key prefixes for the draft; restoreDraft appends the channel alias to them once, so
     * onDestroy writes under the same composite keys that were read.
     */
    private String contentCacheKey = "put2cunactivitycotent";
    private String titleCacheKey = "put2cunactivitytitle";

    /**
     * Starts true, so a draft is saved on every exit; only a successful publish sets it false,
     * which makes onDestroy clear the cached draft.
     */
    private Boolean keepDraft = true;

    /**
     * A video item gets a maximum of one grid entry, so no images can be added next to the video.
     */
    private void fillFromInfo() {
        titleEdit.setText(info.title);
        contentEdit.setText(info.content);
        if ("video".equals(info.infotype)) {
            imageGrid.adapter.setMaxCount(1);
        }
        imageGrid.adapter.notifyDataSetChanged();
    }

    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        titleEdit = findViewById(R.id.put_village_title);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布");
        headerView.setClickListener(this);
        setupImageGrid();
    }

    /**
     * Runs only when editing an existing item; the callback fires after restoreDraft has already
     * run, so its title and content overwrite any restored draft text.
     */
    private void loadInfo() {
        if (infoId != null) {
            NflibApi.getDetail(infoId, "", new NetCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject data, String msg, int id) {
                    if (errorCode == 0 && data != null && !data.isEmpty()) {
                        info = data.getJSONObject("info").toJavaObject(CMSinfoben.class);
                        if (info.attacheid != null && info.attacheid.size() > 0) {
                            // Only the first attachment name is kept and treated as the video.
                            attachId = info.attacheid.get(0);//视频文件名
                        }
                        columnAlias = info.columnalias;
                        channelAlias = info.channelalias;
                        fillFromInfo();
                        loadCoverImages();
                    }
                }
            });
        }
    }

    private void setupImageGrid() {
        // Allows up to nine entries; the finish listener closes the loading dialog that
        // onActivityResult opens for image uploads.
        imageGrid.setup(9, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Both cache keys end up containing the channel alias twice, once from the prefix change here
     * and once from the suffix added on each read and write.
     */
    private void restoreDraft() {
        titleCacheKey = titleCacheKey + channelAlias;
        contentCacheKey = contentCacheKey + channelAlias;
        String content = PreferenceHelper.getInstance().getStringPref(contentCacheKey + columnAlias + channelAlias, "");
        String title = PreferenceHelper.getInstance().getStringPref(titleCacheKey + columnAlias + channelAlias, "");
        if (!StringUtils.isEmpty(content)) {
            contentEdit.setText(content);
            keepDraft = true;
        }
        if (!StringUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        // For this channel the title is generated, replacing any restored one: the part of the
        // user's address after the stored city name, the current month as "yyyy年MM月", then the
        // column name plus "汇报". For an address of the form city + "X", split gives ["", "X"] and
        // piece [1] is "X". The city name is used as a regular expression; if it is not in the
        // address, index 1 throws, the exception is caught, and the title stays as it was.
        if (channelAlias.equals("weijigongzuohuibao")) {
            try {
                StringBuffer buffer = new StringBuffer();
                buffer.append(UserSession.getCurrentUser().address.split(PreferenceHelper.getInstance().getStringPref("cityname", UserSession.defaultCityName))[1])
                        .append(new SimpleDateFormat("yyyy年MM月").format(new Date(System.currentTimeMillis())))
                        .append(columnAliasName + "汇报");
                titleEdit.setText(buffer.toString());
                // Moves the cursor to the end of the generated title so typing appends to it.
                titleEdit.getEditText().setSelection(titleEdit.getContent().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The video attachment, if any, goes first; cover images follow marked at progress 100 so the
     * grid treats them as already uploaded. Cover keys are copied even for video items, whose
     * cover images are not shown. If there is nothing to show, the grid is left unchanged.
     */
    private void loadCoverImages() {
        List<UploadImage> imageList = new ArrayList<>();
        List<String> keys = new ArrayList<String>();
        if (!StringUtils.isEmpty(attachId)) {
            UploadImage temp = new UploadImage(attachId);
            imageList.add(temp);
        }
        for (int i = 0; i < info.coverimgkey.size(); i++) {
            keys.add(info.coverimgkey.get(i));
        }
        if (!"video".equals(info.infotype))
            for (int i = 0; i < info.coverimg.size(); i++) {
                UploadImage temp = new UploadImage();
                temp.setPath(info.coverimg.get(i));
                temp.setProgress(100);
                imageList.add(temp);
            }
        if (imageList.size() > 0) {
            imageGrid.setImages(imageList, keys);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 returns images and shows a loading dialog that the grid's upload-finish
        // listener dismisses; 104 returns videos, which are uploaded without that dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(result);
                    }
                    break;
                case 104:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    imageGrid.uploadVideos(selectList);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty grid the screen closes at once; otherwise the user must confirm before
        // leaving.
        List<UploadImage> list = imageGrid.adapter.getImages();
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this.activity, 1);
        dialog.setTitleText("提示");
        dialog.setMessage("退出本次编辑?");
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                Put2CunActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Header back button repeats the onBackPressed logic.
        if (id == R.id.txt_header_left) {
            List<UploadImage> list = imageGrid.adapter.getImages();
            if (list == null || list.size() == 0) {
                finish();
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(this.mContext, 1);
            dialog.setTitleText("提示");
            dialog.setMessage("退出本次编辑?");
            dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    Put2CunActivity.this.finish();
                }
            });
            dialog.show();
        } else if (id == R.id.btn_save) {
            // Repeated quick taps are ignored so one tap does not send two publish requests.
            if (ClickUtils.isFastClick()) {
                return;
            }
            publish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_cun);
        activity = this;
        init();
        infoId = getIntent().getStringExtra("id");
        columnAlias = getIntent().getStringExtra("columnalias");
        channelAlias = getIntent().getStringExtra("channelalias");
        columnAliasName = getIntent().getStringExtra("columnaliasName");
        // The detail request is only started here; restoreDraft runs before its response.
        loadInfo();
        restoreDraft();
    }

    @Override
    protected void onDestroy() {
        //进行草稿的保存
        if (keepDraft) {
            String content = contentEdit.getContent();
            String title = titleEdit.getContent();
            if (StringUtils.isEmpty(content)) {
                PreferenceHelper.getInstance().putStringPref(contentCacheKey + columnAlias + channelAlias, "");
            } else {
                PreferenceHelper.getInstance().putStringPref(contentCacheKey + columnAlias + channelAlias, content);
            }
            if (StringUtils.isEmpty(title)) {
                PreferenceHelper.getInstance().putStringPref(titleCacheKey + columnAlias + channelAlias, "");
            } else {
                PreferenceHelper.getInstance().putStringPref(titleCacheKey + columnAlias + channelAlias, title);
            }
        } else {
            PreferenceHelper.getInstance().putStringPref(contentCacheKey + columnAlias + channelAlias, "");
            PreferenceHelper.getInstance().putStringPref(titleCacheKey + columnAlias + channelAlias, "");
        }

        // Removes the picture selector's cached files and releases the grid before the activity is
        // torn down.
        PictureFileUtils.deleteAllCacheDirFile(this);
        imageGrid.release();
        super.onDestroy();
    }

    /**
     * 发布
     */
    public void publish() {
        final String title = titleEdit.getContent();

        // Checks run in order and stop at the first failure: title present, title without special
        // characters, then content required for the channels listed below.
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show(activity, "请输入标题");
            return;
        }
        if (StringUtils.hasSpecialChar(title)) {
            ToastUtils.showText("标题不能含有特殊字符");
            return;
        }
        if (channelAlias.equals("weijigongzuohuibao") && StringUtils.isEmpty(contentEdit.getContent())) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        if (channelAlias.equals("cunwugk") || channelAlias.equals("dangwugongkai") || channelAlias.equals("liangxueyizuo")) {
            if (StringUtils.isEmpty(contentEdit.getContent())) {
                ToastUtils.showRes(R.string.not_input);
                return;
            }
        }
        List<UploadImage> list = imageGrid.adapter.getImages();
        String type = "";
        // The upload counts as a video only when the grid holds a video attachment id and the
        // first entry's path ends in ".mp4"; otherwise the type stays empty.
        if (!StringUtils.isEmpty(imageGrid.getVedioAttachid()))
            if (list.size() > 0 && list.get(0).getPath().endsWith(".mp4")) {//视频
                List<String> videoName = new ArrayList<>();
                videoName.add(imageGrid.getVedioAttachid());
                attachId = imageGrid.getVedioAttachid();
                type = "video";
            }
        final List<String> keys = imageGrid.adapter.getImageKeys();
        final String content = contentEdit.getContent();

        // For this channel a text-only post, one with no image keys, must have at least six
        // characters of content.
        if (channelAlias.equals("cunzhuangguihua") && keys.size() == 0) {
            if (StringUtils.isEmpty(content)) {
                ToastUtils.showRes(R.string.not_input);
                return;
            }
            if (contentEdit.getLength() < 6) {
                ToastUtils.showText("请输入至少六个字。");
                return;
            }
        }

        String areacode = "";
        // Area code source depends on the channel: the party area code for two channels, the
        // hometown code for "cunwugk", otherwise the user's area id. Without a hometown code the
        // area selector opens and publishing stops; the user must tap publish again.
        if (channelAlias.equals("dangwugongkai") || channelAlias.equals("liangxueyizuo")) {
            areacode = PreferenceHelper.getPartyAreaCode();
        } else if (channelAlias.equals("cunwugk")) {
            if (StringUtils.isEmpty(UserSession.getHomeTownCode())) {
                AppRouter.openAreaSelector(this, "HomeTown", "选择家乡");
                return;
            }
            areacode = UserSession.getHomeTownCode();
        }

        if (StringUtils.isEmpty(areacode)) {
            areacode = UserSession.getAreaId();
        }
        // Any of the user's mechanisms in the user's own area with a group code among CODES[0] to
        // CODES[4] overrides the choice above. For example, a "cunwugk" post with hometown code H
        // is sent with the user's area id instead of H when such a mechanism exists.
        List<MechanismBean> mes = UserSession.getMechanismList();
        if (mes != null && mes.size() > 0) {
            for (MechanismBean m : mes) {
                if (UserSession.getAreaId().equals(m.getAreacode()) && (GroupCodes.CODES[2].equals(m.getGroupcode()) || GroupCodes.CODES[0].equals(m.getGroupcode()) || GroupCodes.CODES[1].equals(m.getGroupcode()) || GroupCodes.CODES[3].equals(m.getGroupcode()) || GroupCodes.CODES[4].equals(m.getGroupcode()))) {
                    areacode = UserSession.getAreaId();
                    break;
                }
            }
        }
        showLoading(R.string.text_putting);

        final String coverType = type;
        // infoId is null for a new post; the same call is used when an existing item is updated.
        NflibApi.publishArticle(infoId, title, content, attachId, keys, coverType, areacode, channelAlias, columnAlias, UserSession.getUserId(), new NetTypedCallback<JSONObject>() {
            @Override
            public void onResult(int errorCode, JSONObject inf, String msg, int id) {
                dismissLoadingDialog();
                // On success the two events tell other screens to refresh, "isput" is reset to 0,
                // keepDraft is cleared so onDestroy removes the draft, and result code 13 is
                // returned to the caller. On any failure the server message is shown and the
                // screen stays open with its input.
                if (errorCode == 0) {
                    EventBusUtils.post(new ReleaseSucEvent());
                    EventBusUtils.post(new RefreshEvent());

                    ToastUtils.showText(Put2CunActivity.this.getResources().getString(R.string.put_suc));
                    PreferenceHelper.getInstance().putIntPref("isput", 0);
                    keepDraft = false;
                    Put2CunActivity.this.setResult(13);
                    Put2CunActivity.this.finish();
                } else if (errorCode == NetCallback.UNLAWFUL_CODE) {
                    ToastUtils.showText(msg);
                } else {
                    ToastUtils.showText(msg);
                }
            }
        });
    }
}
