/*
 * Runs a two-step form that creates or edits a yellow-page shop entry held in one ShopBusinesses
 * object and sends it through YellowPageApi.putShop. onCreate sets up the header, reads the intent
 * extras, binds the views and builds the image grid. It then either loads an existing shop by id
 * or fills in location data from UserSession. Step one collects the name, phone, region or
 * category, address and coordinates, and the bottom button moves to step two only after
 * validateAndCollect passes. In step two the same button publishes, but only once uploadedKeys
 * holds at least one key. Pictures come back through onActivityResult and are uploaded on a
 * background thread; their keys collect in uploadedKeys, which the grid adapter shares. Address,
 * opening time and region arrive as EventBus events or activity results and are written both to
 * the views and to shop.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.nflib.api.NflibApi;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 黄页版块点击新增
 */

public class ConvenientYelloPagePutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only one of the two step containers is visible at a time; showStep chooses which from the
     * value of step.
     */
    private LinearLayout firstStepLayout; // 步骤一的容器
    private LinearLayout secondStepLayout; // 步骤二的容器
    private LinearLayout putLayout; // 点击按钮容器
    /**
     * rotateAnimator keeps this image rotating from initView onward, so later code only changes
     * its visibility; it is shown while a publish request is running.
     */
    private ImageView loadingBar; // 加载动画图片
    /**
     * Its text becomes businessName. The category dialog and sources other than jichusheshi
     * prefill it with the hometown name followed by the category name.
     */
    private TextView shopNameView; // 标题输入框
    private EditText phoneEdit; // 联系电话输入框
    private EditText scopeEdit; // 经营范围输入框
    /**
     * validateAndCollect copies this text into shop.address, so both the location event and
     * fillShopInfo write their address here.
     */
    private TextView addressView; // 地址输入框
    /**
     * Filled from the result with request code 103; empty text is sent as an empty openTime.
     */
    private TextView openTimeView; // 时间输入框
    private TextView putButton; // 发布按钮
    private LinearLayout foundTimeLayout; // 营业时间容器
    private LinearLayout locationLayout; // 定位容器
    private NoScrollGridView imageGrid; // 摆照片的地方
    private EditText introEdit; // 介绍的输入框
    /**
     * Built over imagePaths and uploadedKeys, so it reads the same lists this activity changes;
     * notifyDataSetChanged must follow every change to them.
     */
    private ImageGridAdapter imageAdapter; // 摆照片的适配器

    private Activity activity;

    /**
     * Paths shown in the grid, capped at maxImages in onActivityResult; when editing, they are
     * also loaded from shop.attacheid.
     */
    private ArrayList<String> imagePaths; // 存储用户选中的多个图片路径
    /**
     * Used both as the adapter's limit and as the cap in onActivityResult.
     */
    private int maxImages = 4; // 允许用户选择的总图片数量（4张）
    /**
     * Recomputed on each tap of the last grid cell as maxImages minus uploadedKeys.size().
     */
    private int selectLimit = 4; // 单次选择允许的最大图片数量
    private int requestCount = 0; // 打开图片选择器的次数

    /**
     * Keys returned by the upload endpoint and sent as shop.attachekey; publishing is refused
     * while this list is empty, and any failed upload clears the whole list.
     */
    private ArrayList<String> uploadedKeys = new ArrayList<>(); // 存储上传后的图片key
    ObjectAnimator rotateAnimator;
    /**
     * The last location event accepted by getAddressStart.
     */
    CarAddress.CarAddressThree addressInfo; // 定位信息
    /**
     * Request code for the image picker. onActivityResult compares against this field, while the
     * time and region results use the literal codes 103 and 10.
     */
    final int requestCode = 100;
    /**
     * Set together with shop.region from the region selection result.
     */
    public String regionName = "";
    public String regionId = "";
    /**
     * The one object that every input, event and result writes into, and that putShop sends.
     * readIntentExtras creates it empty, and it is replaced by the server copy when an id was
     * passed.
     */
    ShopBusinesses shop;
    /**
     * Holds only 1 or 2; onClick, onBackPressed and showStep branch on it.
     */
    int step = 1; // 记录当前步骤 第一步和第二步
    HeaderView headerView; // 顶部导航栏
    private TextView regionView; // 区域选择
    private LinearLayout regionLayout; // 区域选择整条
    /**
     * An empty value or jichusheshi shows the category row, and any non-empty value hides the
     * region row. jichusheshi and hospital also fix the region and industry in validateAndCollect.
     */
    String fromType; // 类型取自 医院还是基础设施
    /**
     * When present, loadShopInfo fetches the stored shop instead of using the device position.
     */
    String shopId; // 商铺id
    // 分类
    String categoryId;
    /**
     * Comes from the intent or from the loaded shop; used for the header title and for the default
     * shop name.
     */
    String categoryName;
    /**
     * Holds only the paths accepted from the latest picker result, and uploadImages iterates over
     * this list, so pictures from earlier batches are not uploaded again.
     */
    ArrayList selectedPaths = new ArrayList<>(); // 存储选择后的图片路径
    /**
     * Reset for each picker result. With 3 pictures shown and 2 picked, the first is added,
     * imagePaths reaches 4, and the second makes this 1, which triggers the limit toast.
     */
    private int overflowCount = 0; // 记录超出最大值的图片数量，默认设置为0

    private TextView categoryView; // 类型展示
    private LinearLayout categoriesLayout; // 类别点击选择

    /**
     * 控制步骤在第一步和第二步之间切换
     */
    private void showStep() {
        // Step 1 shows the first container and labels the button for moving on; any other value
        // shows the second container and the publish label. The spinner is hidden in both cases.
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
     * 初始化加载页面数据（默认数据）
     */
    private void loadShopInfo() {
        // With an id the form is filled from the server copy; without one, only the device
        // location is prefilled. Only one branch runs, so an edited shop keeps its stored
        // coordinates unless they are empty.
        if (!StringUtils.isEmpty(shopId)) {
            // Paired with dismissLoadingDialog in the callback, which runs whatever errcode comes
            // back.
            showLoading();
            // 通过ID获取商铺信息并展示
            YellowPageApi.getShopInfo(new String[] {shopId}, new NetCallback() {

                @Override
                public void onResponse(int errcode, JSONObject json, String errmsg, int id) {
                    dismissLoadingDialog();
                    // On failure nothing is filled in and shop stays the object from
                    // readIntentExtras, which still carries the intent category.
                    if (errcode == 0 && json != null && !json.isEmpty()) {
                        // Replacing shop drops the category set from the intent;
                        // validateAndCollect puts categoryId back into shop when it is not empty.
                        shop = json.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        fillShopInfo();
                    }
                }
            });
        } else {
            fillLocationInfo();
        }
    }

    /**
     * 读取传递过来的Intent数据
     */
    private void readIntentExtras() {
        // Kept so that inner-class callbacks and dialogs have a Context.
        activity = this;
        // Created here, before initView, fillLocationInfo and the dialogs write into it.
        shop = new ShopBusinesses();
        Intent intent = getIntent();
        shopId = intent.getStringExtra("id"); // 获取商铺id
        fromType = intent.getStringExtra("from"); // 来源
        categoryId = intent.getStringExtra("categories"); // 类型的id
        categoryName = intent.getStringExtra("categoriesName"); // 名称

        // Empty extras leave shop untouched, so when no category is chosen later, the category
        // check still fails on the path that requires one.
        if (!StringUtils.isEmpty(categoryId)) {
            shop.categories = categoryId;
        }
        if (!StringUtils.isEmpty(categoryName)) {
            // Needs initHeader to have run first, because headerView is assigned there.
            headerView.setTitle(categoryName);
            shop.categoriesname = categoryName;
        }
    }

    private void prepareData() {
    }

    /**
     * 显示分类选择对话框
     * 从接口获取分类数据，并在对话框中展示，供用户选择
     */
    private void showCategoryDialog() {
        // 显示加载对话框并请求数据
        showLoading();
        // The dialog is built only after the response arrives, so every tap on the category row
        // sends a fresh request.
        NflibApi.getDictionary("huangye_bianminfuwuzhongxin", new NetCallback(true) {
            @Override
            public void onResponse(int errcode, JSONObject json, String errmsg, int requestId) {
                dismissLoadingDialog();
                // An error shows the server message and leaves the current category unchanged.
                if (errcode == 0) {
                    // 解析分类数据
                    ZiDian category = json.toJavaObject(ZiDian.class);
                    // 创建选择对话框
                    SelectDialog dialog = new SelectDialog(activity, R.style.action_sheet_dialog);
                    // The whole parsed response is passed to the dialog as its list of options.
                    dialog.setData("类型", category);
                    // 设置选择结果监听器
                    dialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                        // Only categoryId and the labels change here; shop.categories is set in
                        // validateAndCollect. Choosing a category also overwrites any typed name,
                        // so the name has to be edited after the category is chosen.
                        @Override
                        public void onSelect(ResultBean resultBean) {
                            // 当用户选择分类时的回调
                            if (resultBean != null) {
                                // 更新选中的分类ID
                                categoryId = String.valueOf(resultBean.id);
                                // 更新分类显示
                                categoryView.setText(resultBean.name);
                                // 更新店铺名称显示
                                shopNameView.setText(UserSession.getHomeTownName() + resultBean.name);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // 显示错误提示
                    ToastUtils.showToast(errmsg);
                }
            }
        });
    }
    /**
     * Must run after initView assigns imageGrid and before loadShopInfo, whose fillShopInfo writes
     * into imagePaths and notifies the adapter.
     */
    private void setupImageGrid() {
        // A new list handed to the adapter, which therefore sees every later add or clear.
        imagePaths = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(activity, imagePaths, uploadedKeys, maxImages);
        // Four columns, matching the four-picture limit.
        imageGrid.setNumColumns(4);
        imageGrid.setAdapter(imageAdapter);
        // Only a tap on the last grid position opens the picker; taps on other positions do
        // nothing here.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                // 当点击到最后一个位置时，意味着点击的是"添加图片"图标
                if (position == imageAdapter.getCount() - 1) {
                    // 打开相册，可多选剩余数量的图片
                    selectLimit = maxImages - uploadedKeys.size();
                    // The limit counts uploaded keys, not shown paths: with 4 allowed and 1 key,
                    // up to 3 can be picked. Pictures still uploading are not counted yet, so
                    // onActivityResult caps the count again using imagePaths.
                    pickImages(selectLimit);
                }
            }
        });
    }

    /**
     * 初始化顶部标题部分
     */
    private void initHeader() {
        // Runs first because readIntentExtras and onNewIntent set the title on headerView.
        headerView = findViewById(R.id.head_view);
        // Default title, replaced by the category name when the intent carries one.
        headerView.setTitle("基础设施发布");
        headerView.setLeftIcon(R.mipmap.title_back);
        // A tap on the header's left icon arrives in onClick as R.id.txt_header_left.
        headerView.setClickListener(this);
    }

    /**
     * 填充本地和当前用户信息到对象中（从本地定位，客户的位置获取）
     */
    private void fillLocationInfo() {
        // The session coordinates become shop.x and shop.y as strings; validateAndCollect blocks
        // publishing if either is empty.
        if (!StringUtils.isEmpty(String.valueOf(UserSession.position.longitude))) {
            shop.x = String.valueOf(UserSession.position.longitude);
        }
        if (!StringUtils.isEmpty(String.valueOf(UserSession.position.latitue))) {
            shop.y = String.valueOf(UserSession.position.latitue);
        }
        // The address is shown only when the session has one; otherwise the user has to pick a
        // location.
        if (!StringUtils.isEmpty(UserSession.position.address)) {
            shop.address = UserSession.position.address;// 地址信息
            addressView.setText(shop.address);// 显示地址
        }
        if (!StringUtils.isEmpty(shop.businessName)) {
            shopNameView.setText(shop.businessName);// 店铺名称
        }
        // userid is copied from adduserid only when adduserid already has a value.
        if (!StringUtils.isEmpty(shop.adduserid)) {
            shop.userid = shop.adduserid; // 用户id
        }
        if (!StringUtils.isEmpty(shop.businessName)) {
            shopNameView.setText(shop.businessName);// 店铺名称
        }
    }

    /**
     * 初始化界面控件和事件监听
     */
    private void initView() {
        // 步骤容器
        firstStepLayout = findViewById(R.id.ll_first);
        // All views are looked up in this method, so showStep and the later listener binding
        // depend on it running first.
        secondStepLayout = findViewById(R.id.ll_second);
        // 按钮
        putButton = findViewById(R.id.btn_put);
        categoryView = findViewById(R.id.txt_categories);

        // 点击容器
        putLayout = findViewById(R.id.ll_put);
        // 加载动画
        loadingBar = findViewById(R.id.loading_bar);
        // 默认步骤从第一步开始
        showStep();
        // 标题容器
        shopNameView = findViewById(R.id.et_found_shop);
        // 电话号码
        phoneEdit = findViewById(R.id.et_found_phone);
        // 经营范围
        scopeEdit = findViewById(R.id.et_found_scope);
        // 地址
        addressView = findViewById(R.id.edit_found_adress);
        // 营业时间
        openTimeView = findViewById(R.id.txt_found_time);
        // 营业时间总页面，点击跳出另外添加
        foundTimeLayout = findViewById(R.id.ll_found_time);
        // 定位总容器
        locationLayout = findViewById(R.id.ll_location);
        // 类型选择整个容器
        categoriesLayout = findViewById(R.id.ll_categories);
        // 介绍的输入框
        introEdit = findViewById(R.id.edit_found_intro);
        // 区域容器
        regionLayout = findViewById(R.id.ll_found_rigion);

        // 根据来源控制显示（是否显示分类）
        if (TextUtils.isEmpty(fromType) || fromType.equals("jichusheshi")) {
            // Without a source, or for jichusheshi, the user picks a category. Other sources take
            // a fixed category from the intent and have the name prefilled.
            categoriesLayout.setVisibility(View.VISIBLE);
        } else {
            shopNameView.setText(UserSession.getHomeTownName() + categoryName);
            categoriesLayout.setVisibility(View.GONE);
        }
        // 判断是否显示区域
        if (!StringUtils.isEmpty(fromType)) {
            // For jichusheshi and hospital, validateAndCollect uses the hometown code as the
            // region instead.
            regionLayout.setVisibility(View.GONE);
        } else {
            regionLayout.setVisibility(View.VISIBLE);
        }

        // 区域显示
        regionView = findViewById(R.id.txt_found_rigion);
        // 照片网格
        imageGrid = findViewById(R.id.grid_view);
        // 设置类型点击展示
        categoriesLayout.setOnClickListener(this);

        // 加载动画控制
        rotateAnimator = ObjectAnimator.ofFloat(loadingBar, "rotation", 0f, 360f).setDuration(500);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
        loadingBar.setVisibility(View.GONE);
        // 绑定事件监听
        bindClickListeners();
    }

    /**
     * 监听地址变化，接收新的地址信息并更新到界面
     * @param addressInfo 新的地址信息对象
     */
    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree addressInfo) {
        // Events without data are ignored. An accepted event updates the text, the address and
        // both coordinates together, so validateAndCollect sees a matching location.
        if (addressInfo != null && addressInfo.data != null) {
            // 缓存新的地址信息
            this.addressInfo = addressInfo;
            // 提取地址字符串
            String result = addressInfo.data.address;
            // 更新到shop对象
            shop.address = result;
            // 更新地址显示
            addressView.setText(result);
            // Stored as strings, in the same form as fillLocationInfo uses.
            shop.x = String.valueOf(this.addressInfo.data.longitude);
            shop.y = String.valueOf(this.addressInfo.data.latitue);
            // 清除地址事件缓存，避免重复接收
            EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
        }
    }
    /**
     * 打开图片选择器
     * @param limit 最多可以选择的张数
     */
    private void pickImages(int limit) {
        // The result arrives in onActivityResult with requestCode 100.
        AppRouter.openImagePicker(this, limit, requestCode);
        requestCount++;
    }

    /**
     * 校验输入并收集数据到Shop对象
     * @return true表示有错误，false表示校验通过
     */
    private boolean validateAndCollect() {
        // The category dialog updates only categoryId, so the current choice is copied into shop
        // here.
        if (!StringUtils.isEmpty(categoryId)) shop.categories = categoryId;
        // 名称校验
        String shopName = shopNameView.getText().toString().trim();
        // Each check shows a toast and returns true at the first failure, so only the first
        // problem is reported; fields copied before that point stay in shop.
        if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showToast(this, "请选择类型");
            return true;
        }
        if(StringUtils.hasSpecialChar(shopName)){
            ToastUtils.showToast(this, "名称不能含有特殊字符");
            return true;
        }
        shop.businessName = shopName;

        // 电话校验
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入联系电话");
            return true;
        }
        // The same number is stored as both telephone and mobile.
        shop.telephone = phone;
        shop.mobile = phone;

        // 区域和分类校验
        if(!StringUtils.isEmpty(fromType) && ("jichusheshi".equals(fromType) || "hospital".equals(fromType))){
            shop.region = UserSession.getHomeTownCode();
            if ("jichusheshi".equals(fromType)) {
                shop.industry = "2";
            }
            if ("hospital".equals(fromType)) {
                shop.industry = "3";
            }
        }
        else {
            // The check reads the label text; shop.region itself comes from the region result or
            // from the loaded shop.
            if (TextUtils.isEmpty(regionView.getText().toString().trim())) {
                ToastUtils.showToast(this, "请选择地区");
                return true;
            }
            if (TextUtils.isEmpty(shop.categories)) {
                ToastUtils.showToast(this, "请选择分类");
                return true;
            }
        }

        // 地址校验
        String address = addressView.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, "请选择地址");
            return true;
        }
        shop.address = address;

        // 经营范围（未填写时自动填充）
        String scope = scopeEdit.getText().toString().trim();
        // Typed text wins. Otherwise the two special sources get a fixed default, and other
        // sources keep whatever special already held.
        if (!StringUtils.isEmpty(scope)) {
            shop.special = scope;
        } else if ("jichusheshi".equals(fromType)) {
            shop.special = "基础设施";
        } else if ("hospital".equals(fromType)) {
            shop.special = "卫生室";
        }
        // 定位校验
        if (StringUtils.isEmpty(shop.x) || StringUtils.isEmpty(shop.y)) {
            ToastUtils.showToast("定位错误，请定位准确后来发布");
            return true;
        }else {
            // 营业时间
            if (!StringUtils.isEmpty(openTimeView.getText().toString())) {
                shop.openTime = openTimeView.getText().toString();
            } else {
                shop.openTime = "";
            }
            // 介绍
            if (!StringUtils.isEmpty(introEdit.getText().toString())) {
                shop.introduction = introEdit.getText().toString().trim();
            } else {
                shop.introduction = "";
            }
            return false;
        }
    }

    /**
     * 处理从相册返回的图片结果
     * @param data 返回的Intent数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理图片选择结果
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The dialog is closed further down when nothing was accepted, or by the upload
            // callbacks.
            showLoading("正在上传图片");
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias == null || medias.size() <= 0) {
                return;
            }
            // Reset so that only this batch is uploaded.
            selectedPaths.clear();
            overflowCount = 0;
            // 限制总图片数量
            for (int i = 0; i < medias.size(); i++) {
                // The cap counts imagePaths, which also holds pictures from earlier batches and
                // from a loaded shop.
                if (imagePaths.size() < maxImages) {
                    selectedPaths.add(medias.get(i).getPath());
                    imagePaths.add(medias.get(i).getPath());
                } else {
                    overflowCount++;
                }
            }

            if(overflowCount != 0) ToastUtils.showToast(activity, "最大限制4张");
            // 更新显示
            imageAdapter.notifyDataSetChanged();
            // 调用上传图片方法
            if (selectedPaths.isEmpty()) {
                // Nothing was accepted, so no upload runs and the dialog is closed here.
                dismissLoadingDialog();
            } else {
                uploadImages();
            }
        }
        // 营业时间返回
        if (requestCode == 103 && resultCode == 10 && data != null) {
            // The time picker answers with request code 103, result code 10 and a timeStr extra.
            openTimeView.setText(data.getExtras().getString("timeStr"));
        }
        // 处理区域选择结果

        if (requestCode == 10 && resultCode == 10 && data != null) {
            // The region page answers with request code 10 and result code 10; the id goes
            // straight into shop.region and the name is shown.
            String name = data.getExtras().getString("name");
            String id = data.getExtras().getString("id");
            regionView.setText(name);
            shop.region = id;
            regionName = name;
            regionId = id;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 开始上传图片
     */
    private void uploadImages() {
        // 创建图片上传结果处理Handler
        Handler uploadHandler = new Handler() {
            // This Handler is created on the main thread, so handleMessage runs there and can
            // touch the adapter. A value of 0 needs nothing; any other value clears every shown
            // path and key, not just the failed one.
            public void handleMessage(Message message) {
                if (message.what == 0) { // 图片上传成功
                    return;
                } else { // 图片上传失败
                    imagePaths.clear();
                    uploadedKeys.clear();
                    overflowCount = 0;
                    imageAdapter.notifyDataSetChanged();
                    ToastUtils.showToast(activity, "图片上传失败");
                }
            }
        };
        // 启动图片上传线程
        new Thread() {
            @Override
            public void run() {
                // The loop only starts the requests one after another without waiting for them;
                // their callbacks arrive later.
                int i = 0;
                try {
                    while (i < selectedPaths.size()) {
                        // Adding an empty string turns the raw list element into a String; path is
                        // captured so the callback can check whether the picture is still shown.
                        final String path = selectedPaths.get(i) + "";
                        // 调用API上传图片
                        NflibApi.uploadImage(
                                path, 1,
                                getString(R.string.upload_yellowpage),
                                new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        Message message = new Message();
                                        message.what = -1;
                                        uploadHandler.sendMessage(message);
                                        // The dialog is closed on the first callback that arrives,
                                        // even while other uploads of the batch are still running.
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onResponse(String response, int i) {
                                        // 处理上传响应
                                        Message message = new Message();
                                        JSONObject result = JSON.parseObject(response);
                                        // On errcode 0 the image key is read from
                                        // data.data.imageKey, and kept only while its picture is
                                        // still shown (a failure of the batch clears them all);
                                        // any other errcode is reported as a failure.
                                        if (result.getInteger("errcode").intValue() == 0) { // 上传成功

                                            if (imagePaths.contains(path)) uploadedKeys.add(
                                                    result.getJSONObject("data")
                                                            .getJSONObject("data")
                                                            .getString("imageKey")
                                            );
                                            message.what = 0;
                                        } else {
                                            message.what = -1;
                                        }
                                        uploadHandler.sendMessage(message);
                                        dismissLoadingDialog();
                                    }
                                });
                        i++;
                    }
                } catch (Exception e) {
                    // 处理上传异常
                    dismissLoadingDialog();
                    // An exception while starting the requests is handled the same way as a failed
                    // upload.
                    Message message = new Message();
                    message.what = -1;
                    uploadHandler.sendMessage(message);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back from step 2 returns to step 1 with the entered data kept; back from step 1 closes
        // the page.
        if (id == R.id.txt_header_left) {
            // 点击返回按钮
            if (step == 2) {
                step = 1;
                showStep();
            } else {
                // 返回按钮点击
                finish();
            }
        } else if (id == R.id.ll_location || id == R.id.edit_found_adress) {
            // 处理位置选择
            // 打开地图选择位置
            AppRouter.openLocationSelect(activity, 3, "店铺在这");
        } else if (id == R.id.ll_found_time) {
            // 处理营业时间选择
            // 打开时间选择器
            TimePickerHelper.openTimePicker(activity);
        } else if (id == R.id.ll_categories) {
            // 显示分类选择对话框
            showCategoryDialog();
        } else if (id == R.id.ll_found_rigion) {
            // 处理区域选择
            // 打开区域选择页面
            AppRouter.openRegionSelect(activity, "asset", "选择地区");
        } else if (id == R.id.ll_put) {
            // 处理发布按钮点击
            // 点击发布，先判断步骤了，到第二步再发布信息
            // 校验并收集数据
            if (validateAndCollect()) {
                // Validation runs on both steps, so step-one fields are checked again and copied
                // into shop again before publishing.
                return;
            }
            // 处理步骤切换
            if (step == 1) {
                // Passing step one only moves to step two; nothing is sent yet.
                step = 2;
                showStep();
                return;
            }

            // 校验图片是否已上传
            if (uploadedKeys == null || uploadedKeys.size() == 0) {
                // At least one uploaded key is required; shown paths that have no key do not
                // count.
                ToastUtils.showToast("请上传图片");
                return;
            }
            // 设置店铺图片、发布者ID
            if (uploadedKeys != null) {
                // Assigns the same list object, so later changes to uploadedKeys are visible
                // through shop.
                shop.attachekey = uploadedKeys;
            }
            // The publisher id is taken from the session at the moment of publishing.
            shop.adduserid = UserSession.getUserId();
            loadingBar.setVisibility(View.VISIBLE);
            putButton.setText("正在努力发布");
            // 防止重复点击
            if (ClickUtils.isFastClick()) {
                // A second tap within the ClickUtils interval returns here without sending.
                return;
            }
            // Stays disabled until the response arrives; only the failure branches enable it
            // again, because success closes the page.
            putLayout.setEnabled(false);
            // 发布店铺信息
            YellowPageApi.putShop(shop, new NetCallback() {
                @Override
                public void onResponse(int errcode, JSONObject json, String errmsg, int id) {
                    dismissLoadingDialog();
                    // 处理发布结果
                    if (errcode == 0) {
                        // Any old sticky EditLifeInfoEvent is removed and a new one with
                        // isPutAndEdit set to 1 is posted, so subscribers can refresh.
                        EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                        EditLifeInfoEvent refreshEvent = new EditLifeInfoEvent();
                        refreshEvent.isPutAndEdit = "1";
                        EventBusUtils.post(refreshEvent);
                        loadingBar.setVisibility(View.GONE);
                        putButton.setText("发布成功");
                        finish();
                    } else if (errcode == NetCallback.UNLAWFUL_CODE) {
                        // Both failure branches restore the button and show the server message.
                        loadingBar.setVisibility(View.GONE);
                        putLayout.setEnabled(true);
                        putButton.setText("发布失败");
                        ToastUtils.showToast(activity, errmsg);
                    } else {
                        // 处理发布失败
                        loadingBar.setVisibility(View.GONE);
                        putLayout.setEnabled(true);
                        putButton.setText("发布失败");
                        ToastUtils.showToast(activity, errmsg);
                    }
                }
            });
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindClickListeners() {
        // Each clickable row sends its taps to onClick, which tells them apart by view id.
        foundTimeLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        categoriesLayout.setOnClickListener(this);
    }

    /**
     * 填充商铺信息到界面
     */
    private void fillShopInfo() {
        // 分类
        if (!StringUtils.isEmpty(shop.categoriesname)) {
            // The loaded category name replaces the intent name for display.
            categoryName = shop.categoriesname;
            categoryView.setText(categoryName);
        }

        // 经纬度
        if (!StringUtils.isEmpty(shop.longitude)) {
            // Stored longitude and latitude win; otherwise the device position is used, so an
            // edited shop without coordinates takes the current location.
            shop.x = shop.longitude;
        } else {
            shop.x = String.valueOf(UserSession.position.longitude);
        }

        if (!StringUtils.isEmpty(shop.latitude)) {
            shop.y = shop.latitude;
        } else {
            shop.y = String.valueOf(UserSession.position.latitue);
        }

        // 地址
        if (!StringUtils.isEmpty(shop.address)) {
            addressView.setText(shop.address);
        }

        // 分类名称
        if (!StringUtils.isEmpty(shop.categoriesname)) {
            categoryView.setText(shop.categoriesname);
        }

        // 店铺名称
        if (!StringUtils.isEmpty(shop.businessName)) {
            shopNameView.setText(shop.businessName);
        }

        // 电话
        String phone = "";
        // telephone is preferred over mobile; if both are empty, the field is cleared.
        if (!StringUtils.isEmpty(shop.telephone)) {
            phone = shop.telephone;
        } else if (!StringUtils.isEmpty(shop.mobile)) {
            phone = shop.mobile;
        }
        phoneEdit.setText(phone);

        // 地址
        if (!StringUtils.isEmpty(shop.address)) {
            addressView.setText(shop.address);// 地址信息
        }
        //区域
        if (!StringUtils.isEmpty(shop.regionname) && !StringUtils.isEmpty(shop.region)) {
            // The region label is shown only when both the name and the code exist, so the region
            // check passes using the loaded shop.region.
            regionView.setText(shop.regionname);
        }
        // 经营范围/服务
        if (!StringUtils.isEmpty(shop.special)) {
            scopeEdit.setText(shop.special);
        }

        // 营业时间
        if (!StringUtils.isEmpty(shop.openTime)) {
            openTimeView.setText(shop.openTime);
        }

        // 简介
        if (!StringUtils.isEmpty(shop.introduction)) {
            introEdit.setText(shop.introduction);
        }

        // 设置图片
        if (shop.attacheid != null && shop.attacheid.size() > 0) {
            // attacheid entries replace whatever paths are shown: two entries show two pictures.
            imagePaths.clear();
            for (int i = 0; i < shop.attacheid.size(); i++) {
                imagePaths.add(shop.attacheid.get(i));
            }
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
        }

        // 图片key
        if (shop.attachekey != null && shop.attachekey.size() > 0) {
            // Stored keys are appended, so a loaded shop already meets the image requirement, and
            // the picker limit subtracts them: two keys leave two more picks.
            for (int i = 0; i < shop.attachekey.size(); i++) {
                uploadedKeys.add(shop.attachekey.get(i));
            }
        }
    }

    /**
     * 处理返回键点击
     */
    @Override
    public void onBackPressed() {
        // Mirrors the header back button: in step 2 it returns to step 1 instead of leaving.
        if (step == 2) {
            step = 1;
            showStep();
            return;
        }
        // 返回按钮点击
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局
        setContentView(R.layout.act_villageput_convenient);
        // Registration lets getAddressStart receive location events; onDestroy unregisters.
        EventBusUtils.register(this);
        // 1.初始化头部部分
        initHeader();
        // 2.读取页面传递的数据
        readIntentExtras();
        // 3.初始化页面视图控件
        initView();
        // 4.准备页面数据
        prepareData();
        // 5.初始化图片网格
        setupImageGrid();
        // 6.加载店铺信息
        loadShopInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the category extras are read again; the id and source stay as they were, and unlike
        // readIntentExtras, shop.categoriesname is not updated.
        super.onNewIntent(intent);
        // 分类
        categoryId = intent.getStringExtra("categories");
        categoryName = intent.getStringExtra("categoriesName");

        if (!StringUtils.isEmpty(categoryId)) {
            shop.categories = categoryId;
        }
        if (!StringUtils.isEmpty(categoryName)) {
            headerView.setTitle(categoryName);
        }
    }

    /**
     * 销毁时取消动画和解绑事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the endless animator stop event delivery and animation
        // after the activity is gone.
        EventBusUtils.unregister(this);
        if (rotateAnimator != null)
            rotateAnimator.cancel();
    }
}
