/*
 * Android screen for composing and submitting an issue with a title, body text and up to five
 * images. The intent's id, type and mqType select the mode. With an id, existing issue or meeting
 * data is loaded, and type decides which detail fields are read and which submit call runs. Picked
 * images are compressed and uploaded one request per image, and the returned image keys are what
 * get submitted. Unsent title and content are kept as a draft in preferences under keys built from
 * type and mqType; the draft is restored in onCreate and written or cleared in onDestroy.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@Route(path = "/commapp/putlssue")
public class PutLssueActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;//标题栏
    private NoScrollGridView imageGrid;//图片列表
    private TipsEditText contentEdit;//总内容
    private TipsSingleLineEditText titleEdit;
    private Button saveButton;//提交按钮
    /**
     * Local paths shown in the grid, filled from the picker (capped at max) or from the loaded
     * issue's attachid array.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//图片路径集
    /**
     * Server keys of uploaded images, sent on submit; the adapter holds this list together with
     * imagePaths, so both are updated before notifyDataSetChanged.
     */
    private ArrayList<String> imageKeys = new ArrayList<>();//图片key集
    private Activity hostActivity;
    private ImageGridAdapter adapter;
    final int pickRequestCode = 100;//图片选择器请求码
    /**
     * Mode from the intent, default 1: types 0 and 1 and any unlisted value use putIssue, 2 uses
     * putMeetingIssue, and 3 submits nothing; also part of the draft keys.
     */
    private int type;
    /**
     * Issue id from the intent; a null id is replaced with "" in initData and no detail is loaded.
     */
    private String id;
    /**
     * Counts picked images beyond max across picks and is reset only when an upload fails; while
     * it is non-zero, submitIssue trims imageKeys to the first five.
     */
    private int overflowCount = 0;//图片选择时超出的数量
    /**
     * Set true in onCreate and after each pick, and false when an upload fails; while true, the
     * save button is debounced.
     */
    private boolean uploading;//图片正在上传
    /**
     * Paths of the latest picker batch, including those beyond max; cleared on each new pick and
     * read by uploadImages.
     */
    ArrayList pathlist = new ArrayList();
    private int max = 5;//最多可选图片数量
    /**
     * Recomputed on each grid tap as max minus the uploaded keys, e.g. 5 - 2 = 3 more images.
     */
    private int selectCount = 5;//可继续选择图片数量
    private int mqType;
    /**
     * Prefix for the content draft; the stored key appends type and mqType, e.g. type 1 and mqType
     * 1 give putlssueactivitycontent11.
     */
    private String contentKey = "putlssueactivitycontent";//文本缓存的key

    /**
     * Restores the draft saved by onDestroy for the same type and mqType. It must run after init()
     * because it writes into the edit views; titleKey is already set here because field
     * initialisers run before onCreate.
     */
    private void initcache() {
        String content = PreferenceHelper.getInstance().getStringPref(contentKey + type + mqType, "");
        String title = PreferenceHelper.getInstance().getStringPref(titleKey + type + mqType, "");
        if (!StringUtils.isEmpty(content)) {
            contentEdit.setText(content);
            saveContent = true;
        }
        if (!StringUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
    }


    /**
     * Starts one compress-and-upload request per path in pathlist without waiting between them, so
     * keys are appended in the order the responses arrive. Any failed image clears all paths and
     * keys and resets overflowCount, so the user must pick again.
     */
    private void uploadImages() {
        for (int i = 0; i < pathlist.size(); i++) {
            NflibApi.compressAndUpload(pathlist.get(i) + "", 1, getString(R.string.upload_put_lssue), new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    imagePaths.clear();
                    imageKeys.clear();
                    overflowCount = 0;
                    adapter.notifyDataSetChanged();
                    uploading = false;
                    ToastUtils.showToast(PutLssueActivity.this, "图片上传失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissLoadingDialog();
                    JSONObject jsonObject = JSON.parseObject(response);
                    // An errcode of zero means success, and the new key sits at data.data.imageKey
                    // in the response.
                    if (jsonObject.getInteger("errcode").intValue() == 0) {
                        imageKeys.add(jsonObject.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                    } else {
                        imagePaths.clear();
                        imageKeys.clear();
                        overflowCount = 0;
                        adapter.notifyDataSetChanged();
                        uploading = false;
                        ToastUtils.showToast(PutLssueActivity.this, "图片上传失败");
                    }
                }
            });
        }
    }


    /**
     * Binds the views; only the save button gets its listener here, and the header listener is set
     * in onCreate.
     */
    private void init() {
        headerView = findViewById(R.id.put_village_headview);
        imageGrid = findViewById(R.id.put_village_noscrollgridview);
        contentEdit = findViewById(R.id.put_village_content);
        titleEdit = findViewById(R.id.put_village_title);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    /**
     * Loads existing data when an id was passed. The callback calls adapter.notifyDataSetChanged,
     * so this must run after the adapter is created, as it does at the end of onCreate.
     */
    private void initData() {
        if (id != null) {
            try {
                MenuApi.getIssueDetail(id, new NetCallback() {
                    @Override
                    public void onResponse(int errcode, JSONObject data, String errmsg, int id) {
                        if (errcode == 0) {
                            // Type 1 edits an existing issue: it fills title and content and
                            // replaces both image lists from the parallel attachid and
                            // attachid_key arrays.
                            if (type == 1) {
                                titleEdit.setText(data.getJSONObject("issue").getString("title"));
                                contentEdit.setText(data.getJSONObject("issue").getString("content"));
                                try {
                                    //错误不处理
                                    imagePaths.clear();
                                    imagePaths.addAll(JSON.parseArray(data.getJSONObject("issue").getJSONArray("attachid").toString(), String.class));
                                    imageKeys.clear();
                                    imageKeys.addAll(JSON.parseArray(data.getJSONObject("issue").getJSONArray("attachid_key").toString(), String.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();
                            } else if (type == 2) {
                                meetingId = data.getJSONObject("meeting").getString("id");
                                resolutionId = data.getJSONObject("resolution").getString("id");
                            }
                        } else {
                            ToastUtils.showToast(hostActivity, "获取信息失败");
                        }
                    }
                });
            } catch (NetException e) {
                e.printStackTrace();
            }
        } else {
            // The empty id is what putIssue and putMeetingIssue receive when no existing issue was
            // loaded.
            id = "";
        }
    }

    private String meetingId;//会议id
    private String resolutionId;//议题id

    /**
     * 提交提案信息
     */
    public void submitIssue() {
        // Validation checks title empty, title special characters, content empty and content
        // special characters in that order. It stops at the first failure, before any loading
        // dialog is shown.
        if (titleEdit.getContent().equals("")) {
            ToastUtils.showToast(hostActivity, "请输入标题");
            return;
        }
        if (StringUtils.hasSpecialChar(titleEdit.getContent())) {
            ToastUtils.showText("标题不能含有特殊字符");
            return;
        }
        if (contentEdit.getContent().equals("")) {
            ToastUtils.showRes(R.string.not_input);
            return;
        }
        if (StringUtils.hasSpecialChar(contentEdit.getContent())) {
            ToastUtils.showText("内容中不能含有特殊字符");
            return;
        }
        showLoading(R.string.text_putting);
        // When more images were picked than max, there can be more than five keys. For example, 3
        // existing keys plus 4 new uploads give 7, and only the first 5 are kept.
        if (overflowCount != 0) {
            ArrayList temp = new ArrayList();
            temp.addAll(imageKeys);
            imageKeys.clear();
            for (int i = 0; i < 5 && i < temp.size(); i++) {
                imageKeys.add(temp.get(i) + "");
            }
        }


        try {
            String cityid = "";
            String roomid = "";
            String status = "";
            // Only type 0 sets cityid, roomid and status. With no break, it then runs the same
            // putIssue call as type 1 and any unlisted type, which send these values as empty
            // strings.
            switch (type) {
                case 0:
                    roomid = "review";
                    cityid = "10";
                    status = "1";
                case 1:
                default:
                    MenuApi.putIssue(id, titleEdit.getContent(), contentEdit.getContent(), imageKeys,
                            UserSession.getMobile(), cityid, UserSession.getAreaId(), roomid, status, new NetCallback() {
                                @Override
                                public void onResponse(int errcode, JSONObject data, String errmsg, int id) {
                                    if (errcode == 0) {

                                        Toast.makeText(PutLssueActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                        // Both outcomes return RESULT_CANCELED and close the
                                        // screen. Only success clears saveContent, so after an
                                        // error onDestroy keeps the typed text as a draft.
                                        setResult(RESULT_CANCELED);
                                        saveContent = false;
                                        finish();
                                    } else {
                                        ToastUtils.showToast(PutLssueActivity.this, errmsg);
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                    dismissLoadingDialog();
                                }
                            });
                    break;
                // Meeting issues close the screen only on success; on error the screen stays open
                // and shows the message.
                case 2:
                    MenuApi.putMeetingIssue(UserSession.getUserId(), titleEdit.getContent(),
                            contentEdit.getContent(), id,
                            UserSession.getAreaId(), meetingId,
                            resolutionId, imageKeys,
                            new NetCallback() {
                                @Override
                                public void onResponse(int errcode, JSONObject data, String errmsg, int id) {
                                    dismissLoadingDialog();
                                    if (errcode == 0) {
                                        Toast.makeText(PutLssueActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                        saveContent = false;
                                        finish();
                                    } else {
                                        ToastUtils.showText(errmsg);
                                    }
                                }
                            });
                    break;
                // Type 3 sends nothing and just removes the loading dialog.
                case 3:
                    dismissLoadingDialog();
                    break;
            }
        } catch (NetException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtils.showToast(hostActivity, "提交失败");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every selected path goes to pathlist for upload, but only up to max of them enter
        // imagePaths, and each extra one raises overflowCount. For example, with 4 shown and 3
        // picked, 1 is shown, 2 overflow, and all 3 are uploaded.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            showLoading("正在上传图片");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                pathlist.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    pathlist.add(selectList.get(i).getPath());
                    if (imagePaths.size() < max) {
                        imagePaths.add(selectList.get(i).getPath());
                    } else {
                        overflowCount++;
                    }

                }
                if (overflowCount != 0) {
                    ToastUtils.showToast(this, "最大限制5张");
                }
                // Shows the new paths right away; their keys are added asynchronously as uploads
                // finish.
                adapter.notifyDataSetChanged();
                uploadImages();
                uploading = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when images are shown. Text alone closes without asking, and
        // onDestroy still saves that text as a draft.
        if (imagePaths == null || imagePaths.size() == 0) {
            finish();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessage("退出本次编辑?");
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    private String titleKey = "putlssueactivitytitle";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                // The header back button checks imageKeys instead of imagePaths, so images that
                // are shown but not yet uploaded close without asking.
                if (imagePaths != null && imageKeys.size() != 0) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 1);
                    confirmDialog.setTitleText("提示");
                    confirmDialog.setMessage("退出本次编辑?");
                    confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    finish();
                }
                break;

            case R.id.btn_save:
                // ClickUtils.isFastClick decides whether a repeated tap is ignored, and it is
                // consulted only while uploading is true.
                if (uploading) {//当上传状态时才进行防抖判断
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                }
                submitIssue();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_lssue);
        hostActivity = this;
        // A missing type or mqType defaults to 1; a missing id stays null until initData.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        mqType = getIntent().getIntExtra("mqType", 1);
        // init must come before initcache, which writes into the views that init binds.
        init();
        initcache();
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }

        headerView.setHeaderClickListener(this);
        // The adapter receives the same lists this activity changes, so updates show after
        // notifyDataSetChanged.
        adapter = new ImageGridAdapter(this, imagePaths, imageKeys, max);
        imageGrid.setAdapter(adapter);
        uploading = true;
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a tap on the last cell opens the picker, with its limit set to max minus
                // the keys already uploaded.
                if (position == adapter.getCount() - 1) {
                    selectCount = max - imageKeys.size();

                    AppRouter.pickImages(mContext, selectCount, pickRequestCode);
                }

            }
        });
        initData();
    }

    /**
     * When true, the typed text is kept as a draft on destroy; a successful submit sets it false
     * so the draft is cleared.
     */
    private Boolean saveContent = true;

    @Override
    protected void onDestroy() {
        // Empty text is stored as "", which overwrites any older draft under the same key.
        if (saveContent) {
            String content = contentEdit.getContent();
            String title = titleEdit.getContent();
            if (StringUtils.isEmpty(content)) {
                PreferenceHelper.getInstance().putStringPref(contentKey + type + mqType, "");
            } else {
                PreferenceHelper.getInstance().putStringPref(contentKey + type + mqType, content);
            }

            if (StringUtils.isEmpty(title)) {
                PreferenceHelper.getInstance().putStringPref(titleKey + type + mqType, "");
            } else {
                PreferenceHelper.getInstance().putStringPref(titleKey + type + mqType, title);
            }
        } else {
            PreferenceHelper.getInstance().putStringPref(contentKey + type + mqType, "");
            PreferenceHelper.getInstance().putStringPref(titleKey + type + mqType, "");
        }
        super.onDestroy();
    }
}
