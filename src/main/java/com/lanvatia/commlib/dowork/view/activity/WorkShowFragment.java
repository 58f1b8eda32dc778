/*
 * Shows the materials submitted for one application. onCreateView binds the list and empty-state
 * views, reads "id" and "rarecode", and calls loadData, which requests the record with
 * ServiceApi.loadMaterialRecord. A zero code maps the whole response onto ShowWorkBean, keeps it
 * in showWorkBean and gives it to a ShowWorkAdapter on the ListView. Any other code shows the
 * empty-state layout.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.commlib.dowork.adapter.ShowWorkAdapter;
import com.lanvatia.wubacountry.dowork.model.ShowWorkBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * 资料信息
 */
public class WorkShowFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private ShowWorkBean showWorkBean;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private String id, rareCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_apply_two, null);
        listView = rootView.findViewById(R.id.list_show_work);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText.setText("未查询到资料信息");
        id = getArguments().getString("id");
        rareCode = getArguments().getString("rarecode");
        // loadData relies on id and rareCode having been read from the arguments just above.
        loadData();
        return rootView;
    }

    public void loadData() {
        // A missing or empty area code falls back to the stored "citycode", with
        // UserSession.defaultCityCode as default.
        if (StringUtils.isEmpty(rareCode)){
            rareCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
        }

        ServiceApi.loadMaterialRecord(id, rareCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int id) {
                if (code == 0){
                    // The response object itself is converted to the bean; no inner key is
                    // unpacked first.
                    showWorkBean = JSON.toJavaObject(jo, ShowWorkBean.class);
                    ShowWorkAdapter adapter = new ShowWorkAdapter(getActivity(), showWorkBean);
                    listView.setAdapter(adapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
