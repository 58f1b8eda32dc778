/*
 * Builds and submits a form for publishing a farm-machinery request. FarmRobotPresenter holds the
 * option lists and the form object. The view wraps those lists in two tag layouts (category
 * single-select, crop multi-select), a two-column classification grid and a salary picker, and
 * writes choices into the form as they are made. init asks the presenter to load every list and
 * the area, and the presenter calls back through refresh* and onAreaSelected. The title field is
 * rebuilt as "area | classification | label" as choices change. submit validates the form, copies
 * field values in and publishes; onSubmitFinished ends the flow.
 */
package com.lanvatia.commlib.knowall.view.activity;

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
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.model.ResultBean;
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

public class FindFarmRobotActivity extends BaseActivity implements FindRobotContract.FindRobotView {

    private static final String TAG =FindFarmRobotActivity.class.getSimpleName();
    /**
     * The presenter returns the lists each adapter wraps and holds the form, which the label taps,
     * salary picker, area result and submit all write to.
     */
    private FarmRobotPresenter dataManager;

    private TagAdapter<ResultBean> categoryAdapter;
    private TagAdapter<ResultBean> cropAdapter;
    private ClassificationAdapter classifyAdapter;//农机分类

    private TextView areaView;

    private CheckBox exampleCheck;

    private TextView exampleView;
    private TextView salaryView;
    private TipsEditText contentEdit;
    private EditText contactsEdit;
    private EditText mobileEdit;
    private EditText titleEdit;//标题信息
    private UploadImageGridView uploadGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_farm_robot);
        init();
    }
    private void init() {
        dataManager =new FarmRobotPresenter(this);
        HeaderView header = findViewById(R.id.headerview);
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);
        header.setRightSecondText("发布");
        // The "title" extra names the screen, with "发布" when it is missing or empty.
        header.setTitle(!TextUtils.isEmpty(getIntent().getStringExtra("title"))?getIntent().getStringExtra("title"):"发布");
        categoryAdapter = new TagAdapter<ResultBean>(dataManager.getCategoryList()) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean bean) {
                View tagItem = View.inflate(mContext, R.layout.item_car_label, null);
                // false makes category tags single-select, so at most one category id is in the
                // form's label ids.
                bindLabelView(tagItem, bean, this, false);
                return tagItem;
            }
        };

        TagFlowLayout categoryFlowLayout = findViewById(R.id.category_flow_layout);
        categoryFlowLayout.setAdapter(categoryAdapter);

        cropAdapter=new TagAdapter<ResultBean>(dataManager.getCropList()) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean bean) {
                View tagItem = View.inflate(mContext, R.layout.item_car_label, null);
                // true makes crop tags multi-select: each tap toggles its id in the form's label
                // ids.
                bindLabelView(tagItem, bean, this, true);
                return tagItem;
            }
        };
        exampleView =findViewById(R.id.tv_example);
        exampleCheck =findViewById(R.id.cb_example);
        exampleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox shows or hides the example text.
                if(isChecked){
                    exampleView.setVisibility(View.VISIBLE);
                }else{
                    exampleView.setVisibility(View.GONE);
                }
            }
        });
        salaryView =findViewById(R.id.salary_tv);
        salaryView.setOnClickListener(this);
        contentEdit =findViewById(R.id.et_content);
        contactsEdit =findViewById(R.id.contacts_et);
        mobileEdit =findViewById(R.id.mobile_et);
        titleEdit =findViewById(R.id.et_title);
        //分类
        RecyclerView mClassificationView = findViewById(R.id.classification_rv);
        // Two columns for the classification grid.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mClassificationView.setLayoutManager(manager);
        classifyAdapter = new ClassificationAdapter(this, R.layout.item_find_farm, dataManager.getClassificationList());

        classifyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Choosing a classification rewrites the title and clears its label part. For area
                // "A" and classification "B", the title becomes "A | B | ".
                titleEdit.setText(dataManager.getAreaName() + " | " + dataManager.getClassificationList().get(position).name + " | ");
                classifyAdapter.setSelectedPosition(position);
                classifyAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mClassificationView.setAdapter(classifyAdapter);
        TagFlowLayout cropFlowLayout = findViewById(R.id.crop_tag_layout);
        cropFlowLayout.setAdapter(cropAdapter);
        areaView =findViewById(R.id.tv_area);
        // Defaults to the home-town code, so the area check in submit passes without opening the
        // area picker.
        dataManager.getForm().areacode = UserSession.getHomeTownCode();

        areaView.setOnClickListener(this);
        uploadGridView = findViewById(R.id.upload_grid_view);
        uploadGridView.setup(9, "找工作上传图片", false);
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog shown when request 101 starts an upload.
                dismissLoadingDialog();
            }
        });
        contactsEdit.setText(UserSession.getNickname());
        // Mobile is prefilled only when the session has one. The contact name is always copied.
        if (!TextUtils.isEmpty(UserSession.getMobile())) {
            mobileEdit.setText(UserSession.getMobile());
        }
        // Each string is the dictionary key for one list. The refresh callbacks redraw the
        // matching adapter once data arrives.
        dataManager.loadCategories("zhaonongjileibie");
        dataManager.loadDemands("zhaonongjipeitaoxuqiu");
        dataManager.loadClassifications("zhaonongnongjifenlei");
        dataManager.loadSalaries("zhaonongjifuwufeiyong");
        dataManager.loadAreaInfo();
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns before anything is
     * written to the form.
     */
    private void submit() {
        if(TextUtils.isEmpty(dataManager.getForm().salaryId)){
            ToastUtils.show("请选择服务费用");
            return;
        }
        if(TextUtils.isEmpty(dataManager.getForm().areacode)){
            ToastUtils.show("请选择服务地区");
            return;
        }
        if(TextUtils.isEmpty(contactsEdit.getText().toString())){
            ToastUtils.show("请输入联系人");
            return;
        }
        if(TextUtils.isEmpty(mobileEdit.getText().toString())){
            ToastUtils.show("请输入联系电话");
            return;
        }
        if(TextUtils.isEmpty(titleEdit.getText().toString())){
            ToastUtils.show("请输入标题");
            return;
        }
        // At least two label ids are needed. One category and no crop gives size 1 and is
        // rejected; one category plus one crop passes.
        if(dataManager.getForm().lableids.size() <=1) {
            ToastUtils.show("请选择农机分类或配套需求");
            return;
        }
        if(TextUtils.isEmpty(contentEdit.getContent())){
            ToastUtils.show("请输入情况简介");
            return;
        }
        if(uploadGridView.adapter.getImages().isEmpty()){
            ToastUtils.show("请选择图片");
            return;
        }
        // The loading dialog stays up until onSubmitFinished.
        showLoading();
        // The form's images field receives the grid's captions, not the local image list checked
        // above.
        dataManager.getForm().images = uploadGridView.adapter.getCaptions();
        dataManager.getForm().content =contentEdit.getContent();
        // Name and code both come from the classification at the grid's selected position.
        dataManager.getForm().classfy =dataManager.getClassificationList().get(classifyAdapter.getSelectedPosition()).name;
        dataManager.getForm().classfyCode =dataManager.getClassificationList().get(classifyAdapter.getSelectedPosition()).code;
        dataManager.getForm().contacts =contactsEdit.getText().toString().trim();
        dataManager.getForm().mobile =mobileEdit.getText().toString().trim();
        dataManager.getForm().title =titleEdit.getText().toString().trim();
        dataManager.publish("zhaonongji");
    }
    /**
     * 标签View渲染
     */
    private void bindLabelView(View tagItem, final ResultBean bean, final com.lanvatia.nflib.widget.flowlayout.TagAdapter adapter, final boolean multiSelect ) {
        // Renders a tag as selected (orange) or unselected (gray border) from bean.isSelect and
        // wires its tap to update the form's label ids.
        TextView label = tagItem.findViewById(R.id.tv_label);
        label.setText(bean.name);
        if (bean.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiSelect){
                    // Toggles membership: a selected tag's id is removed and an unselected one's
                    // id is added, and the flag then flips to match.
                    if(bean.isSelect){
                        dataManager.getForm().lableids.remove(""+bean.id);
                    }else{
                        dataManager.getForm().lableids.add(""+bean.id);
                    }
                        bean.isSelect = !bean.isSelect;
                }else{
                    // Single-select: every tag in this adapter is cleared and only the tapped one
                    // is marked. This adapter's ids are then removed from the form and the new id
                    // is added, so ids from the other tag layout stay untouched.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean item = (ResultBean) adapter.getItem(i);
                        item.isSelect = false;
                    }
                    bean.isSelect = true;
                    List<String> existLableID = new ArrayList<>();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean item = (ResultBean) adapter.getItem(i);
                        if (dataManager.getForm().lableids.contains("" + item.id))
                            existLableID.add("" + item.id);
                    }
                    dataManager.getForm().lableids.removeAll(existLableID);
                    dataManager.getForm().lableids.add("" + bean.id);

                    // The title gets the chosen tag's name as its third part.
                    titleEdit.setText(dataManager.getAreaName() + " | " + dataManager.getClassificationList().get(classifyAdapter.getSelectedPosition()).name + " | " + bean.name);
                }
                // Redraws the whole flow layout so every tag's style matches its new flag.
                adapter.notifyDataChanged();
            }
        });

    }


    /**
     * 显示工资选择框
     */
    private void showSalaryPicker() {
        // With no salary options loaded, tapping the field does nothing.
        if(dataManager.getSalaryList()!= null && dataManager.getSalaryList().size()>0) {
            final List<String> names =new ArrayList<>();
            int size =dataManager.getSalaryList().size();
            for(int i = 0 ;i<size;i++){
                names.add(dataManager.getSalaryList().get(i).name);
            }
            OptionPickerDialog optionPickerDialog = new OptionPickerDialog(mContext, names);
            optionPickerDialog.show();
            optionPickerDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int itemIndex) {
                    salaryView.setText(names.get(itemIndex));
                    // names was filled in list order, so itemIndex points at the same entry in the
                    // salary list. Its id is stored as a string.
                    dataManager.getForm().salaryId =""+dataManager.getSalaryList().get(itemIndex).id;
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK handles image-picker returns by request code.
        if (resultCode == RESULT_OK) { // 结果码-1 ok
            switch (requestCode) {
                // Request 104 adds the picked images directly. Request 101 uploads them and keeps
                // a loading dialog up until onUploadFinished.
                case 104: // 获取到图片
                    // 图片选择器的返回数据
                    List<LocalMedia> selectPhotos = PictureSelector.obtainMultipleResult(data);
                    uploadGridView.updateImages(selectPhotos); // 添加到图列表
                    break;
                case 101: // 获取到图片
                    // 图片选择器的返回数据
                    selectPhotos = PictureSelector.obtainMultipleResult(data);
                    if (selectPhotos != null && selectPhotos.size() > 0) {
                        showLoading("正在上传图片");
                        uploadGridView.uploadImages(selectPhotos); // 添加到图片列表
                    }
                    break;
            }
        }else if (resultCode == 10) {
            // Result code 10 carries the picked area as "id" and "name" extras. Without data
            // nothing changes.
            if (data == null)
                return;
            dataManager.getForm().areacode = data.getStringExtra("id");
            String  areaName = data.getStringExtra("name");
            areaView.setText(areaName);
            // A new area resets the title's label part and keeps the selected classification.
            titleEdit.setText(areaName + " | " + dataManager.getClassificationList().get(classifyAdapter.getSelectedPosition()).name + " | ");
        }
    }

    @Override
    public void onAreaSelected(String areaId, String areaName) {
        // The title uses the first classification, and only when the list is non-empty. The area
        // text is always updated.
        if (dataManager.getClassificationList() != null && dataManager.getClassificationList().size() > 0)
            titleEdit.setText(areaName + " | " + dataManager.getClassificationList().get(0).name + " | ");
        areaView.setText(areaName);
    }

    @Override
    public void refreshClassification() {
        classifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCategoryTags() {
        categoryAdapter.notifyDataChanged();
    }

    @Override
    public void refreshCropTags() {
        cropAdapter.notifyDataChanged();
    }

    /**
     * Called by the presenter after publishing. The loading dialog closes either way.
     */
    @Override
    public void onSubmitFinished(boolean success) {
        dismissLoadingDialog();
        // On success the publish-result page opens for the current account and the form closes. On
        // failure the form stays for another try.
        if(success){
            AppRouter.openPublishResult(AccountHelper.getCurrentAccountId());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, and then this screen's view ids are matched.
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {
            //地区
            AppRouter.openAreaSelect(this, "asset", "选择地区", 4);
        } else if (v.getId() == R.id.txt_header_right) {
            submit();
        } else if (v.getId() == R.id.salary_tv) {
            showSalaryPicker();
        }
    }

    /**
     * Left empty, because the presenter is created in init.
     */
    @Override
    public void initPresenter() {

    }
}
