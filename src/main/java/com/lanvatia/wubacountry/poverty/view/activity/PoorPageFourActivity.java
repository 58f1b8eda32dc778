/*
 * Shows and saves the 公示情况 page of a poor household's record: a description, up to four photos,
 * and the logged-in helper's name and phone. The record arrives as a sticky PoorManInfo through
 * DataCache, and fillData copies it into the views. Photos picked in the gallery appear in the
 * grid at once from their compressed paths. They are then uploaded one by one on a worker thread,
 * which collects the returned image keys in attachKeys. photoPaths and attachKeys are shared by
 * the grid adapter, the upload thread and handlergv, which empties both when an upload fails.
 * Saving copies the text and keys into the record and posts it with PovertyApi; in edit mode the
 * page then closes, otherwise the next page opens.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.utils.CameraPathUtil;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 贫困详情页面（四）
 */
public class PoorPageFourActivity extends BaseFragmentActivity implements View.OnClickListener {
    private HeaderView headerView;//页头
    private NoScrollGridView photoGrid;//图片表格
    private ImageGridAdapter photoAdapter;//照片适配
    private EditText descriptionEdit;//描述
    private Button saveButton;//保存按钮
    private Button nextButton;//下一页
    private PoorManInfo poorManInfo;
    Activity activity;
    private TextView helpNameView;//帮扶人名字
    private TextView helpPhoneView;//帮扶人电话
    private TextView photoHeadView;//图片标题
    private LoadingDialog loadingDialog;
    /**
     * New picks are added here before their upload ends, so for a while this list can hold more
     * entries than attachKeys.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();//照片地址
    /**
     * Image keys returned by the upload service; this list object goes to the adapter and is
     * assigned to the record's attachkey and description_attachid on save.
     */
    private ArrayList<String> attachKeys = new ArrayList<>();//照片key
    /**
     * Cap used by the adapter, by the selector count and by the add loop in onActivityResult.
     */
    private int maxPhotos = 4;//最大选择图片张数
    /**
     * Recomputed before each gallery opening as maxPhotos minus the keys already uploaded.
     */
    private int selectNum = 4;//可选择图片张数
    /**
     * Read from the "isEdit" intent extra and false when it is absent; in edit mode both buttons
     * close the page instead of moving on.
     */
    private boolean isEdit = false;//是否是编辑状态
    /**
     * Compressed paths of the latest gallery batch only; it is cleared before each batch and read
     * by the upload thread.
     */
    ArrayList localPaths = new ArrayList();
    /**
     * Counts picks that did not fit under maxPhotos; it is reset to zero when an upload fails.
     */
    private int overflowCount = 0;//照片张数溢出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // isEdit is read before initViews, which uses it to relabel the save button.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        setContentView(R.layout.act_poorpagefour);
        // Registered before fillData so getPageinfo can set poorManInfo from a sticky event;
        // fillData falls back to an empty record otherwise.
        DataCache.register(this);
        initHeader();
        // initViews must run before initAdapter and fillData, which use the grid and the views it
        // looks up.
        initViews();
        initAdapter();
        fillData();
    }

    private void fillData() {
        helpPhoneView.setText(AppApplication.getUserPhone());
        helpNameView.setText(AppApplication.getUserName());
        if (poorManInfo == null) poorManInfo = new PoorManInfo();
        //已编辑填充进来
        if (!StringUtils.isEmpty(poorManInfo.description)) //描述信息
            descriptionEdit.setText(poorManInfo.description);

        // Stored photos fill both shared lists, attachid as displayed paths and attachkey as keys,
        // and the grid is then refreshed once.
        if (poorManInfo.attachid.size() != 0) {//图片信息
            photoPaths.addAll(poorManInfo.attachid);
            attachKeys.addAll(poorManInfo.attachkey);
            photoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化组件
     */
    private void initViews() {
        saveButton = (Button) findViewById(R.id.btn_savepoorfour);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        photoGrid = (NoScrollGridView) findViewById(R.id.noscrollgridview);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        helpPhoneView = (TextView) findViewById(R.id.tv_helpphone);
        photoHeadView = (TextView) findViewById(R.id.tv_putPhotoHead);
        helpNameView = (TextView) findViewById(R.id.tv_helpname);
        if (isEdit){
            saveButton.setText("保存");
        }
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // One dialog serves both the save request and the photo upload.
        loadingDialog = new LoadingDialog(activity);
    }

    private void initAdapter() {
        // The adapter gets both shared lists and the cap; later changes to the lists show only
        // after notifyDataSetChanged.
        photoAdapter = new ImageGridAdapter(this, photoPaths, attachKeys, maxPhotos);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell opens the selector. The remaining room counts uploaded keys,
                // so with 1 key and 4 allowed, 4 - 1 = 3 more may be picked.
                if (position == photoAdapter.getCount() - 1) {
                    selectNum = maxPhotos - attachKeys.size();
                    openPhotoSelector(selectNum);
                }
            }
        });
    }

    /**
     * Opens the gallery for images, with camera capture and compressed output, allowing at most
     * maxNum picks; request code 188 is matched in onActivityResult.
     */
    private void openPhotoSelector(int maxNum) {
        //相册选择图片
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .compressGrade(4)
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(CameraPathUtil.getPath())
                .compressMode(1)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(60)
                .compressMaxKB(10240)
                .forResult(188);
    }

    /**
     * 初始化页头
     */
    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("公示情况");
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                // The slide animation is set right after finish so the closing transition uses it.
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            case R.id.btn_savepoorfour:
                // The description and keys are copied into poorManInfo before the request so the
                // posted record carries them.
                collectDescription();
                loadingDialog.show();
                // The household's help plans (way) are sent unchanged, so this save keeps them.
                if (attachKeys.size() >= 0) {
                    poorManInfo.attachkey = attachKeys;
                }
                // The second argument is true only when isPublic is the string "1"; a null
                // isPublic gives false.
                PovertyApi.savePoorManInfo(poorManInfo, "1".equals(poorManInfo.isPublic), new ResultCallback() {
                    @Override
                    public void onResult(int code, JSONObject jsonObject, String message, int page) {
                        // The dialog closes for any result code, but only code 0 flags the list
                        // screen for refresh and leaves the page; other codes keep the user here
                        // with no message.
                        loadingDialog.dismiss();
                        if (code == 0) {
                            AppApplication.putInt("poorlistonresume",1);
                            if (isEdit){
                                finish();
                            }else{
                                ToastUtil.toNextPage(activity);
                                // Only the non-edit path drops the sticky record after a
                                // successful save.
                                DataCache.removeSticky(PoorManInfo.class);
                            }
                        }
                    }
                });
                break;
            case R.id.btn_toNext:
                // Next does not save: edit mode just closes, otherwise the sticky record is
                // dropped and the next page opens.
                if (isEdit) {
                    finish();
                }else {
                    DataCache.removeSticky(PoorManInfo.class);
                    ToastUtil.toNextPage(activity);
                }
                break;
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, the main thread, so
     * handleMessage runs there. what 0, a successful upload, does nothing; any other value empties
     * both lists, including photos uploaded earlier, and resets overflowCount.
     */
    private Handler handlergv = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                photoPaths.clear();
                attachKeys.clear();
                overflowCount = 0;
                photoAdapter.notifyDataSetChanged();
                ToastUtil.showToast(activity, "图片上传失败");
            }
        }
    };

    /**
     * 上传图片接口
     */
    private void uploadPictures() {
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < localPaths.size(); i++) {
                        Message msg = new Message();
                        // Each file is sent with type 1 and the upload_put_lssue string resource,
                        // and the raw response is parsed as JSON.
                        String api = ApiClient.uploadFile(localPaths.get(i) + "", 1, getString(R.string.upload_put_lssue));
                        JSONObject json = JSON.parseObject(api);
                        // Each selected path is uploaded in order, and its returned imageKey is
                        // appended to attachKeys from this background thread. The adapter is
                        // refreshed only through handlergv. A failure ends the loop, so no key
                        // is appended after handlergv clears the list.
                        if (json.getInteger("errcode").intValue() == 0) {
                            // The key sits two levels down, under data.data.imageKey in the
                            // response.
                            String attachKey = json.getJSONObject("data").getJSONObject("data").getString("imageKey");
                            attachKeys.add(attachKey);
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        handlergv.sendMessage(msg);
                        if (json.getInteger("errcode").intValue() != 0) {
                            break;
                        }
                    }
                    // Dismissed once, after the whole batch has been handled.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Any exception from uploading or parsing ends the batch with the same -1
                    // message a failed errcode sends, so handlergv clears the lists.
                    loadingDialog.dismiss();
                    Message msg = new Message();
                    msg.what = -1;
                    handlergv.sendMessage(msg);
                }
            }
        }.start();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, where the result is not OK, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null && localMedias.size() > 0) {
                        loadingDialog.setMessage("正在上传图片");
                        loadingDialog.show();
                        // Cleared so the thread uploads only this batch.
                        localPaths.clear();
                        for (int i = 0; i < localMedias.size(); i++) {
                            // Picks are added only while the grid holds fewer than maxPhotos; with
                            // 2 shown and 3 picked, 2 are added and overflowCount becomes 1.
                            if (photoPaths.size() < maxPhotos) {
                                localPaths.add(localMedias.get(i).getCompressPath());
                                photoPaths.add(localMedias.get(i).getCompressPath());
                            } else {
                                overflowCount++;
                            }
                        }
                        // The grid shows the new local photos before their upload finishes.
                        photoAdapter.notifyDataSetChanged();
                        uploadPictures();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
    }

    @Subscribe(sticky = true)
    public void getPageinfo(PoorManInfo p){
        // A non-null sticky record replaces poorManInfo; a null one is removed from the cache and
        // an empty record is used instead.
        if (p!=null){
            poorManInfo = p;
        }else {
            DataCache.removeSticky(PoorManInfo.class);
            poorManInfo = new PoorManInfo();
        }
    }

    /**
     * 收集数据
     */
    public Boolean collectDescription() {
        // flag is never changed, so the method returns false in every case; the save click ignores
        // the result.
        Boolean flag = false;
        // Text that is empty after trimming is stored as an empty string.
        if (StringUtils.isEmpty(descriptionEdit.getText().toString().trim())) { //描述信息
            poorManInfo.description = "";
        } else {
            poorManInfo.description = descriptionEdit.getText().toString().trim();
        }

        // With no keys a fresh empty list is stored; otherwise the attachKeys object itself is
        // stored.
        if (attachKeys.size() == 0) {//图片信息
            poorManInfo.description_attachid = new ArrayList<>();
        } else {
            poorManInfo.description_attachid = attachKeys;
        }
        return flag;
    }
}
