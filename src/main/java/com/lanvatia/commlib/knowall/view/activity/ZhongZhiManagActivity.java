/*
 * Runs a form for publishing a listing. init binds the views, creates a FarmRobotPresenter and
 * asks it to load label lists and initial data. The presenter owns those lists and a shared
 * publish-info object, and calls back through the FindRobotView refresh methods to redraw them.
 * Salary comes from a picker dialog, area from an activity result, and labels from tag clicks;
 * each choice is written into publish-info. submit checks the required fields in order, then
 * copies the text and images into publish-info and publishes. onSubmitFinished closes the loading
 * dialog and, on success, notifies and closes the screen.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.farm.contract.FindRobotContract;
import com.lanvatia.commlib.farm.presenter.FarmRobotPresenter;
import com.lanvatia.commlib.release.grid.ClassificationAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.LogUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.OptionPickerDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, so the presenter can push list refreshes and the
 * submit result back into this screen.
 */
public class ZhongZhiManagActivity extends BaseActivity implements FindRobotContract.FindRobotView {

    /**
     * Used only as the log tag in onActivityResult.
     */
    private static final String tag = FindFarmRobotActivity.class.getSimpleName();
    /**
     * Holds the category, crop, classification and salary lists and the publish-info object that
     * every handler below reads or changes; created at the start of init.
     */
    private FarmRobotPresenter presenter;

    private HeaderView headerView;
    private TextView salaryText;//价钱
    private TextView areaText;//服务区域
    private EditText mobileEdit;//电话
    private EditText contactsEdit;//名字
    private EditText titleEdit;//标题
    private TipsEditText contentEdit;//描述
    private UploadImageGridView uploadGridView;

    /**
     * Single-select tags: bindLabelView is called with isCrop false, so choosing one clears the
     * others.
     */
    private TagAdapter<ResultBean> categoryAdapter;//类型
    /**
     * Multi-select tags: bindLabelView is called with isCrop true, so each click toggles one
     * label.
     */
    private TagAdapter<ResultBean> cropAdapter;//品类

