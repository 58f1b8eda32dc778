/*
 * Collects the year the household leaves poverty, a written plan and up to four photos for the
 * record received as a sticky PoorManInfo event, then saves them. The form edits wayBean, which is
 * the record's last way entry. Picked photos go into selectedPaths at once for display, while a
 * worker thread uploads them and appends each returned image key to uploadedKeys. Saving replaces
 * the record's way list with wayBean, which carries those keys. On success it either closes the
 * screen in edit mode or reposts the record and opens the next page.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.callback.RequestCallback;
import com.lanvatia.nflib.util.EventBusUtil;
import com.lanvatia.nflib.util.StringUtil;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.OptionConstants;
import com.lanvatia.wubacountry.common.AppHelper;
import com.lanvatia.wubacountry.common.net.UploadHelper;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.wubacountry.utils.FileUtil;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.OptionPopupWindow;
import com.lanvatia.wubacountry.yicun.view.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageThreeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Same object as this; used as the Context inside anonymous listeners and callbacks, where
     * this means the inner object.
     */
    Activity activity7;
    private HeaderView headerView;
    /**
     * The entry being edited. The sticky subscriber may swap it for the record's last way entry,
     * and save appends this object to the way list.
     */
    private PoorManInfo.WayBean wayBean = new PoorManInfo.WayBean();//保存用到的类

    private Button nextButton;
    private TextView putPhotoHeadView;
    private PoorManInfo poorManInfo;
    private TextView outPovertyYearView;
    private EditText wayEdit;
    private NoScrollGridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    private TwinklingRefreshLayout refreshLayout;
    private Button saveButton;
    private LoadingDialog loadingDialog5;
    /**
     * Local compressed image paths shown by the grid. The adapter is built with this list and
     * uploadedKeys, and the code changes both lists in place and then calls notifyDataSetChanged
     * instead of handing over new lists.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Server image keys, one per uploaded photo. Save attaches this list to wayBean.attachkey.
     */
    private ArrayList<String> uploadedKeys = new ArrayList<>();
    /**
     * Photo cap, used for the adapter, for the picker limit and for the check in onActivityResult.
     */
    private int maxPhotoCount = 4;
    /**
     * Recomputed before each picker opens from the keys already uploaded. For example, 1 key gives
     * 4 - 1 = 3.
     */
    private int pickCount = 4;
    /**
     * When true, Next and a successful save only finish, and this page does not advance.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity7 = this;
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Registering comes before the null check and before restoreFormData, so a delivered
        // sticky record has already replaced poorManInfo and wayBean by the time the form reads
        // them.
        EventBusUtil.register(this);
        // Only true when no sticky event was delivered during registration.
        if (poorManInfo == null) {
            poorManInfo = new PoorManInfo();
        }
        setContentView(R.layout.act_poorpagethree);

        headerView = (HeaderView) findViewById(R.id.headView);
        initState();
        setupHeader();
        bindViews();
        setupPhotoGrid();
        restoreFormData();
    }

    private void restoreFormData() {
        // Reloads photos that were attached earlier, so the grid and the key list start with the
        // saved attachments.
        if (wayBean != null && wayBean.attachid != null && wayBean.attachid.size() != 0) {
            selectedPaths.addAll(wayBean.attachid);
            uploadedKeys.addAll(wayBean.attachkey);
        }

        // A stored year marks the entry as filled before, so the save button takes the "保存" label.
        if (wayBean != null && !StringUtil.isEmpty(wayBean.outPovertyYear)) {
            outPovertyYearView.setText(wayBean.outPovertyYear);
            saveButton.setText("保存");
        }
        if (wayBean != null && !StringUtil.isEmpty(wayBean.way)) {
            wayEdit.setText(wayBean.way);
        }
    }

    private void initState() {

    }

    private void bindViews() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        saveButton = (Button) findViewById(R.id.btn_savepoorthree);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        photoGrid = (NoScrollGridView) findViewById(R.id.noscrollgridview);
        wayEdit = (EditText) findViewById(R.id.et_way);
        outPovertyYearView = (TextView) findViewById(R.id.tv_outPovertyYear);
        putPhotoHeadView = (TextView) findViewById(R.id.tv_putPhotoHead);
        outPovertyYearView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        loadingDialog5 = new LoadingDialog(this);
    }

    private void setupPhotoGrid() {
        photoAdapter = new PhotoGridAdapter(this, selectedPaths, uploadedKeys, maxPhotoCount);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, at getCount() - 1, opens the picker. The limit comes from
                // uploadedKeys and not from selectedPaths.
                if (position == photoAdapter.getCount() - 1) {
                    pickCount = maxPhotoCount - uploadedKeys.size();
                    openPhotoPicker(pickCount);
                }
            }
        });
    }

    private void openPhotoPicker(int pickCount) {
        // The result comes back to onActivityResult under request code 188. That method reads
        // getCompressPath, so compression must stay enabled here.
        PictureSelector.create(activity7)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(pickCount)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .compressGrade(4)
                .isCamera(true)
                .compress(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(FileUtil.getCameraPath())
                .compressMode(1)
                .isGif(true)
                .openClickSound(false)
                .previewEggs(true)
                .cropCompressQuality(60)
                .compressMaxKB(1024 * 10)
                .forResult(188);
    }

    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("帮扶计划");
        headerView.setOnHeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In create mode Next moves on without saving and without reposting the record.
            case R.id.btn_toNext://下一页
                if (isEdit)
                    finish();
                else
                    AppHelper.openPoorPageFour(activity7, false);
                break;
            case R.id.tv_outPovertyYear://脱贫年份
                // headerView only anchors the popup. Type 0 routes the choice to the year field.
                showOptionPicker(headerView, OptionConstants.OUT_POVERTY_YEARS, activity7, 0);
                break;
            case R.id.btn_savepoorthree:
                // isFormIncomplete also copies the year and plan into wayBean, so it must run
                // before wayBean is added to the list.
                if (!isFormIncomplete()) {
                    loadingDialog5.show();
                    if (uploadedKeys.size() >= 0) {
                        // The list is cleared and then gets wayBean, so the request sends exactly
                        // one way entry, and that entry carries the current image keys.
                        poorManInfo.way.clear();
                        wayBean.attachkey = uploadedKeys;
                    }
                    poorManInfo.way.add(wayBean);
                    PovertyApi.savePoorWay(poorManInfo, new RequestCallback() {

                        @Override
                        public void onResponse(int code, JSONObject object, String errMsg, int totalPage) {
                            loadingDialog5.dismiss();
                            if (code == 0) {
                                AppApplication.putFlag("poorlistonresume", 1);
                                if (isEdit) {
                                    finish();
                                } else {
                                    // Index 0 is wayBean, the only entry. Storing the server id
                                    // there and reposting the record means the next sticky
                                    // subscriber gets the entry with its new id.
                                    poorManInfo.way.get(0).id = object.getJSONObject("result").getString("id");
                                    EventBusUtil.removeSticky(PoorManInfo.class);
                                    EventBusUtil.postSticky(poorManInfo);
                                    AppHelper.openPoorPageFour(activity7, false);
                                }
                            }
                        }
                    });
                } else
                    ToastUtil.show(activity7, "保存需完善信息，或跳过下次保存");
                break;
            case R.id.txt_header_left:
                finish();
                overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
                break;
            default:
                break;
        }
    }

    //0时脱贫年份
    public void showOptionPicker(View view, final String[] optionArray, final Context context, final int type) {
        // Wraps the array in a list for the popup. Only type 0 is handled; it writes the chosen
        // year to the view and to wayBean, and any other type does nothing.
        final ArrayList optionList = new ArrayList(); //转换数据格式
        for (int i = 0; i < optionArray.length; i++) {
            optionList.add(optionArray[i]);
        }

        // The field is replaced on every call, so it holds only the latest popup.
        pickerPopup = new OptionPopupWindow(context, optionList);
        pickerPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//弹出位置
        pickerPopup.setOnOptionSelectedListener(new OptionPopupWindow.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {

                switch (type) {
                    case 0:
                        outPovertyYearView.setText(optionArray[position]);
                        wayBean.outPovertyYear = optionArray[position];
                        break;
                }
            }
        });
    }

    OptionPopupWindow pickerPopup;

    /**
     * Holds only the paths from the latest pick that fit under the cap. The upload thread reads
     * it.
     */
    ArrayList pendingUploadPaths = new ArrayList<>();

    private void uploadPendingPhotos() {
        // Created on the calling thread, which is the main thread when onActivityResult calls
        // this, so handleMessage runs there. A result of 0 changes nothing. Any other value
        // discards every path and key, including keys from photos that uploaded earlier.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                } else {
                    selectedPaths.clear();
                    uploadedKeys.clear();
                    skippedCount = 0;
                    photoAdapter.notifyDataSetChanged();
                    AppHelper.showMessage(activity7, "图片上传失败");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                //定义消息
                Message message;
                try {
                    // Uploads one file at a time. After a nonzero errcode it sends -1 and stops,
                    // so if the second of three photos fails, the third is never tried and the
                    // handler clears them all.
                    for (int i = 0; i < pendingUploadPaths.size(); i++) {
                        message = new Message();
                        String string = UploadHelper.uploadFile("" + pendingUploadPaths.get(i), 1, getString(R.string.upload_put_lssue));
                        JSONObject json = JSON.parseObject(string);
                        if (json.getInteger("errcode") == 0) {
                            uploadedKeys.add(json.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                            message.what = 0;
                        } else {
                            message.what = -1;
                        }
                        handler.sendMessage(message);
                        if (json.getInteger("errcode") != 0) {
                            break;
                        }
                    }
                    loadingDialog5.dismiss();
                } catch (Exception e) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity7, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    loadingDialog5.dismiss();
                    // A thrown exception, such as a failed upload or a response without the
                    // expected fields, also sends -1, so the lists are cleared just as they are
                    // for an error code.
                    message = new Message();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    private int skippedCount = 0; //当上传图片大于最大长度时，跳过的图片数

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the lists and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        if (selectList.size() > 0) {
                            loadingDialog5.setLoadingText("正在上传图片");
                            loadingDialog5.show();
                            pendingUploadPaths.clear();
                            for (int i = 0; i < selectList.size(); i++) {
                                // The check uses selectedPaths, which grows inside the loop. With
                                // 3 photos shown and 2 picked, the first is added and the second
                                // only raises skippedCount.
                                if (selectedPaths.size() < maxPhotoCount) {
                                    pendingUploadPaths.add(selectList.get(i).getCompressPath());
                                    selectedPaths.add(selectList.get(i).getCompressPath());
                                } else {
                                    skippedCount++;
                                }
                            }
                            // The grid is refreshed before uploading, so local images show while
                            // their keys are still being fetched.
                            photoAdapter.notifyDataSetChanged();
                            uploadPendingPhotos();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sticky subscriber, delivered during register in onCreate. It edits the last way entry, e.g.
     * with 3 entries it takes index 2. With a null or empty list, wayBean stays the fresh WayBean
     * from the field initializer, and the list becomes an empty one that save can clear and fill.
     */
    @Subscribe(sticky = true)
    public void getPageTwo(PoorManInfo poorManInfo) {
        if (poorManInfo != null) {
            this.poorManInfo = poorManInfo;
            if (this.poorManInfo.way == null || this.poorManInfo.way.size() == 0) {
                this.poorManInfo.way = new ArrayList<>();
            } else {
                int size = this.poorManInfo.way.size();
                wayBean = this.poorManInfo.way.get(size - 1);
            }
        } else {
            // A null event resets both the record and the entry being edited.
            this.poorManInfo = new PoorManInfo();
            wayBean = new PoorManInfo.WayBean();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusUtil.unregister(this);
    }


    /**
     * Returns true when the year is empty, or when a year is set but the plan is empty. It fills
     * wayBean as it goes, so a year of "x" with an empty plan stores the year, leaves way
     * unchanged and returns true.
     */
    public Boolean isFormIncomplete() {
        Boolean isIncomple = false;
        if (StringUtil.isEmpty(outPovertyYearView.getText().toString().trim())) {
            isIncomple = true;
        } else {
            wayBean.outPovertyYear = outPovertyYearView.getText().toString().trim();
            if (StringUtil.isEmpty(wayEdit.getText().toString().trim())) {
                isIncomple = true;
            } else {
                wayBean.way = wayEdit.getText().toString().trim();
            }
        }
        return isIncomple;
    }
}
