/*
 * Lets a user fill in and submit a yellow-page shop listing in two steps, either as a new listing
 * or, when an "id" extra is given, prefilled from the server. onCreate reads the intent, builds
 * the views and image grid, then loads either the shop or the session location. All of this goes
 * into the one shopBusinesses object that every later step edits. The put button validates the
 * form and moves from step one to step two; on step two it sends the object with the image keys
 * gathered by background uploads. Picker results return through onActivityResult and map locations
 * through a subscribed event; the activity registers with DataCache in onCreate and unregisters in
 * onDestroy.
 */
package com.lanvatia.wubacountry.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.widget.CategoryDialog;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.api2.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the header and every tappable row, dispatching on view id in
 * onClick.
 */
public class YelloPagePutActivity extends BaseActivity implements View.OnClickListener {


    private Activity activity;
    private LinearLayout firstStepLayout;
    private LinearLayout secondStepLayout;
    private TextView putButton;
    private ImageView loadingBar;
    LoadingDialog loadingDialog;

    private EditText shopNameEdit;

    private EditText phoneEdit;
    private TextView addressText;
    private TextView regionText;
    private EditText scopeEdit;
    private LinearLayout timeLayout;//时间布局
    private LinearLayout locationLayout;//地点布局
    private TextView openTimeText;
    private EditText introEdit;//简介
    private LinearLayout regionLayout;//区域
    private LinearLayout putLayout;//发布 下一步
    private LinearLayout categoriesLayout;//经营类型
    private TextView categoriesText;

    private NoScrollGridView imageGridView; // 显示图片的容器
    private ImageGridAdapter imageAdapter; // 图片适配器
    private ArrayList<String> imagePaths;

    HeaderView headerView;// 导航栏
    ShopBusinesses shopBusinesses;
    CarAddress.CarAddressThree carAddress;
    CategoryDialog categoryDialog;
    /**
     * Upper bound on images. It caps grid additions in onActivityResult, sets how many more the
     * picker may return, and is passed to the adapter.
     */
    private int maxPhotos = 4; // 图片的最大张数
    /**
     * Recomputed on each tap of the last grid cell as maxPhotos minus the number of uploaded keys,
     * e.g. 4 - 1 = 3.
     */
    private int remainCount = 4;
    /**
     * Must equal the literal 100 that pickImages passes to the picker, since onActivityResult
     * matches picker results against this field.
     */
    final int pickRequestCode = 100;// 图片选择请求码
    /**
     * Counts how many times pickImages has opened the picker.
     */
    private int pickCount = 0;
    /**
     * Server keys of uploaded images, in upload order. The grid adapter receives this same list,
     * and a submit on step two is refused while it is empty.
     */
    private ArrayList<String> imageKeys = new ArrayList<>();
    public String regionName = "";// 区域名称
    public String regionId = "";// 区域id
    /**
     * onBackPressed and the header back item move this from 2 to 1 instead of closing the screen.
     */
    int step = 1;// 1 第一步，2 第二步
    /**
     * Holds only the images from the latest picker result that fit under the cap. It is cleared on
     * each result and read by the upload thread.
     */
    ArrayList localPaths = new ArrayList<>(); // 准备上传到后台的图片列表
    /**
     * Number of picked images dropped in the latest result because the grid was already full; any
     * non-zero value triggers the limit toast.
     */
    private int overflowCount = 0;

    String shopId;// 商家id

