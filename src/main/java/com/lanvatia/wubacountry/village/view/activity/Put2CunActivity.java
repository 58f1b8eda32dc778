/*
 * Lets the user write a post with a title, body text and up to four photos or one video, then
 * publish it to a village channel; when an "id" extra is given, an existing post is fetched and
 * edited instead. onCreate reads the intent extras, optionally starts loadInfo, and restores a
 * saved text draft. Picks return through onActivityResult into selectedPaths, and processMedia
 * uploads each one. Image uploads add server keys to mediaKeys. Videos are size and duration
 * checked, sometimes compressed, and then uploaded by uploadVideo, which stores the video key in
 * coverId. submit validates the form and sends mediaKeys and coverId to VillageApi.publishInfo,
 * and onDestroy either saves or wipes the draft text.
 */
package com.lanvatia.wubacountry.village.view.activity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.FileUploader;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.callback.TypedResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.utils.CameraPathUtil;
import com.lanvatia.wubacountry.utils.ImageLoader;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.CMSinfoben;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.adapter.ImageGridAdapter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

@RuntimePermissions
public class Put2CunActivity extends BaseActivity implements View.OnClickListener {
    final int requestLimit = 100;
    /**
     * Local paths or server values shown in the grid; the adapter holds this same list, so changes
     * appear only after notifyDataSetChanged, and a failed upload removes its path here.
     */
    ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Server keys returned by uploads (image keys, plus a video's cover frame key); this list is
     * what submit sends, and it also drives the remaining-slot count on a grid tap.
     */
    ArrayList<String> mediaKeys = new ArrayList<>();
    ImageGridAdapter adapter;
    /**
     * Only the paths from the latest pick, which processMedia walks; it is cleared before each new
     * batch so earlier picks are not uploaded twice.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private HeaderView headerView;
    private GridView mediaGridView;
    private EditText contentEdit;
    private EditText titleEdit;
    private Button saveButton;
    private Activity activity;
    private Context context;
    /**
     * Video compression task built in processMedia; onDestroy cancels it if it is still running.
     */
    private AsyncTask compressTask;
    /**
     * Counts picked images that did not fit under maxSelect; a nonzero value makes submit cut
     * mediaKeys back to its first four entries.
     */
    private int overflowCount = 0;
    private int maxSelect = 4;
    /**
     * Recomputed on each grid tap as maxSelect minus mediaKeys.size(), and passed to the picker as
     * its selection limit.
     */
    private int remainCount = 4;
    private String infoId;
    private String columnAlias = "";
    private String channelAlias = "";
    private CMSinfoben info;
    /**
     * Base names of the draft preference keys; restoreDraft appends channelAlias to them, and
     * onDestroy then appends columnAlias and channelAlias again.
     */
    private String contentDraftKey = "put2cunactivitycotent";
    private String titleDraftKey = "put2cunactivitytitle";
    /**
     * Stays true unless publishing succeeds, so onDestroy saves the typed text as a draft rather
     * than clearing it.
     */
    private Boolean keepDraft = true;
    /**
     * Set from the first attachment id when editing, or from the uploaded videoKey; submit marks
     * the post as video only when this is non-empty.
     */
    String coverId;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_cun);
        activity = this;
        context = this;
        bindViews();
        loadingDialog = new LoadingDialog(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("发布");
        headerView.setClickListener(this);
        // The adapter is given the same mediaPaths and mediaKeys lists that the rest of the class
        // mutates, so no copy has to be kept in sync.
        adapter = new ImageGridAdapter(this, mediaPaths, mediaKeys, maxSelect);
        mediaGridView.setAdapter(adapter);

        // A null "id" means a new post and loadInfo does nothing; otherwise the aliases read here
        // are later replaced by the server's values.
        infoId = this.getIntent().getStringExtra("id");
        columnAlias = getIntent().getStringExtra("columnalias");
        channelAlias = getIntent().getStringExtra("channelalias");
        mediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell opens a picker. For example, with 2 uploaded keys,
                // remainCount = 4 - 2 = 2 slots.
                if (position == adapter.getCount() - 1) {
                    remainCount = maxSelect - mediaKeys.size();
                    // Only these two channels offer a choice between video and photos; every other
                    // channel goes straight to the photo picker.
                    if ("cunzhuangguihua".equals(channelAlias) || "liangxueyizuo".equals(channelAlias)) {
                        showMediaSheet(remainCount);
                    } else {
                        openImagePicker(remainCount);
                    }
                }
            }
        });
        // loadInfo only starts the request, and restoreDraft runs straight after it; the server
        // reply can later overwrite the title and body.
        loadInfo();
        restoreDraft();
    }

    /**
     * On a reply with errorCode 0 and a non-empty body, it maps "info" to CMSinfoben, takes the
     * first attachment id as coverId, adopts the server's aliases, fills the media lists and then
     * the form; an error reply is ignored.
     */
    private void loadInfo() {
        if (infoId != null) {
            VillageApi.getInfoDetail(infoId, new ResultCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject result, String errorMsg, int totalpages) {
                    if (errorCode == 0 && result != null && !result.isEmpty()) {
                        info = result.getJSONObject("info").toJavaObject(CMSinfoben.class);
                        if (info.attacheid != null && info.attacheid.size() > 0) {
                            coverId = info.attacheid.get(0);
                        }
                        // These aliases later choose the validation rules and the area code in
                        // submit, so the server's values take priority over the intent extras.
                        columnAlias = info.columnalias;
                        channelAlias = info.channelalias;
                        loadMediaList();
                        showInfo();
                    }
                }
            });
        }

    }

    /**
     * Mode 1 is the same adapter mode that the action sheet sets when a video is chosen.
     */
    private void showInfo() {
        titleEdit.setText(info.title);
        contentEdit.setText(info.content);

        if ("video".equals(info.infotype)) {
            adapter.setMode(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts coverId first in mediaPaths, copies every cover key into mediaKeys, and for non-video
     * posts appends the image URLs. For example, a video post with coverId "v" and one key gives
     * mediaPaths=[v] and mediaKeys=[key].
     */
    private void loadMediaList() {
        if (!StringUtils.isEmpty(coverId)) {
            mediaPaths.add(coverId);
        }
        for (int i = 0; i < info.coverimgkey.size(); i++) {
            mediaKeys.add(info.coverimgkey.get(i));
        }
        if (!"video".equals(info.infotype)) {
            for (int i = 0; i < info.coverimg.size(); i++) {
                mediaPaths.add(info.coverimg.get(i));
            }
        }
    }

    /**
     * The sheet theme is applied before the sheet is built. Index 0 switches the adapter to video
     * mode and goes through the camera/audio permission check; index 1 switches to photo mode 4
     * and opens the image picker limited to maxCount.
     */
    private void showMediaSheet(final int maxCount) {
        setTheme(R.style.ActionSheetStyleiOS7);
        com.baoyz.actionsheet.ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("发布视频", "发布照片")
                .setCancelableOnTouchOutside(true)
                .setListener(new com.baoyz.actionsheet.ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0://video
                                adapter.setMode(1);
                                // The dispatcher requests CAMERA and RECORD_AUDIO, then calls
                                // takeVideo once they are granted, or onCameraDenied /
                                // onCameraNeverAskAgain otherwise.
                                Put2CunActivityPermissionsDispatcher.takeVideoWithPermissionCheck(Put2CunActivity.this);
                                break;
                            case 1://photo
                                adapter.setMode(4);
                                openImagePicker(maxCount);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Single-select video gallery with a camera entry; the result comes back to onActivityResult
     * under request code 1001.
     */
    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void takeVideo() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)
                .previewImage(true)// 是否可预览图片
                .compressGrade(4)
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)
                .compressMode(1)
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)
                .cropCompressQuality(60)// 裁剪压缩质量
                .compressMaxKB(1024 * 100)//压缩最大值kb
                .videoQuality(0)
                .videoSecond(2 * 60)
                .recordVideoSecond(10)
                .forResult(1001);//结果回调onActivityResult code
    }

    /**
     * Multi-select image gallery capped at maxCount, with compression on; the result comes back
     * under request code 100, where the compressed paths are used.
     */
    public void openImagePicker(final int maxCount) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxCount)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片
                .compressGrade(4)
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)
                .compressMode(1)
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)
                .cropCompressQuality(60)// 裁剪压缩质量
                .compressMaxKB(1024 * 10)//压缩最大值kb
                .forResult(100);//结果回调onActivityResult code
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to the dispatcher; without this, a grant made in the
        // system dialog never reaches takeVideo.
        Put2CunActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.OnPermissionDenied(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onCameraDenied() {
        ToastUtils.show(mContext, getString(R.string.permission_denied));
    }

    @OnNeverAskAgain(value = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onCameraNeverAskAgain() {
        ToastUtils.show(mContext, getString(R.string.permission_never_ask_again));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks (any resultCode other than RESULT_OK) change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Photos are appended while mediaPaths holds fewer than maxSelect entries. For
                // example, with 3 present and 2 picked, one is added and overflowCount becomes 1.
                case 100:
                    List<LocalMedia> imgSelectList = PictureSelector.obtainMultipleResult(data);
                    if (imgSelectList != null && imgSelectList.size() > 0) {
                        loadingDialog.setMessage("正在上传图片");
                        loadingDialog.show();
                        selectedPaths.clear();
                        for (int i = 0; i < imgSelectList.size(); i++) {
                            if ((mediaPaths.size() < maxSelect)) {
                                // The compressed path is used because openImagePicker turns
                                // compression on; the same path goes to both the upload list and
                                // the grid.
                                selectedPaths.add(imgSelectList.get(i).getCompressPath());
                                mediaPaths.add(imgSelectList.get(i).getCompressPath());
                            } else {
                                overflowCount++;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        processMedia();
                    }
                    break;
                // Replaces both lists wholesale with the "urls" and "coverList" extras from
                // another screen's result; a null Intent leaves both lists empty.
                case 50:
                    mediaPaths.clear();
                    mediaKeys.clear();
                    if (data != null) {
                        ArrayList<String> mediaPathTmps = data.getStringArrayListExtra("urls");
                        if (mediaPathTmps != null) {
                            mediaPaths.addAll(mediaPathTmps);
                        }
                        ArrayList<String> keyPaths = data.getStringArrayListExtra("coverList");
                        if (keyPaths != null) {
                            mediaKeys.addAll(keyPaths);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1001:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The file's existence is checked before anything is cleared, so a bad pick
                    // keeps the current media.
                    if (selectList != null && selectList.size() > 0 && new File(selectList.get(0).getPath()).exists()) {
                        try {
                            loadingDialog.setMessage("正在处理视频");
                            loadingDialog.show();
                            // A video replaces every earlier photo or video and its keys, since a
                            // post carries one video.
                            selectedPaths.clear();
                            mediaPaths.clear();
                            mediaKeys.clear();
                            selectedPaths.add(selectList.get(0).getPath());
                            mediaPaths.add(selectList.get(0).getPath());
                            adapter.notifyDataSetChanged();
                            processMedia();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * The grid is found as a NoScrollGridView but stored in a plain GridView field; only the save
     * button is wired here, while the header's clicks come through headerView.setClickListener in
     * onCreate.
     */
    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        mediaGridView = (NoScrollGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEdit = (EditText) findViewById(R.id.put_village_content);
        titleEdit = (EditText) findViewById(R.id.put_village_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submit();
                break;
            // The header's back icon behaves like onBackPressed: it leaves at once when there is
            // no media, and asks for confirmation otherwise.
            case R.id.txt_header_left:
                if (mediaPaths == null || mediaPaths.size() == 0) {

                    this.finish();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(mContext, 1);
                    dialog.setTitleText("提示");
                    dialog.setMessageText("退出本次编辑?");
                    dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Put2CunActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    //发布至村
    public void submit() {
        // Checks run in order, and the first failure shows a toast and stops: title, special
        // characters, required body, video or empty-media text rules, then the area code. Only
        // after all of these pass is the loading dialog shown.
        if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtil.show((Context) activity, "请输入标题");
            return;
        }

        //检查特殊字符
        if (StringUtils.hasSpecialChar(titleEdit.getText().toString())) {
            ToastUtil.show("标题不能含有特殊字符");
            return;
        }

        // These three channels require a non-blank body; whitespace alone counts as empty because
        // of trim().
        if ((channelAlias.equals("cunwugk")
                || channelAlias.equals("dangwugongkai") || channelAlias.equals("liangxueyizuo"))
                && StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show((Context) activity, "请输入正文");
            return;
        }
        try {
            // Keeps the first four keys after an overflowed pick; any exception here is printed,
            // and submission continues with whatever mediaKeys then holds.
            if (overflowCount != 0) {
                ArrayList<String> tmp = new ArrayList<String>();
                tmp.addAll(mediaKeys);
                mediaKeys.clear();
                for (int i = 0; i < 4; i++) {
                    mediaKeys.add(i, "" + tmp.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty infotype is sent for non-video posts. For example, coverId "k" with
        // mediaPaths[0] "/a/b.mp4" gives "video".
        String infotype = "";
        if (!StringUtils.isEmpty(coverId)) {
            if (mediaPaths.size() > 0) {
                if (mediaPaths.get(0).endsWith(".mp4")) {
                    infotype = "video";
                }
            }
        }
        // Text-only posts in this channel need at least six characters, counted on the untrimmed
        // text; for example, "hello" (5) is rejected.
        if (channelAlias.equals("cunzhuangguihua") && mediaKeys.size() == 0) {
            if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
                ToastUtils.show(mContext, "请输入内容。");
                return;
            } else if (contentEdit.getText().toString().length() < 6) {
                ToastUtils.show(mContext, "请输入至少六个字。");
                return;
            }
        }
        String hometowm;
        // These two channels publish under the user's own area code; all others need a chosen
        // hometown, and without one a tip is shown and nothing is sent.
        if (channelAlias.equals("dangwugongkai") || channelAlias.equals("liangxueyizuo")) {
            hometowm = AppApplication.getUserAreacode();
        } else {
            if (StringUtils.isEmpty(AppApplication.getHometownAreacode())) {
                ToastUtil.showHometownTip(this, "HomeTown", "选择家乡");
                return;
            }
            hometowm = AppApplication.getHometownAreacode();
        }
        loadingDialog.setMessage("正在发布");
        loadingDialog.show();
        // infoId is null for a new post. On success the "isput" flag is reset to 0, keepDraft is
        // cleared so onDestroy wipes the draft, result code 13 goes to the caller, and the screen
        // closes; other errors show the server's message.
        VillageApi.publishInfo(infoId, titleEdit.getText().toString(), contentEdit.getText().toString(), coverId, mediaKeys, infotype, hometowm, channelAlias, columnAlias,
                AppApplication.getUserId(), new TypedResultCallback<org.apache.commons.lang3.ObjectUtils.Null>() {
                    @Override
                    public void onResponse(int errorCode, org.apache.commons.lang3.ObjectUtils.Null result, String errorMsg, int totalpages) {
                        loadingDialog.dismiss();
                        if (errorCode == 0) {
                            ToastUtil.show(getResources().getString(R.string.put_suc));
                            AppApplication.putPrefInt("isput", 0);
                            keepDraft = false;
                            setResult(13);
                            finish();
                        } else if (errorCode == 41020) {
                            ToastUtil.show(errorMsg);
                        } else {
                            ToastUtil.show(errorMsg);
                        }
                    }
                });
    }

    /**
     * It appends channelAlias to the base keys, then reads with columnAlias and channelAlias
     * appended again. For example, channel "cunwugk" and column "x" give
     * "put2cunactivitycotentcunwugkxcunwugk". Because the fields are changed, onDestroy must build
     * its keys after this has run once.
     */
    private void restoreDraft() {
        //取上次草稿信息

        contentDraftKey = contentDraftKey + channelAlias;
        titleDraftKey = titleDraftKey + channelAlias;

        String c = AppApplication.getPrefString(contentDraftKey + columnAlias + channelAlias, "");
        String t = AppApplication.getPrefString(titleDraftKey + columnAlias + channelAlias, "");

        // Only non-empty drafts overwrite the fields, so an empty saved value leaves the form as
        // it is.
        if (!StringUtils.isEmpty(c)) {
            contentEdit.setText(c);
            keepDraft = true;
        }
        if (!StringUtils.isEmpty(t)) {
            titleEdit.setText(t);
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPaths == null || mediaPaths.size() == 0) {
            this.finish();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(activity, 1);
            dialog.setTitleText("提示");
            dialog.setMessageText("退出本次编辑?");
            dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Put2CunActivity.this.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // An empty field is written as "", so an old draft never survives a cleared field; after a
        // successful publish both keys are blanked.
        if (keepDraft) {
            String c = contentEdit.getText().toString();
            String t = titleEdit.getText().toString();

            if (StringUtils.isEmpty(c)) {
                AppApplication.putPrefString(contentDraftKey + columnAlias + channelAlias, "");
            } else {
                AppApplication.putPrefString(contentDraftKey + columnAlias + channelAlias, c);
            }
            if (StringUtils.isEmpty(t)) {
                AppApplication.putPrefString(titleDraftKey + columnAlias + channelAlias, "");
            } else {
                AppApplication.putPrefString(titleDraftKey + columnAlias + channelAlias, t);
            }
        } else {
            AppApplication.putPrefString(contentDraftKey + columnAlias + channelAlias, "");
            AppApplication.putPrefString(titleDraftKey + columnAlias + channelAlias, "");
        }
        // Clears the picture library's cache directory, then cancels a still-running compression
        // before the activity goes away.
        PictureFileUtils.deleteCacheDirFile(this);
        if (compressTask != null && !compressTask.isCancelled()) {
            compressTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Handles every path from the latest pick, and stops at the first empty one. A path ending in
     * .mp4 goes to the video checks, an image file goes to an upload thread, and anything else is
     * dropped with a toast.
     */
    private void processMedia() {
        for (int i = 0; i < selectedPaths.size(); i++) {
            final String path = selectedPaths.get(i);

            if (StringUtils.isEmpty(path)) {
                break;
            }
            if (path.endsWith(".mp4")) {
                //视频处理
                compressTask = new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] baseActivities) {
                        return compress(baseActivities);
                    }

                    protected String compress(Object[] baseActivities) {
                        String filePath = null;
                        try {
                            // Output folder under the app directory; mkdir creates one level only.
                            String desPath = CameraPathUtil.getAppDir() + "video";

                            File desFile = new File(desPath);

                            if (!desFile.exists()) {
                                desFile.mkdir();
                            }

                            Uri videoPath = Uri.fromFile(new File(path));
                            // Returns the compressed file's path; a URISyntaxException leaves
                            // filePath null, and onPostExecute then does nothing.
                            filePath = SiliCompressor.with(context).compressVideo(videoPath.toString(), desPath);
                            Log.e("Silicompressor", "filePath : " + filePath);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        return filePath;
                    }


                    @Override
                    protected void onPostExecute(final Object o) {
                        super.onPostExecute(o);
                        if (o != null) {
                            // onPostExecute runs on the main thread, so this Handler is bound to
                            // the main looper and its check runs on the next message.
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    String p = (String) o;
                                    File videoFile = new File(p);
                                    // Bytes become KB, then whole MB, truncated. For example, 5.5
                                    // MB gives 5632 KB and s=5, which is rejected; 4.9 MB gives
                                    // s=4, which is uploaded. Anything under 1 MB keeps s at 0.
                                    float size = videoFile.length() / 1024f;
                                    int s = 0;
                                    if (size >= 1024) {
                                        s = (int) (size / 1024);
                                    }
                                    if (s >= 5) {//5m
                                        ToastUtils.show(mContext, "上传视频文件过大");
                                        loadingDialog.dismiss();
                                        mediaPaths.remove(path);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        loadingDialog.setMessage("正在上传视频");
                                        uploadVideo(p);
                                    }
                                }
                            }.sendEmptyMessage(0);
                        }
                    }
                };

                // processMedia is reached from onActivityResult, so this check runs on the main
                // thread, including the blocking MediaPlayer.prepare.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            long fs = CameraPathUtil.getFileSize(new File(path));
                            // Whole megabytes, truncated; over 80 is rejected, and the thrown
                            // exception only ends this check inside the catch below.
                            int size = (int) (fs / (1024 * 1024));
                            if (size > 80) {
                                ToastUtils.show("上传视频文件过大");
                                loadingDialog.dismiss();
                                mediaPaths.remove(path);
                                adapter.notifyDataSetChanged();
                                throw new IllegalArgumentException();
                            }
                            MediaPlayer video;
                            video = new MediaPlayer();
                            video.setDataSource(path);
                            video.prepare();
                            int ts = video.getDuration();
                            // ts is in milliseconds. Examples: 45 s at 3 MB is uploaded as is; 90
                            // s at 20 MB is rejected; 45 s at 20 MB or 10 s at 2 MB is compressed
                            // first.
                            if (ts > 30 * 1000 && size < 5) {
                                loadingDialog.setMessage("正在上传视频");
                                uploadVideo(path);
                            } else if (ts > 60 * 1000 && size >= 5) {
                                ToastUtils.show("上传视频文件过大");
                                loadingDialog.dismiss();
                                mediaPaths.remove(path);
                                adapter.notifyDataSetChanged();
                                throw new IllegalArgumentException();
                            } else {
                                if (compressTask != null)
                                    compressTask.execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.sendEmptyMessage(0);

            } else if (ImageLoader.isImageFile(path)) {
                //照片处理
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            String result = ApiClient.uploadImage(path, 1, getString(R.string.upload_put_cun));
                            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
                            // errcode 0 marks success, and the key sits under data.data.imageKey.
                            if (jsonObject.getInteger("errcode") == 0) {
                                JSONObject dataobj = jsonObject.getJSONObject("data").getJSONObject("data");
                                String uploadResult = dataobj.getString("imageKey");
                                mediaKeys.add(uploadResult);
                            } else {
                                ToastUtils.show(mContext, "上传失败");
                                mediaPaths.remove(path);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed upload (for example a network error, or the toast above,
                            // which needs the UI thread) drops the image, as a failed reply does.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, "上传失败");
                                    mediaPaths.remove(path);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        loadingDialog.dismiss();
                    }
                }.start();
            } else {
                ToastUtils.show("不支持该格式的文件");
                mediaPaths.remove(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On a worker thread, it takes the first frame as a cover bitmap, uploads it and adds its key
     * to mediaKeys, then uploads the video file itself. A successful reply stores videoKey in
     * coverId, which submit reads to mark the post as a video; a failed one drops the video and
     * every key.
     */
    private void uploadVideo(final String path) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(path);
                    // With no time argument the retriever picks a frame itself; the retriever is
                    // released before the network call.
                    Bitmap bitmap = mmr.getFrameAtTime();
                    mmr.release();
                    String result = ApiClient.uploadImage(bitmap, 1, getString(R.string.upload_video_cover));
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
                    // A failed cover upload is not checked further; the video upload still goes
                    // ahead without a cover key.
                    if (jsonObject.getInteger("errcode") == 0) {
                        JSONObject dataobj = jsonObject.getJSONObject("data").getJSONObject("data");
                        String uploadResult = dataobj.getString("imageKey");
                        mediaKeys.add(uploadResult);
                    }
                    final File file = new File(path);
                    FileUploader.upload("1", getString(R.string.upload_put_cun), file, new ResultCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject result, String errorMsg, int totalpages) {
                            loadingDialog.dismiss();
                            try {
                                if (errorCode == 0) {
                                    JSONObject dataobj = result.getJSONObject("data");
                                    String videoResult = dataobj.getString("videoKey");
                                    coverId = videoResult;
                                } else {
                                    mediaPaths.remove(path);
                                    mediaKeys.clear();
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.show("上传失败");
                                }
                                // Only files under the app directory, such as the compressed
                                // copies, are deleted after the reply; the user's original video
                                // stays.
                                if (path.startsWith(CameraPathUtil.getAppDir())) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure before the upload's reply (for example a network error) ends the
                    // loading dialog and drops the video, as a failed reply does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            mediaPaths.remove(path);
                            mediaKeys.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtils.show("上传失败");
                        }
                    });
                }
            }
        }.start();

    }

}
