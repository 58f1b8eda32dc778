/*
 * Collects the help-plan step of a household record: an out-of-poverty year chosen from a picker,
 * a free-text plan and uploaded images. A sticky PoorManInfo delivered to getPageTwo supplies info
 * and the WayBean being edited, and fillSavedData then shows that entry in the views. Saving runs
 * checkInput, which copies the year and plan text into way. It then makes way the only entry of
 * info.way, attaches the grid's image keys and sends info through PovertyApi.savePlan. In edit
 * mode a successful save or the skip button just closes the page; otherwise the saved info is
 * re-posted as the sticky event and page four is opened.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.ApiConstants;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageThreeActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    private TextView outPovertyYearView;
    private EditText wayEdit;
    private UploadImageGridView imageGrid;

    private Button saveButton;
    private Button nextButton;//跳过，下一步
    private HeaderView header;
    private PoorManInfo info;
    /**
     * Entry being edited; it starts empty and is replaced by the last element of info.way when the
     * sticky subscriber receives a non-empty list.
     */
    private PoorManInfo.WayBean way = new PoorManInfo.WayBean();

    OptionPickerDialog picker;

    private int uploadType = 4;
    /**
     * Read from the isEdit intent extra; when true, both the skip button and a successful save
     * close the page instead of opening page four.
     */
    private boolean editMode = false;//编辑模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        editMode = getIntent().getBooleanExtra("isEdit", false);
        // Registration comes before the null check and fillSavedData, so a PoorManInfo the sticky
        // subscriber receives during registration has already set info and way when the form is
        // filled.
        EventBusUtils.register(this);
        if (info == null) {
            info = new PoorManInfo();
        }
        setContentView(R.layout.act_poorpagethree);
        header = findViewById(R.id.headView);
        initPending();
        initHeader();
        initView();
        initUploadGrid();
        fillSavedData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initPending() {
    }

    private void initHeader() {
        header = findViewById(R.id.headView);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("帮扶计划");
        header.setClickListener(this);
    }

    private void initView() {
        saveButton = findViewById(R.id.btn_savepoorthree);
        nextButton = findViewById(R.id.btn_toNext);
        imageGrid = findViewById(R.id.noscrollgridview);
        wayEdit = findViewById(R.id.et_way);
        outPovertyYearView = findViewById(R.id.tv_outPovertyYear);
        outPovertyYearView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    private void initUploadGrid() {
        imageGrid.setup(uploadType, "帮扶计划", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog opened in onActivityResult once the grid reports that
                // its upload has finished.
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 填充数据
     */
    private void fillSavedData() {
        if (way != null) {
            // Stored images are shown as already uploaded (progress 100), with each attachid entry
            // used as the path; the grid only receives them when attachkey is also non-empty, so
            // paths without keys show no images.
            if (way.attachid != null && way.attachid.size() > 0) {
                List<UploadImage> list = new ArrayList<>();
                for (String url : way.attachid) {
                    UploadImage image = new UploadImage();
                    image.setPath(url);
                    image.setProgress(100);
                    list.add(image);
                }
                if (way.attachkey != null && way.attachkey.size() > 0) {
                    imageGrid.setImages(list, way.attachkey);
                }
            }

            if (way != null && !StringUtils.isEmpty(way.outPovertyYear)) {
                outPovertyYearView.setText(way.outPovertyYear);
                // An existing year marks the entry as saved before, so the save button's label
                // becomes 保存.
                saveButton.setText("保存");
            }

            if (way != null && !StringUtils.isEmpty(way.way)) {
                wayEdit.setText(way.way);
            }
        }

    }

    /**
     * Sticky subscriber. The page edits the last entry of info.way. If that list is null or empty,
     * way keeps its current value, the fresh WayBean from the field initializer, and the list becomes
     * an empty one that save can clear and fill. A null event resets both info and way.
     */
    @Subscribe(sticky = true)
    public void getPageTwo(PoorManInfo info1) {
        if (info1 != null) {
            info = info1;
            if (info.way == null || info.way.size() == 0) {
                info.way = new ArrayList<>();
            } else {
                int size = info.way.size();
                // Example: with three entries, size is 3 and way becomes the element at index 2.
                way = info.way.get(size - 1);
            }
        } else {
            info = new PoorManInfo();
            way = new PoorManInfo.WayBean();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A non-empty selection starts the grid upload behind a loading dialog that the
                // upload-finished listener dismisses; an empty or null selection does nothing.
                case 101://多图上传
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(selectList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_toNext) {
            if (editMode) {
                finish();
            } else {
                PovertyNavigator.openPageFour(activity, false);
            }
        } else if (id == R.id.btn_savepoorthree) {
            // checkInput returns true on a problem, so saving only proceeds on false, by which
            // point the year and plan text are already in way.
            if (!checkInput()) {
                showLoading("正在保存");
                List<String> images = imageGrid.adapter.getImageKeys();
                // A list size is never negative, so this branch always runs: info.way is emptied
                // and way takes the grid's current keys, leaving way as the only entry after the
                // add below.
                if (images.size() >= 0) {
                    info.way.clear();
                    way.attachkey = images;
                }
                info.way.add(way);
                PovertyApi.savePlan(info, new NetCallback() {
                    @Override
                    public void onResponse(int responseCode, com.alibaba.fastjson.JSONObject result, String resultDesc, int id) {
                        dismissLoadingDialog();
                        if (responseCode == 0) {
                            // Every successful save sets the int preference poorlistonresume to 1,
                            // in edit mode too.
                            PreferenceHelper.getInstance().putIntPref("poorlistonresume", 1);
                            if (editMode) {
                                finish();
                            } else {
                                // info.way holds only way here, so the id taken from the
                                // response's result object is stored on the edited entry before
                                // info is re-posted for page four.
                                info.way.get(0).id = result.getJSONObject("result").getString("id");
                                EventBusUtils.removeStickyEvent(PoorManInfo.class);
                                EventBusUtils.postSticky(info);
                                PovertyNavigator.openPageFour(activity, false);
                            }
                        } else {
                            // A non-zero response code shows the server's description and keeps
                            // the page open with the input.
                            ToastUtils2.show(resultDesc);
                        }
                    }
                });
            }
        } else if (id == R.id.tv_outPovertyYear) {
            showYearPicker(header, ApiConstants.OUT_POVERTY_YEARS, activity, 0);
        }
    }


    /**
     * @return 输入不完整或有误时为 true
     */
    public Boolean checkInput() {
        // Fields are checked in order and the first problem shows a toast and returns true: an
        // empty year, then an empty plan, then a plan with emoji. Each value that passes is
        // trimmed and written into way, so a rejected plan still leaves the year stored. wrong is
        // never changed, so reaching the end returns false.
        Boolean wrong = false;

        if (StringUtils.isEmpty(outPovertyYearView.getText().toString().trim())) {
            ToastUtils2.show("保存需完善年份信息，或跳过下次保存");
            return true;
        } else {
            way.outPovertyYear = outPovertyYearView.getText().toString().trim();
        }

        String wayValue = wayEdit.getText().toString().trim();
        if (StringUtils.isEmpty(wayValue)) {
            ToastUtils2.show("保存需完善帮扶计划，或跳过下次保存");
            return true;
        } else if (StringUtils.containsEmoji(wayValue)) {
            ToastUtils2.show("帮扶计划中不能包含表情哦");
            return true;
        } else {
            way.way = wayValue;
        }
        return wrong;
    }


    public void showYearPicker(View outSide, String[] options, Context context, int type) {
        // The options are copied into a list so the listener can map the selected index back to
        // its string; picker keeps only the latest dialog.
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            items.add(options[i]);
        }
        picker = new OptionPickerDialog(context, items);
        picker.show();
        picker.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                // Type 0 is the only case handled; the choice goes both to the view and to
                // way.outPovertyYear.
                if (type == 0) {
                    outPovertyYearView.setText(items.get(index));
                    way.outPovertyYear = items.get(index);
                }
            }
        });
    }

}
