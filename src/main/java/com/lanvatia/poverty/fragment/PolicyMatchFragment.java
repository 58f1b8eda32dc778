package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.adapter.PolicyFeatureAdapter;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.PolicyMatchZidian;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策匹配: a household is picked (选择贫困户), its features are marked, and the policies that match
 * them are shown.
 */
public class PolicyMatchFragment extends BaseFragment {
    private final List<PolicyMatchZidian.DicListBean> groups = new ArrayList<>();
    private PolicyFeatureAdapter adapter;
    private TextView personView;
    private String personId, idCard, personName;

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
        if (personView != null) {
            personView.setText(personName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy_match, container, false);
        personView = view.findViewById(R.id.tv_person);
        personView.setOnClickListener(this);
        view.findViewById(R.id.btn_match).setOnClickListener(this);
        adapter = new PolicyFeatureAdapter(groups, mActivity);
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        PovertyApi.getPolicyFeatures(new NetTypedCallback<PolicyMatchZidian>() {
            @Override
            public void onResult(int code, PolicyMatchZidian data, String msg, int id) {
                if (code == 0 && data != null && data.dicList != null) {
                    groups.clear();
                    groups.addAll(data.dicList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_person) {
            mActivity.startActivityForResult(AppRouter.intent("com.lanvatia.poverty.view.activity.PoorSelectActivity").putExtra("from", "zhengcepipei"), 114);
        } else if (StringUtils.isEmpty(idCard)) {
            ToastUtils2.show("请选择贫困户");
        } else {
            StringBuilder features = new StringBuilder();
            for (PolicyMatchZidian.DicListBean group : groups) {
                for (ResultBean item : group.chid) {
                    if (item.isSelect) {
                        features.append(features.length() == 0 ? "" : ",").append(item.id);
                    }
                }
            }
            AppRouter.openYicunUrl(ApiUrls.h5BaseUrl + "poverty/policymatch.html?id=" + personId + "&idcard=" + idCard
                    + "&features=" + features, personName + "的匹配政策");
        }
    }
}
