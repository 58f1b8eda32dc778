/*
 * Runs a form screen that creates a new asset or edits an existing one, then submits it through
 * VillageApi.putAsset. onCreate reads an "id" extra: with one, the stored asset is loaded from the
 * server, and without one, a cached draft is read. Either source goes through restoreAsset, which
 * copies it into the submission fields and then calls fillViews to draw them. Clicks set the
 * choice fields directly or open pickers, whose answers arrive in onActivityResult. Saving runs
 * readInputs, then validateInputs, then the upload, and onDestroy then writes or clears the draft
 * depending on isDestroyRecord.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppHelper;
import com.lanvatia.wubacountry.utils.ImageUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.AssetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Form screen for creating or editing an asset. Unfinished input for a new asset is cached as a
 * draft under cachedKey when the screen closes, and the draft is cleared after a successful upload.
 */
public class PutAssetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ids picked through the select-list screens and returned in onActivityResult. An empty string
     * means nothing is picked yet, and validateInputs refuses to upload while either is empty.
     */
    private String assetStatusId = "";
    private String assetTypeId = "";
    /**
     * Holds "1" when the mortgaged option is selected and "0" when the unmortgaged option is
     * selected. restoreAsset defaults it to "1" when no value is known.
     */
    private String mortgageFlag = "";

    private TextView yuanText;
    private TextView wanyuanText;
    private String contractYears = "";
    private TextView muText;
    private TextView pfmText;
    private String title = "";
    private String ownerId = "";

    /**
     * These are the raw strings sent to putAsset. priceUnit is "0", "1", "2" or "3", matching the
     * four price options handled in onClick.
     */
    private String priceValue = "";
    private String priceUnit = "";
    private String area = "";

    private TextView mianyiText;
    /**
     * Holds "0" for the per-mu option and "1" for the square option. fillViews turns any value
     * other than "0" into "1".
     */
    private String coverUnit = "";

    private String regionId = "";

    /**
     * Selected and unselected marks, drawn left of each option text to show which choice of a
     * group is active.
     */
    private Drawable nav_up;
    private Drawable nav_up_null;

    private TextView noMortgageText;
    private TextView mortgageText;
    private TextView yuanMuText;


    private String areaCode = "";
    private String address = "";
    private String contactName = "";
    private String contactPhone = "";
    private String remarks = "";

    private ImageView littleImage;
    private ImageView backgroundImage;
    private TextView uploadText;
    private TextView promptText;
    private EditText titleEdit;

    private TextView classText;
    private EditText areaEdit;
    private EditText priceEdit;

    private TextView statusText;
    private EditText timeEdit;

    private TextView addressText;
    private EditText addressEdit;

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView remarksText;
    private Button saveButton;
    /**
     * imgs holds the image keys that are uploaded, and showimgs holds the matching displayable
     * images. Both are passed to the image picker and replaced wholesale by its result.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> showimgs = new ArrayList<>();
    private Activity activity;
    private HeaderView headerView;
    private LoadingDialog loadingDialog;
    /**
     * A null or empty id means a new asset. That decides whether restoreAsset reads the draft and
     * whether onDestroy touches it.
     */
    private String assetId;
    /**
     * There is a single draft slot, used only by launches of this screen that create a new
     * asset.
     */
    private String cachedKey = "putassetactivity";
    /**
     * The serialized AssetInfo that was last read from or written to the draft cache.
     */
    private String cachedJson = "";
    /**
     * This stays true until an upload succeeds. For a new asset, onDestroy saves a draft while it
     * is true and clears the draft once it is false.
     */
    private Boolean isDestroyRecord = true;
    /**
     * The single source for restoreAsset and fillViews. It comes from the server for an edit or
     * from the draft for a new asset, and onDestroy rebuilds it before saving the draft.
     */
    private AssetInfo assetInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_asset);
        activity = this;
        assetId = getIntent().getStringExtra("id");
        // Every field and view must be set up here before any restoreAsset call, because
        // restoreAsset and fillViews use the views and the drawables.
        initView();
    }

    private void initView() {
        initViews();
        initResource();
        initHead();
        setListener();
        // An edit loads asynchronously, so the form stays in its default state until the callback
        // fills it or closes the screen.
        if (assetId != null && !assetId.equals("")) {
            VillageApi.getAssetDetail(assetId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject response, String msg, int totalPage) {
                    if (code == 0) {
                        // An empty or failed response closes the screen instead of showing a blank
                        // edit form.
                        if (response == null || response.isEmpty()) {
                            AppHelper.showToast(activity, "数据为空");
                            finish();
                        } else {
                            assetInfo = new AssetInfo();
                            // The image lists are cast from the raw response values. imgkeys
                            // becomes the upload keys, and imgs becomes the display images.
                            assetInfo.imgkeys = (List<String>) response.get("imgkeys");
                            assetInfo.imgs = (List<String>) response.get("imgs");
                            assetInfo.isMortgage = response.getString("isMortgage");
                            assetInfo.priceUnit = response.getString("priceUnit");
                            assetInfo.assetsType = response.getString("assetsType");
                            assetInfo.address = response.getString("address");
                            assetInfo.assetsStatus = response.getString("assetsStatus");
                            assetInfo.description = response.getString("description");
                            assetInfo.title = response.getString("title");
                            assetInfo.cover = response.getString("cover");
                            assetInfo.assetsTypeName = response.getString("assetsTypeName");
                            assetInfo.price = response.getString("price");
                            assetInfo.contractTime = response.getString("contractTime");
                            assetInfo.contact = response.getString("contact");
                            assetInfo.regionname = response.getString("regionname");
                            assetInfo.tel = response.getString("tel");
                            assetInfo.assetsStatusName = response.getString("assetsStatusName");
                            assetInfo.coverUnit = response.getString("coverUnit");
                            assetInfo.region = response.getString("region");
                            // Passing false skips the draft, so an edit shows only the server
                            // data.
                            restoreAsset(false);
                        }

                    } else {
                        AppHelper.showToast(activity, msg);
                        finish();
                    }
                }
            });
        } else {
            // A new asset starts from the draft when one exists, and otherwise from the defaults.
            restoreAsset(true);
        }

    }


    private void initHead() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.putasset_head);

        littleImage = (ImageView) findViewById(R.id.img_little);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        uploadText = (TextView) findViewById(R.id.txt_upload);
        promptText = (TextView) findViewById(R.id.txt_prompt);

        classText = (TextView) findViewById(R.id.txt_class);
        addressText = (TextView) findViewById(R.id.txt_address);
        statusText = (TextView) findViewById(R.id.txt_status);
        remarksText = (TextView) findViewById(R.id.txt_remarks);

        muText = (TextView) findViewById(R.id.txt_mu);
        pfmText = (TextView) findViewById(R.id.txt_pfm);
        mianyiText = (TextView) findViewById(R.id.txt_mianyi);

        mortgageText = (TextView) findViewById(R.id.txt_mortgage);
        noMortgageText = (TextView) findViewById(R.id.txt_nomortgage);

        titleEdit = (EditText) findViewById(R.id.edit_title);
        areaEdit = (EditText) findViewById(R.id.edit_area);
        priceEdit = (EditText) findViewById(R.id.edit_price);
        addressEdit = (EditText) findViewById(R.id.edit_address);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        timeEdit = (EditText) findViewById(R.id.edit_time);

        yuanText = (TextView) findViewById(R.id.txt_yuan);
        wanyuanText = (TextView) findViewById(R.id.txt_wanyuan);
        yuanMuText = (TextView) findViewById(R.id.txt_yuan_mu);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    /**
     * Must run before restoreAsset and onClick, since both assign these drawables to the option
     * texts.
     */
    private void initResource() {
        nav_up = getResources().getDrawable(R.mipmap.asset_select);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each mark is sized
        // to its intrinsic minimum first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        nav_up_null = getResources().getDrawable(R.mipmap.asset_nullselect);
        nav_up_null.setBounds(0, 0, nav_up_null.getMinimumWidth(), nav_up_null.getMinimumHeight());
        loadingDialog = new LoadingDialog(activity);
    }


    /**
     * Every option text and picker trigger sends clicks to the shared onClick switch. The header's
     * listener is set separately in initHead.
     */
    private void setListener() {
        uploadText.setOnClickListener(this);
        classText.setOnClickListener(this);
        muText.setOnClickListener(this);
        pfmText.setOnClickListener(this);
        mianyiText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        statusText.setOnClickListener(this);
        noMortgageText.setOnClickListener(this);
        mortgageText.setOnClickListener(this);
        remarksText.setOnClickListener(this);
        yuanText.setOnClickListener(this);
        wanyuanText.setOnClickListener(this);
        yuanMuText.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);

        saveButton.setOnClickListener(this);
    }

    /**
     * Choice clicks update a code field and move the selected mark within their group. Picker
     * clicks open another screen, whose answer comes back in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left: //返回
                finish();
                break;
            // The background image and the upload text open the same picker. The current display
            // images are passed so the picker starts with the current selection.
            case R.id.img_bg:
                AppHelper.openImagePicker(activity, "图片选择", showimgs);
                break;
            case R.id.txt_upload:
                AppHelper.openImagePicker(activity, "图片选择", showimgs);
                break;
            case R.id.txt_class: //选择类型
                // The title string passed here comes back in the result's "title" extra, and
                // onActivityResult uses it to tell which picker answered.
                AppHelper.openSelectList(activity, "选择类型");
                break;
            case R.id.txt_address: //选择地区
                AppHelper.openRegionPicker(activity, "asset", "选择地区");
                break;
            case R.id.txt_status: //选择现状
                AppHelper.openSelectList(activity, "选择现状");
                break;
            case R.id.txt_remarks: //备注
                // The current remarks are handed over so the remarks screen opens with them.
                AppHelper.openRemarks(activity, "备注", remarks);
                break;
            case R.id.txt_mortgage: //有抵押
                // Each option sets its code, then swaps the marks so that exactly one of the pair
                // shows as selected.
                mortgageFlag = "1";
                noMortgageText.setCompoundDrawables(nav_up_null, null, null, null);
                mortgageText.setCompoundDrawables(nav_up, null, null, null);
                break;
            case R.id.txt_nomortgage: //无抵押
                mortgageFlag = "0";
                noMortgageText.setCompoundDrawables(nav_up, null, null, null);
                mortgageText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_mu: //按亩计算
                coverUnit = "0";
                muText.setCompoundDrawables(nav_up, null, null, null);
                pfmText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_pfm: //按平方计算
                coverUnit = "1";
                pfmText.setCompoundDrawables(nav_up, null, null, null);
                muText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_yuan: //按元
                // The three priced options show the price box again, which the negotiable option
                // may have hidden. Each one also clears the other three marks.
                priceEdit.setVisibility(View.VISIBLE);
                priceUnit = "1";
                yuanText.setCompoundDrawables(nav_up, null, null, null);
                wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
                yuanMuText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_wanyuan: //按万元
                priceEdit.setVisibility(View.VISIBLE);
                priceUnit = "0";
                wanyuanText.setCompoundDrawables(nav_up, null, null, null);
                yuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
                yuanMuText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_yuan_mu://按元/亩
                priceEdit.setVisibility(View.VISIBLE);
                priceUnit = "3";
                yuanMuText.setCompoundDrawables(nav_up, null, null, null);
                yuanText.setCompoundDrawables(nav_up_null, null, null, null);
                wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
                break;
            case R.id.txt_mianyi: //面议
                // The negotiable option hides and empties the price box. Because readInputs later
                // reads the empty box as "0", validateInputs skips the price check only while
                // priceUnit is "2".
                priceEdit.setVisibility(View.INVISIBLE);
                priceValue = "0";
                priceUnit = "2";
                priceEdit.setText("");
                mianyiText.setCompoundDrawables(nav_up, null, null, null);
                yuanText.setCompoundDrawables(nav_up_null, null, null, null);
                wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
                yuanMuText.setCompoundDrawables(nav_up_null, null, null, null);
                break;


            case R.id.btn_save:
                // The dialog is shown before validation, so every failing branch of validateInputs
                // dismisses it again.
                loadingDialog.setMessage("正在上传");
                loadingDialog.show();
                // A null id becomes "" so putAsset receives a string. With an empty id, this
                // screen treats the asset as new, both here and in onDestroy.
                if (assetId == null) {
                    assetId = "";
                }
                // The typed fields are copied into the submission fields before they are checked.
                // Picker values are already stored by this point.
                readInputs();
                if (validateInputs()) {
                    VillageApi.putAsset(assetId, assetStatusId, assetTypeId, mortgageFlag, contractYears, title, ownerId, priceValue, priceUnit, area, coverUnit, areaCode, regionId, address, contactName, contactPhone, remarks, imgs, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject response, String msg, int totalPage) {
                            loadingDialog.dismiss();
                            if (code == 0) {
                                AppHelper.showToast(activity, "上传成功");
                                // Result code 13 goes back to the launching screen only on a
                                // successful upload.
                                setResult(13);
                                // Clearing the flag before finish makes onDestroy erase the draft
                                // instead of saving the submitted form.
                                isDestroyRecord = false;
                                finish();

                            } else {
                                // On failure the screen stays open with its input kept, so the
                                // user can retry.
                                AppHelper.showToast(activity, msg);
                            }
                        }
                    });
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 99 covers the select lists, the remarks screen and the image picker. They
        // are told apart by the "title" extra, which must equal the title passed when the screen
        // was opened.
        if (resultCode == 99) {
            if (data.getStringExtra("title").equals("选择现状")) {
                statusText.setText(data.getStringExtra("name"));
                assetStatusId = data.getStringExtra("id");
            }
            if (data.getStringExtra("title").equals("选择类型")) {
                classText.setText(data.getStringExtra("name"));
                assetTypeId = data.getStringExtra("id");
            }
            if (data.getStringExtra("title").equals("备注")) {
                remarksText.setText(data.getStringExtra("remarks"));
                remarks = data.getStringExtra("remarks");
            }
            if (data.getStringExtra("title").equals("图片选择")) {
                // The picker returns complete lists that replace the old ones. Its "img" extra is
                // the image shown as the background.
                imgs = data.getStringArrayListExtra("imgs");
                String stringExtra = data.getStringExtra("img");
                showimgs = data.getStringArrayListExtra("showimgs");
                // With no images, the upload prompt and default background come back, matching the
                // empty branch in fillViews.
                if (imgs.size() == 0) {
                    promptText.setVisibility(View.GONE);
                    uploadText.setVisibility(View.VISIBLE);
                    littleImage.setVisibility(View.GONE);
                    backgroundImage.setImageResource(R.mipmap.resume_top_bg);
                } else {
                    promptText.setVisibility(View.VISIBLE);
                    promptText.setText("已上传" + imgs.size() + "张图片");
                    uploadText.setVisibility(View.GONE);
                    littleImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(stringExtra, activity, backgroundImage);
                }
            }
        }

        // Result code 10 is handled as the answer from the region picker, giving a display name
        // and the region id that is sent.
        if (resultCode == 10) {
            addressText.setText(data.getStringExtra("name"));
            regionId = data.getStringExtra("id");
        }
    }

    /**
     * Only typed fields are read here. Choice and picker fields are already stored, and the owner
     * and area code always come from AppApplication at save time.
     */
    private void readInputs() {
        contractYears = timeEdit.getText().toString();
        title = titleEdit.getText().toString();
        ownerId = AppApplication.getUserId();
        priceValue = priceEdit.getText().toString();
        // An empty price becomes "0". For example, a blank box with priceUnit "0" reaches
        // validateInputs as "0" and fails the price check.
        if (priceValue.equals("")) {
            priceValue = "0";
        }
        area = areaEdit.getText().toString();
        address = addressEdit.getText().toString();
        contactName = nameEdit.getText().toString();
        contactPhone = phoneEdit.getText().toString();
        areaCode = AppApplication.getAreaCode();
    }

    /**
     * The checks run in a fixed order, and only the first missing field is reported. True is
     * returned only when every check passes.
     */
    private boolean validateInputs() {
        boolean canupload = false;
        if (assetStatusId.equals("")) {
            AppHelper.showToast(activity, "请填写资产状态");
            loadingDialog.dismiss();
        } else if (assetTypeId.equals("")) {
            AppHelper.showToast(activity, "请填写资产类型");
            loadingDialog.dismiss();
        } else if (contractYears.equals("")) {
            AppHelper.showToast(activity, "请填写合同年限");
            loadingDialog.dismiss();
        } else if (title.equals("")) {
            AppHelper.showToast(activity, "请填写标题");
            loadingDialog.dismiss();
        } else if (imgs == null || imgs.size() == 0) {
            AppHelper.showToast(activity, "请添加图片附件");
            loadingDialog.dismiss();
        } else if ((priceValue.equals("0") || priceValue.equals("")) && !priceUnit.equals("2")) {
            AppHelper.showToast(activity, "请填写价格");
            loadingDialog.dismiss();
        } else if (area.equals("")) {
            AppHelper.showToast(activity, "请填写面积");
            loadingDialog.dismiss();
        } else if (regionId.equals("")) {
            AppHelper.showToast(activity, "请选择地区");
            loadingDialog.dismiss();
        } else if (address.equals("")) {
            AppHelper.showToast(activity, "请填写街道地址");
            loadingDialog.dismiss();
        } else if (contactName.equals("")) {
            AppHelper.showToast(activity, "请填写联系人");
            loadingDialog.dismiss();
        } else if (contactPhone.equals("")) {
            AppHelper.showToast(activity, "请填写联系人电话");
            loadingDialog.dismiss();
        } else if (remarks.equals("")) {
            AppHelper.showToast(activity, "请填写备注");
            loadingDialog.dismiss();
        } else {
            canupload = true;
        }
        return canupload;
    }

    /**
     * First sets the default selections and codes, then overlays any non-empty values from
     * assetInfo, and draws them with fillViews. With no draft and no server data, assetInfo stays
     * null, so only the defaults apply.
     */
    private void restoreAsset(boolean withCached) {
        if (withCached) {
            // The draft is ignored when it is empty, which is the value written after a successful
            // upload.
            cachedJson = AppApplication.getCacheString(cachedKey, "");
            if (!StringUtils.isEmpty(cachedJson)) {
                assetInfo = new AssetInfo();
                // fastjson parses the draft back into an AssetInfo, reversing the serialization
                // done in onDestroy.
                assetInfo = new JSONObject(JSON.parseObject(cachedJson)).toJavaObject(AssetInfo.class);
            }
        }
        areaCode = AppApplication.getAreaCode();
        // The default marks are wan-yuan, per-mu and mortgaged, matching the codes "0", "0" and
        // "1" set just below.
        wanyuanText.setCompoundDrawables(nav_up, null, null, null);
        yuanText.setCompoundDrawables(nav_up_null, null, null, null);
        mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
        muText.setCompoundDrawables(nav_up, null, null, null);
        pfmText.setCompoundDrawables(nav_up_null, null, null, null);
        noMortgageText.setCompoundDrawables(nav_up_null, null, null, null);
        mortgageText.setCompoundDrawables(nav_up, null, null, null);
        priceUnit = StringUtils.isEmpty(priceUnit) ? "0" : priceUnit;
        coverUnit = StringUtils.isEmpty(coverUnit) ? "0" : coverUnit;
        mortgageFlag = StringUtils.isEmpty(mortgageFlag) ? "1" : mortgageFlag;
        if (assetInfo != null) {
            // Empty unit and flag values fall back to the same defaults, so a draft with no
            // priceUnit still selects "0".
            priceUnit = StringUtils.isEmpty(assetInfo.priceUnit) ? "0" : assetInfo.priceUnit;
            coverUnit = StringUtils.isEmpty(assetInfo.coverUnit) ? "0" : assetInfo.coverUnit;
            mortgageFlag = StringUtils.isEmpty(assetInfo.isMortgage) ? "1" : assetInfo.isMortgage;
            ownerId = AppApplication.getUserId();
            // Each field keeps its current value when assetInfo has an empty one, so missing data
            // never blanks a field.
            regionId = StringUtils.isEmpty(assetInfo.region) ? regionId : assetInfo.region;
            assetStatusId = StringUtils.isEmpty(assetInfo.assetsStatus) ? assetStatusId : assetInfo.assetsStatus;
            contractYears = StringUtils.isEmpty(assetInfo.contractTime) ? contractYears : assetInfo.contractTime;
            assetTypeId = StringUtils.isEmpty(assetInfo.assetsType) ? assetTypeId : assetInfo.assetsType;
            area = StringUtils.isEmpty(assetInfo.cover) ? area : assetInfo.cover;
            priceValue = StringUtils.isEmpty(assetInfo.price) ? priceValue : assetInfo.price;
            title = StringUtils.isEmpty(assetInfo.title) ? title : assetInfo.title;
            contactPhone = StringUtils.isEmpty(assetInfo.tel) ? contactPhone : assetInfo.tel;
            contactName = StringUtils.isEmpty(assetInfo.contact) ? contactName : assetInfo.contact;
            address = StringUtils.isEmpty(assetInfo.address) ? address : assetInfo.address;
            remarks = StringUtils.isEmpty(assetInfo.description) ? remarks : assetInfo.description;
            // Keys and display images are appended to the lists. On first open both lists are
            // empty, so they end up holding the stored images in order.
            if (assetInfo.imgkeys != null) {
                for (int i = 0; i < assetInfo.imgkeys.size(); i++) {
                    imgs.add(assetInfo.imgkeys.get(i));
                }
            }
            if (assetInfo.imgs != null) {
                for (int i = 0; i < assetInfo.imgs.size(); i++) {
                    showimgs.add(assetInfo.imgs.get(i));
                }
            }
            // A draft's area code overrides the current one. Server data does not fill areacode,
            // so an edit keeps the current code.
            areaCode = StringUtils.isEmpty(assetInfo.areacode) ? areaCode : assetInfo.areacode;
            fillViews();
        }
    }

    /**
     * Draws the restored state. Codes come from the fields, while some display names, such as
     * type, status, region and contract time, are read straight from assetInfo.
     */
    private void fillViews() {
        // The first display image becomes the background, and the prompt shows the image count.
        if (imgs.size() == 0) {
            promptText.setVisibility(View.GONE);
            uploadText.setVisibility(View.VISIBLE);
            littleImage.setVisibility(View.GONE);
            backgroundImage.setImageResource(R.mipmap.resume_top_bg);
        } else {
            promptText.setVisibility(View.VISIBLE);
            promptText.setText("已上传" + imgs.size() + "张图片");
            uploadText.setVisibility(View.GONE);
            littleImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(showimgs.get(0), activity, backgroundImage);
        }
        titleEdit.setText(title);
        // The type and status ids are kept in fields, but their names exist only in assetInfo, so
        // they are taken from there.
        classText.setText(assetInfo.assetsTypeName);
        areaEdit.setText(area);

        // Any cover unit other than "0" is stored as "1", so the field always matches the mark
        // shown.
        if (coverUnit.equals("0")) {
            coverUnit = "0";
            muText.setCompoundDrawables(nav_up, null, null, null);
            pfmText.setCompoundDrawables(nav_up_null, null, null, null);
        } else {
            coverUnit = "1";
            pfmText.setCompoundDrawables(nav_up, null, null, null);
            muText.setCompoundDrawables(nav_up_null, null, null, null);
        }

        // A null unit or "2" counts as negotiable: the price is cleared and hidden. Any other unit
        // besides "0" and "3" selects yuan and is stored as "1".
        if (priceUnit != null && !priceUnit.equals("2")) {
            priceEdit.setText(priceValue);
            if (priceUnit.equals("0")) {
                priceEdit.setVisibility(View.VISIBLE);
                priceUnit = "0";
                wanyuanText.setCompoundDrawables(nav_up, null, null, null);
                yuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
            } else if (priceUnit.equals("3")) {
                priceEdit.setVisibility(View.VISIBLE);
                yuanMuText.setCompoundDrawables(nav_up, null, null, null);
                yuanText.setCompoundDrawables(nav_up_null, null, null, null);
                wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
            } else {
                priceEdit.setVisibility(View.VISIBLE);
                priceUnit = "1";
                yuanText.setCompoundDrawables(nav_up, null, null, null);
                wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
                mianyiText.setCompoundDrawables(nav_up_null, null, null, null);
            }
        } else {
            priceEdit.setVisibility(View.INVISIBLE);
            priceValue = "";
            priceUnit = "2";
            priceEdit.setText("");
            mianyiText.setCompoundDrawables(nav_up, null, null, null);
            yuanText.setCompoundDrawables(nav_up_null, null, null, null);
            wanyuanText.setCompoundDrawables(nav_up_null, null, null, null);
        }
        // The region name and street address are shown from assetInfo, while regionId and address
        // were already set by restoreAsset.
        addressText.setText(assetInfo.regionname);
        addressEdit.setText(assetInfo.address);
        nameEdit.setText(contactName);
        phoneEdit.setText(contactPhone);
        statusText.setText(assetInfo.assetsStatusName);
        timeEdit.setText(assetInfo.contractTime);
        // Any flag other than "0" is stored as "1", the same rule as in restoreAsset.
        if (mortgageFlag.equals("0")) {
            mortgageFlag = "0";
            noMortgageText.setCompoundDrawables(nav_up, null, null, null);
            mortgageText.setCompoundDrawables(nav_up_null, null, null, null);
        } else {
            mortgageFlag = "1";
            noMortgageText.setCompoundDrawables(nav_up_null, null, null, null);
            mortgageText.setCompoundDrawables(nav_up, null, null, null);
        }
        // The remarks text shows the remarks that will be sent, and it is handed back to the
        // remarks screen when that is opened.
        remarksText.setText(remarks);
    }

    @Override
    protected void onDestroy() {
        // 未上传成功时缓存已填写的内容，下次打开时恢复
        if (assetId != null && !assetId.equals("")) {
            // An edit screen leaves the new-asset draft untouched.
        } else if (isDestroyRecord) {
            // The draft is built from the fields and the current view text, so typed input that
            // readInputs never read is kept too.
            assetInfo = new AssetInfo();
            assetInfo.imgkeys = imgs;
            assetInfo.imgs = showimgs;
            assetInfo.isMortgage = mortgageFlag;
            assetInfo.priceUnit = priceUnit;
            assetInfo.assetsType = assetTypeId;
            // Each typed value is stored as "" rather than null when empty. restoreAsset then
            // treats it as missing and keeps its own value.
            assetInfo.address = StringUtils.isEmpty(addressEdit.getText().toString()) ? "" : addressEdit.getText().toString();
            assetInfo.assetsStatus = assetStatusId;
            assetInfo.description = remarks;
            assetInfo.title = StringUtils.isEmpty(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString();
            assetInfo.cover = StringUtils.isEmpty(areaEdit.getText().toString()) ? "" : areaEdit.getText().toString();
            assetInfo.assetsTypeName = StringUtils.isEmpty(classText.getText().toString()) ? "" : classText.getText().toString();
            assetInfo.price = StringUtils.isEmpty(priceEdit.getText().toString()) ? "" : priceEdit.getText().toString();
            assetInfo.contractTime = StringUtils.isEmpty(timeEdit.getText().toString()) ? "" : timeEdit.getText().toString();
            assetInfo.contact = StringUtils.isEmpty(nameEdit.getText().toString()) ? "" : nameEdit.getText().toString();
            assetInfo.tel = StringUtils.isEmpty(phoneEdit.getText().toString()) ? "" : phoneEdit.getText().toString();
            assetInfo.assetsStatusName = StringUtils.isEmpty(statusText.getText().toString()) ? "" : statusText.getText().toString();
            assetInfo.coverUnit = coverUnit;
            assetInfo.region = regionId;
            assetInfo.regionname = StringUtils.isEmpty(addressText.getText().toString()) ? "" : addressText.getText().toString();
            // The chained assignment writes the current area code into both the field and the
            // draft.
            assetInfo.areacode = areaCode = AppApplication.getAreaCode();
            cachedJson = JSONObject.toJSONString(assetInfo);
            AppApplication.putCacheString(cachedKey, cachedJson);
        } else {
            // Writing "" clears the draft, and restoreAsset then treats it as no draft.
            AppApplication.putCacheString(cachedKey, "");
        }
        // The superclass call runs last, after the draft work that reads the views and fields.
        super.onDestroy();
    }
}