    String categoriesId;//分类id
    String categoriesName;//分类名称
    String fromSource;//来源

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_villageput);
        // Registration lets getAddressStart receive location events; onDestroy undoes it.
        DataCache.register(this);// 注册事件总线

        // The init order matters. initIntentData sets fromSource and shopBusinesses, which
        // initViews and the callbacks read. initViews creates loadingDialog and the text views,
        // and initImageGrid creates imagePaths before loadShopInfo can fill it.
        initIntentData();
        initHeader();// 初始化header
        initViews();
        initBlank();
        initImageGrid();
        loadShopInfo();
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle("黄页发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks go to onClick, where the left header item behaves like back.
        headerView.setClickListener(this);
    }

    /**
     * 加载商家信息
     */
    private void loadShopInfo() {
        // With a shop id the form edits server data; without one it starts as a new listing placed
        // at the session position.
        if (!StringUtils.isEmpty(shopId)) {
            loadingDialog.show();
            // The request is asynchronous, so the form stays as built until the callback fills it;
            // the dialog is dismissed whatever the result.
            YellowPageApi.getShopInfo(new String[]{shopId}, new ResultCallback() {
                @Override
                public void onResponse(int code, JSONObject json, String msg, int requestId) {
                    loadingDialog.dismiss();
                    // Only a zero code with a non-empty body acts. The "info" object is then
                    // converted into a new ShopBusinesses, replacing the one created in
                    // initIntentData.
                    if (0 == code && null != json && !json.isEmpty()) {
                        shopBusinesses = json.getJSONObject("info").toJavaObject(ShopBusinesses.class);

                        fillShopInfo();
                    }
                }
            });
        } else {
            fillLocationInfo();
        }
    }

    /**
     * 初始化页面数据
     */
    private void initIntentData() {
        // activity is the Context used by callbacks, dialogs and toasts throughout the screen.
        activity = this;
        // Gives later steps an object to write into before any server data arrives; loadShopInfo
        // may replace it.
        shopBusinesses = new ShopBusinesses();
        shopId = getIntent().getStringExtra("id");
        fromSource = getIntent().getStringExtra("from");// 来源
        categoriesId = getIntent().getStringExtra("categories");
        categoriesName = getIntent().getStringExtra("categoriesName");

        // 来源为 wocunchupin 时不需要选择商家类型，直接取字典中编码为 14 的类型
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("wocunchupin")) {
            try {
                // This runs before initViews creates loadingDialog, so the dialog may still be
                // null when the response arrives; the guard below handles that.
                ApiClient.getDictionary("xzs_lifeservice_categories", new ResultCallback(true) {

                    @Override
                    public void onResponse(int errorCode, JSONObject json, String msg, int requestId) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (0 == errorCode) {
                            ZiDian ziDian = json.toJavaObject(ZiDian.class);
                            // Every entry is scanned without breaking, so if several carry code
                            // "14" the last one's id wins; the id is stored as a string.
                            for (ZiDian.ResultBean resultBean : ziDian.result) {

                                if (resultBean.code.equals("14")) {
                                    shopBusinesses.categories = "" + resultBean.id;

                                }
                            }
                        } else {
                            ToastUtils.show(activity, msg);
                        }
                    }

                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } else {
            // Any other source becomes an empty string, so fromSource is never null when initViews
            // calls equals on it.
            fromSource = "";// 清空
            if (!StringUtils.isEmpty(categoriesId)) {
                // A category passed in the intent is preselected with a fixed display name, not
                // the categoriesName extra.
                shopBusinesses.categories = categoriesId;
                shopBusinesses.categoriesname = "合作社";
            }
            if (!StringUtils.isEmpty(categoriesName)) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back on step two returns to step one and keeps what was typed; on step one it closes the
        // screen.
        if (step == 2) {
            step = 1;
            updateStepView();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * 图片选择
     */
    private void pickImages(int pickSize) {
        // pickSize limits how many images the picker returns. The request code here is the literal
        // 100, matching pickRequestCode.
        ToastUtil.openImagePicker(this, pickSize, new ArrayList<String>(), 100);

        pickCount = (pickCount + 1);
    }


    /**
     * 填充商家信息
     */
    private void fillShopInfo() {

        if (!StringUtils.isEmpty(shopBusinesses.categoriesname)) {
            categoriesName = shopBusinesses.categoriesname;
            categoriesText.setText(shopBusinesses.categoriesname);
        }

        // Server coordinates take priority; blank ones fall back to the session position so
        // validateInput's location check can pass.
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
            shopNameEdit.setText(shopBusinesses.businessName);
        }
        if (!StringUtils.isEmpty(shopBusinesses.mobile)) {
            phoneEdit.setText(shopBusinesses.mobile);
        }
        if (!StringUtils.isEmpty(shopBusinesses.address)) {
            addressText.setText(shopBusinesses.address);
        }
        if (!StringUtils.isEmpty(shopBusinesses.regionname) && !StringUtils.isEmpty(shopBusinesses.region)) {
            regionText.setText(shopBusinesses.regionname);
        }
        if (!StringUtils.isEmpty(shopBusinesses.special)) {
            scopeEdit.setText(shopBusinesses.special);
        }

        if (!StringUtils.isEmpty(shopBusinesses.openTime)) {

            openTimeText.setText(shopBusinesses.openTime);
        }

        if (!StringUtils.isEmpty(shopBusinesses.introduction))
            introEdit.setText(shopBusinesses.introduction);
        // 加载凭证
        if (shopBusinesses.attacheid != null && shopBusinesses.attacheid.size() > 0) {
            // imagePaths is the list the grid adapter displays, so it is cleared and refilled in
            // place with the attacheid values and then refreshed.
            imagePaths.clear();
            for (int i = 0; i < shopBusinesses.attacheid.size(); i++) {
                imagePaths.add(shopBusinesses.attacheid.get(i));
            }
            if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
        }
        // Existing keys are appended to imageKeys, so they count against the four-image limit and
        // satisfy the image check on submit.
        if (shopBusinesses.attachekey != null && shopBusinesses.attachekey.size() > 0) {
            for (int i = 0; i < shopBusinesses.attachekey.size(); i++) {
                imageKeys.add(shopBusinesses.attachekey.get(i));
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance can change the selected category; its name goes
        // to the header title, not to categoriesText.
        categoriesId = intent.getStringExtra("categories");
        categoriesName = intent.getStringExtra("categoriesName");
        if (!StringUtils.isEmpty(categoriesId)) {
            shopBusinesses.categories = categoriesId;
        }
        if (!StringUtils.isEmpty(categoriesName)) {
            headerView.setTitle(categoriesName);
        }
    }

    private void fillLocationInfo() {
        // Starts a new listing at the session position: coordinates are stored as strings in x and
        // y, and the session address is shown in the address row.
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
            shopNameEdit.setText(shopBusinesses.businessName);
        }
        // When an adding user id is present it is copied into userid.
        if (!StringUtils.isEmpty(shopBusinesses.adduserid)) {
            shopBusinesses.userid = shopBusinesses.adduserid;
        }
        if (!StringUtils.isEmpty(shopBusinesses.businessName)) {
            shopNameEdit.setText(shopBusinesses.businessName);
        }
    }

    private void initBlank() {
    }

    private void initViews() {

        firstStepLayout = findViewById(R.id.ll_first);
        secondStepLayout = findViewById(R.id.ll_second);
        putButton = findViewById(R.id.btn_put);
        categoriesText = findViewById(R.id.txt_categories);

        putLayout = findViewById(R.id.ll_put);
        loadingBar = findViewById(R.id.loading_bar);
        // Called only after the two step layouts, the button and loadingBar are found, since it
        // touches all four.
        updateStepView();
        // The dialog is created here, after initIntentData, which is why callbacks started there
        // check it for null.
        loadingDialog = new LoadingDialog(activity);

        shopNameEdit = findViewById(R.id.et_found_shop);
        phoneEdit = findViewById(R.id.et_found_phone);
        scopeEdit = findViewById(R.id.et_found_scope);
        addressText = findViewById(R.id.edit_found_adress);
        openTimeText = findViewById(R.id.txt_found_time);


        timeLayout = findViewById(R.id.ll_found_time);
        locationLayout = findViewById(R.id.ll_location);
        categoriesLayout = findViewById(R.id.ll_categories);
        // Hides the category row for the "wocunchupin" source, where initIntentData picks the
        // category itself.
        if (fromSource.equals("wocunchupin")) {
            categoriesLayout.setVisibility(View.GONE);
        } else {
            categoriesLayout.setVisibility(View.VISIBLE);
        }
        introEdit = findViewById(R.id.edit_found_intro);

        regionLayout = findViewById(R.id.ll_found_rigion);
        regionText = findViewById(R.id.txt_found_rigion);
        imageGridView = findViewById(R.id.grid_view);
        categoriesLayout.setOnClickListener(this);
        // The spinner rotates a full turn every 500 ms forever. It is started once and then
        // hidden, so it is already spinning whenever a submit makes it visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingBar, "rotation", 0F, 360F).
                setDuration(500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        loadingBar.setVisibility(View.GONE);
        bindClickListeners();
    }

    private void updateStepView() {
        // Step 1 shows the first layout with the next-step label; any other value shows the second
        // layout with the publish label. The spinner is hidden in both cases.
        if (step == 1) {
            step = 1;
            firstStepLayout.setVisibility(View.VISIBLE);
            secondStepLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            putButton.setText("下一步");
        } else {
            putButton.setText("发布");
            loadingBar.setVisibility(View.GONE);
            firstStepLayout.setVisibility(View.GONE);
            secondStepLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加点击事件
     */
    private void bindClickListeners() {
        timeLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        categoriesLayout.setOnClickListener(this);

    }

    /**
     * 初始化九宫格图片选择
     */
    private void initImageGrid() {
        imagePaths = new ArrayList<>();
        // The adapter is given imagePaths and imageKeys themselves, so later edits to either list
        // show after notifyDataSetChanged.
        imageAdapter = new ImageGridAdapter(activity, imagePaths, imageKeys, maxPhotos);
        imageGridView.setNumColumns(4);
        imageGridView.setAdapter(imageAdapter);

        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell opens the picker; taps on other cells do nothing
                // here.
                if (position == imageAdapter.getCount() - 1) {
                    // The allowance counts uploaded keys, not shown paths; e.g. with 1 key and the
                    // limit of 4, the picker may return 3.
                    remainCount = maxPhotos - imageKeys.size();// 获取剩余可用的张数
                    pickImages(remainCount);
                }
            }
        });
    }

    /**
     * 校验商家信息
     *
     * @return 有错误时返回 true
     */
    private boolean validateInput() {
//             业务类型
        {
            // Checks run in a fixed order and stop at the first failure, showing its toast and
            // returning true. Each section that passes has already copied its value into
            // shopBusinesses, so a later failure leaves those earlier fields updated.
            if (TextUtils.isEmpty(shopBusinesses.categories)) {
                ToastUtils.show(this, "请选择商家类型");
                return true;// 有错
            }
            String shopName = shopNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(shopName)) {
                ToastUtils.show(this, "请输入商家名称");
                return true;
            }
            // The name is rejected if StringUtils.hasSpecialChar reports a special character; the
            // business scope gets the same check below.
            if (StringUtils.hasSpecialChar(shopName)) {
                ToastUtils.show(this, "商家名称不能含有特殊字符");
                return true;
            }
            shopBusinesses.businessName = shopName;
        }


//        联系电话
        {
            String contactsPhone = phoneEdit.getText().toString().trim();
            if (StringUtils.isEmpty(contactsPhone)) {
                ToastUtils.show(this, "请输入联系电话");
                return true;
            }
            shopBusinesses.mobile = contactsPhone;
        }

//      商家  地址
        {
            // Only the visible region label is checked here; the region id itself is stored by
            // onActivityResult when the region picker returns.
            String region = regionText.getText().toString().trim();
            if (TextUtils.isEmpty(region)) {
                ToastUtils.show(this,"请选择商家地区");
                return true;
            }

            // The address row is a TextView filled by fillShopInfo, fillLocationInfo or
            // getAddressStart, so it is checked by its text like the region.
            String address = addressText.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtils.show(this, "请选择商家地址");
                return true;
            }
            shopBusinesses.address = address;
        }


//       经营范围
        {
            String reason = scopeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.show(this, "请输入经营范围");
                return true;
            }
            if (StringUtils.hasSpecialChar(reason)) {
                ToastUtils.show(this, "经营范围不能含有特殊字符");
                return true;
            }
            shopBusinesses.special = reason;
        }

//        定位错误容错
        if (StringUtils.isEmpty(shopBusinesses.x) || StringUtils.isEmpty(shopBusinesses.y)) {
            ToastUtils.show(activity, "定位错误，请定位准确后来发布");
            return true;
        }
//       营业时间
        if (!StringUtils.isEmpty(openTimeText.getText().toString())) {
            shopBusinesses.openTime = openTimeText.getText().toString();
        } else {
            shopBusinesses.openTime = "";
        }
//            简介
        if (!StringUtils.isEmpty(introEdit.getText().toString())) {
            shopBusinesses.introduction = introEdit.getText().toString().trim();
        } else {
            shopBusinesses.introduction = "";
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left: {
                // The header back item mirrors onBackPressed: step two returns to step one.
                if (step == 2) {
                    step = 1;
                    updateStepView();
                } else {
                    finish();
                }
            }
            break;
            case R.id.ll_found_time:
                ToastUtil.openTimeSelect(activity);
                break;
//            经营地址
            case R.id.edit_found_adress:
            case R.id.ll_location:
                // Opens the location map; the picked address and coordinates are applied in
                // getAddressStart when a CarAddressThree event arrives.
                ToastUtil.openLocationMap(activity, 3, "店铺在这");
                break;

            case R.id.ll_found_rigion:
                ToastUtil.openRegionSelect(activity, "asset", "选择地区");
                break;
            case R.id.ll_put: {
                // Validation runs on both steps, so the step-one fields are checked again at
                // submit.
                if (!validateInput()) {
                    if (step == 1) {
                        step = 2;
                        updateStepView();
                    } else {
                        // At least one uploaded key is required before the request is sent.
                        if (imageKeys == null || imageKeys.size() == 0) {
                            ToastUtils.show(activity, "请上传图片");
                            return;
                        }
                        if (null != imageKeys)
                            shopBusinesses.attachekey = imageKeys;
                        shopBusinesses.adduserid = UserSession.getUserId();
                        loadingBar.setVisibility(View.VISIBLE);
                        putButton.setText("正在努力发布");
                        // Disabling the row blocks repeat taps while the request is pending; only
                        // the failure branch enables it again.
                        putLayout.setEnabled(false);

                        YellowPageApi.putShop(shopBusinesses, new ResultCallback() {
                            @Override
                            public void onResponse(int code, JSONObject json, String msg, int requestId) {
                                if (0 == code) {
                                    // On success the screen stores a flag in AppApplication and
                                    // replaces any earlier sticky EditLifeInfoEvent with a new one
                                    // marked "1". It then posts 10016 on the app EventBus and
                                    // closes.
                                    AppApplication.putValue("VillagePutSucces", "1");
                                    //移除之前发送的发布事件
                                    DataCache.removeStickyEvent(EditLifeInfoEvent.class);
                                    //发送发布成功事件
                                    EditLifeInfoEvent editLifeInfoEvent = new EditLifeInfoEvent();
                                    editLifeInfoEvent.isPutAndEdit = "1";
                                    DataCache.post(editLifeInfoEvent);
                                    loadingBar.setVisibility(View.GONE);
                                    putButton.setText("发布成功");
                                    EventBus.getInstance().post(10016);
                                    finish();
                                } else {
                                    loadingBar.setVisibility(View.GONE);
                                    putLayout.setEnabled(true);
                                    putButton.setText("发布失败");
                                    ToastUtil.showToast(activity, msg);
                                }
                                // Runs after both outcomes.
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }

            }
            break;
            case R.id.ll_categories: {
                // The dialog shown here is dismissed inside the loadCategories response callback.
                loadingDialog.show();
                loadCategories();
            }
            break;
        }
    }

    /**
     * 请求商家分类并弹出选择框
     */
    private void loadCategories() {
        try {
            ApiClient.getDictionary("xzs_lifeservice_categories", new ResultCallback(true) {

                @Override
                public void onResponse(int code, JSONObject json, String msg, int requestId) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (0 == code) {
                        ZiDian ziDian = json.toJavaObject(ZiDian.class);

                        // The category dialog is created once and reused; its data and listener
                        // are replaced on every load.
                        if (categoryDialog == null) {
                            categoryDialog = new CategoryDialog(activity, R.style.action_sheet_dialog);
                        }
                        categoryDialog.setData("商家类型", ziDian);
                        categoryDialog.setOnSelectListener(new CategoryDialog.OnSelectListener() {
                            @Override
                            public void onSelect(ZiDian.ResultBean resultBean) {
                                if (null != resultBean) {
                                    // Only the id goes into shopBusinesses; the name is only shown
                                    // in categoriesText.
                                    shopBusinesses.categories = String.valueOf(resultBean.id);
                                    categoriesText.setText(resultBean.name);
                                }
                            }
                        });
                        categoryDialog.show();
                    } else {
                        ToastUtils.show(activity, msg);
                    }
                }

            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree event) {
        // Events without data are ignored, which leaves the current address and coordinates as
        // they were.
        if (event == null || event.data == null) {
            return;
        }
        carAddress = event;
        shopBusinesses.address = carAddress.data.address;
        addressText.setText(shopBusinesses.address);
        // Coordinates are stored as strings, the form that validateInput checks for emptiness.
        shopBusinesses.x = String.valueOf(carAddress.data.longitude);
        shopBusinesses.y = String.valueOf(carAddress.data.latitue);


        // The sticky copy is removed once it has been consumed.
        DataCache.removeStickyEvent(CarAddress.CarAddressThree.class);
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // A Handler built with the no-argument constructor binds to the calling thread's Looper.
        // uploadImages is called from onActivityResult on the main thread, so handleMessage runs
        // there and may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only failures act; success messages are ignored. A failure clears all shown
                // paths and all keys, including those from earlier batches, so the grid and the
                // keys stay matched.
                if (msg.what != 0) {
                    imagePaths.clear();
                    imageKeys.clear();
                    overflowCount = 0;
                    imageAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(activity, "图片上传失败");
                }
            }
        };
        new Thread() {
            public void run() {
                try {
                    // Uploads run one after another and synchronously; each success appends the
                    // key found at data.data.imageKey.
                    for (int i = 0; i < localPaths.size(); i++) {
                        Message msg = new Message();
                        JSONObject resp = com.alibaba.fastjson.JSON.parseObject(ApiClient.uploadImage("" + localPaths.get(i), 1, getString(R.string.upload_yellowpage)));
                        Log.d("TAG", "run: " + resp.toString());
                        if (resp.getInteger("errcode") == 0) {
                            imageKeys.add(resp.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                            msg.what = 0;
                        } else {
                            msg.what = -1;
                        }
                        handler.sendMessage(msg);
                        // The loop stops at the first failing upload after queuing its failure
                        // message. E.g. with three paths and a failure on the second, the first
                        // key is added and then cleared by the handler, and the third is never
                        // sent.
                        if (resp.getInteger("errcode") != 0) {
                            break;
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // The main-thread handler shows the failure toast.
                    loadingDialog.dismiss();
                    // Any exception, including a missing field in a response, ends the batch the
                    // same way as a failed upload.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker results are matched by pickRequestCode together with RESULT_OK.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            loadingDialog.setMessage("正在上传图片");
            loadingDialog.show();
            List<LocalMedia> imagesList = PictureSelector.obtainMultipleResult(data);
            if (null != imagesList && imagesList.size() > 0) {
                localPaths.clear();
                overflowCount = 0;
                for (int i = 0; i < imagesList.size(); i++) {
                    // The cap counts shown paths. E.g. with 2 shown and 3 picked, the first 2 are
                    // added and overflowCount ends at 1.
                    if (imagePaths.size() < maxPhotos) { // 实现九宫格的动态改变
                        // 添加上要上传到后台的图片列表
                        localPaths.add(imagesList.get(i).getCompressPath());
                        imagePaths.add(imagesList.get(i).getCompressPath());
                    } else {
                        overflowCount = (overflowCount + 1);
                    }

                }
                if (overflowCount != 0) {
                    ToastUtil.showToast(activity, "最大限制4张");
                }
                imageAdapter.notifyDataSetChanged();
//                开启上传图片
                if (localPaths.isEmpty()) {
                    loadingDialog.dismiss();
                } else {
                    uploadImages();
                }
            } else {
                return;
            }
        }
//        时间选择
        if (requestCode == 103 && resultCode == 10 && data != null) {
            openTimeText.setText(data.getExtras().getString("timeStr"));
        }


        // A region result is request 10 with result code 10. Its name is shown in the form, and
        // its id is stored as the shop's region and in the public region fields.
        if (requestCode == 10 && resultCode == 10 && data != null) {
            String name = data.getExtras().getString("name");
            String id = data.getExtras().getString("id");
            regionText.setText(name);
            shopBusinesses.region = id;
            this.regionName = name;

            this.regionId = id;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this finished activity.
        DataCache.unregister(this);
    }


}
