/*
 * Shows one applicant's basic personal details on a tab page. onCreateView inflates the layout,
 * reads the "id" and "rarecode" arguments, binds the views, prepares the two sex drawables and
 * then calls loadData. loadData requests the record through ServiceApi.loadUserInfo. On a zero
 * response code, the person's name, phone, ID number, registered address and live address fill the
 * text views. Any other code reveals the empty-state layout instead.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.wubacountry.dowork.model.WorkPersonBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * 基础信息
 */
public class PersonInfoFragment extends Fragment {

    private View rootView;

    private TextView nameText, phoneText, idNumberText, addressText, liveAddressText, emptyText;
    private LinearLayout emptyLayout;
    private Drawable sexIcon, selectedSexIcon;
    private String id, rareCode;

    /**
     * Looks views up on rootView, so it must run after inflation. The empty message set here stays
     * hidden until a failed load makes emptyLayout visible.
     */
    private void initViews() {
        nameText = rootView.findViewById(R.id.txt_name);
        phoneText = rootView.findViewById(R.id.txt_phone);
        idNumberText = rootView.findViewById(R.id.txt_idnumber);
        addressText = rootView.findViewById(R.id.txt_adrress);
        liveAddressText = rootView.findViewById(R.id.txt_xxadrress);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText.setText("未查询基础信息");
    }

    /**
     * Each drawable gets bounds equal to its minimum size, which a drawable needs before it can be
     * drawn via setCompoundDrawables.
     */
    private void loadSexIcons() {
        selectedSexIcon = getResources().getDrawable(R.mipmap.resume_sex_select);
        selectedSexIcon.setBounds(0, 0, selectedSexIcon.getMinimumWidth(), selectedSexIcon.getMinimumHeight());
        sexIcon = getResources().getDrawable(R.mipmap.resume_sex);
        sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_apply, null);
        // The fragment must be created with an argument Bundle carrying "id" and "rarecode", as
        // SeeApplyActivity's adapter does; without a Bundle, getArguments() returns null and this
        // call throws.
        id = getArguments().getString("id");
        rareCode = getArguments().getString("rarecode");
        initViews();
        loadSexIcons();
        loadData();
        return rootView;
    }


    public void loadData() {

        // A missing or empty area code falls back to the stored "citycode", with
        // UserSession.defaultCityCode as default.
        if (StringUtils.isEmpty(rareCode)){
            rareCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
        }

        /**
         * 需要根据id去向后台要数据
         */
        ServiceApi.loadUserInfo(id, rareCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int id) {
                if (code == 0) {
                    // The whole response object is mapped onto WorkPersonBean, so it must contain
                    // a person object; its fields are copied into the five text views.
                    WorkPersonBean workPersonBean = JSON.toJavaObject(jo, WorkPersonBean.class);
                    nameText.setText(workPersonBean.person.name);
                    phoneText.setText(workPersonBean.person.tel);
                    idNumberText.setText(workPersonBean.person.idNumber);
                    addressText.setText(workPersonBean.person.registerAddress);
                    liveAddressText.setText(workPersonBean.person.liveAddress);
                } else {
                    // On a nonzero code the detail views keep their layout defaults, and only the
                    // empty message from initViews becomes visible.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
