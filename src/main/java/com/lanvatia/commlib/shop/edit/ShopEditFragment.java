/*
 * Drives a form that creates or edits a shop record and submits it. onCreateView builds a fresh
 * ShopBusinesses and reads the "circle" argument; when that id is present, the existing record is
 * fetched and copied into the views. Labels are fetched in parallel and matched against the
 * record's label ids by whichever callback finishes last. Pickers for location, time, region and
 * category write back into the shared shop object through an EventBus subscriber, onActivityResult
 * and a select dialog, while picked photos upload on a background thread and their returned keys
 * collect in attachKeys. On publish, validateInput copies the form into shop and rejects
 * incomplete input before putShop sends it.
 */
package com.lanvatia.commlib.shop.edit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.shop.view.adapter.UploadImageAdapter;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.wubacountry.yicun.model.CarAddress;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.SelectDialog;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShopEditFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private EditText shopNameEdit, introEdit, phoneEdit;
    private TextView classifyText, openTimeText, addressText, regionText, partnerText;
    private LinearLayout timeLayout, locationLayout, putLayout, partnerLayout;
    private TextView putButtonText;
    private NoScrollGridView imageGrid;
    private ImageView loadingBar;
    private ObjectAnimator rotation;
    /**
     * Modal progress shown while the record loads and while photos upload; it is dismissed by the
     * fetch callback, by every upload response and by the publish response.
     */
    LoadingDialog loadingDialog;
    /**
     * Grid entries in display order; an entry with progress 100 counts as already uploaded and is
     * skipped by uploadImages.
     */
    private List<UploadImage> images;
    /**
     * Server keys of uploaded images, sent as shop.attachekey on publish; validateInput requires
     * at least one. fillShop may replace it with the fetched record's own list, after which
     * uploads append to that same list object.
     */
    private List<String> attachKeys = new ArrayList<>();
    /**
     * Label dictionary, null until loadLabels succeeds; each entry's isSelect flag is the
     * selection state that submitShop reads.
     */
    private List<ResultBean> labels;
    private TagFlowLayout labelLayout;
    /**
     * Working record shared by every picker and callback; created in onCreateView and replaced by
     * the parsed copy in loadShop.
     */
    ShopBusinesses shop;
    /**
     * Id of the shop being edited; empty means a new shop, which skips the fetch and enables the
     * category picker.
     */
    String circleId;
    CarAddress.CarAddressThree addressSelected;
    private UploadImageAdapter imageAdapter;


    /**
     * Fetches the record for circleId and, on state 0, replaces shop with the parsed "info" object
     * and fills the form; for a new shop nothing happens. If parsing or filling throws, the error
     * is printed and tempid is set on whatever shop then refers to.
     */
    private void loadShop() {
        if (!StringUtils.isEmpty(circleId)) {
            loadingDialog.show();
            YellowPageApi.getShopInfo(new String[]{circleId}, new NetCallback() {
                @Override
                public void onResponse(int state, JSONObject responseObject, String errormsg, int id) {
                    loadingDialog.dismiss();
                    if (state == 0) {
                        try {
                            shop = responseObject.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                            fillShop();
                        } catch (Exception e) {
                            e.printStackTrace();
                            shop.tempid = circleId;
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the upload grid, four columns wide, to the images and attachKeys lists; it runs before
     * loadShop so fillShop finds images non-null.
     */
    private void initImageGrid() {
        images = new ArrayList<>();
        imageAdapter = new UploadImageAdapter(getActivity(), images, attachKeys);
        imageGrid.setNumColumns(4);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * 加载标签
     */
    private void loadLabels() {
        // Labels come from the dictionary key "chazhoubiantesefuwu"; on a failed or empty result
        // labels stays null and no tag adapter is set, so fillShop skips its label pass.
        NflibApi.getAssistantInfo("chazhoubiantesefuwu", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian obj, String errormsg, int id) {
                if (state == 0 && obj != null && obj.result.size() > 0) {
                    labels = obj.result;

                    // If the record arrived before the labels, preselect the labels listed in
                    // shop.lableids here; if the record arrives later, fillShop does the matching
                    // instead.
                    if (!StringUtils.isEmpty(circleId)){
                        if (shop.lableids != null){
                            for (ResultBean resultBean : labels) {
                                if (shop.lableids.contains(resultBean.id)){
                                    resultBean.isSelect = true;
                                }
                            }
                        }
                    }

                    labelLayout.setAdapter(new TagAdapter<ResultBean>(labels) {
                        @Override
                        public View getView(FlowLayout parent, int position, ResultBean s) {
                            View view = View.inflate(mActivity, R.layout.item_car_label, null);
                            // Passing null as the group list means tapping one tag leaves the
                            // others untouched, so several labels can be selected at once.
                            bindLabel(view, s, this, null);
                            return view;
                        }
                    });
                }
            }
        });
    }

    /**
     * 商家类型: a new shop picks its category from the dictionary; an existing shop keeps the one
     * fetched with it.
     */
    private void pickCategory() {
        // The chosen entry's id is stored as a string in shop.categories, which validateInput
        // requires, and its name is shown in the category text.
        NflibApi.getDictionary("xzs_lifeservice_categories", new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int state, ZiDian obj, String errormsg, int id) {
                // On failure or missing data only the error message is shown and no dialog opens.
                if (state != 0 || obj == null) {
                    ToastUtils2.show(errormsg);
                    return;
                }
                SelectDialog dialog = new SelectDialog(mActivity, R.style.action_sheet_dialog);
                dialog.setData("商家类型", obj);
                dialog.setOnResultSelectListener(new SelectDialog.OnResultSelectListener() {
                    @Override
                    public void onSelect(ResultBean resultBean) {
                        shop.categories = String.valueOf(resultBean.id);
                        shop.categoriesname = resultBean.name;
                        classifyText.setText(resultBean.name);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Every tap goes to onClick, which dispatches on view id; the region row is looked up directly
     * because no field holds it.
     */
    private void bindClicks() {
        timeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        putLayout.setOnClickListener(this);
        partnerText.setOnClickListener(this);
        classifyText.setOnClickListener(this);
        rootView.findViewById(R.id.ll_found_rigion).setOnClickListener(this);
    }

    /**
     * Copies a fetched record into the form and derives what the form needs. Missing coordinates
     * default to the session position, so an edited shop passes validateInput's location check
     * even if the location picker is never opened.
     */
    private void fillShop() {
        if (!StringUtils.isEmpty(shop.longitude)) {
            shop.x = shop.longitude;
        } else {
            shop.x = String.valueOf(UserSession.position.longitude);
        }
        if (!StringUtils.isEmpty(shop.latitude)) {
            shop.y = shop.latitude;
        } else {
            shop.y = String.valueOf(UserSession.position.latitue);
        }
        if (!StringUtils.isEmpty(shop.address)) {
            addressText.setText(shop.address);
        }
        if (!StringUtils.isEmpty(shop.categoriesname)) {
            classifyText.setText(shop.categoriesname);
        }
        if (!StringUtils.isEmpty(shop.businessName)) {
            shopNameEdit.setText(shop.businessName);
        }
        if (!StringUtils.isEmpty(shop.mobile)) {
            phoneEdit.setText(shop.mobile);
        }
        if (!StringUtils.isEmpty(shop.address)) {
            addressText.setText(shop.address);
        }
        if (!StringUtils.isEmpty(shop.regionname) && !StringUtils.isEmpty(shop.region)) {
            regionText.setText(shop.regionname);
        }
        if (!StringUtils.isEmpty(shop.openTime)) {
            openTimeText.setText(shop.openTime);
        }
        if (!StringUtils.isEmpty(shop.introduction)) {
            introEdit.setText(shop.introduction);
        }
        if (!StringUtils.isEmpty(shop.audituserid)){
            partnerText.setText(shop.audituserName);
        }
        // Each existing attachment path becomes a grid entry marked 100, so uploadImages does not
        // send it again.
        List<String> attacheid = shop.attacheid;
        if (attacheid != null && attacheid.size() > 0) {
            images.clear();
            for (String attachid : shop.attacheid) {
                UploadImage image = new UploadImage();
                image.setPath(attachid);
                image.setProgress(100);
                images.add(image);
            }
        }

        if (!StringUtils.isEmpty(shop.audituserid)){
            partnerText.setText(shop.audituserName);
        }

        List<String> attachekey = shop.attachekey;
        if (attachekey != null && attachekey.size() > 0) {
            // The key list is taken over by reference and handed to the adapter together with
            // images, keeping existing grid entries and keys aligned.
            attachKeys = shop.attachekey;
            if (imageAdapter != null) {
                imageAdapter.setData(images, attachKeys);
                imageAdapter.notifyDataSetChanged();
            }
        }
        shop.tempid = circleId;

        // Label ids are collected from the record's lable objects into lableids, which loadLabels
        // and the loop below test for membership.
        if (shop.lables != null && shop.lables.size() > 0){
            for (ShopBusinesses.Lable lable : shop.lables) {
                shop.lableids.add(lable.lableid);
            }
        }


        // If labels loaded first, mark matches here; ids are compared as strings, e.g. a label id
        // 7 matches the entry "7". labels and the tag adapter are assigned together in loadLabels'
        // callback, which is why getAdapter is expected to be set here.
        if (labels != null && labels.size() > 0) {
            for (ResultBean label : labels) {
                if (shop.lableids.contains("" + label.id)) {
                    label.isSelect = true;
                }
            }
            labelLayout.getAdapter().notifyDataChanged();
        }
    }

    /*
    提交商家信息
     */
    private void submitShop() {
        // validateInput returns true when input is rejected, after showing a toast; when it
        // returns false it has already copied the form fields into shop.
        if (validateInput()) {
            return;
        }
        if (attachKeys != null) {
            shop.attachekey = attachKeys;
        }

        // The current session user is recorded as the adder on every submit, new or edited.
        shop.adduserid = UserSession.getUserId();

        // The spinning bar and the button text give in-place progress; each response branch hides
        // the bar again.
        loadingBar.setVisibility(View.VISIBLE);
        putButtonText.setText("正在努力发布");

        // When labels loaded, lableids is rebuilt from the isSelect flags, e.g. selected ids 3 and
        // 9 become ["3", "9"]; otherwise the ids fetched with the record are sent unchanged.
        if (labels != null) {
            List<String> lables = new ArrayList<>();
            for (ResultBean label : labels) {
                if (label.isSelect) {
                    lables.add(String.valueOf(label.id));
                }
            }
            shop.lableids = lables;
        }

        showLoadingWithDefaultMessage();

        YellowPageApi.putShop(shop, new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject responseObject, String errormsg, int id) {
                dismissLoading();
                if (state == 0) {
                    // The old sticky edit event is removed before a new one with isPutAndEdit "1"
                    // is posted, so later subscribers see only the latest; ReleseSucEvent follows
                    // as a plain event and the hosting activity then closes.
                    EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                    EditLifeInfoEvent eventNews = new EditLifeInfoEvent();
                    eventNews.isPutAndEdit = "1";
                    EventBusUtils.postSticky(eventNews);

                    EventBusUtils.post(new ReleseSucEvent(""));

                    loadingBar.setVisibility(View.GONE);
                    putButtonText.setText("已提交");
                    getActivity().finish();
                } else if (state == NetCallback.UNLAWFUL_CODE) {
                    loadingBar.setVisibility(View.GONE);
                    putButtonText.setText(errormsg);
                    ToastUtils2.show(errormsg);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    putButtonText.setText(errormsg);
                    ToastUtils2.show(errormsg);
                }
                // The dialog is dismissed here as well as the base-class loading view started
                // before the request.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy and is what lets getAddressStart
        // receive address events.
        EventBusUtils.register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //位置
        if (id == R.id.ll_location) {
            AppRouter.openLocationPicker(mActivity, 3, "店铺在这");
        } else if (id != R.id.et_classfy_shop) {
            //时间
            if (id == R.id.ll_found_time) {
                TimePickerHelper.openTimePicker(getActivity());
            } else if (id == R.id.ll_found_rigion) {
                AppRouter.openRegionPicker(mActivity, "asset", "选择地区");
            } else if (id == R.id.ll_put) {
                //发布
                submitShop();
            }
        } else {
            //类型 (only a new shop's picker takes taps)
            pickCategory();
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure: name, name characters,
     * category, phone, region, address, address characters, coordinates, then at least one
     * uploaded image. Passing checks write trimmed values into shop; open time and introduction
     * are optional and stored as "" when blank.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(shopNameEdit.getText().toString().trim())) {
            ToastUtils2.show("请输入商家名称");
            return true;
        } else {
            shop.businessName = shopNameEdit.getText().toString().trim();
        }

        if (StringUtils.hasSpecialChar(shop.businessName)) {
            ToastUtils2.show("商家名称不能有特殊字符");
            return true;
        }

        if (TextUtils.isEmpty(shop.categories)) {
            ToastUtils2.show("请选择商家类型");
            return true;
        }

        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils2.show("请输入联系电话");
            return true;
        } else {
            shop.mobile = phoneEdit.getText().toString().trim();
        }

        // Region is judged by the displayed text, which comes either from the fetched record or
        // from the region picker result.
        if (TextUtils.isEmpty(regionText.getText().toString().trim())) {
            ToastUtils2.show("请选择商家地区");
            return true;
        }

        if ((TextUtils.isEmpty(addressText.getText().toString().trim()))) {
            ToastUtils2.show("请选择商家地址");
            return true;
        } else {
            shop.address = addressText.getText().toString().trim();
        }
        if (StringUtils.hasSpecialChar(shop.address)) {
            ToastUtils2.show("商家地址不能有特殊字符");
            return true;
        }

        // Coordinates come from fillShop's defaults or from getAddressStart; a new shop has none
        // until a location is picked.
        if (StringUtils.isEmpty(shop.x) || StringUtils.isEmpty(shop.y)) {
            ToastUtils2.show("定位错误，请定位准确后来发布");
            return true;
        }

        // Only finished uploads count here, because a key is appended only when an upload
        // succeeds.
        if (attachKeys == null || attachKeys.size() == 0) {
            ToastUtils2.show("请上传图片");
            return true;
        }

        if (!StringUtils.isEmpty(openTimeText.getText().toString())) {
            shop.openTime = openTimeText.getText().toString();
        } else {
            shop.openTime = "";
        }

        if (!StringUtils.isEmpty(introEdit.getText().toString())) {
            shop.introduction = introEdit.getText().toString().trim();
        } else {
            shop.introduction = "";
        }
        return false;
    }

    /**
     * Starts a new thread that walks the whole images list and sends each entry whose progress is
     * not 100. Progress arrives as a fraction and is stored as a percentage, e.g. 0.42 becomes 42;
     * on success the returned imageKey is appended to attachKeys and the adapter is refreshed with
     * both lists.
     */
    private void uploadImages() {
        Thread up = new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < images.size(); i++) {
                    UploadImage item = images.get(i);
                    if (item.getProgress() != 100) {
                        NflibApi.uploadImage(item.getPath(),
                                3,
                                "黄页图片上传",
                                new NetCallback() {
                                    @Override
                                    public void inProgress(float progress, long total, int id) {
                                        super.inProgress(progress, total, id);
                                        item.setProgress((int) (progress * 100));
                                        imageAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onResponse(int state, JSONObject responseObject, String errormsg, int id) {
                                        // Each response dismisses the shared dialog, so it closes
                                        // when the first upload of a batch finishes.
                                        loadingDialog.dismiss();
                                        if (state == 0) {
                                            String imageKey = responseObject.getJSONObject("data").getString("imageKey");
                                            responseObject.getJSONObject("data").getString("url");
                                            attachKeys.add(imageKey);
                                            imageAdapter.setData(images, attachKeys);
                                            imageAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }
            }
        };
        up.start();
    }

    /**
     * Receives a picked address over EventBus and builds the display address as address followed
     * by snip in parentheses, e.g. "12 Main St" and "Plaza" give "12 Main St(Plaza)"; longitude
     * goes to x and latitue to y. The sticky copy is then removed so it is not delivered again.
     */
    @Subscribe
    public void getAddressStart(CarAddress.CarAddressThree addressThree) {
        if (addressThree != null && addressThree.data != null) {
            addressSelected = addressThree;
            shop.address = addressSelected.data.address
                    + "(" + addressSelected.data.snip + ")";
            addressText.setText(shop.address);
            shop.x = String.valueOf(addressSelected.data.longitude);
            shop.y = String.valueOf(addressSelected.data.latitue);
            EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
        }
    }

    /**
     * Handles three request codes independently. 101 with RESULT_OK takes the compressed paths of
     * the picked media, appends them as grid entries and starts uploadImages; 103 and 10 accept
     * only result code 10 and read "timeStr", or "name" and "id", from the extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选取图片
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            List<String> photos = new ArrayList<>();
            if (medias != null && medias.size() > 0) {
                for (int i = 0; i < medias.size(); i++) {
                    photos.add(medias.get(i).getCompressPath());
                }
                loadingDialog.setMessage("正在上传图片");
                loadingDialog.show();
                for (String path : photos) {
                    UploadImage image = new UploadImage();
                    image.setPath(path);
                    // New entries get no explicit progress, unlike fetched ones, which are marked
                    // 100.
                    images.add(image);
                }
                imageAdapter.notifyDataSetChanged();
                uploadImages();
            }
        }
        //时间
        if (requestCode == 103) {
            if (resultCode == 10) {
                if (data != null) {
                    openTimeText.setText(data.getExtras().getString("timeStr"));
                }
            }
        }
        //选择地区
        if (requestCode == 10) {
            if (resultCode == 10) {
                if (data != null) {
                    String region = data.getExtras().getString("name");
                    String regionid = data.getExtras().getString("id");
                    regionText.setText(region);
                    // Both name and id are stored, since fillShop shows a region only when both
                    // are present.
                    shop.regionname = region;
                    shop.region = regionid;
                }
            }
        }


    }

    /**
     * Order matters: shop must exist before initView starts loadLabels, whose callback reads
     * shop.lableids; circleId must be read before initView uses it to enable the category text;
     * and initImageGrid must come before loadShop so fillShop has the images list.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_village_edit, container, false);
        shop = new ShopBusinesses();
        circleId = getArguments().getString("circle");
        initView();
        initImageGrid();
        loadShop();
        return rootView;
    }

    /**
     * Looks up the form views, hides the partner row and sets up the publish spinner, which
     * rotates 0 to 360 degrees every 500 ms, repeating forever. The spinner starts at once but
     * stays hidden until submitShop shows it; clicks are then bound and the label fetch begins.
     */
    private void initView() {
        //发布按钮区
        putButtonText = rootView.findViewById(R.id.btn_put);
        putLayout = rootView.findViewById(R.id.ll_put);

        loadingBar = rootView.findViewById(R.id.loading_bar);
        loadingDialog = new LoadingDialog(getContext());
        shopNameEdit = rootView.findViewById(R.id.et_found_shop);
        classifyText = rootView.findViewById(R.id.et_classfy_shop);
        // Only a new shop (no circleId) chooses its category.
        classifyText.setEnabled(StringUtils.isEmpty(circleId));
        phoneEdit = rootView.findViewById(R.id.et_found_phone);
        addressText = rootView.findViewById(R.id.edit_found_adress);
        openTimeText = rootView.findViewById(R.id.txt_found_time);
        timeLayout = rootView.findViewById(R.id.ll_found_time);
        locationLayout = rootView.findViewById(R.id.ll_location);
        introEdit = rootView.findViewById(R.id.edit_found_intro);
        regionText = rootView.findViewById(R.id.txt_found_rigion);
        imageGrid = rootView.findViewById(R.id.grid_view);
        labelLayout = rootView.findViewById(R.id.tfl_lables);
        partnerLayout = rootView.findViewById(R.id.ll_parter);
        partnerLayout.setVisibility(View.GONE);
        partnerText = rootView.findViewById(R.id.txt_parter);

        rotation = ObjectAnimator.ofFloat(loadingBar, "rotation", 0f, 360f).setDuration(500L);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.start();
        loadingBar.setVisibility(View.GONE);

        bindClicks();
        loadLabels();

    }

    /**
     * Styles one tag from s.isSelect, orange with white text when selected and white with a gray
     * border otherwise. On tap it flips the style and the flag together and asks the adapter to
     * redraw; if a non-null list is passed, all of its entries are unselected before the toggle.
     */
    private void bindLabel(View view, ResultBean s, TagAdapter adapter, List<ResultBean> resultBeans) {
        TextView tv = view.findViewById(R.id.tv_label);
        tv.setText(s.name);
        if (s.isSelect) {
            tv.setBackgroundResource(R.drawable.nf_orange_bg);
            tv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBeans != null && resultBeans.size() > 0) {
                    for (ResultBean resultBean : resultBeans) {
                        resultBean.isSelect = false;
                    }
                }
                if (s.isSelect) {
                    tv.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    tv.setTextColor(mActivity.getResources().getColor(R.color.text_gray));
                } else {
                    tv.setBackgroundResource(R.drawable.nf_orange_bg);
                    tv.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
                s.isSelect = !s.isSelect;
                adapter.notifyDataChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotation != null) {
            rotation.cancel();
        }
        EventBusUtils.unregister(this);
    }
}