    /**
     * Its selected position is where submit and the title rebuilds take the classification name
     * and code.
     */
    private ClassificationAdapter classificationAdapter;
    private TextView exampleText;
    private CheckBox exampleCheckBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_zhongzhi_manager);
        // init must run after setContentView, because every findViewById call in it relies on this
        // layout.
        init();
    }

    /**
     * Left empty because the presenter is created in init instead.
     */
    @Override
    public void initPresenter() {

    }

    private void init() {
        presenter = new FarmRobotPresenter(this);
        headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("发布");

        String title = "发布";
        // A non-empty "title" extra replaces the default header title; an empty or missing one
        // keeps the default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }
        headerView.setTitle(title);

        // The adapter wraps the presenter's list, which is filled later by loadCategories;
        // refreshCategoryTags then redraws it.
        categoryAdapter = new TagAdapter<ResultBean>(presenter.getCategoryList()) {

            @Override
            public View getView(FlowLayout parent, int position, ResultBean label) {
                View v = View.inflate(mContext, R.layout.item_car_label, null);
                bindLabelView(v, label, this, false);
                return v;
            }
        };
        TagFlowLayout categoryFlowLayout = findViewById(R.id.category_flow_layout);
        categoryFlowLayout.setAdapter(categoryAdapter);

        cropAdapter = new TagAdapter<ResultBean>(presenter.getCropList()) {

            @Override
            public View getView(FlowLayout parent, int position, ResultBean label) {
                View v = View.inflate(mContext, R.layout.item_car_label, null);
                bindLabelView(v, label, this, true);
                return v;
            }
        };

        exampleText = findViewById(R.id.tv_example);
        exampleCheckBox = findViewById(R.id.cb_example);
        // The checkbox only shows or hides the example text and has no effect on what is
        // submitted.
        exampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    exampleText.setVisibility(View.VISIBLE);
                }else {
                    exampleText.setVisibility(View.GONE);
                }
            }
        });

        salaryText = findViewById(R.id.salary_tv);
        salaryText.setOnClickListener(this);

        contentEdit = findViewById(R.id.et_content);
        contactsEdit = findViewById(R.id.contacts_et);
        mobileEdit = findViewById(R.id.mobile_et);
        titleEdit = findViewById(R.id.et_title);

        RecyclerView recyclerView = findViewById(R.id.classification_rv);
        // Lays out the classification items in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        classificationAdapter = new ClassificationAdapter(this, R.layout.item_find_farm, presenter.getClassificationList());
        classificationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Replaces the whole title, including anything typed, with the area name, a fixed
                // label and the tapped classification name, then highlights that item.
                titleEdit.setText(presenter.getAreaName() + "益农社 | " + presenter.getClassificationList().get(position).name + " | ");
                classificationAdapter.setSelectedPosition(position);
                classificationAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(classificationAdapter);

        TagFlowLayout cropTagLayout = findViewById(R.id.crop_tag_layout);
        cropTagLayout.setAdapter(cropAdapter);

        areaText = findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);

        // Defaults the area to the user's home-town code, so the area check in submit can pass
        // without an explicit choice.
        presenter.getPublishInfo().areacode = UserSession.getHomeTownCode();
        uploadGridView = findViewById(R.id.upload_grid_view);
        uploadGridView.setup(9, "找工作上传图片", false);
        // Closes the loading dialog that onActivityResult shows when picked images start
        // uploading.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        contactsEdit.setText(UserSession.getNickname());
        // The mobile field is prefilled only when the session has a non-empty number.
        if (!TextUtils.isEmpty(UserSession.getMobile()))
            mobileEdit.setText(UserSession.getMobile());
        // Each call passes a dictionary key to the presenter; the results come back through the
        // refresh callbacks below.
        presenter.loadCategories("zhongzhiguankongleibie");
        presenter.loadPickingTimes("zhongzhiguankong_caizhaishijian");
        presenter.loadCropTypes("zhongzhiguankong_zhongzhipinlei");
        presenter.loadOutputs("zhongzhiguankong_chanliang");
        presenter.loadInitialData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {
            AppRouter.openAreaSelect(this, "asset", "选择地区", false, 1, 5, "0");
        } else if (v.getId() == R.id.txt_header_right) {
            submit();
        } else if (v.getId() == R.id.salary_tv) {
            showSalaryPicker();
        }
    }

    /**
     * Checks run in a fixed order; the first missing field shows a toast and stops, so nothing is
     * written to publish-info until every check passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(presenter.getPublishInfo().salaryId)) {
            ToastUtils.show("请选择服务费用");
            return;
        }
        if (TextUtils.isEmpty(presenter.getPublishInfo().areacode)) {
            ToastUtils.show("请选择服务地区");
            return;
        }
        if (TextUtils.isEmpty(contactsEdit.getText().toString())) {
            ToastUtils.show("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
            ToastUtils.show("请输入联系电话");
            return;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtils.show("请输入标题");
            return;
        }
        // Needs more than one label id. For example, one category id alone (size 1) is rejected,
        // while a category plus one crop (size 2) passes.
        if (presenter.getPublishInfo().lableids.size() <= 1) {
            ToastUtils.show("请选择服务类型或作物种类");
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getContent())) {
            ToastUtils.show("请输入情况简介");
            return;
        }
        // Checks the adapter's images for presence, but the captions list is what is stored as
        // images below.
        if (uploadGridView.adapter.getImages().isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }
        // The loading dialog opened here is closed in onSubmitFinished.
        showLoading();
        presenter.getPublishInfo().images = uploadGridView.adapter.getCaptions();
        presenter.getPublishInfo().content = contentEdit.getContent();
        // Name and code both come from the classification adapter's selected position.
        presenter.getPublishInfo().classfy = presenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name;//分类
        presenter.getPublishInfo().classfyCode = presenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).code;
        presenter.getPublishInfo().contacts = contactsEdit.getText().toString().trim();
        presenter.getPublishInfo().mobile = mobileEdit.getText().toString().trim();
        presenter.getPublishInfo().title = titleEdit.getText().toString().trim();
        presenter.publish("zhongzhiguankong");

    }

    /**
     * Draws one tag (orange when selected, bordered gray when not) and attaches the click
     * behaviour for its group.
     */
    private void bindLabelView(View view, final ResultBean label, final TagAdapter adapter, final boolean isCrop) {
        TextView textView = view.findViewById(R.id.tv_label);
        textView.setText(label.name);
        if (label.isSelect) {
            textView.setBackgroundResource(R.drawable.nf_orange_bg);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Crop tags toggle: the id string is removed if the tag was selected and added if
                // not, then the flag flips.
                if (isCrop) {
                    if (label.isSelect) {
                        presenter.getPublishInfo().lableids.remove("" + label.id);
                    } else {
                        presenter.getPublishInfo().lableids.add("" + label.id);
                    }
                    label.isSelect = !label.isSelect;
                } else {
                    // Category tags are exclusive. All flags in this adapter are cleared, and any
                    // of its ids are removed from lableids before the clicked one is added. For
                    // example, with categories 3 and 5 and lableids [5, 8], tapping 3 gives [8,
                    // 3].
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean tag = (ResultBean) adapter.getItem(i);
                        tag.isSelect = false;
                    }
                    label.isSelect = true;
                    // Ids to drop are collected first and removed afterwards, so the list is not
                    // changed while it is being searched.
                    List<String> needRemove = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean tag = (ResultBean) adapter.getItem(i);
                        if (presenter.getPublishInfo().lableids.contains("" + tag.id)) {
                            needRemove.add("" + tag.id);
                        }
                    }
                    presenter.getPublishInfo().lableids.removeAll(needRemove);
                    presenter.getPublishInfo().lableids.add("" + label.id);
                    // 修改 title
                    titleEdit.setText(presenter.getAreaName() + " | " + presenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name + " | " + label.name);
                }
                // Redraws the whole tag group so every changed flag shows.
                adapter.notifyDataChanged();
            }
        });
    }

    private void showSalaryPicker() {
        // Does nothing while the salary list is null or empty, for example before it has loaded.
        if (presenter.getSalaryList() == null || presenter.getSalaryList().size() <= 0) return;
        // Names are built in list order, so the picked position indexes both names and the salary
        // list.
        final List<String> names = new ArrayList<>();
        int size = presenter.getSalaryList().size();
        for (int i = 0; i < size; i++) {
            names.add(presenter.getSalaryList().get(i).name);
        }
        OptionPickerDialog picker = new OptionPickerDialog(mContext, names);
        picker.show();
        picker.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                salaryText.setText(names.get(position));
                // The salary id is stored as a string, which the first submit check tests for
                // emptiness.
                presenter.getPublishInfo().salaryId = presenter.getSalaryList().get(position).id + "";
            }
        });
    }

    @Override
    public void refreshClassification() {
        classificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCategoryTags() {
        categoryAdapter.notifyDataChanged();
    }

    @Override
    public void refreshCropTags() {
        cropAdapter.notifyDataChanged();
    }

    @Override
    public void onSubmitFinished(boolean success) {
        dismissLoadingDialog();
        if (success) {
            // The area code is converted before it is passed to the publish notification.
            AppRouter.notifyPublished(AccountHelper.convertAreaCode(presenter.getPublishInfo().areacode));
            finish();
        }
    }

    /**
     * Rebuilds the title from the given name and the first classification, and updates the area
     * text; publish-info's areacode is left unchanged here.
     */
    @Override
    public void onAreaSelected(String code, String name) {
        if (presenter.getClassificationList() != null && presenter.getClassificationList().size() > 0)
            titleEdit.setText(name + " | " + presenter.getClassificationList().get(0).name + " | ");
        areaText.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.print(tag, "requestCode:" + requestCode + ",,," + "resultCode:" + resultCode);
        // Handles successful pick results by request code; result code 10 is handled in the branch
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Starts an upload only when at least one image was picked; the upload-finish
                // listener closes this loading dialog.
                case 101:
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null && images.size() > 0) {
                        showLoading("正在上传图片");
                        uploadGridView.uploadImages(images);
                    }
                    break;
                // Passes this result straight to the grid, with no loading dialog and no upload.
                case 104:
                    images = PictureSelector.obtainMultipleResult(data);
                    uploadGridView.updateImages(images);
                    break;
            }
        } else if (resultCode == 10) {
            // Takes the "id" and "name" extras as the new area code and label, ignoring a result
            // with no data.
            if (data == null) return;
            String areaId = data.getStringExtra("id");
            presenter.getPublishInfo().areacode = areaId;
            String name = data.getStringExtra("name");
            areaText.setText(name);
            // Rebuilds the title from the new area name and the currently selected classification,
            // only when classifications exist.
            if (presenter.getClassificationList() != null && presenter.getClassificationList().size() > 0)
                titleEdit.setText(name + " | " + presenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name + " | ");
        }
    }
}
