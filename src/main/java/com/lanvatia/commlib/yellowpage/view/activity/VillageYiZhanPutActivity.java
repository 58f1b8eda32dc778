/*
 * An Android screen for entering and publishing a shop record as a two-step form. onCreate
 * registers for EventBus events and creates a fresh ShopBusinesses record. It then binds the views
 * and either loads an existing record by the "id" extra or prefills from the session position;
 * either way the selectable labels load afterwards. The first press of the publish row validates
 * and moves to step two; the second press also requires uploaded images, gathers the chosen labels
 * and sends the record through YellowPageApi.putShop. The shared shopBusinesses record is written
 * by the form, by the address event and by onActivityResult results, and is read at submit.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布驿站
 */
public class VillageYiZhanPutActivity extends BaseActivity implements View.OnClickListener {

    private EditText shopNameInput;

    private EditText phoneInput;

    private EditText scopeInput;

    private TextView addressText;

    private TextView categoriesText;

    private LinearLayout locationLayout;

    /**
     * 头部控件
     */
    HeaderView headerView;
    /**
     * 当前页面上下文
     */
    private Activity hostActivity;
    private LinearLayout putLayout;
    private TextView putButton;

    private UploadImageGridView imageGridView;

    private EditText introInput;

    private ImageView loadingImage;

    private TextView openTimeText;

    private LinearLayout categoriesLayout;

    private LinearLayout openTimeLayout;

    private TextView regionText;

    private LinearLayout firstStepLayout;

    private LinearLayout secondStepLayout;

    /**
     * Taken from the "id" intent extra; an empty value makes loadShopInfo take the new-record path
     * instead of fetching from the server.
     */
    String shopId;

    private TagFlowLayout labelFlowLayout;

    /**
     * The record being edited. loadShopInfo replaces it with a new object, so code must read this
     * field each time rather than keep an earlier reference.
     */
    ShopBusinesses shopBusinesses;
    /**
     * Stays null until loadLabels gets a non-empty result; while null, submit leaves lableids as
     * they were.
     */
    private List<ResultBean> labelList;
    /**
     * Created on the first successful category load and reused after that.
     */
    SelectDialog categoryDialog;

    String intentCategories;
    String categoriesName;
    /**
     * Rotates loadingImage from initView onward; showing or hiding loadingImage decides whether it
     * is seen. It is cancelled in onDestroy.
     */
    ObjectAnimator loadingAnimator;

    CarAddress.CarAddressThree selectedAddress;

    /**
     * Either 1 or 2. It drives updateStepView, back handling and whether a publish press advances
     * or submits.
     */
    int step = 1;

