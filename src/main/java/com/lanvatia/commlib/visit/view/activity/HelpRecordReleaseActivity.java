/*
 * Form screen for publishing a visit record through a HelpTargetPresenter, which onCreate creates
 * before init(). The target, way, date and location pickers push their choices into the presenter
 * through setTarget/setCategory, setType, setAreaId and setRemark. The content, the uploaded image
 * keys and the location text are passed straight to showShareDialog when the user publishes. A
 * target passed as the "targetModel" extra is fixed and its view is left unclickable; otherwise
 * the user picks from getTargets(). onCancelShare closes the form after posting
 * ReleaseRecordEvent.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.ShareContract;
import com.lanvatia.commlib.visit.model.ReleaseRecordEvent;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.commlib.visit.presenter.HelpTargetPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HelpRecordReleaseActivity extends BaseActivity implements ShareContract.Presenter, DatePickerDialog.OnDateSetListener {

    private HelpTargetPresenter presenter;
    private MultiTextView timeView;
    private MultiTextView wayView;
    private MultiTextView targetView;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private ImageMultiTextView locationView;
    private DatePickerDialog datePicker;
    /**
     * The picked index, not the label, goes to setType, so this order fixes which value means
     * which way: 0 for the first entry and 1 for the second.
     */
    private String[] wayOptions = {"电话沟通", "到户走访"};
    protected Calendar calendar = Calendar.getInstance();

    @Override
    public void initPresenter() {
    }

    /**
     * The position indexes both getTargetNames() and getTargets(), so the two must share one
     * order. The same position is also passed to setCategory.
     */
    @Override
    public void onShare() {
        BottomDialog dialog = BottomDialog.newInstance("选择走访对象", presenter.getTargetNames());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                targetView.setContent(presenter.getTargetNames()[position]);
                presenter.setCategory(position);
                presenter.setTarget(presenter.getTargets().get(position));
            }
        });
    }

    /**
     * Dismisses the loading dialog shown when publishing, posts ReleaseRecordEvent over EventBus,
     * shows a success toast and finishes.
     */
    @Override
    public void onCancelShare() {
        dismissLoadingDialog();
        EventBusUtils.post(new ReleaseRecordEvent());
        ToastUtils.show("发布成功");
        finish();
    }

    /**
     * Same padding as the order form, but the result goes to setAreaId: month 10 and day 3 of year
     * Y show "Y-11-3" and pass "Y-11-03".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        datePicker.initialize(HelpRecordReleaseActivity.this, year, month, day);
        timeView.setContent(year + "-" + (month + 1) + "-" + day);
        String m = "";
        if (month < 9) {
            m = "0" + (month + 1);
        } else {
            m = (month + 1) + "";
        }

        presenter.setAreaId(year + "-" + m + "-" + (day < 10 ? "0" + day : day + ""));
    }

    /**
     * Created once and reused. Unlike the order form, no minimum date is set here.
     */
    protected void showDatePicker() {
        if (datePicker == null) {
            datePicker = DatePickerDialog.newInstance(HelpRecordReleaseActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.vibrate(false);
            datePicker.setYearRange(2000, 2050);
        }
        datePicker.show(getFragmentManager(), "datePicker");
    }

    protected void showWayPicker() {
        BottomDialog dialog = BottomDialog.newInstance("选择走访方式", wayOptions);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                wayView.setContent(wayOptions[position]);
                presenter.setType(position);
            }
        });
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("走访记录发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("发布");
        headerView.setClickListener(this);
        timeView = findViewById(R.id.time_tv);
        timeView.setOnClickListener(this);
        wayView = findViewById(R.id.way_tv);
        wayView.setOnClickListener(this);
        contentEdit = findViewById(R.id.content_et);
        locationView = findViewById(R.id.location_tv);
        locationView.setOnClickListener(this);
        imageGrid = findViewById(R.id.grid_view);
        imageGrid.setup(1, "发布", false);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        targetView = findViewById(R.id.target_tv);
        // A target passed in by the launching screen is applied at once and locks the field, since
        // no click listener is attached.
        if (getIntent().getSerializableExtra("targetModel") != null) {
            SimpleHelpTarResultModel.TargetModel model = (SimpleHelpTarResultModel.TargetModel) getIntent().getSerializableExtra("targetModel");
            presenter.setTarget(model);
            targetView.setContent(model.name);
        } else {
            targetView.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request 10 carries a "name" shown in the location view and an "id" handed to setRemark.
        // Request 101 carries picked images, and their upload is closed by the grid's finish
        // listener.
        if (requestCode == 10) {
            locationView.setContent(data.getStringExtra("name"));
            presenter.setRemark(data.getStringExtra("id"));
        } else if (requestCode == 101) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            showLoading("正在上传图片");
            imageGrid.uploadImages(selectList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.time_tv) {
            showDatePicker();
        } else if (v.getId() == R.id.way_tv) {
            showWayPicker();
        } else if (v.getId() == R.id.target_tv) {
            presenter.loadTargets();
        } else if (v.getId() == R.id.location_tv) {
            AppRouter.openAddressPicker(this, "asset", "选择地址");
        } else if (v.getId() == R.id.txt_header_right) {
            // isFastClick() drops repeated taps so showShareDialog is not called twice.
            if (ClickUtils.isFastClick()) return;
            String content = contentEdit.getContent();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("请输入内容");
                return;
            }
            // The keys are copied into a new list before being checked and passed to the
            // presenter.
            List<String> logos = new ArrayList<>();
            logos.addAll(imageGrid.adapter.getImageKeys());
            if (logos.isEmpty()) {
                ToastUtils.show("请选择图片");
                return;
            }
            if (TextUtils.isEmpty(locationView.getContent())) {
                ToastUtils.show("请选择位置");
                return;
            }
            // The loading dialog stays up until onCancelShare dismisses it.
            showLoading();
            presenter.showShareDialog(content, logos, locationView.getContent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_record_release);
        // Must precede init(), which uses the presenter when a "targetModel" extra is present.
        presenter = new HelpTargetPresenter(this);
        init();
    }

}
