/*
 * Lets the user fill in an asset listing (images, title, type, area and unit, price and price
 * unit, region and street address, contact, status, contract years, mortgage flag and remarks) and
 * sends it with MenuApi.putAsset. When started with an id extra the asset is fetched from the
 * server and edited; without one, a draft kept in preferences is restored. loadData copies an
 * AssetInfo into the string state fields and reset paints those fields onto the views. Pickers
 * return their choices through onActivityResult, and onClick flips the unit and mortgage options.
 * On save, inputData pulls the text boxes into the fields, verify checks them and the upload runs;
 * onDestroy then either saves the new-asset draft or empties it.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.wubacountry.village.model.AssetInfo;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布资产页面
 */
@Route(path = "/yellow/assetput")
public class PutAssetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the context for toasts, image loading and the router
     * calls.
     */
    private Activity activity;
    /**
     * Read only when an upload succeeds: if checked, the new asset is shared using the id the
     * server returned.
     */
    private CheckBox switch_shared;
    private HeaderView h_top;//顶部header
    private ImageView ImageView_little;//左边小图
    private ImageView ImageView_bg;// 上传按钮背景图

    private TextView TextView_upload;
    private TextView TextView_prompt;
    private TextView TextView_askClass;//资产类型
    private TextView TextView_address;// 资产地址
    private TextView TextView_status;// 资产现状
    private TextView TextView_remarks;// 备注
    private TextView TextView_mu;// 面积单位：亩
    private TextView TextView_pfm;// 面积单位：平方米
    private TextView TextView_mianyi;// 面议
    private TextView TextView_noMortgage;// 无抵押
    private TextView TextView_mortgage;// 有抵押
    private TextView txt_yuan;// 元
    private TextView txt_wanyuan;// 万元
    private TextView txt_yuan_mu;// 元/亩



    private EditText EditText_title;//标题
    private EditText EditText_mianji;//面积
    private EditText EditText_price;//价格
    private EditText EditText_address;//详细地址
    private EditText EditText_name;//联系人
    private EditText EditText_phone;//联系电话
    private EditText EditText_time;//合同年限


    private Button btn_save;

    /**
     * One instance of each icon is shared by every option label; the selected one marks the chosen
     * entry in each group (area unit, price unit, mortgage).
     */
    private Drawable selectedIcon;//选中图标
    private Drawable unselectedIcon;//未选中图标
    /**
     * Taken from the launching intent's id extra; a non-empty value means an existing asset is
     * being edited.
     */
    private String assetId;
    /**
     * These strings are the state that putAsset sends. status, type, regionid and description
     * change only through loadData or the pickers handled in onActivityResult, while the text-box
     * values are copied in by inputData just before verify.
     */
    private String status = "";//资产现状
    private String type = "";//资产类型
    private String mortgage = "";//是否有抵押
    private String termTime = "";//合同年限
    private String title = "";//标题
    private String luserid = "";//发布者ID
    private String price = "";//价格
    private String money = "";//金额单位   0：万元    1：元    2：免议    3：元/亩
    private String cover = "";//面积
    private String cunit = "";//面积单位 0:亩。1:平方米
    private String regionid = "";//地区id
    private String areaCode = "";//区域编码
    private String address = "";//                             --资产地址
    private String lxr = "";//                                 --联系人
    private String dh = "";//                                  --电话
    private String description = "";//                          --说明
    /**
     * Keys sent with the upload and counted in the prompt. loadData appends to this list, while an
     * image picker result replaces it whole.
     */
    private ArrayList<String> imgkeysList = new ArrayList<>();      //# 图片key
    /**
     * Used for display: reset shows the first entry as the background, and both lists are handed
     * to the image picker so it opens with the current selection.
     */
    private ArrayList<String> imgList = new ArrayList<>();//# 展示用图片
    /**
     * A single preference key, so every page opened without an id reads and writes the same draft.
     */
    private String cacheKey = "putassetactivity";
    private String cacheJson = "";
    /**
     * Filled from the detail response or the cached draft and read by loadData and reset. It stays
     * null on a new page with no draft, and in that case reset is not called.
     */
    private AssetInfo assetInfo;
    /**
     * Set to false only after a successful upload; onDestroy checks it to decide between saving
     * the draft and emptying it.
     */
    private Boolean isBack = true;

    /**
     * Paints the state fields onto the views after loadData has filled them. Several labels are
     * read straight from assetInfo, so it needs a non-null assetInfo.
     */
    private void reset() {
        if (imgkeysList.size() == 0) {//图片数量为0，提示隐藏
            TextView_prompt.setVisibility(View.GONE);
            TextView_upload.setVisibility(View.VISIBLE);
            ImageView_little.setVisibility(View.GONE);
            ImageView_bg.setImageResource(R.mipmap.resume_top_bg);
        } else {
            TextView_prompt.setVisibility(View.VISIBLE);
            TextView_prompt.setText("已上传" + imgkeysList.size() + "张图片");
            TextView_upload.setVisibility(View.GONE);
            ImageView_little.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(imgList.get(0), activity, ImageView_bg);//加载背景图
        }

        EditText_title.setText(title);
        // Only the type name is shown here; the type id that gets uploaded is kept in type.
        TextView_askClass.setText(assetInfo.assetsTypeName);

        EditText_mianji.setText(cover);

        // Any cunit other than "0" is stored back as "1". For example, a cached coverUnit of "1"
        // or of "5" both select 平方米.
        if (cunit.equals("0")) {//亩
            cunit = "0";
            TextView_mu.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_pfm.setCompoundDrawables(unselectedIcon, null, null, null);
        } else {
            cunit = "1";
            TextView_pfm.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_mu.setCompoundDrawables(unselectedIcon, null, null, null);
        }

        // A null money or "2" is treated as 面议, and price is cleared. For any other code other
        // than "0" or "3", the page shows and stores 元 ("1").
        if (money!=null&&!money.equals("2")){//非免议
            EditText_price.setText(price);
            if (money.equals("0")) {// 万元
                EditText_price.setVisibility(View.VISIBLE);
                money = "0";
                txt_wanyuan.setCompoundDrawables(selectedIcon, null, null, null);
                txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
                TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);
            } else if (money.equals("3")) {// 元/亩
                EditText_price.setVisibility(View.VISIBLE);
                txt_yuan_mu.setCompoundDrawables(selectedIcon, null, null, null);
                txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
                txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
                TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);
            } else { // 元
                EditText_price.setVisibility(View.VISIBLE);
                money = "1";
                txt_yuan.setCompoundDrawables(selectedIcon, null, null, null);
                txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
                TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);
            }
        } else {
            EditText_price.setVisibility(View.INVISIBLE);
            price = "";
            money = "2";
            EditText_price.setText("");
            TextView_mianyi.setCompoundDrawables(selectedIcon, null, null, null);
            txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
        }

        // Region name, street address, status name and contract years are shown from assetInfo,
        // not from the copied state fields.
        TextView_address.setText(assetInfo.regionname);
        EditText_address.setText(assetInfo.address);
        EditText_name.setText(lxr);
        EditText_phone.setText(dh);
        TextView_status.setText(assetInfo.assetsStatusName);
        EditText_time.setText(assetInfo.contractTime);

        // Only "0" selects 无抵押; any other value is normalised to "1" and shows 有抵押.
        if (mortgage.equals("0")) {
            mortgage = "0";
            TextView_noMortgage.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_mortgage.setCompoundDrawables(unselectedIcon, null, null, null);
        } else {
            mortgage = "1";
            TextView_noMortgage.setCompoundDrawables(unselectedIcon, null, null, null);
            TextView_mortgage.setCompoundDrawables(selectedIcon, null, null, null);
        }

        TextView_remarks.setText(description);
    }

    /**
     * Views, icons, header and listeners are set up first, because loadData and reset paint
     * through them. With a non-empty id the asset is fetched and the page closes if the call fails
     * or returns nothing; otherwise the cached draft is loaded.
     */
    private void init() {
        initView();
        initDrawable();
        initHeader();
        bindEvents();//绑定监听
        if (assetId != null && !assetId.equals("")) {
            MenuApi.getAssetDetail(assetId, new NetCallback() {
                @Override
                public void onResponse(int rc, JSONObject result, String msg, int id) {
                    if (rc == 0) {
                        // An empty object also closes the page, since there is nothing to edit.
                        if (result == null || result.isEmpty()) {
                            ToastUtils2.show(activity, "数据为空");
                            finish();
                        } else {
                            // Each response value is copied field by field into a new AssetInfo.
                            // areacode is not read from the response.
                            assetInfo = new AssetInfo();
                            // Both image lists are taken as raw Lists from the JSON; loadData then
                            // copies their items into imgkeysList and imgList.
                            assetInfo.imgkeys = (List) result.get("imgkeys");
                            assetInfo.imgs = (List) result.get("imgs");
                            assetInfo.isMortgage = result.getString("isMortgage");
                            assetInfo.priceUnit = result.getString("priceUnit");
                            assetInfo.assetsType = result.getString("assetsType");
                            assetInfo.address = result.getString("address");
                            assetInfo.assetsStatus = result.getString("assetsStatus");
                            assetInfo.description = result.getString("description");
                            assetInfo.title = result.getString("title");
                            assetInfo.cover = result.getString("cover");
                            assetInfo.assetsTypeName = result.getString("assetsTypeName");
                            assetInfo.price = result.getString("price");
                            assetInfo.contractTime = result.getString("contractTime");
                            assetInfo.contact = result.getString("contact");
                            assetInfo.regionname = result.getString("regionname");
                            assetInfo.tel = result.getString("tel");
                            assetInfo.assetsStatusName = result.getString("assetsStatusName");
                            assetInfo.coverUnit = result.getString("coverUnit");
                            assetInfo.region = result.getString("region");
                            // false means the server copy is used and the preference draft is not
                            // read.
                            loadData(false);
                        }
                    } else {
                        ToastUtils2.show(activity, msg);
                        finish();
                    }
                }
            });
        } else {
            // With no id the page starts from whatever draft the last new-asset page left in
            // preferences.
            loadData(true);
        }


    }

    /**
     * Binds every view field from act_put_asset. The later setup steps use these fields, so this
     * must run first.
     */
    private void initView() {
        switch_shared = findViewById(R.id.cb_circle);
        h_top = findViewById(R.id.putasset_head);
        ImageView_little = findViewById(R.id.img_little);
        ImageView_bg = findViewById(R.id.img_bg);
        TextView_upload = findViewById(R.id.txt_upload);
        TextView_prompt = findViewById(R.id.txt_prompt);
        TextView_askClass = findViewById(R.id.txt_class);
        TextView_address = findViewById(R.id.txt_address);
        TextView_status = findViewById(R.id.txt_status);
        TextView_remarks = findViewById(R.id.txt_remarks);

        TextView_mu = findViewById(R.id.txt_mu);
        TextView_pfm = findViewById(R.id.txt_pfm);
        TextView_mianyi = findViewById(R.id.txt_mianyi);
        TextView_mortgage = findViewById(R.id.txt_mortgage);
        TextView_noMortgage = findViewById(R.id.txt_nomortgage);
        EditText_title = findViewById(R.id.edit_title);
        EditText_mianji = findViewById(R.id.edit_area);
        EditText_price = findViewById(R.id.edit_price);
        EditText_address = findViewById(R.id.edit_address);
        EditText_name = findViewById(R.id.edit_name);
        EditText_phone = findViewById(R.id.edit_phone);
        EditText_time = findViewById(R.id.edit_time);
        txt_yuan = findViewById(R.id.txt_yuan);
        txt_wanyuan = findViewById(R.id.txt_wanyuan);
        txt_yuan_mu = findViewById(R.id.txt_yuan_mu);

        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * Checks the state fields in a fixed order and stops at the first failure, showing a toast
     * that names that field. It must run after inputData so the text-box values are current. The
     * phone is checked only for being non-empty.
     */
    private boolean verify() {
        // Images are checked first, so a form that is missing both images and a title reports only
        // the images.
        if (imgkeysList == null || imgkeysList.size() == 0) {
            ToastUtils2.show(activity, "请添加图片附件");
            return false;
        }
        if (StringUtils.isEmpty(title)) {
            ToastUtils2.show(activity, "请填写标题");
            return false;
        }
        if (StringUtils.containsEmoji((title))) {
            ToastUtils2.show(activity, "标题中不能包含表情");
            return false;
        }
        if (StringUtils.isEmpty(type)) {
            ToastUtils2.show(activity, "请填写资产类型");
            return false;
        }
        if (cover.equals("")) {
            ToastUtils2.show(activity, "请填写面积");
            return false;
        }
        // inputData turns a blank price into "0", so both values mean no price was given. For
        // example, a blank box with 元 chosen gives price "0" and money "1" and fails here; with 面议
        // (money "2") it passes.
        if (price.equals("0") || price.equals("")) {
            if (!money.equals("2")) {
                ToastUtils2.show(activity, "请填写价格");
                return false;
            }
        }
        if (regionid.equals("")) {
            ToastUtils2.show(activity, "请选择地区");
            return false;
        }
        if (address.equals("")) {
            ToastUtils2.show(activity, "请填写街道地址");
            return false;
        }
        if (StringUtils.containsEmoji((address))) {
            ToastUtils2.show(activity, "街道地址中不能包含表情");
            return false;
        }
        if (lxr.equals("")) {
            ToastUtils2.show(activity, "请填写联系人");
            return false;
        }
        if (StringUtils.containsEmoji((lxr))) {
            ToastUtils2.show(activity, "联系人中不能包含表情");
            return false;
        }
        if (dh.equals("")) {
            ToastUtils2.show(activity, "请填写联系人电话");
            return false;
        }
        if (status.equals("")) {
            ToastUtils2.show(activity, "请填写资产状态");
            return false;
        }
        if (termTime.equals("")) {
            ToastUtils2.show(activity, "请填写合同年限");
            return false;
        }

        if (StringUtils.containsEmoji((termTime))) {
            ToastUtils2.show(activity, "合同年限中不能包含表情");
            return false;
        }

        if (description.equals("")) {
            ToastUtils2.show(activity, "请填写备注");
            return false;
        }
        if (StringUtils.containsEmoji((description))) {
            ToastUtils2.show(activity, "备注中不能包含表情");
            return false;
        }
        return true;
    }

    /**
     * All of these clicks go to onClick, which tells them apart by view id.
     */
    private void bindEvents() {
        TextView_upload.setOnClickListener(this);
        TextView_askClass.setOnClickListener(this);
        TextView_mu.setOnClickListener(this);
        TextView_pfm.setOnClickListener(this);
        TextView_mianyi.setOnClickListener(this);
        TextView_address.setOnClickListener(this);
        TextView_status.setOnClickListener(this);
        TextView_noMortgage.setOnClickListener(this);
        TextView_mortgage.setOnClickListener(this);
        TextView_remarks.setOnClickListener(this);
        txt_yuan.setOnClickListener(this);
        txt_wanyuan.setOnClickListener(this);
        txt_yuan_mu.setOnClickListener(this);
        ImageView_bg.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    private void initHeader() {
        h_top.setLeftIcon(R.mipmap.title_back);
        // The optional title extra is appended to 发布; a title of 土地, for example, gives the header
        // 发布土地.
        String name = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(name)) {
            h_top.setTitle("发布");
        } else {
            h_top.setTitle("发布" + name);
        }
        // The back action is matched by the txt_header_left id in onClick.
        h_top.setClickListener(this);
    }

    /**
     * setCompoundDrawables draws with a drawable's current bounds, so each icon gets its minimum
     * size here; without this the icons would have empty bounds and not show. It must run before
     * loadData or reset paints any option.
     */
    private void initDrawable() {
        //Drawable 取值
        selectedIcon = getResources().getDrawable(R.mipmap.asset_select);
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        unselectedIcon = getResources().getDrawable(R.mipmap.asset_nullselect);
        unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(), unselectedIcon.getMinimumHeight());
    }

    /**
     * Code 99 comes from the option, remarks and image pickers, which are told apart by the title
     * extra they send back (the same title passed when opening them); code 10 comes from the area
     * picker. Both codes expect a data Intent carrying those extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 99) {
            //资产状态
            if (data.getStringExtra("title").equals("选择现状")) {
                TextView_status.setText(data.getStringExtra("name"));
                // Only the id is kept in status for upload; the name shown comes back in the same
                // result.
                status = data.getStringExtra("id");
            }

            //类型
            if (data.getStringExtra("title").equals("选择类型")) {
                TextView_askClass.setText(data.getStringExtra("name"));
                type = data.getStringExtra("id");
            }

            //备注
            if (data.getStringExtra("title").equals("备注")) {
                TextView_remarks.setText(data.getStringExtra("remarks"));
                // The remarks text is both shown and kept in description, which verify requires
                // and the draft saves.
                description = data.getStringExtra("remarks");
            }


            //图片附件
            if (data.getStringExtra("title").equals("图片选择")) {

                // The picker's lists replace the current ones instead of being merged, so its
                // result is the whole new selection.
                imgkeysList = data.getStringArrayListExtra("imgs");
                String path = data.getStringExtra("img");
                imgList = data.getStringArrayListExtra("showimgs");
                if (imgkeysList.size() == 0) {//图片数量为0，提示隐藏
                    TextView_prompt.setVisibility(View.GONE);
                    TextView_upload.setVisibility(View.VISIBLE);
                    ImageView_little.setVisibility(View.GONE);
                    ImageView_bg.setImageResource(R.mipmap.resume_top_bg);
                } else {
                    TextView_prompt.setVisibility(View.VISIBLE);
                    TextView_prompt.setText("已上传" + imgkeysList.size() + "张图片");
                    TextView_upload.setVisibility(View.GONE);
                    ImageView_little.setVisibility(View.VISIBLE);
                    // The background uses the single img extra from the picker, whereas reset uses
                    // the first entry of imgList.
                    ImageLoader2.loadImage(path, activity, ImageView_bg);
                }

            }
        }

        // The area picker fills regionid, which verify requires, and the region label.
        if (resultCode == 10) {
            TextView_address.setText(data.getStringExtra("name"));
            regionid = data.getStringExtra("id");
        }

    }

    /**
     * Dispatches on view id. Unit and mortgage options only set their state field and move the
     * selected icon within their group; the other labels open pickers whose answers come back
     * through onActivityResult.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.txt_header_left) {
            finish();

        } else if (viewId == R.id.txt_upload) {
            // The upload label and the background both open the same picker with the current
            // lists.
            ModuleRouter.openImageSelect(activity, "图片选择", imgkeysList, imgList);

        } else if (viewId == R.id.img_bg) {
            ModuleRouter.openImageSelect(activity, "图片选择", imgkeysList, imgList);

        } else if (viewId == R.id.txt_class) {
            ModuleRouter.openOptionSelect(activity, "选择类型");

        } else if (viewId == R.id.txt_mu) {
            cunit = "0";
            TextView_mu.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_pfm.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_pfm) {
            cunit = "1";
            TextView_pfm.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_mu.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_mianyi) {
            // 面议 stores money "2" and hides the price box. inputData later reads the empty box and
            // sets price to "0", which verify accepts only while money is "2".
            EditText_price.setVisibility(View.INVISIBLE);
            price = "0";
            money = "2";
            EditText_price.setText("");
            TextView_mianyi.setCompoundDrawables(selectedIcon, null, null, null);
            txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_yuan_mu.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_yuan_mu) {
            // 元/亩 and 元 clear any typed price, while 万元 below keeps it.
            money = "3";
            EditText_price.setText("");
            EditText_price.setVisibility(View.VISIBLE);
            txt_yuan_mu.setCompoundDrawables(selectedIcon, null, null, null);
            txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
            TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_yuan) {
            EditText_price.setText("");
            EditText_price.setVisibility(View.VISIBLE);
            money = "1";
            txt_yuan.setCompoundDrawables(selectedIcon, null, null, null);
            txt_wanyuan.setCompoundDrawables(unselectedIcon, null, null, null);
            TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_yuan_mu.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_wanyuan) {
            EditText_price.setVisibility(View.VISIBLE);
            money = "0";
            txt_wanyuan.setCompoundDrawables(selectedIcon, null, null, null);
            txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
            TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);
            txt_yuan_mu.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_address) {
            //地址选择
            AppRouter.openAreaSelect(activity, "asset", "选择地区");

        } else if (viewId == R.id.txt_status) {
            //资产状态
            ModuleRouter.openOptionSelect(activity, "选择现状");

        } else if (viewId == R.id.txt_nomortgage) {
            mortgage = "0";
            TextView_noMortgage.setCompoundDrawables(selectedIcon, null, null, null);
            TextView_mortgage.setCompoundDrawables(unselectedIcon, null, null, null);

        } else if (viewId == R.id.txt_mortgage) {
            mortgage = "1";
            TextView_noMortgage.setCompoundDrawables(unselectedIcon, null, null, null);
            TextView_mortgage.setCompoundDrawables(selectedIcon, null, null, null);

        } else if (viewId == R.id.txt_remarks) {
            //备注
            ModuleRouter.openRemarks(activity, "备注", description);

        } else if (viewId == R.id.btn_save) {// 发布
            // Ignores a second tap in quick succession so the upload is not sent twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // A new asset is uploaded with an empty id. assetId stays empty afterwards, so
            // onDestroy still treats the page as a new asset.
            if (assetId == null) {
                assetId = "";
            }
            // The text-box values must be copied into the fields before verify reads them.
            inputData();
            if (verify()) {
                showLoading("正在上传");
                // 接口
                MenuApi.putAsset(assetId, status, type, mortgage, termTime, title, luserid, price, money, cover, cunit, areaCode, regionid, address, lxr, dh, description,
                        imgkeysList, new NetCallback() {
                                    @Override
                                    public void onResponse(int rc, JSONObject result, String msg, int requestId) {
                                        // The loading dialog is closed on both outcomes; on
                                        // failure the page stays open with the form unchanged for
                                        // another try.
                                        dismissLoadingDialog();
                                        if (rc == 0) {
                                            ToastUtils2.show(activity, "上传成功");
                                            // Result code 13 tells the calling page that the
                                            // upload went through.
                                            setResult(13);
                                            // Keeps onDestroy from saving this form as a draft;
                                            // for a new asset it empties the draft instead.
                                            isBack = false;
                                            if (switch_shared.isChecked()) {
                                                // The share uses the id from the upload response and
                                                // the title read by inputData.
                                                String id = result.getString("id");
                                                DensityUtils2.shareToCircle(PutAssetActivity.this, 4, "", id, title);
                                            }
                                            finish();
                                        } else {
                                            ToastUtils2.show(activity, msg);
                                        }
                                    }
                                }
                );
            }
        }

    }

    /**
     * Copies the text boxes into the state fields and reads the user id and area code from the
     * session. Fields set by pickers or option clicks are left as they are.
     */
    private void inputData() {
        termTime = EditText_time.getText().toString();
        title = EditText_title.getText().toString();
        luserid = UserSession.getUserId();
        price = EditText_price.getText().toString();
        // A blank price is stored as "0", so an empty box reaches verify as "0" rather than "".
        price = price.equals("") ? "0" : price;
        cover = EditText_mianji.getText().toString();
        address = EditText_address.getText().toString();
        lxr = EditText_name.getText().toString();
        dh = EditText_phone.getText().toString();
        areaCode = UserSession.getAreaId();
    }

    /**
     * Moves AssetInfo values into the state fields, then calls reset to paint them. With
     * isLoadCache the draft JSON written by onDestroy is parsed from preferences; an empty
     * preference leaves assetInfo null.
     */
    private void loadData(boolean isLoadCache) {//isLoadCache:是否从缓存中读数据
        if (isLoadCache) {
            String object = PreferenceHelper.getInstance().getStringPref(cacheKey, "");
            if (!StringUtils.isEmpty(object)) {
                assetInfo = new AssetInfo();
                assetInfo = new JSONObject(JSON.parseObject(object)).toJavaObject(AssetInfo.class);
            }
        }
        areaCode = UserSession.getAreaId();

        //面积单位默认亩
        TextView_mu.setCompoundDrawables(selectedIcon, null, null, null);
        TextView_pfm.setCompoundDrawables(unselectedIcon, null, null, null);

        //价格方式默认万元
        txt_wanyuan.setCompoundDrawables(selectedIcon, null, null, null);
        txt_yuan.setCompoundDrawables(unselectedIcon, null, null, null);
        TextView_mianyi.setCompoundDrawables(unselectedIcon, null, null, null);

        //抵押默认有抵押
        TextView_noMortgage.setCompoundDrawables(unselectedIcon, null, null, null);
        TextView_mortgage.setCompoundDrawables(selectedIcon, null, null, null);

        // These defaults match the icons drawn above: money "0" (万元), cunit "0" (亩) and mortgage
        // "1" (有抵押). With an AssetInfo, the next lines take its stored codes and fall back to the
        // same defaults when they are empty.
        money = StringUtils.isEmpty(money) ? "0" : money;
        cunit = StringUtils.isEmpty(cunit) ? "0" : cunit;
        mortgage = StringUtils.isEmpty(mortgage) ? "1" : mortgage;

        if (assetInfo != null) {
            money = StringUtils.isEmpty(assetInfo.priceUnit) ? "0" : assetInfo.priceUnit;
            cunit = StringUtils.isEmpty(assetInfo.coverUnit) ? "0" : assetInfo.coverUnit;
            mortgage = StringUtils.isEmpty(assetInfo.isMortgage) ? "1" : assetInfo.isMortgage;

            luserid = UserSession.getUserId();
            // Each field is overwritten only by a non-empty stored value; an empty one keeps the
            // field's current content, which is the empty string on a new page.
            if (!StringUtils.isEmpty(assetInfo.region)) {
                regionid = assetInfo.region;
            }
            if (!StringUtils.isEmpty(assetInfo.assetsStatus)) {
                status = assetInfo.assetsStatus;
            }
            if (!StringUtils.isEmpty(assetInfo.contractTime)) {
                termTime = assetInfo.contractTime;
            }
            if (!StringUtils.isEmpty(assetInfo.assetsType)) {
                type = assetInfo.assetsType;
            }
            if (!StringUtils.isEmpty(assetInfo.cover)) {
                cover = assetInfo.cover;
            }
            if (!StringUtils.isEmpty(assetInfo.price)) {
                price = assetInfo.price;
            }
            if (!StringUtils.isEmpty(assetInfo.title)) {
                title = assetInfo.title;
            }
            if (!StringUtils.isEmpty(assetInfo.tel)) {
                dh = assetInfo.tel;
            }
            if (!StringUtils.isEmpty(assetInfo.contact)) {
                lxr = assetInfo.contact;
            }
            if (!StringUtils.isEmpty(assetInfo.address)) {
                address = assetInfo.address;
            }
            if (!StringUtils.isEmpty(assetInfo.description)) {
                description = assetInfo.description;
            }
            // Items are appended, so this works as intended only when loadData runs once while the
            // lists are still empty.
            if (assetInfo.imgkeys != null) {
                for (int i = 0; i < assetInfo.imgkeys.size(); i++) {
                    imgkeysList.add(assetInfo.imgkeys.get(i));
                }
            }
            if (assetInfo.imgs != null) {
                for (int i = 0; i < assetInfo.imgs.size(); i++) {
                    imgList.add(assetInfo.imgs.get(i));
                }
            }
            // The draft written by onDestroy stores the session area as areacode; the detail parse
            // in init does not set this field.
            if (!StringUtils.isEmpty(assetInfo.areacode)) {
                areaCode = assetInfo.areacode;
            }
            // reset runs only when there is an AssetInfo to show.
            reset();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_put_asset);
        activity = this;
        // The id is read before init, which uses it to choose between fetching the asset and
        // loading the draft.
        assetId = getIntent().getStringExtra("id");
        init();
    }

    /**
     * Runs on every exit. For a page opened without an id, unless an upload succeeded, the form is
     * written under the single cacheKey, so the next page opened without an id starts from these
     * values. After a successful upload of a new asset the cache is emptied instead.
     */
    @Override
    protected void onDestroy() {
        if (!isBack) {
            // An asset opened by id leaves the new-asset draft as it is.
            if (StringUtils.isEmpty(assetId))
                PreferenceHelper.getInstance().putStringPref(cacheKey, "");
        } else if (StringUtils.isEmpty(assetId)) {
            // The draft combines state fields (type, status, region, description, units, mortgage,
            // images) with the current text of the boxes, so typing that never went through
            // inputData is saved as well. The type, status and region names are saved too, so
            // reset can show them when the draft is reloaded.
            assetInfo = new AssetInfo();
            assetInfo.imgkeys = imgkeysList;
            assetInfo.imgs = imgList;
            assetInfo.isMortgage = mortgage;
            assetInfo.priceUnit = money;
            assetInfo.assetsType = type;
            assetInfo.address = StringUtils.isEmpty(EditText_address.getText().toString()) ? "" : EditText_address.getText().toString();
            assetInfo.assetsStatus = status;
            assetInfo.description = description;
            assetInfo.title = StringUtils.isEmpty(EditText_title.getText().toString()) ? "" : EditText_title.getText().toString();
            assetInfo.cover = StringUtils.isEmpty(EditText_mianji.getText().toString()) ? "" : EditText_mianji.getText().toString();
            assetInfo.assetsTypeName = StringUtils.isEmpty(TextView_askClass.getText().toString()) ? "" : TextView_askClass.getText().toString();
            assetInfo.price = StringUtils.isEmpty(EditText_price.getText().toString()) ? "" : EditText_price.getText().toString();
            assetInfo.contractTime = StringUtils.isEmpty(EditText_time.getText().toString()) ? "" : EditText_time.getText().toString();
            assetInfo.contact = StringUtils.isEmpty(EditText_name.getText().toString()) ? "" : EditText_name.getText().toString();
            assetInfo.tel = StringUtils.isEmpty(EditText_phone.getText().toString()) ? "" : EditText_phone.getText().toString();
            assetInfo.assetsStatusName = StringUtils.isEmpty(TextView_status.getText().toString()) ? "" : TextView_status.getText().toString();
            assetInfo.coverUnit = cunit;
            assetInfo.region = regionid;
            assetInfo.regionname = StringUtils.isEmpty(TextView_address.getText().toString()) ? "" : TextView_address.getText().toString();
            // This also updates areaCode, so the draft always records the session area.
            assetInfo.areacode = areaCode = UserSession.getAreaId();
            // Serialised with fastjson; loadData parses this string back into an AssetInfo on the
            // next page opened without an id.
            cacheJson = JSON.toJSONString(assetInfo);
            //缓存资产信息
            PreferenceHelper.getInstance().putStringPref(cacheKey, cacheJson);
        }
        super.onDestroy();
    }
}
