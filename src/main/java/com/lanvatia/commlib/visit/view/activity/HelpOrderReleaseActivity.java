/*
 * Form screen for creating or editing a help order. init() builds a HelpReleasePresenter, and the
 * ReleaseRecordModel returned by its getRecord() collects the form's fields as they are filled in.
 * The type, date, target and location choices are written both into their views and into that
 * record. The location arrives as an EventBus CarAddressThree event, so the activity registers in
 * onCreate and unregisters in onDestroy. When the identity preference is 2, a horizontal list
 * built from getPoorList() is shown, and tapping an entry stores its idCard. The header's right
 * button checks the fields in a fixed order and calls presenter.release() only when no check
 * returns early.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.commlib.visit.contract.UploadContract;
import com.lanvatia.commlib.visit.model.SwitchHelpTabEvent;
import com.lanvatia.commlib.visit.presenter.HelpReleasePresenter;
import com.lanvatia.commlib.visit.adapter.PoorRecomeAdapter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.ReleaseRecordModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the contract callbacks and the date listener itself, so the same object is passed to
 * HelpReleasePresenter in init() and to DatePickerDialog.newInstance.
 */
public class HelpOrderReleaseActivity extends BaseActivity implements UploadContract.Presenter, DatePickerDialog.OnDateSetListener {

    /**
     * Created in init(). Every other member dereferences it, so init() must run before any of
     * them.
     */
    private HelpReleasePresenter presenter;
    private TextView typeView;
    private EditText titleEdit;
    private TipsEditText contentEdit;
    private UploadImageGridView imageGrid;
    private MultiTextView timeView;
    private ImageMultiTextView locationView;
    private DatePickerDialog datePicker;
    /**
     * Set only by initTargetList(), which init() calls only when the identity preference is 2.
     * cancelUpload() and notifyDataChanged() use it without a null check, so those paths assume
     * that identity.
     */
    private PoorRecomeAdapter targetAdapter;
    /**
     * Captured when the activity is built. It is the picker's starting date and also its minimum
     * date, so days before that day cannot be chosen.
     */
    protected Calendar calendar = Calendar.getInstance();

