/*
 * Shows and saves the publicity step of a poor-household form: the helper's phone and name from
 * the session, a description, and a grid of uploaded images. The household record arrives as a
 * sticky EventBus event when the activity registers in onCreate, and fillForm copies it into the
 * views. Picked images come back through onActivityResult and are uploaded by the grid, whose
 * finish listener closes the loading dialog. Saving checks the description, copies the grid's
 * image keys into the record and posts it through PovertyApi. On success it either closes (edit
 * mode) or opens the next page and clears the sticky event.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.lanvatia.poverty.navigation.PovertyNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageFourActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private Button saveButton;
    private Button nextButton;
    private UploadImageGridView imageGrid;
    private EditText descriptionEdit;
    private PoorManInfo poorManInfo;

    private TextView helpPhoneView;//帮扶人手机号
    private TextView helpNameView;
    /**
     * Upload category passed to the image grid in initImageGrid.
     */
    private int uploadType = 4;
    /**
     * Holds this activity so the anonymous network callback can pass it to the navigator.
     */
    Activity activity;

    /**
     * Read from the launching intent in onCreate. In edit mode the next button and a successful
     * save both finish instead of moving on.
     */
    private boolean isEdit = false;

    private void initImageGrid() {
        imageGrid.setup(uploadType, "公示情况", false);
        // Pairs with showLoading in onActivityResult: the dialog opened when a batch starts
        // uploading is closed here once the grid reports it is done.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void initHeader() {
        headerView = findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("公示情况");
        headerView.setClickListener(this);
    }

    private void fillForm() {
        helpPhoneView.setText(UserSession.getMobile());
        helpNameView.setText(UserSession.getNickname());
        // No sticky event was delivered, so the form starts from an empty record and a later save
        // still has an object to write into.
        if (poorManInfo == null) {
            poorManInfo = new PoorManInfo();
        }
        if (!StringUtils.isEmpty(poorManInfo.description)) {//情况描述
            descriptionEdit.setText(poorManInfo.description);
        }
        List<String> ids = poorManInfo.descriptionAttachid; //上传的图片
        // Stored image ids are shown as finished uploads (progress 100). The grid only receives
        // them when attachkey is also non-empty, so a record with ids but no keys shows no images.
        if (ids != null && ids.size() > 0) {
            List<UploadImage> uploadImageList = new ArrayList<>();
            for (String id : poorManInfo.descriptionAttachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(id);
                uploadImage.setProgress(100);
                uploadImageList.add(uploadImage);
            }
            //初始化上传组件
            List<String> serverId = poorManInfo.attachkey;
            if (serverId != null && serverId.size() > 0) {
                imageGrid.setImages(uploadImageList, poorManInfo.attachkey);
            }
        }
    }

    private void initView() {
        saveButton = findViewById(R.id.btn_savepoorfour);
        nextButton = findViewById(R.id.btn_toNext);
        imageGrid = findViewById(R.id.noscrollgridview);
        descriptionEdit = findViewById(R.id.et_description);
        helpPhoneView = findViewById(R.id.tv_helpphone);
        helpNameView = findViewById(R.id.tv_helpname);
        if (isEdit) {
            saveButton.setText("保存");
        }
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Sticky, so a PoorManInfo posted before this activity exists is delivered straight away
     * during EventBusUtils.register in onCreate, before fillForm reads it.
     */
    @Subscribe(sticky = true)
    public void getPageinfo(PoorManInfo pageinfo) {
        if (pageinfo != null) {
            this.poorManInfo = pageinfo;
        } else {
            //移除粘性事件
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            this.poorManInfo = new PoorManInfo();
        }
    }

    /**
     * Returns true when the input is rejected and saving must stop, and false otherwise. An empty
     * description is stored as an empty string. A description containing emoji shows a toast and
     * returns before the image ids are touched. The grid's keys replace descriptionAttachid, or an
     * empty list is stored when the grid has none.
     */
    public Boolean collectInput() {
        Boolean ret = false;
        String inputStr = descriptionEdit.getText().toString().trim();//不为空时就保存
        if (StringUtils.isEmpty(inputStr)) {
            poorManInfo.description = "";
        } else {
            if (StringUtils.containsEmoji(inputStr)) { //不能包含表情
                ToastUtils2.show("贫困描述中不能包含表情哦");
                ret = true;
                return ret;
            }
            poorManInfo.description = inputStr;
        }
        List<String> serverIds = imageGrid.adapter.getImageKeys();
        if (serverIds.size() == 0) {//没有图片
            poorManInfo.descriptionAttachid = new ArrayList<>();//清除数据
        }else {
            poorManInfo.descriptionAttachid = serverIds;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int reqeustCode, int resultCode, Intent data) {

        // Only successful results with request code 101 are handled. An empty selection starts no
        // upload, so no loading dialog is left open.
        if (resultCode == RESULT_OK && reqeustCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                showLoading("正在上传图片");
                imageGrid.uploadImages(selectList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.btn_toNext) {
            // Next does not save. In edit mode it just closes; otherwise it drops the sticky
            // record so a later form opens fresh, then moves on.
            if (isEdit) {
                finish();
                return;
            }
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            PovertyNavigator.openNextPage(activity);
        } else if (viewId == R.id.btn_savepoorfour) {
            // 提交数据
            if (collectInput()) {
                return;
            }
            showLoading();
            List<String> serverIds = imageGrid.adapter.getImageKeys();
            // The household's help plans (way) are sent unchanged, so this save keeps them.
            if (serverIds.size() >= 0) {
                poorManInfo.attachkey = serverIds;
            }
            PovertyApi.savePoorManInfo(poorManInfo, new NetCallback() {
                @Override
                public void onResponse(int state, com.alibaba.fastjson.JSONObject result, String errormsg, int id) {
                    dismissLoadingDialog();
                    if (state == 0) {
                        PreferenceHelper.getInstance().putIntPref("poorlistonresume", 1);
                        if (isEdit) {
                            finish();
                            return;
                        }
                        PovertyNavigator.openNextPage(activity);
                        // Runs only after a successful save. On failure the sticky record stays
                        // and the toast shows the server's message.
                        EventBusUtils.removeStickyEvent(PoorManInfo.class);
                    }else {
                        ToastUtils2.show(errormsg);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Read before initView, which uses isEdit to relabel the save button.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setContentView(R.layout.act_poorpagefour);
        // Must come before fillForm, because registering delivers the sticky record into
        // poorManInfo.
        EventBusUtils.register(this);
        initHeader();
        initView();
        initImageGrid();
        fillForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBusUtils.unregister(this);
    }
}