    /**
     * Fetches the category dictionary again on every tap of the category row. On success it fills
     * the dialog, and the chosen id becomes shopBusinesses.categories, which validateInput
     * requires. A non-zero code shows the server message; a parse failure is only printed, and no
     * dialog appears.
     */
    private void loadCategories() {
        showLoading();
        NflibApi.getAssistantInfo("xiangcunyizhanfenlei", new NetCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int requestId) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        ZiDian data = result.toJavaObject(ZiDian.class);
                        if (categoryDialog == null) {
                            categoryDialog = new SelectDialog(VillageYiZhanPutActivity.this.hostActivity, R.style.action_sheet_dialog);
                        }
                        categoryDialog.setData("商家类型", data);
                        // The listener is set again on every load and replaces the previous one.
                        categoryDialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                            @Override
                            public void onSelect(ResultBean resultBean) {
                                if (resultBean != null) {
                                    // Only the id is stored, as a string (id 7 becomes "7"); the
                                    // name is just displayed.
                                    shopBusinesses.categories = String.valueOf(resultBean.id);
                                    categoriesText.setText(resultBean.name);
                                }
                            }
                        });
                        categoryDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }


    /**
     * Video picking is turned off. The finish listener closes the loading dialog that
     * onActivityResult opens before the upload starts.
     */
    private void initUploadGrid() {
        imageGridView.setup(4, "发布", false);
        imageGridView.setCanSelectVedio(false);
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 初始化头部控件
     */
    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("发布驿站");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    /**
     * 加载特色标签
     */
    private void loadLabels() {
        // Runs after fillFromShop or fillFromLocation, because it pre-selects labels from
        // shopBusinesses.lableids, which fillFromShop fills. With an empty or failed result, no
        // adapter is set.
        NflibApi.getAssistantInfo("chazhoubiantesefuwu", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int requestId) {
                if (code == 0) {
                    if (data != null && data.result.size() > 0) {
                        labelList = data.result;

                        // Calls size() on lableids directly, so ShopBusinesses must supply a
                        // non-null list, both when built with new and when parsed from the server.
                        if (shopBusinesses.lableids.size() > 0) {
                            for (ResultBean resultBean : labelList) {
                                // Matching is done on strings: a label with id 12 is selected when
                                // lableids holds "12".
                                if (shopBusinesses.lableids.contains(String.valueOf(resultBean.id))) {
                                    resultBean.isSelect = true;
                                }
                            }
                        }
                        labelFlowLayout.setAdapter(new TagAdapter<ResultBean>(labelList) {
                            @Override
                            public View getView(FlowLayout parent, int position, ResultBean bean) {
                                View tagView = View.inflate(hostActivity, R.layout.item_car_label, null);
                                // Passing null for the selection list lets each label toggle on
                                // its own, so several can be selected at once.
                                bindLabelView(tagView, bean, this, null);
                                return tagView;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 从用位置填充部分内容
     */
    private void fillFromLocation() {
        // New-record path: the session coordinates are stored as strings in x and y, and a
        // non-empty session address is shown as the shop address.
        if (!StringUtils.isEmpty(String.valueOf(UserSession.position.longitude))) {
            shopBusinesses.x = String.valueOf(UserSession.position.longitude);
        }
        if (!StringUtils.isEmpty(String.valueOf(UserSession.position.latitue))) {
            shopBusinesses.y = String.valueOf(UserSession.position.latitue);
        }
        if (!StringUtils.isEmpty(UserSession.position.address)) {
            shopBusinesses.address = UserSession.position.address;
            addressText.setText(shopBusinesses.address);
        }

        if (!StringUtils.isEmpty(shopBusinesses.businessName)) {
            shopNameInput.setText(shopBusinesses.businessName);
        }
        // Copies adduserid into userid when it is present.
        if (!StringUtils.isEmpty(shopBusinesses.adduserid)) {
            shopBusinesses.userid = shopBusinesses.adduserid;
        }
        if (!StringUtils.isEmpty(shopBusinesses.businessName)) {
            shopNameInput.setText(shopBusinesses.businessName);
        }
    }

    private void bindClickListeners() {
        openTimeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        categoriesLayout.setOnClickListener(this);
    }

    /**
     * 从商家中填充内容
     */
    private void fillFromShop() {
        // Existing-record path: the form fields are filled from the server copy, and each
        // non-empty value is shown in its view.
        if (!StringUtils.isEmpty(shopBusinesses.categoriesname)) {
            categoriesName = shopBusinesses.categoriesname;
            categoriesText.setText(categoriesName);
        }

        // The record's own coordinates take priority; the session position is the fallback. Either
        // way x and y are set, which validateInput later requires.
        if (!StringUtils.isEmpty(shopBusinesses.longitude)) {
            shopBusinesses.x = shopBusinesses.longitude;
        } else {
            shopBusinesses.x = String.valueOf(UserSession.position.longitude);
        }
        if (!StringUtils.isEmpty(shopBusinesses.latitude)) {
            shopBusinesses.y = shopBusinesses.latitude;
        } else {
            shopBusinesses.y = String.valueOf(UserSession.position.latitue);
        }
        if (!StringUtils.isEmpty(shopBusinesses.address)) {
            addressText.setText(shopBusinesses.address);
        }
        if (!StringUtils.isEmpty(shopBusinesses.categoriesname)) {
            categoriesText.setText(shopBusinesses.categoriesname);
        }
        if (!StringUtils.isEmpty(shopBusinesses.businessName)) {
            shopNameInput.setText(shopBusinesses.businessName);
        }
        if (!StringUtils.isEmpty(shopBusinesses.mobile)) {
            phoneInput.setText(shopBusinesses.mobile);
        }
        if (!StringUtils.isEmpty(shopBusinesses.address)) {
            addressText.setText(shopBusinesses.address);
        }
        // The region name is shown only when the region code is also present.
        if (!StringUtils.isEmpty(shopBusinesses.regionname) && !StringUtils.isEmpty(shopBusinesses.region)) {
            regionText.setText(shopBusinesses.regionname);
        }
        if (!StringUtils.isEmpty(shopBusinesses.special)) {
            scopeInput.setText(shopBusinesses.special);
        }
        if (!StringUtils.isEmpty(shopBusinesses.openTime)) {
            openTimeText.setText(shopBusinesses.openTime);
        }
        if (!StringUtils.isEmpty(shopBusinesses.introduction)) {
            introInput.setText(shopBusinesses.introduction);
        }

        // Each stored attachment path becomes an UploadImage marked at progress 100. The grid gets
        // the images only when the matching attachekey list is also non-empty, so paths and keys
        // are passed together.
        if (shopBusinesses.attacheid != null && shopBusinesses.attacheid.size() > 0) {
            List<UploadImage> selectList = new ArrayList<>();
            for (String path : shopBusinesses.attacheid) {
                UploadImage image = new UploadImage();
                image.setPath(path);
                image.setProgress(100);
                selectList.add(image);
            }
            if (shopBusinesses.attachekey != null && shopBusinesses.attachekey.size() > 0) {
                imageGridView.setImages(selectList, shopBusinesses.attachekey);
            }
        }

        // Appends each label's id to lableids so that loadLabels can pre-select these labels
        // afterwards.
        if (shopBusinesses.lables != null && shopBusinesses.lables.size() > 0) {
            for (ShopBusinesses.Lable resultBean : shopBusinesses.lables) {
                shopBusinesses.lableids.add(resultBean.lableid);
            }
        }

    }

    /**
     * Draws a label from bean.isSelect: orange with white text when selected, a grey-bordered
     * white box with grey text otherwise. A click flips isSelect and redraws the label.
     */
    private void bindLabelView(View labelView, final ResultBean bean, final TagAdapter adapter, final List<ResultBean> selectList) {
        final TextView labelText = labelView.findViewById(R.id.tv_label);
        labelText.setText(bean.name);
        if (bean.isSelect) {
            labelText.setBackgroundResource(R.drawable.nf_orange_bg);
            labelText.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            labelText.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            labelText.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }

        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a list is passed, every entry in it is cleared first, which turns the
                // labels into a single choice. loadLabels passes null.
                if (selectList != null && selectList.size() > 0) {
                    for (ResultBean select : selectList) {
                        select.isSelect = false;
                    }
                }
                if (bean.isSelect) {
                    labelText.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    labelText.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
                } else {
                    labelText.setBackgroundResource(R.drawable.nf_orange_bg);
                    labelText.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }
                bean.isSelect = !bean.isSelect;

                // Re-renders the flow layout, so getView runs again and redraws each label from
                // its isSelect flag.
                adapter.notifyDataChanged();
            }
        });
    }


    /**
     * 验证发布信息
     *
     * @return 验证不通过时返回 true
     */
    private boolean validateInput() {
        // The checks run in order, and the first failure shows a toast and stops. Each value that
        // passes is trimmed and copied into shopBusinesses right away, so a later failure leaves
        // the earlier fields already updated. Callers return early on true.
        if (TextUtils.isEmpty(shopBusinesses.categories)) {
            ToastUtils.showToast(this, "请选择商家类型");
            return true;
        }
        String shopName = shopNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showToast(this, "请输入商家名称");
            return true;
        }
        if (StringUtils.hasSpecialChar(shopName)) {
            ToastUtils.showToast(this, "商家名称不能含有特殊字符");
            return true;
        }
        shopBusinesses.businessName = shopName;

        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入联系电话");
            return true;
        }
        // The same number is stored as both mobile and telephone.
        shopBusinesses.mobile = phone;
        shopBusinesses.telephone = phone;

        String scope = scopeInput.getText().toString().trim();
        if (TextUtils.isEmpty(scope)) {
            ToastUtils.showToast(this, "请输入经营范围");
            return true;
        }
        if (StringUtils.hasSpecialChar(scope)) {
            ToastUtils.showToast(this, "经营范围不能含有特殊字符");
            return true;
        }
        shopBusinesses.special = scope;

        // The region is only checked for non-empty display text. shopBusinesses.region keeps the
        // code from preferences or from the server copy.
        String region = regionText.getText().toString().trim();
        if (TextUtils.isEmpty(region)) {
            ToastUtils.showToast(this, "请选择商家地区");
            return true;
        }

        String address = addressText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, "请选择商家地址");
            return true;
        }
        shopBusinesses.address = address;
        // The coordinates must come from fillFromShop, fillFromLocation or an address event.
        if (StringUtils.isEmpty(shopBusinesses.x) || StringUtils.isEmpty(shopBusinesses.y)) {
            ToastUtils.show("定位错误，请定位准确后来发布");
            return true;
        }


        // Opening time and introduction are optional; blank input is stored as an empty string.
        if (!StringUtils.isEmpty(openTimeText.getText().toString())) {
            shopBusinesses.openTime = openTimeText.getText().toString();
        } else {
            shopBusinesses.openTime = "";
        }

        if (!StringUtils.isEmpty(introInput.getText().toString())) {
            shopBusinesses.introduction = introInput.getText().toString().trim();
        } else {
            shopBusinesses.introduction = "";
        }

        return false;
    }

    /**
     * Ignores events without data. Otherwise it stores the address and coordinates and removes the
     * sticky copy, so the same event is not delivered again.
     */
    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree addressThree) {
        if (addressThree != null && addressThree.data != null) {
            this.selectedAddress = addressThree;
            shopBusinesses.address = this.selectedAddress.data.address;
            addressText.setText(shopBusinesses.address);
            // The coordinates are stored as strings, matching how the other paths fill x and y.
            shopBusinesses.x = String.valueOf(this.selectedAddress.data.longitude);
            shopBusinesses.y = String.valueOf(this.selectedAddress.data.latitue);
            EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
        }
    }

    private void initView() {
        initHeader();
        labelFlowLayout = findViewById(R.id.tfl_lables);
        firstStepLayout = findViewById(R.id.ll_first);
        secondStepLayout = findViewById(R.id.ll_second);
        putButton = findViewById(R.id.btn_put);
        categoriesText = findViewById(R.id.txt_categories);
        putLayout = findViewById(R.id.ll_put);
        loadingImage = findViewById(R.id.loading_bar);
        // Needs the two step layouts, putButton and loadingImage, so it must stay after these four
        // lookups.
        updateStepView();
        shopNameInput = findViewById(R.id.et_found_shop);
        phoneInput = findViewById(R.id.et_found_phone);
        scopeInput = findViewById(R.id.et_found_scope);
        addressText = findViewById(R.id.edit_found_adress);
        openTimeText = findViewById(R.id.txt_found_time);
        openTimeLayout = findViewById(R.id.ll_found_time);
        locationLayout = findViewById(R.id.ll_location);
        categoriesLayout = findViewById(R.id.ll_categories);
        shopNameInput.requestFocus();

        introInput = findViewById(R.id.edit_found_intro);
        regionText = findViewById(R.id.txt_found_rigion);
        imageGridView = findViewById(R.id.ui_gv);

        categoriesLayout.setOnClickListener(this);
        // The region display text comes from the "parter_areaname" preference, and its compound
        // drawables are removed.
        regionText.setText(PreferenceHelper.getInstance().getStringPref("parter_areaname", ""));
        regionText.setCompoundDrawables(null, null, null, null);
        // One full turn every 500 ms, restarting forever. The image is hidden right after start,
        // and the animation keeps running behind it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360).setDuration(500);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
        loadingImage.setVisibility(View.GONE);
        bindClickListeners();
    }


    /**
     * Step 1 shows the first layout with the "下一步" label; any other value shows the second layout
     * with "发布". Both branches hide the loading image.
     */
    private void updateStepView() {
        if (step == 1) {
            step = 1;
            firstStepLayout.setVisibility(View.VISIBLE);
            secondStepLayout.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            putButton.setText("下一步");
        } else {
            putButton.setText("发布");
            loadingImage.setVisibility(View.GONE);
            firstStepLayout.setVisibility(View.GONE);
            secondStepLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an id, the form is filled only after a successful response, and then the labels load; a
     * failed response leaves the form unfilled and the labels unloaded. Without an id, the form is
     * filled from the session position.
     */
    private void loadShopInfo() {
        if (!StringUtils.isEmpty(shopId)) {
            showLoading();
            YellowPageApi.getShopInfo(new String[]{shopId}, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {

                    dismissLoadingDialog();
                    if (code == 0 && result != null && !result.isEmpty()) {
                        // Replaces the object built in initData. The region code read from
                        // preferences there is kept when the server copy carries none.
                        String storedRegion = shopBusinesses.region;
                        shopBusinesses = result.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        if (StringUtils.isEmpty(shopBusinesses.region)) {
                            shopBusinesses.region = storedRegion;
                        }

                        //填充已经加载的内容
                        fillFromShop();

                        //加载特色标签
                        loadLabels();
                    }
                }
            });
        } else {
            fillFromLocation();

            //加载特色标签
            loadLabels();
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before initView and loadShopInfo, which read hostActivity and shopBusinesses.
        // The region code starts from the "parter_areacode" preference.
        hostActivity = this;
        shopBusinesses = new ShopBusinesses();
        shopId = getIntent().getStringExtra("id");
        shopBusinesses.region = PreferenceHelper.getInstance().getStringPref("parter_areacode", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 101 with RESULT_OK passes the picked media to the grid for upload. The grid's
        // finish listener closes the loading dialog.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            showLoading("正在上传图片");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                showLoading("正在上传图片");
                imageGridView.uploadImages(selectList);
            }
        }
        // Request 103 with result code 10 puts the "timeStr" extra into the opening time view;
        // validateInput copies it into the record.
        if (requestCode == 103 && resultCode == 10 && data != null) {
            Bundle bn = data.getExtras();
            String timeStr = bn.getString("timeStr");
            openTimeText.setText(timeStr);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_villageput_yizhan);
        // Registered before the form is set up so that address events can arrive; onDestroy
        // unregisters it.
        EventBusUtils.register(this);

        // The order matters: the record must exist before the views are bound, and the views must
        // be bound before loadShopInfo fills them.
        initData();
        initView();
        initUploadGrid();

        //商家信息加载
        loadShopInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // From step two, back returns to step one and does not leave the screen.
        if (step == 2) {
            step = 1;
            updateStepView();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header's left icon behaves like the back key.
        if (id == R.id.txt_header_left) {
            if (step == 2) {
                step = 1;
                updateStepView();
            } else {
                finish();
            }
        } else if (id == R.id.btn_save) {
            // 保存按钮不做处理
        } else if (id == R.id.ll_location || id == R.id.edit_found_adress) {
            // Opens the location picker. The chosen address comes back through getAddressStart,
            // not through onActivityResult.
            AppRouter.openLocationPicker(hostActivity, 3, "店铺在这");
        } else if (id == R.id.ll_found_time) {
            TimePickerHelper.showTimePicker(hostActivity);
        } else if (id == R.id.ll_categories) {
            // 显示商家分类
            loadCategories();
        } else if (id == R.id.ll_found_rigion) {
            AppRouter.openRegionSelect(hostActivity, "asset", "选择地区");
        } else if (id == R.id.ll_put) {
            //发布
            if (validateInput()) {
                return;
            }
            if (step == 1) {
                step = 2;
                updateStepView();
                return;
            }
            // At least one uploaded image key is required; the keys come from the grid adapter and
            // replace attachekey.
            List<String> imgKeys = imageGridView.adapter.getImageKeys();
            if (imgKeys == null || imgKeys.size() == 0) {
                ToastUtils.show("请上传图片");
                return;
            }
            shopBusinesses.attachekey = imgKeys;
            shopBusinesses.adduserid = UserSession.getUserId();
            shopBusinesses.industry = "5";

            loadingImage.setVisibility(View.VISIBLE);
            putButton.setText("正在努力发布");
            // A quick repeat press is dropped here. Otherwise the publish row is disabled until a
            // failure response turns it back on.
            if (ClickUtils.isFastClick()) {
                return;
            }
            putLayout.setEnabled(false);

            // Collects the ids of the labels marked isSelect, as strings, and replaces lableids
            // with them.
            if (labelList != null) {
                List<String> selectList = new ArrayList<>();
                for (ResultBean resultBean : labelList) {
                    if (resultBean.isSelect) {
                        selectList.add(String.valueOf(resultBean.id));
                    }
                }
                shopBusinesses.lableids = selectList;
            }

            // On success it posts EditLifeInfoEvent, shows a toast and closes the screen. On any
            // other code it restores the button, shows "发布失败" and displays the server message.
            YellowPageApi.putShop(shopBusinesses, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        EventBusUtils.post(new EditLifeInfoEvent());
                        ToastUtils.show("发布成功");
                        finish();
                    } else if (code == NetCallback.UNLAWFUL_CODE) {
                        loadingImage.setVisibility(View.GONE);
                        putLayout.setEnabled(true);
                        putButton.setText("发布失败");
                        ToastUtils.showToast(hostActivity, msg);
                    } else {
                        loadingImage.setVisibility(View.GONE);
                        putLayout.setEnabled(true);
                        putButton.setText("发布失败");
                        ToastUtils.showToast(hostActivity, msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty categories extra overwrites the record's category, and a non-empty
        // categoriesName becomes the header title.
        intentCategories = intent.getStringExtra("categories");
        categoriesName = intent.getStringExtra("categoriesName");
        if (!StringUtils.isEmpty(intentCategories)) {
            shopBusinesses.categories = intentCategories;
        }
        if (!StringUtils.isEmpty(categoriesName)) {
            headerView.setTitle(categoriesName);
        }
    }
}