    /**
     * Left empty; the presenter is created in init() instead.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * Opens the event type picker built from presenter.getTypeNames(). The
     * picked index is read back from getResultTypes(), so both must have the same order.
     */
    @Override
    public void pickEventType() {
        BottomDialog dialog = BottomDialog.newInstance("选择事件类型", presenter.getTypeNames());
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                typeView.setText(presenter.getResultTypes().get(position).name);
                // The id is concatenated with "" because eventType is held as a String, and
                // onClick checks that String for emptiness.
                presenter.getRecord().eventType = presenter.getResultTypes().get(position).id + "";
            }
        });
    }

    /**
     * Refreshes the target list and reloads the stored record when an "id" extra was passed. When
     * a "targetIdCard" extra is present, it preselects the first list entry whose idCard equals it
     * and fills helpMobile and povertyIdCard exactly as a tap does in initTargetList(). If nothing
     * matches, no entry is selected and povertyIdCard stays as it was.
     */
    @Override
    public void cancelUpload() {
        targetAdapter.notifyDataSetChanged();
        if (getIntent().getStringExtra("id") != null) {
            presenter.loadRecord(getIntent().getStringExtra("id"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("targetIdCard"))) {
            for (int i = 0; i < presenter.getPoorList().size(); i++) {
                if (presenter.getPoorList().get(i).idCard.equals(getIntent().getStringExtra("targetIdCard"))) {
                    targetAdapter.setSelectedIndex(i);
                    presenter.getRecord().helpMobile = PreferenceHelper.getInstance().getPovertyHelpMobile();
                    presenter.getRecord().povertyIdCard = presenter.getPoorList().get(i).idCard;
                    targetAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Closes the form on both branches. Identity 1 first opens HelpOrderDetailActivity with the
     * given id. Any other identity posts a SwitchHelpTabEvent with tabIndex 0 over EventBus.
     */
    @Override
    public void deleteImage(String id) {
        if (PreferenceHelper.getInstance().getPartyIdentity() == 1) {
            Intent intent = new Intent(this, HelpOrderDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            SwitchHelpTabEvent event = new SwitchHelpTabEvent();
            event.tabIndex = 0;
            EventBusUtils.post(event);
        }
        finish();
    }

    /**
     * Re-initialises the same dialog with the picked date so reopening it starts there. The view
     * gets an unpadded date and the record a zero-padded one; monthOfYear is zero-based, so year
     * Y, monthOfYear 2 and dayOfMonth 5 show "Y-3-5" and store "Y-03-05".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        datePicker.initialize(this, year, monthOfYear, dayOfMonth);
        timeView.setContent(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        String month = "";
        // The padding test is on the zero-based value: monthOfYear 8 becomes "09", while 9 becomes
        // "10".
        if (monthOfYear < 9) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = "" + (monthOfYear + 1);
        }
        String day = "";
        // dayOfMonth is one-based, so the threshold is 10: 9 becomes "09", 10 stays "10".
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = "" + dayOfMonth;
        }
        presenter.getRecord().publishTime = year + "-" + month + "-" + day;
    }

    /**
     * The list scrolls horizontally. A tap marks the entry selected and copies the helper mobile
     * preference and that entry's idCard into the record. That idCard is what the release check
     * requires for identity 2.
     */
    protected void initTargetList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        targetAdapter = new PoorRecomeAdapter(this, R.layout.item_help_target, presenter.getPoorList());
        recyclerView.setAdapter(targetAdapter);
        targetAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder baseRecyclerHolder, int i) {
                targetAdapter.setSelectedIndex(i);
                presenter.getRecord().helpMobile = PreferenceHelper.getInstance().getPovertyHelpMobile();
                presenter.getRecord().povertyIdCard = presenter.getPoorList().get(i).idCard;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder baseRecyclerHolder, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * EventBus subscriber for the location picker's result. An event with no data is ignored and
     * leaves any earlier address in place. Otherwise longitude is stored as x and latitue as y,
     * both as strings, and the address fills both the view and the record, which the release check
     * reads.
     */
    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree carAddressThree) {
        if (carAddressThree == null)
            return;
        if (carAddressThree.data == null)
            return;
        locationView.setContent(carAddressThree.data.address);
        presenter.getRecord().address = carAddressThree.data.address;
        presenter.getRecord().x = carAddressThree.data.longitude + "";
        presenter.getRecord().y = carAddressThree.data.latitue + "";
    }

    /**
     * The dialog is created once and reused, so its minimum date and year range are set only on
     * the first call.
     */
    protected void showDatePicker() {
        if (datePicker == null) {
            datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setMinDate(calendar);
            datePicker.vibrate(false);
            datePicker.setYearRange(2000, 2050);
        }
        datePicker.show(getFragmentManager(), "datePicker");
    }

    /**
     * The header title is the "typeName" extra, with a default when it is absent. The right-hand
     * label depends on the "id" extra: no id shows the order label, and an existing id shows the
     * submit label.
     */
    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        if (TextUtils.isEmpty(getIntent().getStringExtra("typeName"))) {
            headerView.setTitle("走访点单发布");
        } else {
            headerView.setTitle(getIntent().getStringExtra("typeName"));
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        if (TextUtils.isEmpty(getIntent().getStringExtra("id")))
            headerView.setRightSecondText("下单");
        else {
            headerView.setRightSecondText("提交");
        }
        // Built before any later line in this method touches getRecord().
        presenter = new HelpReleasePresenter(this);
        typeView = findViewById(R.id.type_tv);
        // Only when no type name was passed does the type view become clickable, with a right
        // arrow. Otherwise the type is fixed by the extras.
        if (TextUtils.isEmpty(getIntent().getStringExtra("typeName"))) {
            typeView.setHint("请选择事件类型");
            typeView.setOnClickListener(this);
            Drawable nav_up = androidx.core.content.ContextCompat.getDrawable(mContext, R.mipmap.jiantou_right);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            typeView.setCompoundDrawables(null, null, nav_up, null);
        } else {
            typeView.setText(getIntent().getStringExtra("typeName"));
        }
        titleEdit = findViewById(R.id.title_tv);
        contentEdit = findViewById(R.id.content_et);
        imageGrid = findViewById(R.id.grid_view);
        imageGrid.setup(3, "发布", false);
        // Dismisses the loading dialog that onActivityResult shows before it starts an upload.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        timeView = findViewById(R.id.time_tv);
        timeView.setOnClickListener(this);
        LinearLayout linearLayout = findViewById(R.id.help_target_ll);
        if (PreferenceHelper.getInstance().getPartyIdentity() == 2) {
            linearLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.hint_Tv).setVisibility(View.GONE);
            // showUploading() is called before initTargetList() creates targetAdapter.
            presenter.showUploading();
            initTargetList();
        } else {
            findViewById(R.id.hint_Tv).setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        locationView = findViewById(R.id.location_tv);
        locationView.setOnClickListener(this);
        // Seeds eventType from the "typeId" extra. It is null when absent, so release then
        // requires a choice from the type dialog.
        presenter.getRecord().eventType = (getIntent().getStringExtra("typeId"));
        presenter.checkPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request 101 carries the picture selector's result. An empty selection returns before the
        // loading dialog is shown, so nothing is left to dismiss.
        if (requestCode == 101) {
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
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            // When canRelease() is false, a confirm dialog offers to dial the secretary mobile
            // stored in preferences, and the click returns without releasing.
            if (!presenter.canRelease()) {
                AlertDialogHelper.confirm(this, "您未结对联户党员无法下单", "请拨打村党组织书记资讯党员结对问题," + PreferenceHelper.getInstance().getSecretaryName() + "书记 " + PreferenceHelper.getInstance().getSecretaryMobile(), "拨号", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        PhoneCaller.call(mContext, PreferenceHelper.getInstance().getSecretaryMobile());
                    }
                }).show();
                return;
            }
            if (TextUtils.isEmpty(presenter.getRecord().eventType)) {
                ToastUtils.show("请选择事件类型");
                return;
            }

            // An empty title falls back to the type view's text, so eventTitle is never taken from
            // an empty title field.
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                presenter.getRecord().eventTitle = (typeView.getText().toString());
            } else {
                presenter.getRecord().eventTitle = (titleEdit.getText().toString());
            }
            if (TextUtils.isEmpty(contentEdit.getContent())) {
                ToastUtils.show("请输入说明");
                return;
            }
            // eventTitle and content are written into the record before the later checks. A check
            // that fails afterwards still leaves them updated.
            presenter.getRecord().content = (contentEdit.getContent());
            if (imageGrid.adapter.getImageKeys().isEmpty()) {
                ToastUtils.show("请上传照片");
                return;
            }

            if (TextUtils.isEmpty(presenter.getRecord().address)) {
                ToastUtils.show("请选择所在位置");
                return;
            }
            presenter.getRecord().attachId = (imageGrid.adapter.getImageKeys());
            // Checks the time view's text rather than publishTime. In edit mode that text comes
            // from notifyDataChanged().
            if (TextUtils.isEmpty(timeView.getContent())) {
                ToastUtils.show("请选择期望完成时间");
                return;
            }
            if (PreferenceHelper.getInstance().getPartyIdentity() == 2 && TextUtils.isEmpty(presenter.getRecord().povertyIdCard)) {
                ToastUtils.show("请选择群众户");
                return;
            }
            presenter.release();
        } else if (v.getId() == R.id.time_tv) {
            showDatePicker();
        } else if (v.getId() == R.id.location_tv) {
            // The picker starts at UserSession.position. Its result comes back through
            // getAddressStart rather than onActivityResult.
            AppRouter.openLocationPicker(mContext, 3, "当前位置", UserSession.position.longitude + "", UserSession.position.latitue + "");
        } else if (v.getId() == R.id.type_tv) {
            presenter.loadTypes();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_order_release);
        // Registered before init() and unregistered in onDestroy, so the subscriber lives exactly
        // as long as the activity.
        EventBusUtils.register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Fills every view from the loaded record. Each image path becomes an UploadImage with
     * progress 100, and the paths are handed to the grid together with attachId. The target list
     * entry whose idCard equals povertyIdCard is reselected, stopping at the first match.
     */
    @Override
    public void notifyDataChanged() {
        ReleaseRecordModel recordModel = presenter.getRecord();
        typeView.setText(recordModel.eventName);
        titleEdit.setText(recordModel.eventTitle);
        contentEdit.setText(recordModel.content);
        List<UploadImage> images = new ArrayList<>();
        for (String path : recordModel.imgs) {
            UploadImage image = new UploadImage();
            image.setPath(path);
            image.setProgress(100);
            images.add(image);
        }
        imageGrid.setImages(images, recordModel.attachId);

        for (int i = 0; i < presenter.getPoorList().size(); i++) {
            if (presenter.getPoorList().get(i).idCard.equals(recordModel.povertyIdCard)) {
                targetAdapter.setSelectedIndex(i);
                targetAdapter.notifyDataSetChanged();
                break;
            }
        }
        timeView.setContent(recordModel.getPublishTime());
        locationView.setContent(recordModel.address);
    }

}
