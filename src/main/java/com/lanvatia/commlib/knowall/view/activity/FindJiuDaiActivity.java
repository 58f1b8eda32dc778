/*
 * Builds and submits a service posting form. init wires the header, two tag flow layouts, a
 * two-column classification grid, a salary picker, an area field and an image upload grid to one
 * FarmRobotPresenter, and every choice is written into that presenter's form data object. The
 * FindRobotContract callbacks only notify adapters that were built from the presenter's lists. Tag
 * taps, classification clicks and area results also rewrite the title field. Tapping the header's
 * right text runs submit, which validates in a fixed order, copies the edit fields into the form
 * data and sends it; onSubmitFinished then ends the loading state.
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
import com.lanvatia.nflib.api2.account.AccountHelper;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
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

public class FindJiuDaiActivity extends BaseActivity implements FindRobotContract.FindRobotView {
    private static final String TAG = FindFarmRobotActivity.class.getSimpleName();

    private TextView exampleText, salaryText, areaText;
    private CheckBox exampleCheckBox;

    private UploadImageGridView uploadGridView;
    private TipsEditText contentEdit;
    private EditText titleEdit, contactsEdit, mobileEdit;
    /**
     * Single presenter for this screen: it owns the form data plus the category, crop,
     * classification and salary lists, and it is given this activity as its view.
     */
    private FarmRobotPresenter findJiuDaiPresenter;
    private ClassificationAdapter classificationAdapter;
    /**
     * Crop tags toggle independently, so any number of their ids can sit in lableids at once.
     */
    private TagAdapter<ResultBean> cropAdapter;
    /**
     * Category tags are mutually exclusive: at most one id from this adapter stays in lableids.
     */
    private TagAdapter<ResultBean> categoryAdapter;

    @Override
    public void initPresenter() {

    }


    private void init() {
        // Must be created before the adapters below, because each adapter is built from one of the
        // presenter's lists.
        findJiuDaiPresenter = new FarmRobotPresenter(this);

        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);
        headerView.setRightSecondText("发布");
        // Uses the "title" intent extra when it is non-empty, otherwise the same fixed text as the
        // right header button.
        headerView.setTitle(!TextUtils.isEmpty(getIntent().getStringExtra("title"))?getIntent().getStringExtra("title"):"发布");


        // Passes isSingle false, which in bindLabelView means the exclusive one-at-a-time branch.
        categoryAdapter = new TagAdapter<ResultBean>(findJiuDaiPresenter.getCategoryList()) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean bean) {
                View view = View.inflate(mContext, R.layout.item_car_label, null);
                bindLabelView(view,bean, this,false);
                return view;
            }
        };

        TagFlowLayout categoryTagLayout = findViewById(R.id.category_flow_layout);
        categoryTagLayout.setAdapter(categoryAdapter);


        // Passes isSingle true, which in bindLabelView means plain add/remove toggling.
        cropAdapter = new TagAdapter<ResultBean>(findJiuDaiPresenter.getCropList()) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean bean) {
                View view = View.inflate(mContext, R.layout.item_car_label, null);
                bindLabelView(view,bean, this, true);
                return view;
            }
        };


        exampleText = findViewById(R.id.tv_example);
        exampleCheckBox = findViewById(R.id.cb_example);
        // The example text is visible only while the box is checked, and it is hidden again when
        // the box is unchecked.
        exampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    exampleText.setVisibility(View.VISIBLE);
                else
                    exampleText.setVisibility(View.GONE);
            }
        });

        salaryText = findViewById(R.id.salary_tv);

        salaryText.setOnClickListener(this);

        contentEdit = findViewById(R.id.et_content);
        contactsEdit = findViewById(R.id.contacts_et);
        mobileEdit = findViewById(R.id.mobile_et);

        titleEdit = findViewById(R.id.et_title);


        RecyclerView mRecyclerView = findViewById(R.id.classification_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Each cell is one classification; the adapter's selected position is later read by submit
        // and by the title rebuilds.
        classificationAdapter = new ClassificationAdapter(this, R.layout.item_find_farm, findJiuDaiPresenter.getClassificationList());
        classificationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Replaces the whole title with the org name, a fixed label and the clicked
                // classification name, so any tag name added before is dropped.
                titleEdit.setText(findJiuDaiPresenter.getOrgName()+ "益农社 | " + findJiuDaiPresenter.getClassificationList().get(position).name + " | ");
                classificationAdapter.setSelectedPosition(position);
                // A full data-set refresh is needed so the previously selected cell redraws as
                // unselected.
                classificationAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(classificationAdapter);


        TagFlowLayout tagFlowLayout = findViewById(R.id.crop_tag_layout);
        tagFlowLayout.setAdapter(cropAdapter);


        areaText = findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);

        // Preloads the area with the user's home town code, so the area check in submit passes
        // without opening the selector unless that code is empty.
        findJiuDaiPresenter.getFormData().areacode = UserSession.getHomeTownCode();

        uploadGridView = findViewById(R.id.upload_grid_view);
        uploadGridView.setupGrid(9, "找工作上传图片", false);
        // Closes the loading dialog opened in onActivityResult (request 101) once the upload grid
        // reports completion.
        uploadGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        contactsEdit.setText(UserSession.getNickname());

        // The mobile field is prefilled only when the session holds a non-empty number; otherwise
        // it stays blank for the user.
        if (!TextUtils.isEmpty(UserSession.getMobile())) {
            mobileEdit.setText(UserSession.getMobile());
        }
        // Salaries have no refresh callback; showSalaryPicker reads getSalaryList only when it is
        // tapped, so it shows whatever the list holds at that moment.
        findJiuDaiPresenter.loadCategories("zhoajiudaileibie");
        findJiuDaiPresenter.loadCrops("zhaojiudaizuowuzhonglei");
        findJiuDaiPresenter.loadServiceTypes("zhaojiudaifuwuleixing");
        findJiuDaiPresenter.loadSalaries("zhaojiudaifeiyong");

        findJiuDaiPresenter.loadInitialData();

    }


    /**
     * Checks run in this order, and the first failure shows a toast and returns with nothing
     * stored or sent. The loading dialog appears only after every check passes.
     */
    private void submit() {
        //校验
        if (TextUtils.isEmpty(findJiuDaiPresenter.getFormData().salaryId)) {
            ToastUtils.show("请选择服务费用");
            return;
        }
        if (TextUtils.isEmpty(findJiuDaiPresenter.getFormData().areacode)) {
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

        // Needs at least two label ids. For example, one category plus one crop gives size 2 and
        // passes, while a category alone gives size 1 and stops here.
        if (findJiuDaiPresenter.getFormData().lableids.size() <= 1) {
            ToastUtils.show("请选择服务类型或作物种类");
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getContent())) {
            ToastUtils.show("请输入情况简介");
            return;
        }

        // At least one uploaded image caption is required, and the same caption list becomes the
        // images field.
        if (uploadGridView.adapter.getCaptions().isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }
        showLoading();
        findJiuDaiPresenter.getFormData().images = uploadGridView.adapter.getCaptions();

        findJiuDaiPresenter.getFormData().content = contentEdit.getContent();

        // Name and code both come from the grid's selected position, so this relies on that
        // position being a valid index into the classification list.
        findJiuDaiPresenter.getFormData().classfy = findJiuDaiPresenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name;
        findJiuDaiPresenter.getFormData().classfyCode = findJiuDaiPresenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).code;
        // Contacts, mobile and title are stored trimmed.
        findJiuDaiPresenter.getFormData().contacts = contactsEdit.getText().toString().trim();
        findJiuDaiPresenter.getFormData().mobile = mobileEdit.getText().toString().trim();
        findJiuDaiPresenter.getFormData().title = titleEdit.getText().toString().trim();
        // The outcome comes back through onSubmitFinished.
        findJiuDaiPresenter.submitRequest("zhaofuwu");
    }

    /**
     * Draws one tag and binds its tap. With isSingle true, a tap adds or removes "" + id in
     * lableids and flips isSelect. With isSingle false, a tap clears every tag in this adapter,
     * selects the tapped one, swaps this adapter's ids in lableids for the new one and rewrites
     * the title. Ids are kept as strings so that add, remove and contains all compare the same
     * form.
     */
    private void bindLabelView(View view, final ResultBean bean, final TagAdapter adapter, final boolean isSingle) {
        TextView mTvLable = view.findViewById(R.id.tv_label);
        mTvLable.setText(bean.name);
        // The background and text colour follow isSelect, so the state shown changes only when the
        // adapter redraws.
        if (bean.isSelect) {
            mTvLable.setBackgroundResource(R.drawable.nf_orange_bg);
            mTvLable.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mTvLable.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            mTvLable.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
        mTvLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingle) {
                    // Toggle example: with id 7, the first tap adds "7" and the second tap removes
                    // it.
                    if (bean.isSelect) {
                        findJiuDaiPresenter.getFormData().lableids.remove("" + bean.id);
                    } else {
                        findJiuDaiPresenter.getFormData().lableids.add("" + bean.id);
                    }
                    bean.isSelect = !bean.isSelect;
                } else {

                    // Clears isSelect on every tag of this adapter before marking the tapped one,
                    // which keeps one selected tag.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean localbean = (ResultBean) adapter.getItem(i);
                        localbean.isSelect = false;
                    }

                    bean.isSelect = true;
                    List<String> selectId = new ArrayList<>();

                    // Collects only the ids that belong to this adapter before calling removeAll,
                    // so ids from the other tag layout stay. For example, lableids ["2","7"],
                    // where 2 is a category and 7 is a crop: tapping category 3 removes "2", keeps
                    // "7" and adds "3".
                    for (int i = 0; i < adapter.getCount(); i++) {
                        ResultBean localbean = (ResultBean) adapter.getItem(i);
                        if (findJiuDaiPresenter.getFormData().lableids.contains("" + localbean.id)) {
                            selectId.add("" + localbean.id);
                        }
                    }
                    findJiuDaiPresenter.getFormData().lableids.removeAll(selectId);

                    findJiuDaiPresenter.getFormData().lableids.add("" + bean.id);

                    // Title becomes org name, selected classification name and tag name, separated
                    // by " | ".
                    titleEdit.setText(findJiuDaiPresenter.getOrgName() + " | " + findJiuDaiPresenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name + " | " + bean.name);
                }
                // Redraws every tag so all backgrounds match the new isSelect flags, not just the
                // tapped one.
                adapter.notifyDataChanged();
            }
        });
    }

    private void showSalaryPicker() {
        // Does nothing when the salary list is null or empty.
        if (findJiuDaiPresenter.getSalaryList() != null && findJiuDaiPresenter.getSalaryList().size() > 0) {
            final List<String> salaryNames = new ArrayList<>();
            int size = findJiuDaiPresenter.getSalaryList().size();
            for (int i = 0; i < size; i++) {
                salaryNames.add(findJiuDaiPresenter.getSalaryList().get(i).name);
            }
            OptionPickerDialog pickerDialog = new OptionPickerDialog(mContext, salaryNames);
            pickerDialog.show();


            pickerDialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int index) {
                    salaryText.setText(salaryNames.get(index));
                    // The index lines up with the salary list because the names were copied in the
                    // same order. The id is stored as a string, which submit's emptiness check
                    // reads.
                    findJiuDaiPresenter.getFormData().salaryId = "" + findJiuDaiPresenter.getSalaryList().get(index).id;
                }
            });
        }
    }

    @Override
    public void refreshClassification() {
        classificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCropTags() {
        cropAdapter.notifyDataChanged();
    }

    @Override
    public void onSubmitFinished(boolean success) {
        // The loading dialog is closed in both cases. Only on success does the screen open the
        // user's posts and close itself; on failure the form stays filled in.
        dismissLoadingDialog();
        if (success) {
            AppRouter.openUserPosts(AccountHelper.getUserId());
            finish();
        }
    }

    @Override
    public void refreshCategoryTags() {
        categoryAdapter.notifyDataChanged();
    }

    @Override
    public void onAreaSelected(String areacode, String areaname) {

        // Uses the first classification rather than the selected one, and writes the title only
        // when the list has entries.
        if (findJiuDaiPresenter.getClassificationList() != null && findJiuDaiPresenter.getClassificationList().size() > 0) {
            titleEdit.setText(areaname + " | " + findJiuDaiPresenter.getClassificationList().get(0).name + " | ");
        }

        areaText.setText(areaname);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.print(TAG, "requestCode:" + requestCode + ",,,resultCode:" + resultCode);

        // Request 101 uploads newly picked images, while request 104 passes the picker result to
        // updateImages without any upload or loading dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> gridImages = PictureSelector.obtainMultipleResult(data);
                    // The loading dialog is shown only when images were actually picked, so an
                    // empty pick leaves no dialog waiting for an upload callback.
                    if (gridImages != null && gridImages.size() > 0) {
                        showLoading("正在上传图片");
                        uploadGridView.uploadImages(gridImages);
                    }
                    break;
                case 104:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    uploadGridView.updateImages(localMedias);
                    break;

            }
        } else if (resultCode == 10) {
            // A result with resultCode 10 is read as an area pick carrying "id" and "name" extras.
            // A null intent is ignored, and the area stays as it was.
            if (data == null) {
                return;
            }
            findJiuDaiPresenter.getFormData().areacode = data.getStringExtra("id");
            String areaname = data.getStringExtra("name");
            areaText.setText(areaname);

            // Rebuilds the title from the area name and the selected classification, dropping any
            // org name or tag name set earlier.
            titleEdit.setText(areaname + " | " + findJiuDaiPresenter.getClassificationList().get(classificationAdapter.getSelectedPosition()).name + " | ");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the three view ids below are routed.
        super.onClick(v);
        if (v.getId() == R.id.tv_area) {
            // Opens the area selector with request code 4; the chosen area is read back in
            // onActivityResult.
            AppRouter.openAreaSelector(this, "asset", "选择地区", 4);
        } else if (v.getId() == R.id.txt_header_right) {
            submit();
        } else if (v.getId() == R.id.salary_tv) {
            showSalaryPicker();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because every findViewById in init depends on it.
        setContentView(R.layout.act_find_jiu_dai);



        init();
    }
}
