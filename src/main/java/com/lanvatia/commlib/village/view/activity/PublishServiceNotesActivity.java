/*
 * Collects one service record (time, place, service item, free-text content and up to nine photos)
 * into the note held by ServiceNotesPresenter and submits it. Each picker writes straight into
 * presenter.getServiceNote(): the date dialog sets the time, the area and item screens return
 * through onActivityResult, and images upload as soon as they are chosen. The header's right
 * button copies the content and photo captions into the note. It then either disables itself and
 * calls presenter.commit, or, when verifyAllParam fails, lets checkInput toast the first missing
 * field. onCommitResult finishes the screen and posts a list reload on success, or re-enables the
 * button.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.village.contract.ServiceNotesContract;
import com.lanvatia.commlib.village.presenter.ServiceNotesPresenter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.DateSelectDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.text.DecimalFormat;
import java.util.List;

public class PublishServiceNotesActivity extends BaseActivity implements ServiceNotesContract.ViewCallback {
    private static final String TAG = PublishServiceNotesActivity.class.getSimpleName();

    public UploadImageGridView imageGridView; //图像展示
    public MultiTextView addressView; //服务地点
    public MultiTextView itemView; // 服务事项
    public DateSelectDialog dateDialog; //日期选择

    private TipsEditText contentEdit; // 服务详情
    private HeaderView headerView;

    private ServiceNotesPresenter presenter;

    /**
     * Posted through EventBusUtils as argStr1 of a RefreshEvent after a successful commit.
     */
    public static final String RELOAD_LIST_SCRIPT = "javascript:reloadList()";

    /**
     * Request code for the service-item picker, matched in onActivityResult.
     */
    public static final int REQUEST_ITEM_CODE = 1001;  //请求事项代码

    public static final String ITEM_TYPE = "jqjllx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_service_notes);
        init();
        // Order matters: init binds the views, and initData then needs both addressView and the
        // presenter created here.
        initPresenter();
        initData();
    }

    private void initData() {
        addressView.setContent(UserSession.getAddress());
        // The user's own area is the default service region; picking an address later replaces it.
        presenter.getServiceNote().setServiceRegion(UserSession.getAreaId());
        //上一个页面传入的reportId
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("reportId"))) {
            presenter.getServiceNote().setReportid(intent.getStringExtra("reportId"));
        } else {
            // The screen stays open without a reportId; checkInput repeats this message on submit
            // once the earlier fields are filled.
            ToastUtils2.show("社区报到id为空");
        }
    }

    @Override
    public void onCommitResult(boolean isOk) {
        if (isOk) {
            RefreshEvent event = new RefreshEvent();
            event.argStr1 = RELOAD_LIST_SCRIPT;
            EventBusUtils.post(event);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            finish();
        } else {
            // The button was made unclickable when the commit started, so a failed commit must
            // re-enable it for a retry.
            headerView.rightView.setClickable(true);
        }
    }

    public void checkInput() {
        // Checks run in form order and only the first missing field is toasted.
        if (TextUtils.isEmpty(presenter.getServiceNote().getServicetime())) {
            ToastUtils2.show("请选择时间");
        } else if (TextUtils.isEmpty(presenter.getServiceNote().getServiceRegion())) {
            ToastUtils2.show("请选择地点");
        } else if (presenter.getServiceNote().getResultBean() == null) {
            ToastUtils2.show("请选择事项");
        } else if (TextUtils.isEmpty(presenter.getServiceNote().getServicecontent())) {
            ToastUtils2.show("请填写详细服务内容");
        } else if (TextUtils.isEmpty(presenter.getServiceNote().getReportid())) {
            ToastUtils2.show("社区报到id为空");
        }

    }


    protected void init() {
       headerView= findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setTitle("发布服务记录");
        headerView.setRightSecondText("完成");
        final MultiTextView timeTv = findViewById(R.id.time_tv);
        timeTv.setOnClickListener(this);
        itemView = findViewById(R.id.item_tv);
        itemView.setOnClickListener(this);
        addressView = findViewById(R.id.address_tv);
        addressView.setOnClickListener(this);
        contentEdit = findViewById(R.id.tip_edit_text);

        imageGridView = findViewById(R.id.upload_img_grid_view);

        //最大数量 标题名称
        imageGridView.setup(9, "标题", false);

        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                // Closes the loading dialog opened in onActivityResult when images were picked.
                dismissLoadingDialog();
            }
        });

        dateDialog = new DateSelectDialog(mContext, 2);
        dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                // Pads month and day to two digits, so month 3 and day 5 become "03" and "05" in
                // the year-month-day text stored as the service time.
                DecimalFormat format = new DecimalFormat("00");

                String text = (year) + "-" + format.format(month) + "-" + format.format(day);
                timeTv.setContent(text);
                presenter.getServiceNote().setServicetime(text);
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new ServiceNotesPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10:    //选择地址
                addressView.setContent(data.getStringExtra("name"));
                String reportId = data.getStringExtra("id");
                // The returned id is stored as the service region, replacing the default set in
                // initData.
                presenter.getServiceNote().setServiceRegion(reportId);
                break;
            case REQUEST_ITEM_CODE:
                ResultBean resultBean = data.getParcelableExtra("data");
                presenter.getServiceNote().setResultBean(resultBean);
                itemView.setContent(resultBean.name);
                break;
            case 101:    //选择图片回调
                // Uploading starts at once; the loading dialog shown here stays up until the
                // grid's upload-finish listener dismisses it.
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia != null && localMedia.size() > 0) {
                    showLoading("正在上传图片");
                    imageGridView.uploadImages(localMedia);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            presenter.getServiceNote().setServicecontent(contentEdit.getContent());
            // The text and photo captions are copied into the note only here, just before
            // validation.
            presenter.getServiceNote().setAttachid(imageGridView.adapter.getCaptions());
            if (presenter.getServiceNote().verifyAllParam()) {
                headerView.rightView.setClickable(false);
                presenter.commit();
            } else {
                checkInput();
            }
        } else if (v.getId() == R.id.time_tv) {
            dateDialog.show(v);
        } else if (v.getId() == R.id.address_tv) {
            AppRouter.openAreaSelect(this, "asset", "选择地址");
        } else if (v.getId() == R.id.item_tv) {
            QuestionRouter.openServiceSelect(this, REQUEST_ITEM_CODE, ITEM_TYPE);
        }
    }

}
