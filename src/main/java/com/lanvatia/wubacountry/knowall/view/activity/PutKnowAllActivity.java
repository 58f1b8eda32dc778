/*
 * Composes and publishes a post made of a category label, a contact name and phone, body text and
 * up to nine images. Labels come either from the launching intent or from a dictionary request,
 * and tapping one makes it the only selected label. Picked images are compressed by the picture
 * selector, shown in the grid and uploaded one at a time on a worker thread; the server image keys
 * collect in uploadedImageKeys, and a failed upload clears both image lists through a handler on
 * the main thread. Save checks the fields, then sends label, area, text, keys, location and device
 * model to the publish call and closes the screen on success.
 */
package com.lanvatia.wubacountry.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.wubacountry.utils.CameraPathUtil;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.wubacountry.yicun.view.adapter.ClassifyAdapter;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.wubacountry.yicun.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PutKnowAllActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    final int maxCount = 100;
    private HeaderView headerView;
    private LoadingDialog loadingDialog;
    private ImageGridAdapter imageAdapter;

    private NoScrollGridView imageGridView, labelGridView;
    private EditText contentEditText;
    private Button saveButton;

    private double latitude, longitude;
    private String address;
    private ArrayList<String> pendingList = new ArrayList<String>();

    private Activity activity;


    /**
     * Counts picked images that were turned away because the grid already held maxImageCount
     * paths; it is reset to 0 when an upload fails.
     */
    private int overflowCount = 0;

    private String deviceModel = "";

    /**
     * Compressed paths of the latest picker batch only; it is cleared before each batch so that
     * uploadImages sends just the new images.
     */
    ArrayList compressedPaths = new ArrayList<>();

    /**
     * 图片存放
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Server image keys, one per successful upload, in upload order; these are the keys passed to
     * the publish call and shared with the grid adapter.
     */
    private ArrayList<String> uploadedImageKeys = new ArrayList<>();

    /**
     * 最多上传的图片数量
     */
    private int maxImageCount = 9;
    /**
     * Recomputed before each picker launch as maxImageCount minus the keys already uploaded, so
     * the picker cannot offer more than the remaining room.
     */
    private int selectableCount = maxImageCount;//限定可选择数量

    private ClassifyAdapter labelAdapter;
    private List<ZiDian.ResultBean> labelList = new ArrayList<>();
    private EditText usernameEditText, phoneEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_know_all);
        activity = this;

        initViews();
        labelGridView = (NoScrollGridView)findViewById(R.id.grid_light);
        // 联系人和电话
        usernameEditText = (EditText)findViewById(R.id.edit_username);
        usernameEditText.setText(AppApplication.getUserName());
        phoneEditText = (EditText)findViewById(R.id.edit_phone);
        phoneEditText.setText(AppApplication.getPhone());
        // 接收标签内容装载
        List<ZiDian.ResultBean> labelDataList = (List<ZiDian.ResultBean>) getIntent().getSerializableExtra("lable");
        String label_str = getIntent().getStringExtra("lable_name");
        if (labelDataList == null || labelDataList.size() == 0) {
            loadLabels();
        } else {
            labelList = labelDataList;
            labelList.remove(0);
            bindLabelAdapter();
        }

        // Only the two label names "求职" and "农产品" switch the body hint; any other name keeps the
        // layout's hint.
        if (!StringUtils.isEmpty(label_str)) {
            if (label_str.equals("求职")) {
                contentEditText.setHint(getResources().getString(R.string.helpPoorWork));
            }
            if (label_str.equals("农产品")) {
                contentEditText.setHint(getResources().getString(R.string.helpPoorSell));
            }
        }

        labelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleLabelSelection(position);
            }
        });

        loadingDialog = new LoadingDialog(this);

        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("我要发布");
        headerView.setClickListener(this);

        // The adapter gets the same selectedImagePaths and uploadedImageKeys lists that this
        // activity mutates, so notifyDataSetChanged is enough to redraw the grid.
        imageAdapter = new ImageGridAdapter(this, selectedImagePaths, uploadedImageKeys, maxImageCount);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last grid cell opens the picker; for example, with 3 keys
                // uploaded the picker allows 6 more.
                if (position == imageAdapter.getCount() - 1) {
                    selectableCount = maxImageCount - uploadedImageKeys.size();
                    openPictureSelector(selectableCount);
                }
            }
        });
    }

    /**
     * 点击EditText之外的区域
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard whenever any finger lifts anywhere in the window, then passes the
        // event on unchanged so the views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 打开图库
     */
    private void openPictureSelector(int selectableCount) {
        // Request code 188 must match the case handled in onActivityResult; maxSelectNum limits
        // one batch to the remaining slots.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(selectableCount)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .compressGrade(4)
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath(CameraPathUtil.getCameraPath())// 自定义拍照保存路径
                .compressMode(1)//系统自带 or 鲁班压缩
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(60)// 当compress设置为压缩,且开启 compressGrade()鲁班压缩
                .compressMaxKB(10240)
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 获取标签列表
     */
    public void loadLabels() {

        String label = getIntent().getStringExtra("lable_name");
        try {
            // Requests the dictionary of type "crm_friend_classify"; the list is rebuilt only when
            // the result code is 0, and on any other code the labels are left unchanged.
            ApiClient.getDictionary("crm_friend_classify", new ResultCallback(true) {
                @Override
                public void onResult(int i, JSONObject jsonObject, String str, int totalPages) {
                    if (i == 0) {
                        // Clearing first keeps repeated loads from piling up duplicate labels;
                        // every fetched label starts unselected.
                        labelList.clear();
                        for (Object o : jsonObject.getJSONArray("result")) {
                            ZiDian.ResultBean zidianBean = new ZiDian.ResultBean();
                            zidianBean.name = ((JSONObject) o).getString("name");
                            zidianBean.code = ((JSONObject) o).getString("code");
                            zidianBean.isSelect = false;
                            labelList.add(zidianBean);
                        }
                        // When the caller named a label, the list shrinks to that single entry,
                        // preselected, so the user cannot choose another; if no fetched name
                        // matches, the full unselected list is kept.
                        if (label != null && !"".equals(label)) {
                            for (int i2 = 0; i2 < labelList.size(); i2++) {
                                if (labelList.get(i2).name.equals(label)) {
                                    String code = labelList.get(i2).code;
                                    labelList.clear();

                                    ZiDian.ResultBean zidianBean = new ZiDian.ResultBean();
                                    zidianBean.name = label;
                                    zidianBean.code = code;
                                    zidianBean.isSelect = true;
                                    labelList.add(zidianBean);
                                    break;
                                }

                            }
                        }
                        bindLabelAdapter();
                    }
                }
            });
        } catch (ApiException ex) {

            ex.printStackTrace();
        }

    }

    /**
     * 绑定标签列表
     */
    private void bindLabelAdapter() {
        // A new adapter is built on each call because labelList may have been replaced with a
        // different list object.
        labelAdapter = new ClassifyAdapter(this, labelList);
        labelGridView.setAdapter(labelAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Each picked image's compressed path is added until selectedImagePaths
                    // reaches maxImageCount. For example, with 7 already shown and 4 picked, 2 are
                    // added and overflowCount grows by 2.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        loadingDialog.setMessage("正在上传图片");
                        loadingDialog.show();
                        compressedPaths.clear();
                        for (int i = 0; i < selectList.size(); i++) {


                            if (selectedImagePaths.size() < maxImageCount) {
                                compressedPaths.add(selectList.get(i).getCompressPath());
                                selectedImagePaths.add(selectList.get(i).getCompressPath());
                            } else {
                                //图片多余了
                                overflowCount += 1;
                            }
                        }
                        // The grid shows the new paths at once, before their uploads finish.
                        imageAdapter.notifyDataSetChanged();
                        uploadImages();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the picture selector's cache directory when the screen goes away, which includes
        // the compressed copies made for upload.
        PictureFileUtils.deleteCacheDirFile(activity);
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Created on the main thread from onActivityResult, so handleMessage runs there. A message
        // with what 0 marks one successful upload and is ignored; any other value clears all
        // images and resets overflowCount.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    selectedImagePaths.clear();
                    uploadedImageKeys.clear();
                    overflowCount = 0;
                    imageAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(context, "图片上传失败");
                }
            }
        };
        final Thread t = new Thread() {
            public void run() {
                try {
                    // Uploads run in order and stop at the first error code; each upload sends one
                    // message, so one failure wipes the images uploaded earlier in the batch as
                    // well.
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        Message m = new Message();
                        String data = ApiClient.uploadImage(compressedPaths.get(i) + "", 1, getString(R.string.upload_bst_put));
                        JSONObject object = com.alibaba.fastjson.JSON.parseObject(data);
                        if (object.getInteger("errcode").intValue() == 0) {
                            // The key is read from the nested path data, then data, then imageKey
                            // of the response body.
                            uploadedImageKeys.add(object.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                            m.what = 0;
                        } else {
                            m.what = -1;
                        }
                        handler.sendMessage(m);
                        if (object.getInteger("errcode").intValue() != 0) {
                            break;
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception ex) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    loadingDialog.dismiss();
                    // An exception in parsing or uploading is reported like an error code: a toast
                    // plus a what -1 message that clears the image lists.
                    Message m = new Message();
                    m.what = -1;
                    handler.sendMessage(m);
                }
            }
        };
        t.start();
    }


    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        imageGridView = (NoScrollGridView) findViewById(R.id.put_village_noscrollgridview);
        contentEditText = (EditText) findViewById(R.id.put_village_content);
        contentEditText.setFocusable(true);
        contentEditText.requestFocus();
        contentEditText.setFocusableInTouchMode(true);

        // Registers onTouch so the body field can scroll its own text inside a scrolling parent.
        contentEditText.setOnTouchListener(this);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);


    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.put_village_content:
                // While a finger is on the body field, the parent is asked not to intercept the
                // touch, so dragging scrolls the text instead of the page; the block is lifted
                // again on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        // Returning false leaves the event for the EditText's own handling, such as cursor
        // placement and focus.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: {
                submitPost("");
                break;
            }

            case R.id.txt_header_left: {
                // Leaves at once when no image has been picked; typed text alone does not bring up
                // the exit confirmation.
                if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
                    finish();
                    return;
                }
                ConfirmDialog exiteditDialog = new ConfirmDialog(activity, 1);
                exiteditDialog.setTitleText("提示");
                exiteditDialog.setMessageText("退出本次编辑?");
                exiteditDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                exiteditDialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 发表
     */
    public void submitPost(String bt) {
        String labelName = "";
        String classCode = "";
        if (labelList != null) {
            // The last selected label in the list wins; toggleLabelSelection keeps at most one
            // selected.
            for (ZiDian.ResultBean label : labelList) {
                if (label.isSelect) {
                    labelName = label.name;
                    classCode = label.code;
                }
            }
        }

        // Checks run in a fixed order (label, contact name, phone, then text or images) and only
        // the first failing check shows a toast. The name is trimmed but the phone is not, so a
        // phone of only spaces passes.
        if (labelName == null || labelName.equals("")) {
            ToastUtil.showToast(this, "请选择标签");
            return;
        }
        String username = usernameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString();
        if (username.equals("")) {
            ToastUtil.showToast(this, "联系人不能为空");
        } else if (phone.equals("")) {
            ToastUtil.showToast(this, "联系电话不能为空");
        } else if (contentEditText.getText().toString().equals("") && uploadedImageKeys.size() == 0) {
            ToastUtil.showToast(activity, "请输入正文");
        } else {

            if (overflowCount != 0) {
                ArrayList<String> temps = new ArrayList<String>();
                temps.addAll(uploadedImageKeys);
                uploadedImageKeys.clear();
                for (int i = 0; i < maxImageCount; i++) {
                    uploadedImageKeys.add(temps.get(i) + "");
                }
            }

            loadingDialog.setMessage("正在发布");
            loadingDialog.show();

            PositionEntity positionEntity = MainActivity.currentPosition;
            // Coordinates come from MainActivity's shared current position; when it is null, the
            // values from an earlier submit are reused, or 0 and null on the first one.
            if (positionEntity != null) {
                latitude = positionEntity.latitue;
                longitude = positionEntity.longitude;
                address = positionEntity.address;
            }
            // The area id stored under "bst_areaid" takes priority; the application's area id is
            // used only when that entry is empty.
            String lonLatAdress = SharedPrefs.getInstance().getString("bst_areaid", "");
            if (lonLatAdress.equals("")) {
                lonLatAdress = AppApplication.getAreaId();
            }
            deviceModel = android.os.Build.MODEL;


            VillageApi.publish(labelName, lonLatAdress, contentEditText.getText().toString(), AppApplication.getUserId(), uploadedImageKeys,
                    "cunli", latitude, longitude, address, deviceModel, username, phone,classCode,new ResultCallback() {
                        @Override
                        public void onResult(int errcode, JSONObject object, String errmsg, int totalPages) {
                            // The dialog is dismissed for both outcomes; only errcode 0 closes the
                            // screen, and any other code shows the server's message and keeps the
                            // draft.
                            loadingDialog.dismiss();
                            if (errcode == 0) {
                                AppApplication.putConfig("isselect", "1");
                                ToastUtil.showText(getResources().getString(R.string.put_suc));
                                ToastUtil.postSuccess(PutKnowAllActivity.this, 1);
                                // Posts a sticky event carrying this class name, so a subscriber
                                // registered later still receives it.
                                EventBus.getDefault().postSticky("PutKnowAllActivity");
                                finish();
                            } else {
                                ToastUtil.showText(errmsg);
                            }
                        }
                    });
        }
    }


    @Override
    public void onBackPressed() {
        // Same exit rule as the header back button: confirmation is asked only when images have
        // been picked.
        if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
            finish();
            return;
        }
        ConfirmDialog exiteditDialog = new ConfirmDialog(activity, 1);
        exiteditDialog.setTitleText("提示");
        exiteditDialog.setMessageText("退出本次编辑?");
        exiteditDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        exiteditDialog.show();

    }

    /**
     * 切换选中状态
     */
    private void toggleLabelSelection(int index) {
        // Every flag is cleared before the tapped one is read, so that read is always false and
        // the tapped label always ends up as the only one selected. Tapping a selected label again
        // keeps it selected.
        for (ZiDian.ResultBean label : labelList) {
            label.isSelect = false;
        }
        boolean isSelect = labelList.get(index).isSelect;
        labelList.get(index).isSelect = !isSelect;
        labelAdapter.notifyDataSetChanged();
    }
}
