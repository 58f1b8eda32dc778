/*
 * Builds a form for creating a topic from a title, an introduction, one category and at most one
 * uploaded image or video. The category grid's adapter is built over presenter.getCategories(),
 * while selection is kept in the presenter. Category loads and clicks only tell the adapter to
 * redraw. Picked media return under request code 101 and are uploaded by the grid view, which
 * closes the loading dialog when done. Submitting checks the fields and hands text and upload
 * paths to the presenter. onTopicCreated returns the new TopicModel to the caller under "topic".
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.community.contract.CreateTopicContract;
import com.lanvatia.commlib.community.presenter.CreateTopicPresenter;
import com.lanvatia.commlib.footprint.util.TextInputFilter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.adapter.LightLabelAdapter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

public class CreateTopicActivity extends BaseActivity implements CreateTopicContract.View {

    private CreateTopicPresenter presenter;
    private UploadImageGridView imageGridView;
    private GridView categoryGridView;
    private LightLabelAdapter categoryAdapter;
    private EditText titleEdit;
    private EditText introductionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_topic);

        // The presenter must exist before init, which builds the category adapter from
        // presenter.getCategories(), and before loadCategories is called.
        initPresenter();
        init();
        presenter.loadCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the upload grid free what it holds once the screen is gone.
        imageGridView.release();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            // Leaving asks for confirmation first; only the confirm button finishes, cancelling
            // keeps the edit.
            AlertDialogHelper.confirm(this, "退出本次编辑?", "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        } else if (v.getId() == R.id.txt_header_right) {
            // Repeated fast taps are dropped so one topic is not submitted several times.
            if (ClickUtils.isFastClick()) return;

            // Title and introduction are checked after trim, so whitespace-only input is rejected;
            // the category check then asks the presenter.
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                ToastUtils.show("请输入标题");
                return;
            }

            if (TextUtils.isEmpty(introductionEdit.getText().toString().trim())) {
                ToastUtils.show("请输入介绍");
                return;
            }

            if (!presenter.hasCategory()) {
                ToastUtils.show("请选择话题分类");
                return;
            }

            showLoading();
            submitTopic();
        }
    }

    /**
     * 提交发布
     */
    private void submitTopic() {
        // The text is sent as typed, without the trim used in the checks above.
        String title = titleEdit.getText().toString();
        String introduction = introductionEdit.getText().toString();
        // Paths come from the grid adapter and may be empty when no media was added.
        List<String> pathList = imageGridView.adapter.getPaths();
        showLoading();
        presenter.submit(title, introduction, pathList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                // Request code 101 is the media picker result; a null or empty selection starts no
                // upload and shows no dialog.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoading("正在上传图片");
                    imageGridView.uploadImages(selectList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingToLoad() {

    }

    @Override
    public void onRequestFailed() {
        // On failure the loading dialog is closed and the form stays filled for another try.
        dismissLoadingDialog();
    }

    @Override
    public void initPresenter() {
        presenter = new CreateTopicPresenter(this);
    }

    /**
     * Appends rather than replaces, so filters already on the field are kept. Example: one
     * existing filter gives a two-slot array, with the copy at index 0 and the TextInputFilter at
     * index 1.
     */
    private void addLengthFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
        }
        newFilters[filters.length] = new TextInputFilter();
        editText.setFilters(newFilters);
    }

    private void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("创建话题");
        headerView.setRightSecondText("创建");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(this);

        imageGridView = findViewById(R.id.upload_grid_view);
        // Together with setMaxNum(1), the grid holds a single item, and video may be chosen as
        // well as images.
        imageGridView.setup(1, "发布", false);
        imageGridView.initGrid();
        imageGridView.setCanSelectVedio(true);
        imageGridView.setMaxNum(1);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        categoryAdapter = new LightLabelAdapter(mContext, presenter.getCategories());
        categoryGridView = findViewById(R.id.category_grid_view);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择分类
                presenter.selectCategory(position);
                categoryAdapter.notifyDataSetChanged();
            }
        });
        categoryGridView.setAdapter(categoryAdapter);

        titleEdit = findViewById(R.id.title_et);
        introductionEdit = findViewById(R.id.introduction_et);
        addLengthFilter(titleEdit);
        addLengthFilter(introductionEdit);
    }

    @Override
    public void refreshCategories() {
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicCreated(TopicModel model) {
        // The created topic goes back to the caller with RESULT_OK, and the loading dialog is
        // closed before finishing.
        Intent data = new Intent();
        data.putExtra("topic", model);
        setResult(RESULT_OK, data);
        dismissLoadingDialog();
        finish();
    }
}
