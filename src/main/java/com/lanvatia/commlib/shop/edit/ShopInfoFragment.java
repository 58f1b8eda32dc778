/*
 * Shows a shop record read-only. loadArguments takes the record from the "info" serializable
 * argument when present and otherwise fetches it by the "circle" id; either way fillShop copies
 * its fields into text views and the image lists. The image adapter is switched to non-editable,
 * and showLicenceImages renders three verification pictures in a separate grid.
 */
package com.lanvatia.commlib.shop.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.shop.view.adapter.UploadImageAdapter;
import com.lanvatia.commlib.yellowpage.model.LifeVerifyDetail;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private TextView nameText, specialText, phoneText, introText, categoryText,
            openTimeText, addressText, regionText,
            statusText, partnerText, auditText;
    private NoScrollGridView imageGrid, licenceGrid;
    private LinearLayout detailLayout;
    private UploadImageAdapter imageAdapter;
    final int maxImages = 5;
    private List<UploadImage> images = new ArrayList<>();
    private List<String> attachKeys = new ArrayList<>();
    ShopBusinesses shop;
    private String circleId;

    /**
     * A record passed in is displayed at once without a network call; only when it is absent does
     * loadShop fetch by circleId, and that does nothing if the id is empty too.
     */
    private void loadArguments() {
        shop = (ShopBusinesses) getArguments().getSerializable("info");
        circleId = getArguments().getString("circle");
        if (shop != null) {
            fillShop();
        } else {
            loadShop();
        }
        bindViews();
    }


    /**
     * Four-column grid with editing turned off, so the images can only be viewed.
     */
    private void initImageGrid() {
        images = new ArrayList<>();
        imageAdapter = new UploadImageAdapter(activity, images, attachKeys);
        imageGrid.setNumColumns(4);
        imageAdapter.setEditable(false);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Same field mapping as the editor's fillShop plus the special field, without labels or
     * partner; missing coordinates fall back to the session position.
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
        if (!StringUtils.isEmpty(shop.categoriesname)) {
            categoryText.setText(shop.categoriesname);
        }
        if (!StringUtils.isEmpty(shop.businessName)) {
            nameText.setText(shop.businessName);
        }
        if (!StringUtils.isEmpty(shop.mobile)) {
            phoneText.setText(shop.mobile);
        }
        if (!StringUtils.isEmpty(shop.address)) {
            addressText.setText(shop.address);
        }
        if (!StringUtils.isEmpty(shop.regionname) && !StringUtils.isEmpty(shop.region)) {
            regionText.setText(shop.regionname);
        }
        if (!StringUtils.isEmpty(shop.special)) {
            specialText.setText(shop.special);
        }
        if (!StringUtils.isEmpty(shop.openTime)) {
            openTimeText.setText(shop.openTime);
        }
        if (!StringUtils.isEmpty(shop.introduction)) {
            introText.setText(shop.introduction);
        }

        List<String> attacheid = shop.attacheid;
        if (attacheid != null && attacheid.size() > 0) {
            images.clear();
            for (String attachid : shop.attacheid) {
                UploadImage image = new UploadImage();
                image.setPath(attachid);
                image.setProgress(100);//图片本来就是已经上传过的 所以progress是100
                images.add(image);
            }
        }
        List<String> attachekey = shop.attachekey;
        if (attachekey != null && attachekey.size() > 0) {
            // attachKeys then refers to the record's own list, and the adapter receives both lists
            // so grid entries and keys stay matched.
            attachKeys = shop.attachekey;
            if (imageAdapter != null) {
                imageAdapter.setData(images, attachKeys);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Takes the first entry of the front, back and licence attachment lists, in that order, marks
     * each as uploaded and shows them three across. The adapter gets no key list, is not editable
     * and is capped at three items.
     */
    private void showLicenceImages(LifeVerifyDetail info) {
        UploadImage frontImage = new UploadImage(info.frontAttachid.get(0));
        List<UploadImage> licenceImages = new ArrayList<>();
        frontImage.setProgress(100);
        licenceImages.add(frontImage);
        UploadImage backImage = new UploadImage(info.backAttachid.get(0));
        backImage.setProgress(100);
        licenceImages.add(backImage);
        UploadImage licenceImage = new UploadImage(info.licenceAttachid.get(0));
        licenceImage.setProgress(100);
        licenceImages.add(licenceImage);
        licenceGrid.setNumColumns(3);
        UploadImageAdapter adapter = new UploadImageAdapter(getActivity(), licenceImages, null);
        adapter.setEditable(false);
        adapter.setMaxCount(3);
        licenceGrid.setAdapter(adapter);
    }

    /**
     * Any response is parsed as a record; if parsing or filling throws, the error is printed and
     * shop keeps its previous value.
     */
    private void loadShop() {
        if (!StringUtils.isEmpty(circleId)) {
            showLoadingWithDefaultMessage();
            YellowPageApi.getShopInfo(new String[]{circleId}, new NetCallback() {
                @Override
                public void onResponse(int state, JSONObject responseObject, String errormsg, int id) {
                    dismissLoading();
                    try {
                        shop = responseObject.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        fillShop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        loadArguments();
        return rootView;
    }

    private void initView() {

    }

    private void bindViews() {

    }

    @Override
    public void onClick(View v) {

    }
}
